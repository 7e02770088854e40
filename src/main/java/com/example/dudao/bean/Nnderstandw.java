/*
 * Describes one medal as eleven String fields, each stored and returned unchanged through a getter
 * and setter pair, all null until set.
 */
package com.example.dudao.bean;

/** A medal on the understanding overview. */
public class Nnderstandw {
	/**
	 * Because the field is named getrule, its getter becomes getGetrule and its setter setGetrule;
	 * renaming the field changes both accessor names.
	 */
	private String getrule;
	/**
	 * headimg and imgurl are two separate image references that may differ or be null
	 * independently.
	 */
	private String headimg;
	private String imgurl;
	private String infohead;
	/**
	 * Whether the medal is held is text, not a boolean; no accepted values are enforced by the
	 * setter.
	 */
	private String isget;
	private String name;
	private String createDate;
	private String id;
	private String isNewRecord;
	private String remarks;
	private String updateDate;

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

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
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

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIsNewRecord() {
		return isNewRecord;
	}

	public void setIsNewRecord(String isNewRecord) {
		this.isNewRecord = isNewRecord;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}
}
