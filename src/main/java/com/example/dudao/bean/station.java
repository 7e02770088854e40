/*
 * Holds a map node's id, name, type, status, position, paces and background image, all as strings
 * with no checks. It implements Serializable, so it can be put in a Bundle or Intent as one
 * object.
 */
package com.example.dudao.bean;

import java.io.Serializable;

/** A station or route node on a line's map. */
public class station implements Serializable {
	private String id;
	private String name;
	private String type;
	private String status;
	/**
	 * The position is two strings, so drawing it needs each parsed to a number first, and both are
	 * null until set.
	 */
	private String locationx;
	private String locationy;
	private String paces;
	private String backimg;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getLocationx() {
		return locationx;
	}

	public void setLocationx(String locationx) {
		this.locationx = locationx;
	}

	public String getLocationy() {
		return locationy;
	}

	public void setLocationy(String locationy) {
		this.locationy = locationy;
	}

	public String getPaces() {
		return paces;
	}

	public void setPaces(String paces) {
		this.paces = paces;
	}

	public String getBackimg() {
		return backimg;
	}

	public void setBackimg(String backimg) {
		this.backimg = backimg;
	}
}
