/*
 * Carries three text fields through plain accessors; since it is Serializable and every field is a
 * String, an instance can go through Java serialization as it stands, and unset fields come back
 * null.
 */
package com.example.dudao.bean;

import java.io.Serializable;

/** Steps a friend gave the user (0319). */
public class Counthy implements Serializable {
	private String paces;
	private String content;
	private String createDate;

	public String getPaces() {
		return paces;
	}

	public void setPaces(String paces) {
		this.paces = paces;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
}
