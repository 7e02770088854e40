/*
 * Carries one item of an order under confirmation as ten text fields, each read and written
 * through its own getter and setter with no validation or conversion between them.
 */
package com.example.dudao.bean;

/** One item of an order being confirmed, as the order preview (0634) answers it. */
public class OrderWriteBean {
	/**
	 * All ten fields, amounts and counts included, are Strings declared together and each starts
	 * null; nothing here derives one from another, so commodityTotal is not computed from num and
	 * commodityPrice and must be set on its own.
	 */
	private String vipMinus, num, vipPrice, commodityFreight, commodityId, commodityPrice, commodityLogo, commodityName, commodityTotal, commodityType;

	public String getVipMinus() {
		return vipMinus;
	}

	public void setVipMinus(String vipMinus) {
		this.vipMinus = vipMinus;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getVipPrice() {
		return vipPrice;
	}

	public void setVipPrice(String vipPrice) {
		this.vipPrice = vipPrice;
	}

	public String getCommodityFreight() {
		return commodityFreight;
	}

	public void setCommodityFreight(String commodityFreight) {
		this.commodityFreight = commodityFreight;
	}

	public String getCommodityId() {
		return commodityId;
	}

	public void setCommodityId(String commodityId) {
		this.commodityId = commodityId;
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

	public String getCommodityTotal() {
		return commodityTotal;
	}

	public void setCommodityTotal(String commodityTotal) {
		this.commodityTotal = commodityTotal;
	}

	public String getCommodityType() {
		return commodityType;
	}

	/**
	 * Like the rest, the type is stored verbatim; no set of allowed values is enforced here.
	 */
	public void setCommodityType(String commodityType) {
		this.commodityType = commodityType;
	}
}
