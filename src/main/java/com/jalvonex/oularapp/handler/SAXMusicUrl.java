package com.jalvonex.oularapp.handler;

import com.jalvonex.oularapp.javabean.MusicUrl;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析歌曲播放地址 (baidump3).
 */
public class SAXMusicUrl extends DefaultHandler {

	private MusicUrl		music	= new MusicUrl();
	private StringBuffer	buf		= new StringBuffer();

	public MusicUrl getMusicUrl() {
		return music;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		buf.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		buf.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		String tag = localName.length() > 0 ? localName : qName;
		String value = buf.toString().trim();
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
