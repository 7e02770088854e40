/*
 * Keeps one message record as five String fields with plain getter and setter pairs; nothing is
 * derived, checked or converted.
 */
package com.example.dudao.bean;

/** A message on the line's board. */
public class Formation {
	private String message;
	private String messageTarget;
	private String messageType;
	/**
	 * The sending time is plain text with no parsing or time zone handling here, so any ordering
	 * by time needs the caller to parse it first.
	 */
	private String senDingTime;
	private String userName;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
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

	public String getSenDingTime() {
		return senDingTime;
	}

	public void setSenDingTime(String senDingTime) {
		this.senDingTime = senDingTime;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
