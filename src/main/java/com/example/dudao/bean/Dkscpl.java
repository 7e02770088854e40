/*
 * Holds one record as thirteen String fields behind plain accessors that store and return values
 * unchanged. It declares the same field names as Crowdpl and Dksczj, but the three types are
 * unrelated, so code handling one cannot take another without copying each field. Counts and flags
 * are text and read null until set.
 */
package com.example.dudao.bean;

/** A comment on an author question (0208). */
public class Dkscpl {
	/**
	 * imageurl and imgurl are both declared here as separate fields.
	 */
	private String id, isNewRecord, remarks, createDate, updateDate, content, imgurl, createbyId, nickname, imageurl, islike, likenum, commentnum;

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

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getCreatebyId() {
		return createbyId;
	}

	public void setCreatebyId(String createbyId) {
		this.createbyId = createbyId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	/**
	 * islike is text, not boolean, so tests on it need string comparison and a null check.
	 */
	public String getIslike() {
		return islike;
	}

	public void setIslike(String islike) {
		this.islike = islike;
	}

	/**
	 * likenum and commentnum change only through their setters; nothing here recounts them.
	 */
	public String getLikenum() {
		return likenum;
	}

	public void setLikenum(String likenum) {
		this.likenum = likenum;
	}

	public String getCommentnum() {
		return commentnum;
	}

	public void setCommentnum(String commentnum) {
		this.commentnum = commentnum;
	}
}
