/*
 * Holds one help entry as id, question, rank and content Strings with plain accessors.
 */
package com.example.dudao.bean;

/** A help question (0320). */
public class Travelbz {
	private String id;
	private String question;
	/**
	 * rank is text, so sorting by it compares strings unless it is parsed first: for example, "10"
	 * sorts before "9".
	 */
	private String rank;
	private String content;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
