/*
 * Holds one station entry as seven text fields with plain accessors; nothing is computed or
 * validated, and each field is null until set.
 */
package com.example.dudao.bean;

/** A station of the line, in the station page's drawer (0316). */
public class Sitelb {
	private String name;
	private String id;
	private String backimg;
	private String synopsis;
	/**
	 * paces is text, not a number, so callers must parse it before summing or comparing it and
	 * must allow for null.
	 */
	private String paces;
	private String type;
	private String headimg;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBackimg() {
		return backimg;
	}

	public void setBackimg(String backimg) {
		this.backimg = backimg;
	}

	public String getSynopsis() {
		return synopsis;
	}

	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}

	public String getPaces() {
		return paces;
	}

	public void setPaces(String paces) {
		this.paces = paces;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}
}
