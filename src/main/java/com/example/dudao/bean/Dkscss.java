/*
 * Keeps one record as eleven String fields, each with a plain getter and setter. Its field names
 * are the same as Dksc's, yet the two are separate types, so code written for one cannot take the
 * other without copying each field.
 */
package com.example.dudao.bean;

/** An author found by a search (0202). */
public class Dkscss {
	/**
	 * bigheadimg and headimg are set independently of each other.
	 */
	private String autograph, bigheadimg, headimg, id, name, synopsis, title, createDate, isNewRecord, remarks, updateDate;

	public String getAutograph() {
		return autograph;
	}

	public void setAutograph(String autograph) {
		this.autograph = autograph;
	}

	public String getBigheadimg() {
		return bigheadimg;
	}

	public void setBigheadimg(String bigheadimg) {
		this.bigheadimg = bigheadimg;
	}

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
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

	public String getSynopsis() {
		return synopsis;
	}

	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	/**
	 * isNewRecord stays text, so callers compare strings and must allow for null.
	 */
	public String getIsNewRecord() {
		return isNewRecord;
	}

	public void setIsNewRecord(String isNewRecord) {
		this.isNewRecord = isNewRecord;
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
