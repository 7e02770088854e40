/*
 * Describes one place as six String fields with plain getter and setter pairs; nothing is derived
 * or validated.
 */
package com.example.dudao.bean;

/** A place at a station (0310). */
public class Ms {
	private String name;
	private String id;
	private String headimg;
	private String address;
	/**
	 * The logo image and headimg are separate references; either may be null on its own.
	 */
	private String logoimg;
	private String synopsis;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLogoimg() {
		return logoimg;
	}

	public void setLogoimg(String logoimg) {
		this.logoimg = logoimg;
	}

	public String getSynopsis() {
		return synopsis;
	}

	public void setSynopsis(String synopsis) {
		// The synopsis is stored as given, with no trimming or length limit.
		this.synopsis = synopsis;
	}
}
