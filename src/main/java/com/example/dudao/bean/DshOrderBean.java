/*
 * Carries one order line as plain state: seven String fields and one int status, each behind a
 * getter and setter that assign and return without any check or conversion.
 */
package com.example.dudao.bean;

/** An order to receive (0602). */
public class DshOrderBean {
	private String commodityId;
	private String commodityLogo;
	private String commodityName;
	/**
	 * The quantity and both prices are kept as text, so any sum or comparison needs the caller to
	 * parse them, and parsing fails on null or non-numeric text.
	 */
	private String commodityNum;
	private String commodityPrice;
	private String orderNo;
	private String orderPrice;
	/**
	 * The only primitive field, so an order whose status was never set reads as 0 rather than
	 * null.
	 */
	private int orderStatus;

	public String getCommodityId() {
		return commodityId;
	}

	public void setCommodityId(String commodityId) {
		this.commodityId = commodityId;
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

	public String getCommodityNum() {
		return commodityNum;
	}

	public void setCommodityNum(String commodityNum) {
		this.commodityNum = commodityNum;
	}

	public String getCommodityPrice() {
		return commodityPrice;
	}

	public void setCommodityPrice(String commodityPrice) {
		this.commodityPrice = commodityPrice;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrderPrice() {
		return orderPrice;
	}

	public void setOrderPrice(String orderPrice) {
		this.orderPrice = orderPrice;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}
}
