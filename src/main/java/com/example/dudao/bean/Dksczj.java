/*
 * Holds one record as thirteen String fields, each with a plain getter and setter that pass values
 * through unchanged. It uses the same field names as Crowdpl and Dkscpl in a separate type, so
 * sharing values with those means copying each field. Counts and flags stay text and read null
 * until set.
 */
package com.example.dudao.bean;

/** A comment on an article (0219). */
public class Dksczj {
	/**
	 * imageurl and imgurl are two distinct fields declared together here.
	 */
	private String commentnum, content, createDate, createbyId, id, imageurl, imgurl, isNewRecord, islike, likenum, nickname, remarks, updateDate;

	public String getCommentnum() {
		return commentnum;
	}

	public void setCommentnum(String commentnum) {
		this.commentnum = commentnum;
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

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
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

	public void setIsNewRecord(String isNewRecord) {
		this.isNewRecord = isNewRecord;
	}

	/**
	 * islike is stored as text, so a yes/no test needs a string comparison and a null check.
	 */
	public String getIslike() {
		return islike;
	}

	public void setIslike(String islike) {
		this.islike = islike;
	}

	/**
	 * likenum changes only through this setter; nothing here increments it.
	 */
	public String getLikenum() {
		return likenum;
	}

	public void setLikenum(String likenum) {
		this.likenum = likenum;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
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
