/*
 * Carries one result record: six String fields, a list of Medals and a single Questions object.
 * Each is exposed through a getter and setter pair with no logic, so values come back exactly as
 * set.
 */
package com.example.dudao.bean;

import java.util.List;

public class Result {
	/**
	 * All six fields are Strings and start as null, so code reading a flag such as isend must
	 * compare text and allow for null.
	 */
	private String gainbookcoin,isnewstation,isgetmedal,isquestion,isend,isnewnode;;
	private List<Medals> medals;
	private Questions question;
	public String getGainbookcoin() {
		return gainbookcoin;
	}

	public void setGainbookcoin(String gainbookcoin) {
		this.gainbookcoin = gainbookcoin;
	}


	public String getIsnewstation() {
		return isnewstation;
	}

	public void setIsnewstation(String isnewstation) {
		this.isnewstation = isnewstation;
	}


	/**
	 * Returns the held list itself, not a copy, and null if setMedals was never called.
	 */
	public List<Medals> getMedals() {
		return medals;
	}

	/**
	 * Stores the caller's reference, so both sides share the same list.
	 */
	public void setMedals(List<Medals> medals) {
		this.medals = medals;
	}

	public String getIsgetmedal() {
		return isgetmedal;
	}

	public void setIsgetmedal(String isgetmedal) {
		this.isgetmedal = isgetmedal;
	}

	public String getIsquestion() {
		return isquestion;
	}

	public void setIsquestion(String isquestion) {
		this.isquestion = isquestion;
	}

	public String getIsend() {
		return isend;
	}

	public void setIsend(String isend) {
		this.isend = isend;
	}

	public String getIsnewnode() {
		return isnewnode;
	}

	public void setIsnewnode(String isnewnode) {
		this.isnewnode = isnewnode;
	}

	public Questions getQuestion() {
		return question;
	}

	public void setQuestion(Questions question) {
		this.question = question;
	}
}
