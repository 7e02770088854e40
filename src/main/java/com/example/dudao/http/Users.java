package com.example.dudao.http;

/** The step reading TraveDB keeps: the count, the day it was taken and the user's id. */
public class Users {
	private int paces;
	private String time;
	private String urid;

	public int getPaces() {
		return paces;
	}

	public void setPaces(int paces) {
		this.paces = paces;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUrid() {
		return urid;
	}

	public void setUrid(String urid) {
		this.urid = urid;
	}
}
