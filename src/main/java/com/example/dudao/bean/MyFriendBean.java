/*
 * Holds one friend relation as thirteen String fields, each stored and returned unchanged by its
 * getter and setter. Three separate user ids appear, and no code here links them or checks that
 * they agree.
 */
package com.example.dudao.bean;

/** A friend of the user's (0408). */
public class MyFriendBean {
	private String imageurl;
	private String nickname;
	/**
	 * userId, frienduserId and owneruserId are three independent fields; nothing here enforces
	 * which of them equals the current user.
	 */
	private String userId;
	/**
	 * The agree state is text, not a boolean, and the setter accepts any value including null.
	 */
	private String agree;
	private String createDate;
	private String frienduserId;
	private String id;
	/**
	 * Unlike NewFriendBean, where this flag is a boolean, it is a String here, so the two classes
	 * cannot share one flag value without conversion.
	 */
	private String isNewRecord;
	/**
	 * The block flag is text; any true or false reading of it is left to the caller.
	 */
	private String isblack;
	private String owneruserId;
	private String remarks;
	private String updateDate;
	private String username;

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAgree() {
		return agree;
	}

	public void setAgree(String agree) {
		this.agree = agree;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getFrienduserId() {
		return frienduserId;
	}

	public void setFrienduserId(String frienduserId) {
		this.frienduserId = frienduserId;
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

	public String getIsblack() {
		return isblack;
	}

	public void setIsblack(String isblack) {
		this.isblack = isblack;
	}

	public String getOwneruserId() {
		return owneruserId;
	}

	public void setOwneruserId(String owneruserId) {
		this.owneruserId = owneruserId;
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

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
