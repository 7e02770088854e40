/*
 * Holds one walker's position and destination as six Strings with plain accessors and no
 * conversion.
 */
package com.example.dudao.bean;

/** A walker's arrival on the route map. */
public class Travellx {
	/**
	 * arriveFlag is text, not a boolean, and is not derived from the location or destination
	 * fields, so it must be set on its own.
	 */
	private String arriveFlag;
	private String destinationId;
	private String destinationName;
	/**
	 * Both location values are Strings; parse each one, for example "12.5" to 12.5, before any
	 * arithmetic, and handle null.
	 */
	private String locationX;
	private String locationY;
	private String userName;

	public String getArriveFlag() {
		return arriveFlag;
	}

	public void setArriveFlag(String arriveFlag) {
		this.arriveFlag = arriveFlag;
	}

	public String getDestinationId() {
		return destinationId;
	}

	public void setDestinationId(String destinationId) {
		this.destinationId = destinationId;
	}

	public String getDestinationName() {
		return destinationName;
	}

	public void setDestinationName(String destinationName) {
		this.destinationName = destinationName;
	}

	public String getLocationX() {
		return locationX;
	}

	public void setLocationX(String locationX) {
		this.locationX = locationX;
	}

	public String getLocationY() {
		return locationY;
	}

	public void setLocationY(String locationY) {
		this.locationY = locationY;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
