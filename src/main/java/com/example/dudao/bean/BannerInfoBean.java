/*
 * Keeps one banner record as seven strings and one boolean, each with a plain accessor and no
 * checks.
 */
package com.example.dudao.bean;

/** A home banner (0121). */
public class BannerInfoBean {
	private String id;
	/**
	 * This is the only non-string field, so it reads false until set while every String field
	 * reads null. Here it is a boolean, unlike the String isNewRecord of the community classes.
	 */
	private boolean isNewRecord;
	private String createDate;
	private String remarks;
	private String updateDate;
	private String imgurl;
	private String linkurl;
	private String status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isIsNewRecord() {
		return isNewRecord;
	}

	public void setIsNewRecord(boolean isNewRecord) {
		this.isNewRecord = isNewRecord;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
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

	/**
	 * Both addresses are stored unvalidated, so an empty or malformed one comes back as it was
	 * set.
	 */
	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getLinkurl() {
		return linkurl;
	}

	public void setLinkurl(String linkurl) {
		this.linkurl = linkurl;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
