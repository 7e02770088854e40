/*
 * Holds one collected entry as five strings and an int type, each with a plain accessor.
 * CollectProductBean and CollectVideoBean declare the same six fields, with the same names and
 * types.
 */
package com.example.dudao.bean;

/** A collected book (0641). */
public class CollectBookBean {
	private String objectImage;
	private String objectPrice;
	private String objectTitle;
	private String objectId;
	/**
	 * objectType is the only int, so it reads 0 until set, while the String fields read null. This
	 * class gives none of its values a meaning.
	 */
	private int objectType;
	private String objectUrl;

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

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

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
