/*
 * Holds one video's list entry as fourteen strings set through setters, plus a rows string fixed
 * at construction. Because it implements Serializable, every field must stay serializable, which
 * String is.
 */
package com.example.dudao.bean;

import java.io.Serializable;

/** A video of the TV list (0701). */
public class VideoAll implements Serializable {
	/**
	 * Counts (commentnum, collectnum, likenum) and flags (islike, iscollect) are text too, so a
	 * caller must parse them before adding or testing them. All of these start null until set.
	 */
	private String title, commentnum, summary, content, collectnum, id, imgurl, isNewRecord, remarks, videourl, videourls, islike, iscollect, likenum;

	/** rows: the page's answer as it came, kept with it. */
	private final String rows;

	/**
	 * rows is final and set only here, so changing it means building a new VideoAll.
	 */
	public VideoAll(String rows) {
		this.rows = rows;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCommentnum() {
		return commentnum;
	}

	public void setCommentnum(String commentnum) {
		this.commentnum = commentnum;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCollectnum() {
		return collectnum;
	}

	public void setCollectnum(String collectnum) {
		this.collectnum = collectnum;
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

	/**
	 * videourl and videourls are separate fields, and setting one leaves the other as it was.
	 */
	public String getVideourl() {
		return videourl;
	}

	public void setVideourl(String videourl) {
		this.videourl = videourl;
	}

	public String getVideourls() {
		return videourls;
	}

	public void setVideourls(String videourls) {
		this.videourls = videourls;
	}

	public String getIslike() {
		return islike;
	}

	public void setIslike(String islike) {
		this.islike = islike;
	}

	public String getIscollect() {
		return iscollect;
	}

	public void setIscollect(String iscollect) {
		this.iscollect = iscollect;
	}

	public String getLikenum() {
		return likenum;
	}

	public void setLikenum(String likenum) {
		this.likenum = likenum;
	}
}
