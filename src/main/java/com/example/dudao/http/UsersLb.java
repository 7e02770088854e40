/*
 * Holds four int step counters and two strings, the day and the user id, with plain accessors. The
 * counters read 0 and the strings null until set, and nothing keeps the counters consistent with
 * one another.
 */
package com.example.dudao.http;

/** One user's step counters as TraveLB keeps them, with the day they were written. */
public class UsersLb {
	private int pz;
	private int pacesdb;
	private int paces;
	private int paceszs;
	private String time;
	private String urid;

	public int getPz() {
		return pz;
	}

	public void setPz(int pz) {
		this.pz = pz;
	}

	public int getPacesdb() {
		return pacesdb;
	}

	public void setPacesdb(int pacesdb) {
		this.pacesdb = pacesdb;
	}

	public int getPaces() {
		return paces;
	}

	public void setPaces(int paces) {
		this.paces = paces;
	}

	public int getPaceszs() {
		return paceszs;
	}

	public void setPaceszs(int paceszs) {
		this.paceszs = paceszs;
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
