/*
 * Wraps one List of Travel rows, null until set; the setter keeps the caller's list itself.
 */
package com.example.dudao.bean;

import java.util.List;

/** The walking lines (0301). */
public class LineList {
	private List<Travel> rows;

	public List<Travel> getRows() {
		return rows;
	}

	public void setRows(List<Travel> rows) {
		this.rows = rows;
	}
}
