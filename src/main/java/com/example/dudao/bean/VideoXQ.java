package com.example.dudao.bean;

import java.io.Serializable;

/** A video to play: its picture and address. */
public class VideoXQ implements Serializable {
	private String imgurl;
	private String videourl;

	/** rows: the video's answer as it came, kept with it. */
	private final String rows;

	public VideoXQ(String rows) {
		this.rows = rows;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getVideourl() {
		return videourl;
	}

	public void setVideourl(String videourl) {
		this.videourl = videourl;
	}
}
