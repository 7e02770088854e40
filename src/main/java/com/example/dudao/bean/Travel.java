/*
 * Holds one line's id, name, text, counts, image and status as seven Strings with plain getters
 * and setters.
 */
package com.example.dudao.bean;

/** One walking line with the user's status on it. */
public class Travel {
	private String id;
	private String name;
	private String contents;
	/**
	 * stationnum and pacesnum are numbers kept as text, so parse them before any arithmetic and
	 * allow for null.
	 */
	private String stationnum;
	private String pacesnum;
	private String headimg;
	/**
	 * linestatus is a String, so callers compare its text; no set of allowed values is enforced
	 * here.
	 */
	private String linestatus;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public String getStationnum() {
		return stationnum;
	}

	public void setStationnum(String stationnum) {
		this.stationnum = stationnum;
	}

	public String getPacesnum() {
		return pacesnum;
	}

	public void setPacesnum(String pacesnum) {
		this.pacesnum = pacesnum;
	}

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	public String getLinestatus() {
		return linestatus;
	}

	public void setLinestatus(String linestatus) {
		this.linestatus = linestatus;
	}
}
