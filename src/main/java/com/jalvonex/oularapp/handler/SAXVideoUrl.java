/*
 * SAX handler that fills one VideoUrl from the err_code, err_msg and videoplaylink elements.
 */
package com.jalvonex.oularapp.handler;

import com.jalvonex.oularapp.javabean.VideoUrl;

/**
 * 解析视频播放地址 (videourl).
 */
public class SAXVideoUrl extends SAXText {

	private VideoUrl		video	= new VideoUrl();

	public VideoUrl getVideoUrl() {
		return video;
	}

	@Override
	protected void end(String tag, String value) {
		// Integer.parseInt on err_code throws for empty or non-numeric text.
		if (tag.equals("err_code"))
			video.err_code = Integer.parseInt(value);
		else if (tag.equals("err_msg"))
			video.err_msg = value;
		else if (tag.equals("videoplaylink"))
			video.videoplaylink = value;
	}
}
