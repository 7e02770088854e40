/*
 * Stores one cart row as eight strings with plain accessors, including the quantity, the price and
 * the selection flag, none of which is parsed or checked.
 */
package com.example.dudao.bean;

/** A row of the shopping cart (0604), and whether it is selected. */
public class CartInfo {
	private String commoditySpec, commodityNum, commodityId, commodityType, commodityPrice, commodityLogo, commodityName, isselect;

	public String getCommoditySpec() {
		return commoditySpec;
	}

	public void setCommoditySpec(String commoditySpec) {
		this.commoditySpec = commoditySpec;
	}

	/**
	 * The quantity is text, so a line total needs both it and commodityPrice parsed first; for
	 * example, "2" and "15.50" give 31.00.
	 */
	public String getCommodityNum() {
		return commodityNum;
	}

	public void setCommodityNum(String commodityNum) {
		this.commodityNum = commodityNum;
	}

	public String getCommodityId() {
		return commodityId;
	}

	public void setCommodityId(String commodityId) {
		this.commodityId = commodityId;
	}

	public String getCommodityType() {
		return commodityType;
	}

	public void setCommodityType(String commodityType) {
		this.commodityType = commodityType;
	}

	public String getCommodityPrice() {
		return commodityPrice;
	}

	public void setCommodityPrice(String commodityPrice) {
		this.commodityPrice = commodityPrice;
	}

	public String getCommodityLogo() {
		return commodityLogo;
	}

	public void setCommodityLogo(String commodityLogo) {
		this.commodityLogo = commodityLogo;
	}

	public String getCommodityName() {
		return commodityName;
	}

	public void setCommodityName(String commodityName) {
		this.commodityName = commodityName;
	}

	/**
	 * Selection lives as text on the row itself, so toggling it means calling setIsselect with
	 * whatever string the row's reader tests for.
	 */
	public String getIsselect() {
		return isselect;
	}

	public void setIsselect(String isselect) {
		this.isselect = isselect;
	}
}
