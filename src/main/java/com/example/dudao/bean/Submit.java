package com.example.dudao.bean;

/** The answer to submitting steps or answering a question (0306, 0311): the map and what happened. */
public class Submit {
	private String status;
	private Rows rows;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Rows getRows() {
		return rows;
	}

	public void setRows(Rows rows) {
		this.rows = rows;
	}

	/** The map after the submission, and its result. */
	public static class Rows {
		private MapUi mapinfo;
		private Result result;

		public MapUi getMapinfo() {
			return mapinfo;
		}

		public void setMapinfo(MapUi mapinfo) {
			this.mapinfo = mapinfo;
		}

		public Result getResult() {
			return result;
		}

		public void setResult(Result result) {
			this.result = result;
		}
	}
}
