/*
 * Describes one medal as nine text fields behind plain getters and setters; the class keeps no
 * rules or derived values of its own.
 */
package com.example.dudao.bean;

/** A pace medal (0512). */
public class PacesMedalBean {
	/**
	 * The getter for this field is getGetrule, which is the get prefix added to the field name as
	 * it stands.
	 */
	private String getrule;
	private String headimg;
	private String infohead;
	/**
	 * isget is a String rather than a boolean, so callers compare its text; it stays null until
	 * set, which is distinct from any flag value.
	 */
	private String isget;
	private String name;
	private String remarks;
	private String id;
	private String imgurl;
	private String type;

	public String getGetrule() {
		return getrule;
	}

	public void setGetrule(String getrule) {
		this.getrule = getrule;
	}

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	public String getInfohead() {
		return infohead;
	}

	public void setInfohead(String infohead) {
		this.infohead = infohead;
	}

	public String getIsget() {
		return isget;
	}

	public void setIsget(String isget) {
		this.isget = isget;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
