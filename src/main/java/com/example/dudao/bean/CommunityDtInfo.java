/*
 * Carries one post as sixteen strings with a getter and setter each. The body comes in two forms,
 * contentText and contentHtml, stored side by side. Nothing is parsed, checked or derived from one
 * field to another.
 */
package com.example.dudao.bean;

/** A community post (0446). */
public class CommunityDtInfo {
	private String id;
	private String isNewRecord;
	private String remarks;
	private String createDate;
	private String updateDate;
	private String title;
	/**
	 * contentText and contentHtml are set independently, so nothing makes the two bodies describe
	 * the same content; a view must pick the one it needs.
	 */
	private String contentText;
	private String contentHtml;
	/**
	 * iselite and issee are text flags with no meaning attached here, so compare them as strings.
	 */
	private String iselite;
	private String createbyId;
	private String issee;
	private String nickname;
	/**
	 * imageurl and imgurl are separate fields with near-identical names, as in CommunityDtComment,
	 * and can hold different addresses.
	 */
	private String imageurl;
	private String imgurl;
	/**
	 * seenum and commentnum are counts held as text, so sorting posts by them directly is lexical
	 * and puts "100" before "20".
	 */
	private String seenum;
	private String commentnum;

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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContentText() {
		return contentText;
	}

	public void setContentText(String contentText) {
		this.contentText = contentText;
	}

	public String getContentHtml() {
		return contentHtml;
	}

	public void setContentHtml(String contentHtml) {
		this.contentHtml = contentHtml;
	}

	public String getIselite() {
		return iselite;
	}

	public void setIselite(String iselite) {
		this.iselite = iselite;
	}

	public String getCreatebyId() {
		return createbyId;
	}

	public void setCreatebyId(String createbyId) {
		this.createbyId = createbyId;
	}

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

	public String getSeenum() {
		return seenum;
	}

	public void setSeenum(String seenum) {
		this.seenum = seenum;
	}

	public String getCommentnum() {
		return commentnum;
	}

	public void setCommentnum(String commentnum) {
		this.commentnum = commentnum;
	}
}
