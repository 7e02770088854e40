/*
 * Holds one user as four String fields, each read and written through a getter and setter pair
 * that stores and returns the value as given. All four start null, so a caller must handle a null
 * first letter or image until the matching setter has run.
 */
package com.example.dudao.bean;

/** A user found by name, with the first letter of the name's pinyin. */
public class Donate {
	private String nickName;
	private String firstLetter;
	private String userId;
	private String userImage;

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getFirstLetter() {
		return firstLetter;
	}

	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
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
