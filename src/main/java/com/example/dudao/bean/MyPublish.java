/*
 * Holds one post as eight String fields and two int counters, each with a getter and setter that
 * assign and return unchanged.
 */
package com.example.dudao.bean;

/** A post or question of the user's, as 'my posts' lists it (0626). */
public class MyPublish {
	/**
	 * typeTxt and type are stored separately; setting type does not update typeTxt, so both must
	 * be set for a consistent entry.
	 */
	private String typeTxt;
	/**
	 * skinSum and commentSum are the only ints, so an unset count reads as 0 rather than null.
	 */
	private int skinSum;
	private String userImage;
	private String nickName;
	private String imageUrl;
	private String id;
	private int commentSum;
	private String type;
	private String title;
	/**
	 * The sending time is text; sorting posts by time needs parsing first.
	 */
	private String sendingTime;

	public String getTypeTxt() {
		return typeTxt;
	}

	public void setTypeTxt(String typeTxt) {
		this.typeTxt = typeTxt;
	}

	public int getSkinSum() {
		return skinSum;
	}

	public void setSkinSum(int skinSum) {
		this.skinSum = skinSum;
	}

	public String getUserImage() {
		return userImage;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getCommentSum() {
		return commentSum;
	}

	public void setCommentSum(int commentSum) {
		this.commentSum = commentSum;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSendingTime() {
		return sendingTime;
	}

	public void setSendingTime(String sendingTime) {
		this.sendingTime = sendingTime;
	}
}
