/*
 * Keeps one progress step's content, date and status as strings, set and returned unchanged. The
 * date is never parsed, so ordering steps by it needs the caller to parse it.
 */
package com.example.dudao.bean;

/** One step of an after-sale request's progress (0645). */
public class CheckProgressBean {
	private String content;
	private String createDate;
	private String status;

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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
