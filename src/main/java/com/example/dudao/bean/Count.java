/*
 * Keeps one record as five text fields behind plain getters and setters, with no checks or
 * conversion, so each field reads null until its setter has run.
 */
package com.example.dudao.bean;

/** A row of the step ledger (0314). */
public class Count {
	private String type;
	private String paces;
	/**
	 * Held as text, so any date parsing, ordering or formatting is left to the caller.
	 */
	private String createDate;
	private String content;
	/**
	 * Stored as a String; arithmetic needs the caller to parse it and to handle null or
	 * non-numeric text.
	 */
	private String bookcoin;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPaces() {
		return paces;
	}

	public void setPaces(String paces) {
		this.paces = paces;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getBookcoin() {
		return bookcoin;
	}

	public void setBookcoin(String bookcoin) {
		this.bookcoin = bookcoin;
	}
}
