/*
 * Stores one collected entry with plain accessors and no checks. Its fields match
 * CollectBookBean's one for one, so the same data shape fills either class.
 */
package com.example.dudao.bean;

/** A collected product (0641). */
public class CollectProductBean {
	private String objectId;
	private String objectImage;
	/**
	 * The price is text, so showing it needs no parsing, but comparing or summing it does.
	 */
	private String objectPrice;
	private String objectTitle;
	private int objectType;
	private String objectUrl;

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getObjectImage() {
		return objectImage;
	}

	public void setObjectImage(String objectImage) {
		this.objectImage = objectImage;
	}

	public String getObjectPrice() {
		return objectPrice;
	}

	public void setObjectPrice(String objectPrice) {
		this.objectPrice = objectPrice;
	}

	public String getObjectTitle() {
		return objectTitle;
	}

	public void setObjectTitle(String objectTitle) {
		this.objectTitle = objectTitle;
	}

	/**
	 * Returns 0 when never set, since the field is a primitive int.
	 */
	public int getObjectType() {
		return objectType;
	}

	public void setObjectType(int objectType) {
		this.objectType = objectType;
	}

	public String getObjectUrl() {
		return objectUrl;
	}

	public void setObjectUrl(String objectUrl) {
		this.objectUrl = objectUrl;
	}
}
