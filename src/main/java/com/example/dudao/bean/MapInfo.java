/*
 * Pairs a String status and message with one MapUi payload; being Serializable, it needs MapUi to
 * be serializable too, or Java serialization fails at runtime.
 */
package com.example.dudao.bean;

import java.io.Serializable;

/** A line's map and the user's progress on it (0303, 0304, 0305, 0307). */
public class MapInfo implements Serializable {
	private String status;
	private String message;
	private MapUi rows;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public MapUi getRows() {
		return rows;
	}

	public void setRows(MapUi rows) {
		this.rows = rows;
	}
}
