/*
 * Holds one chat group as five String fields, each with a getter and setter that store and return
 * values as given.
 */
package com.example.dudao.bean;

/** A chat group the user is in (0401). */
public class MyJoinGroup {
	/**
	 * affiliationscount is text, so a member count must be parsed before arithmetic; a null or
	 * non-numeric value makes that parse fail.
	 */
	private String id, imgurl, name, affiliationscount, description;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAffiliationscount() {
		return affiliationscount;
	}

	public void setAffiliationscount(String affiliationscount) {
		this.affiliationscount = affiliationscount;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
