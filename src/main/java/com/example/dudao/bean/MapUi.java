/*
 * Holds one map record as a plain serializable bean: twenty String fields and two lists, each read
 * and written only through its own getter and setter pair. No method checks, converts or derives
 * any value, so the bean returns exactly what was last set.
 */
package com.example.dudao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * With Java serialization, writing an instance also writes both lists, so every element in
 * stations and users must itself be serializable or a NotSerializableException is thrown.
 */
public class MapUi implements Serializable{
	/**
	 * Every scalar value is kept as a String and starts as null, so a getter returns null until
	 * its setter is called. Code that needs a number from fields such as mapheight, percent or
	 * bookcoin has to parse the text itself and handle null or non-numeric input.
	 */
	private String id, name, headimg, contents, mapimg, mapheight, mapwidth, stationnum, percent,
			pacessum, linestatus, currentStation, currentNode, stationpaces, nodepaces, days, pacestotal,
			bookcoin, remarks, awardcoin;
	/**
	 * Stays null until setStations is called, so callers that iterate it must allow for null as
	 * well as an empty list.
	 */
	private List<station> stations;
	private List<user> users;

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getAwardcoin() {
		return awardcoin;
	}

	public void setAwardcoin(String awardcoin) {
		this.awardcoin = awardcoin;
	}

	public String getPercent() {
		return percent;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}

	/**
	 * Returns the stored list object itself, so adding to or removing from the result changes the
	 * list held by this bean.
	 */
	public List<station> getStations() {
		return stations;
	}

	/**
	 * Keeps the caller's list reference rather than a copy, so later changes the caller makes to
	 * that list show through getStations.
	 */
	public void setStations(List<station> stations) {
		this.stations = stations;
	}

	/**
	 * Like getStations, returns the held reference, which is null if setUsers was never called.
	 */
	public List<user> getUsers() {
		return users;
	}

	/**
	 * Stores the given reference as is, so the caller and this bean share one list.
	 */
	public void setUsers(List<user> users) {
		this.users = users;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public String getMapimg() {
		return mapimg;
	}

	public void setMapimg(String mapimg) {
		this.mapimg = mapimg;
	}

	public String getMapheight() {
		return mapheight;
	}

	public void setMapheight(String mapheight) {
		this.mapheight = mapheight;
	}

	public String getMapwidth() {
		return mapwidth;
	}

	public void setMapwidth(String mapwidth) {
		this.mapwidth = mapwidth;
	}

	public String getStationnum() {
		return stationnum;
	}

	public void setStationnum(String stationnum) {
		this.stationnum = stationnum;
	}

	public String getPacessum() {
		return pacessum;
	}

	public void setPacessum(String pacessum) {
		this.pacessum = pacessum;
	}

	public String getLinestatus() {
		return linestatus;
	}

	public void setLinestatus(String linestatus) {
		this.linestatus = linestatus;
	}

	public String getCurrentStation() {
		return currentStation;
	}

	public void setCurrentStation(String currentStation) {
		this.currentStation = currentStation;
	}

	public String getCurrentNode() {
		return currentNode;
	}

	public void setCurrentNode(String currentNode) {
		this.currentNode = currentNode;
	}

	public String getStationpaces() {
		return stationpaces;
	}

	public void setStationpaces(String stationpaces) {
		this.stationpaces = stationpaces;
	}

	public String getNodepaces() {
		return nodepaces;
	}

	public void setNodepaces(String nodepaces) {
		this.nodepaces = nodepaces;
	}

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public String getPacestotal() {
		return pacestotal;
	}

	public void setPacestotal(String pacestotal) {
		this.pacestotal = pacestotal;
	}

	public String getBookcoin() {
		return bookcoin;
	}

	public void setBookcoin(String bookcoin) {
		this.bookcoin = bookcoin;
	}

}
