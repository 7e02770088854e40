/*
 * Holds a nickname, user id and image address as three strings that start null and change only
 * through their setters, with no checks.
 */
package com.example.dudao.bean;

/** A companion on the route map. */
public class Travelxl {
	private String nickName;
	private String userId;
	private String userImage;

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
}
