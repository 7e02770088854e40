/*
 * Holds a medal's name and image reference as two Strings, both null until their setters run.
 */
package com.example.dudao.bean;

/** A medal won by submitting steps. */
public class Medals {
	private String name;
	private String headimg;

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
}
