/*
 * Holds one answer record as five strings with plain accessors, stored and returned unchanged;
 * TravelpopAdapter reads only getContent from it.
 */
package com.example.dudao.bean;

/** One answer to a question: its text (content), explanation and awards. */
public class Answers {
	private String id;
	private String content;
	private String explain;
	/**
	 * Both award amounts are text, so adding them to a balance needs parsing first and a rule for
	 * null or non-digit values.
	 */
	private String awardcoin;
	private String awardpaces;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public String getAwardcoin() {
		return awardcoin;
	}

	public void setAwardcoin(String awardcoin) {
		this.awardcoin = awardcoin;
	}

	public String getAwardpaces() {
		return awardpaces;
	}

	public void setAwardpaces(String awardpaces) {
		this.awardpaces = awardpaces;
	}
}
