/*
 * Holds one message entry as eight strings with plain accessors. Names and images sit beside three
 * separate target fields (targetId, targetType and target), none of which is resolved to an object
 * here.
 */
package com.example.dudao.bean;

/** A comment or reply on something of the user's, as the message centre lists it (0625). */
public class CommOrHfbean {
	private String txt;
	/**
	 * Two image addresses are kept, userImage and imageUrl, each set on its own; neither is
	 * validated.
	 */
	private String userImage;
	private String targetId;
	private String nickName;
	private String imageUrl;
	private String targetType;
	private String createDate;
	private String target;

	public String getTxt() {
		return txt;
	}

	public void setTxt(String txt) {
		this.txt = txt;
	}

	public String getUserImage() {
		return userImage;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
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

	/**
	 * targetType is text with no meaning attached here, so branching on it means comparing
	 * strings.
	 */
	public String getTargetType() {
		return targetType;
	}

	public void setTargetType(String targetType) {
		this.targetType = targetType;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}
}
