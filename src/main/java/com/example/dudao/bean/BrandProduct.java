/*
 * Carries one product record as eight strings with plain accessors. Nothing is parsed or checked,
 * so the price, freight and collected flag are all text.
 */
package com.example.dudao.bean;

/** A product of a shop (0102). */
public class BrandProduct {
	private String id, homeShopId, goodsName, logoUrl, imgUrl, price, freight, iscollect;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Links the product to its shop only by id text; no shop object is held.
	 */
	public String getHomeShopId() {
		return homeShopId;
	}

	public void setHomeShopId(String homeShopId) {
		this.homeShopId = homeShopId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getFreight() {
		return freight;
	}

	public void setFreight(String freight) {
		this.freight = freight;
	}

	/**
	 * A text flag with no meaning given to its values here, so callers must compare strings.
	 */
	public String getIscollect() {
		return iscollect;
	}

	public void setIscollect(String iscollect) {
		this.iscollect = iscollect;
	}
}
