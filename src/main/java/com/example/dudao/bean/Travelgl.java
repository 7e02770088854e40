/*
 * Holds one station guide as five Strings (name, description, image, id and title) behind plain
 * getters and setters.
 */
package com.example.dudao.bean;

/** A guide of a passed station. */
public class Travelgl {
	private String name;
	private String stationDesc;
	private String stationImage;
	/**
	 * id is stored as given; nothing here ties it to name or stationTitle, so each field must be
	 * set on its own.
	 */
	private String id;
	private String stationTitle;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStationDesc() {
		return stationDesc;
	}

	public void setStationDesc(String stationDesc) {
		this.stationDesc = stationDesc;
	}

	public String getStationImage() {
		return stationImage;
	}

	public void setStationImage(String stationImage) {
		this.stationImage = stationImage;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStationTitle() {
		return stationTitle;
	}

	public void setStationTitle(String stationTitle) {
		this.stationTitle = stationTitle;
	}
}
