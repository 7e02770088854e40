/*
 * Holds one record as sixteen String fields, each read and written through a plain getter and
 * setter with no validation. Besides the amount, progress and date fields it carries order data,
 * namely orderstatus and two courier fields, all kept as text. Every field starts null, and
 * numeric or date values need parsing before any arithmetic or ordering. The class has no equals
 * or hashCode, so identity is by reference.
 */
package com.example.dudao.bean;

/** A project the user supported (0234). */
public class Crowdmy {
	/**
	 * One declaration covers all sixteen fields; each still needs its own accessor pair below.
	 */
	private String amount, articleId, couriercode, couriername, getamount, id, imgurl, name, orderstatus, progress, status, enddate, startdate, supportnum, surplusday, synopsis;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getArticleId() {
		return articleId;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	/**
	 * couriercode and couriername are set separately, and nothing keeps the two in step.
	 */
	public String getCouriercode() {
		return couriercode;
	}

	public void setCouriercode(String couriercode) {
		this.couriercode = couriercode;
	}

	public String getCouriername() {
		return couriername;
	}

	public void setCouriername(String couriername) {
		this.couriername = couriername;
	}

	/**
	 * The field is named getamount, so its getter reads getGetamount; by JavaBeans naming the
	 * property is getamount.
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

	/**
	 * orderstatus and status are two distinct fields; neither is derived from the other, so a
	 * caller must read the one it means.
	 */
	public String getOrderstatus() {
		return orderstatus;
	}

	public void setOrderstatus(String orderstatus) {
		this.orderstatus = orderstatus;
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

	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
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
	 * Text like the rest, so a caller computing with surplusday must parse it and cope with null.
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
}
