/*
 * SAX handler that fills one MusicUrl from the err_code, err_msg, track and audioplaylink elements
 * wherever they appear.
 */
package com.jalvonex.oularapp.handler;

import com.jalvonex.oularapp.javabean.MusicUrl;

/**
 * 解析歌曲播放地址 (baidump3).
 */
public class SAXMusicUrl extends SAXText {

	private MusicUrl		music	= new MusicUrl();

	public MusicUrl getMusicUrl() {
		return music;
	}

	@Override
	protected void end(String tag, String value) {
		// err_code goes through Integer.parseInt, so empty or non-numeric text throws
		// NumberFormatException.
		if (tag.equals("err_code"))
			music.err_code = Integer.parseInt(value);
		else if (tag.equals("err_msg"))
			music.err_msg = value;
		else if (tag.equals("track"))
			music.track = value;
		else if (tag.equals("audioplaylink"))
			music.audioplaylink = value;
	}
}
