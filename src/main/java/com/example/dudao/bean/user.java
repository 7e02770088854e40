/*
 * Holds another walker's id, image address and map position as four strings, all null until set.
 * Because it is Serializable it can travel in a Bundle, and the position must be parsed before
 * drawing.
 */
package com.example.dudao.bean;

import java.io.Serializable;

/** Another walker on a line's map. */
public class user implements Serializable {
	private String userId;
	private String imageurl;
	private String locationx;
	private String locationy;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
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
}
