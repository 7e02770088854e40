/*
 * Holds one address record as seventeen String fields, each with a getter and setter that assign
 * and return without checks. Identifiers, names, flags and dates are all kept as text, so any
 * numeric, boolean or date handling belongs to the caller.
 */
package com.example.dudao.bean;

/** The user's default receiving address (0113). */
public class MoRenAddressBean {
	/**
	 * All seventeen fields share this declaration, so each is a String that starts null; flags
	 * such as isdefault and delFlag are text, not booleans.
	 */
	private String id, collect, mobile, areaId, streetId, areaName, createBy, address, createDate, updateBy, updateDate, delFlag, isdefault, streetName, createUser, remarks, replys;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCollect() {
		return collect;
	}

	public void setCollect(String collect) {
		this.collect = collect;
	}

	/**
	 * Kept as a String, so leading zeros and symbols survive, and no format check is made.
	 */
	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/**
	 * The area id and areaName are independent fields; setting the id does not update the name, so
	 * both must be set together to stay consistent.
	 */
	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	/**
	 * Same pairing as the area: streetId and streetName are set separately and can drift apart if
	 * only one is changed.
	 */
	public String getStreetId() {
		return streetId;
	}

	public void setStreetId(String streetId) {
		this.streetId = streetId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getCreateBy() {
		return createBy;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getUpdateBy() {
		return updateBy;
	}

	public void setUpdateBy(String updateBy) {
		this.updateBy = updateBy;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public String getDelFlag() {
		return delFlag;
	}

	public void setDelFlag(String delFlag) {
		this.delFlag = delFlag;
	}

	public String getIsdefault() {
		return isdefault;
	}

	/**
	 * Stores the default flag as given; no check keeps only one address marked as default.
	 */
	public void setIsdefault(String isdefault) {
		this.isdefault = isdefault;
	}

	public String getStreetName() {
		return streetName;
	}

	public void setStreetName(String streetName) {
		this.streetName = streetName;
	}

	public String getCreateUser() {
		return createUser;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getReplys() {
		return replys;
	}

	public void setReplys(String replys) {
		this.replys = replys;
	}
}
