package com.example.dudao.bean;

/** One banner of the home page carousel: its image URL and the link it opens. */
public class ADInfo {
	String url = "", content = "";

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
