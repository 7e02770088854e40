/*
 * Holds one order's number, status and delivery number, and the goods' count, price, logo and
 * name, with no logic beyond getters and setters.
 */
package com.example.dudao.bean;

/** An order of the user's with a delivery record, as the logistics assistant lists it (0631). */
public class WuLiuOrderlistBean {
	private String orderNo;
	/**
	 * orderStatus is the only int field, so it reads 0 until set, while every string field reads
	 * null.
	 */
	private int orderStatus;
	private String commodityNum;
	/**
	 * deliveryNo is independent of orderNo, and nothing here checks that either is present.
	 */
	private String deliveryNo;
	/**
	 * Price and count are text, so sums or comparisons need parsing by the caller.
	 */
	private String commodityPrice;
	private String commodityLogo;
	private String commodityName;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getCommodityNum() {
		return commodityNum;
	}

	public void setCommodityNum(String commodityNum) {
		this.commodityNum = commodityNum;
	}

	public String getDeliveryNo() {
		return deliveryNo;
	}

	public void setDeliveryNo(String deliveryNo) {
		this.deliveryNo = deliveryNo;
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
}
