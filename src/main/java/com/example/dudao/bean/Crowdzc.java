/*
 * Holds one record as eight String fields, each with a plain getter and setter that store and
 * return values as given. price stays text, so any total or comparison needs parsing first, and an
 * unset price reads null.
 */
package com.example.dudao.bean;

/** A support tier of a project (0233). */
public class Crowdzc {
	/**
	 * All eight fields share one declaration; each has its own accessor pair below.
	 */
	private String id, imgurl, name, price, synopsis, createDate, isNewRecord, updateDate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	/**
	 * No format check on the price; any string, including an empty one, is stored as is.
	 */
	public void setPrice(String price) {
		this.price = price;
	}

	public String getSynopsis() {
		return synopsis;
	}

	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getIsNewRecord() {
		return isNewRecord;
	}

	public void setIsNewRecord(String isNewRecord) {
		this.isNewRecord = isNewRecord;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}
}
