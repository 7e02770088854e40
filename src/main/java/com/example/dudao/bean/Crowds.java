/*
 * Holds one record as nineteen String fields, each behind one getter and one setter that pass the
 * value through unchanged. It declares the same nineteen field names as Crowd, only in another
 * order, yet the two share no supertype, so code written for one cannot take the other and
 * conversion means copying every field. Money, counts, dates and the islike flag are all text, so
 * callers parse them and must allow for null when a field was never set. There is no equals or
 * hashCode, so two instances with equal fields are still distinct.
 */
package com.example.dudao.bean;

/** A crowdfunding project on an author's page (0232). */
public class Crowds {
	/**
	 * Field order in this declaration has no effect on behaviour; accessors are matched to fields
	 * by name only.
	 */
	private String amount, getamount, id, imgurl, name, progress, status, commentnum, enddate, islike, likenum, projectprofile, returnprofile, sharenum, startdate, supportnum, surplusday, synopsis, teamprofile;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	/**
	 * Named after the field getamount, hence the doubled prefix; by JavaBeans naming the property
	 * is getamount.
	 */
	public String getGetamount() {
		return getamount;
	}

	public void setGetamount(String getamount) {
		this.getamount = getamount;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProgress() {
		return progress;
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCommentnum() {
		return commentnum;
	}

	public void setCommentnum(String commentnum) {
		this.commentnum = commentnum;
	}

	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	/**
	 * A text flag; comparing it needs a string match and a null check, since no boolean form
	 * exists here.
	 */
	public String getIslike() {
		return islike;
	}

	public void setIslike(String islike) {
		this.islike = islike;
	}

	public String getLikenum() {
		return likenum;
	}

	public void setLikenum(String likenum) {
		this.likenum = likenum;
	}

	public String getProjectprofile() {
		return projectprofile;
	}

	public void setProjectprofile(String projectprofile) {
		this.projectprofile = projectprofile;
	}

	public String getReturnprofile() {
		return returnprofile;
	}

	public void setReturnprofile(String returnprofile) {
		this.returnprofile = returnprofile;
	}

	public String getSharenum() {
		return sharenum;
	}

	public void setSharenum(String sharenum) {
		this.sharenum = sharenum;
	}

	public String getStartdate() {
		return startdate;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	public String getSupportnum() {
		return supportnum;
	}

	public void setSupportnum(String supportnum) {
		this.supportnum = supportnum;
	}

	/**
	 * surplusday is stored as given and never recomputed from startdate or enddate.
	 */
	public String getSurplusday() {
		return surplusday;
	}

	public void setSurplusday(String surplusday) {
		this.surplusday = surplusday;
	}

	public String getSynopsis() {
		return synopsis;
	}

	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}

	public String getTeamprofile() {
		return teamprofile;
	}

	public void setTeamprofile(String teamprofile) {
		this.teamprofile = teamprofile;
	}
}
