/*
 * Holds one category's id and name as strings, set and returned unchanged, null until set.
 */
package com.example.dudao.bean;

/** A third-level book category. */
public class BooksThirdBean {
	private String id, name;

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
}
