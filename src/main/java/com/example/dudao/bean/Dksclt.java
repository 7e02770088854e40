/*
 * Holds one record as seven String fields with plain getters and setters. voiceurl is kept as a
 * plain string with no format check, and every field reads null until set.
 */
package com.example.dudao.bean;

/** An author's audio item (0227). */
public class Dksclt {
	/**
	 * One declaration for all seven fields; the accessor pairs below must match these names.
	 */
	private String createDate, title, voiceurl, id, isNewRecord, remarks, updateDate;

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getVoiceurl() {
		return voiceurl;
	}

	/**
	 * Stores the URL as given; an empty or malformed string is accepted without error.
	 */
	public void setVoiceurl(String voiceurl) {
		this.voiceurl = voiceurl;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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
