/*
 * Groups one question's id, content and image with its list of Answers, all stored and returned as
 * given.
 */
package com.example.dudao.bean;

import java.util.List;

/** A question met on the way, with its answers. */
public class Questions {
	private String id;
	private String content;
	private String imgurl;
	/**
	 * setAnswers keeps the caller's own list, and getAnswers hands back that same list, so a
	 * change made through either reference is seen by both; the field is null until set.
	 */
	private List<Answers> answers;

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

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public List<Answers> getAnswers() {
		return answers;
	}

	public void setAnswers(List<Answers> answers) {
		this.answers = answers;
	}
}
