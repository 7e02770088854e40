/*
 * Describes one shop as seven String fields, each stored and returned unchanged through a getter
 * and setter pair, all null until set.
 */
package com.example.dudao.bean;

/** A brand shop on the home tab (0101). */
public class HomeShopInfo {
	private String id;
	private String title;
	private String logoUrl;
	/**
	 * The logo and the main image are separate references; setting one leaves the other untouched.
	 */
	private String imgUrl;
	private String areaId;
	private String officeId;
	/**
	 * Free text held as given, with no length limit or formatting applied here.
	 */
	private String contents;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getOfficeId() {
		return officeId;
	}

	public void setOfficeId(String officeId) {
		this.officeId = officeId;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}
}
