/*
 * Stores one category record with plain accessors and no checks.
 */
package com.example.dudao.bean;

/** A second-level book category with its third-level children (0802). */
public class BooksSecondBean {
	private String childs, name, id, level, parentId;

	/**
	 * childs is a single String, not a list, so the children arrive as raw text for the caller to
	 * parse; no BooksThirdBean is built here.
	 */
	public String getChilds() {
		return childs;
	}

	public void setChilds(String childs) {
		this.childs = childs;
	}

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
