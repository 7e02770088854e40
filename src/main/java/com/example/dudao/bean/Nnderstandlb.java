/*
 * Holds one note as nine String fields and two booleans, each with a getter and setter that assign
 * and return without checks.
 */
package com.example.dudao.bean;

/** A note on a guide book (0505), and whether it is shown or checked in the edit mode. */
public class Nnderstandlb {
	/**
	 * The HTML and plain-text content are stored separately; setting one does not regenerate the
	 * other, so both must be updated together.
	 */
	private String contentHtml;
	private String contentText;
	private String createDate;
	private String id;
	private String imgurl;
	/**
	 * The page number is text, so "12" sorts before "9" unless parsed to a number first.
	 */
	private String pagenum;
	/**
	 * checked and show are the only booleans and start false, so a new note is hidden and
	 * unchecked until set.
	 */
	private boolean checked;
	private boolean show;
	private String isNewRecord;
	private String remarks;
	private String updateDate;

	public String getContentHtml() {
		return contentHtml;
	}

	public void setContentHtml(String contentHtml) {
		this.contentHtml = contentHtml;
	}

	public String getContentText() {
		return contentText;
	}

	public void setContentText(String contentText) {
		this.contentText = contentText;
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

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getPagenum() {
		return pagenum;
	}

	public void setPagenum(String pagenum) {
		this.pagenum = pagenum;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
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
