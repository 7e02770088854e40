/*
 * Holds one record as sixteen String fields with one plain getter and setter each. It has three
 * date fields, createDate, publishdate and updateDate, all kept as text and set independently, so
 * ordering by date needs parsing by the caller. seenum and commentnum are text counts that change
 * only through their setters. The class defines no equals or hashCode.
 */
package com.example.dudao.bean;

/** An author's article (0216). */
public class Dkscxx {
	/**
	 * All sixteen fields share one declaration; each has its own accessor pair below.
	 */
	private String commentnum, createbyId, id, imgurl, seenum, synopsis, title, content, createDate, imageurl, isNewRecord, issee, nickname, publishdate, remarks, updateDate;

	public String getCommentnum() {
		return commentnum;
	}

	public void setCommentnum(String commentnum) {
		this.commentnum = commentnum;
	}

	public String getCreatebyId() {
		return createbyId;
	}

	public void setCreatebyId(String createbyId) {
		this.createbyId = createbyId;
	}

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

	public String getSeenum() {
		return seenum;
	}

	public void setSeenum(String seenum) {
		this.seenum = seenum;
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

	/**
	 * imageurl and imgurl are distinct fields; neither is derived from the other.
	 */
	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getIsNewRecord() {
		return isNewRecord;
	}

	public void setIsNewRecord(String isNewRecord) {
		this.isNewRecord = isNewRecord;
	}

	/**
	 * issee is a text flag, so tests need string comparison and a null check.
	 */
	public String getIssee() {
		return issee;
	}

	public void setIssee(String issee) {
		this.issee = issee;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPublishdate() {
		return publishdate;
	}

	/**
	 * publishdate is independent of createDate; setting one never changes the other.
	 */
	public void setPublishdate(String publishdate) {
		this.publishdate = publishdate;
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
