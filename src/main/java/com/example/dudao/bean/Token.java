/*
 * Holds five String fields with getter and setter pairs and no other behaviour. The class does not
 * implement Serializable.
 */
package com.example.dudao.bean;

public class Token {
	/**
	 * Each field starts as "", so a getter returns empty text rather than null unless a setter was
	 * given null. The fields are package-private, so code in this package can read or write them
	 * without the accessors.
	 */
	String walkDate = "",donorName="",walkPaces="",walkType="",walkBookCoin="";

	public String getWalkBookCoin() {
		return walkBookCoin;
	}

	public void setWalkBookCoin(String walkBookCoin) {
		this.walkBookCoin = walkBookCoin;
	}

	public String getWalkDate() {
		return walkDate;
	}

	public void setWalkDate(String walkDate) {
		this.walkDate = walkDate;
	}

	public String getDonorName() {
		return donorName;
	}

	public void setDonorName(String donorName) {
		this.donorName = donorName;
	}

	public String getWalkPaces() {
		return walkPaces;
	}

	public void setWalkPaces(String walkPaces) {
		this.walkPaces = walkPaces;
	}

	public String getWalkType() {
		return walkType;
	}

	public void setWalkType(String walkType) {
		this.walkType = walkType;
	}
}
