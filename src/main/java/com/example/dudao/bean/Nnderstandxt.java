/*
 * Describes one catalogue book as eleven String fields, each stored and returned unchanged by its
 * getter and setter, all null until set.
 */
package com.example.dudao.bean;

/** A book of the catalogue found by a search (0504). */
public class Nnderstandxt {
	private String authorname;
	private String id;
	private String name;
	/**
	 * The cover picture is a single reference stored as given.
	 */
	private String picture;
	private String press;
	/**
	 * The code is text, so leading zeros are kept.
	 */
	private String code;
	private String createDate;
	private String isNewRecord;
	/**
	 * The publication date is text; comparing dates needs parsing first.
	 */
	private String pubdate;
	private String remarks;
	private String updateDate;

	public String getAuthorname() {
		return authorname;
	}

	public void setAuthorname(String authorname) {
		this.authorname = authorname;
	}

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

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getPress() {
		return press;
	}

	public void setPress(String press) {
		this.press = press;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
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

	public String getPubdate() {
		return pubdate;
	}

	public void setPubdate(String pubdate) {
		this.pubdate = pubdate;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}
}
