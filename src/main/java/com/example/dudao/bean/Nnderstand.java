/*
 * Holds one book entry as twelve String fields plus two booleans for on-screen state, each with a
 * plain getter and setter. The two booleans are the only non-text fields and start false, so a new
 * instance is neither shown nor checked until set.
 */
package com.example.dudao.bean;

/** A guide book of the user's (0503), and whether it is shown or checked in the edit mode. */
public class Nnderstand {
	/**
	 * authorname and dksfAuthor are separate fields; neither is filled from the other.
	 */
	private String authorname;
	private String bookname;
	private String id;
	private String imgurl;
	private String pressname;
	/**
	 * The publication date is text; any date comparison needs parsing by the caller.
	 */
	private String pubdate;
	/**
	 * checked and show are the only booleans here, both false by default, and changing one never
	 * changes the other.
	 */
	private boolean checked;
	private boolean show;
	/**
	 * Books are held as one String rather than a list, so any splitting is done elsewhere.
	 */
	private String books;
	private String createDate;
	private String dksfAuthor;
	private String isNewRecord;
	private String remarks;
	private String updateDate;

	public String getAuthorname() {
		return authorname;
	}

	public void setAuthorname(String authorname) {
		this.authorname = authorname;
	}

	public String getBookname() {
		return bookname;
	}

	public void setBookname(String bookname) {
		this.bookname = bookname;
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

	public String getPressname() {
		return pressname;
	}

	public void setPressname(String pressname) {
		this.pressname = pressname;
	}

	public String getPubdate() {
		return pubdate;
	}

	public void setPubdate(String pubdate) {
		this.pubdate = pubdate;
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

	public String getBooks() {
		return books;
	}

	public void setBooks(String books) {
		this.books = books;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getDksfAuthor() {
		return dksfAuthor;
	}

	public void setDksfAuthor(String dksfAuthor) {
		this.dksfAuthor = dksfAuthor;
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
