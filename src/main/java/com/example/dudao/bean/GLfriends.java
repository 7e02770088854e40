/*
 * Holds one ranking row as six String fields, each with a getter and setter that store and return
 * the value unchanged.
 */
package com.example.dudao.bean;

/** A friend's row in the step ranking (0308). */
public class GLfriends {
	private String user_id;
	/**
	 * Step count and rank are Strings, so comparing them as text puts "10" before "9"; parse them
	 * to numbers before sorting or ranking.
	 */
	private String userpaces;
	private String userrank;
	private String nickname;
	private String imageurl;
	/**
	 * The friend flag is text rather than a boolean, and no allowed values are enforced by the
	 * setter.
	 */
	private String isfriend;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUserpaces() {
		return userpaces;
	}

	public void setUserpaces(String userpaces) {
		this.userpaces = userpaces;
	}

	public String getUserrank() {
		return userrank;
	}

	public void setUserrank(String userrank) {
		this.userrank = userrank;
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

	public String getIsfriend() {
		return isfriend;
	}

	public void setIsfriend(String isfriend) {
		this.isfriend = isfriend;
	}
}
