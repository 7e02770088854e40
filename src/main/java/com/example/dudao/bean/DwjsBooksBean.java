/*
 * Stores six String values for one category entry, each behind a getter and setter that assign and
 * return without validation.
 */
package com.example.dudao.bean;

/** A category with its flagged books (0801, isrmfl). */
public class DwjsBooksBean {
	/**
	 * All six share one declaration, so all are Strings and all start null; childs and dwjsBooks
	 * hold text rather than lists, so no nested structure is modelled by this class.
	 */
	private String dwjsBooks, name, childs, id, level, parentId;

	public String getDwjsBooks() {
		return dwjsBooks;
	}

	public void setDwjsBooks(String dwjsBooks) {
		this.dwjsBooks = dwjsBooks;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getChilds() {
		return childs;
	}

	public void setChilds(String childs) {
		this.childs = childs;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
}
