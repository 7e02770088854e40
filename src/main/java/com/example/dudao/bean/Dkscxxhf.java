/*
 * Keeps one record as thirteen String fields with plain getters and setters. A from side and a to
 * side each have a nickname and an image URL, plus separate id and replyId fields, and nothing
 * checks that these agree. Crowdhf and Dkscxxhf declare the same names as unrelated types, so data
 * moves between them only by copying each field.
 */
package com.example.dudao.bean;

/** A reply to an article comment (0224). */
public class Dkscxxhf {
	/**
	 * One declaration for all thirteen fields; every one starts null.
	 */
	private String content, createDate, createbyId, fromimageurl, fromnickname, id, replyId, tonickname, imgurl, isNewRecord, remarks, toimageurl, updateDate;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getCreatebyId() {
		return createbyId;
	}

	public void setCreatebyId(String createbyId) {
		this.createbyId = createbyId;
	}

	public String getFromimageurl() {
		return fromimageurl;
	}

	public void setFromimageurl(String fromimageurl) {
		this.fromimageurl = fromimageurl;
	}

	public String getFromnickname() {
		return fromnickname;
	}

	public void setFromnickname(String fromnickname) {
		this.fromnickname = fromnickname;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getReplyId() {
		return replyId;
	}

	/**
	 * replyId and id are separate; setting one leaves the other as it was.
	 */
	public void setReplyId(String replyId) {
		this.replyId = replyId;
	}

	public String getTonickname() {
		return tonickname;
	}

	public void setTonickname(String tonickname) {
		this.tonickname = tonickname;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getIsNewRecord() {
		return isNewRecord;
	}

	/**
	 * isNewRecord is text, so callers compare strings and must handle null.
	 */
	public void setIsNewRecord(String isNewRecord) {
		this.isNewRecord = isNewRecord;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getToimageurl() {
		return toimageurl;
	}

	public void setToimageurl(String toimageurl) {
		this.toimageurl = toimageurl;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}
}
