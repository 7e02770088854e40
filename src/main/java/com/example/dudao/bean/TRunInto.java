/*
 * Pairs a user's name, id and image with a meeting count and three message fields, all Strings
 * behind plain getters and setters.
 */
package com.example.dudao.bean;

/** Someone met on the line. */
public class TRunInto {
	private String nickName;
	private String userId;
	private String userImage;
	/**
	 * meetCount is kept as text, so incrementing or comparing it needs parsing first, and a null
	 * check is needed when it is unset.
	 */
	private String meetCount;
	/**
	 * The three message fields are set independently; nothing here requires them to be filled
	 * together or checks messageType against a known set.
	 */
	private String messageBody;
	private String messageTarget;
	private String messageType;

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

	public String getMeetCount() {
		return meetCount;
	}

	public void setMeetCount(String meetCount) {
		this.meetCount = meetCount;
	}

	public String getMessageBody() {
		return messageBody;
	}

	public void setMessageBody(String messageBody) {
		this.messageBody = messageBody;
	}

	public String getMessageTarget() {
		return messageTarget;
	}

	public void setMessageTarget(String messageTarget) {
		this.messageTarget = messageTarget;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}
}
