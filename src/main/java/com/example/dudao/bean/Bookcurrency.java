/*
 * Keeps one coin-record row as four text fields. type and bookcoin are strings, so any grouping or
 * summing by them needs the caller to interpret or parse them.
 */
package com.example.dudao.bean;

/** A row of the book-coin record. */
public class Bookcurrency {
	private String content;
	private String createDate;
	private String type;
	private String bookcoin;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * createDate is stored as given and never parsed.
	 */
	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getBookcoin() {
		return bookcoin;
	}

	public void setBookcoin(String bookcoin) {
		this.bookcoin = bookcoin;
	}
}
