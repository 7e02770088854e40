/*
 * Holds the step's text and its time as two strings, both null until set and stored without
 * parsing.
 */
package com.example.dudao.bean;

/** One step of an order's delivery (0637). */
public class WuLiuInfoBean {
	private String context;
	private String time;

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
