/*
 * Holds a user's name, id and image plus an agree value, as four Strings with plain accessors.
 */
package com.example.dudao.bean;

/** A walker of the line, and whether already a friend. */
public class Tadd {
	private String nickName;
	private String userId;
	private String userImage;
	/**
	 * agree is a String, not a boolean, so callers test its text and must handle null when it was
	 * never set.
	 */
	private String agree;

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserImage() {
		return userImage;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	public String getAgree() {
		return agree;
	}

	public void setAgree(String agree) {
		this.agree = agree;
	}
}
