/*
 * Pairs a category name with its id, both strings stored and returned as given, null until set.
 */
package com.example.dudao.bean;

/** A top-level book category. */
public class BooksTypeBean {
	private String name, id;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
