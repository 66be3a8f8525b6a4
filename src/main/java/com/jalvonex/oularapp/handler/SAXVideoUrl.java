package com.jalvonex.oularapp.handler;

import com.jalvonex.oularapp.javabean.VideoUrl;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析视频播放地址 (videourl).
 */
public class SAXVideoUrl extends DefaultHandler {

	private VideoUrl		video	= new VideoUrl();
	private StringBuffer	buf		= new StringBuffer();

	public VideoUrl getVideoUrl() {
		return video;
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
			video.err_code = Integer.parseInt(value);
		else if (tag.equals("err_msg"))
			video.err_msg = value;
		else if (tag.equals("videoplaylink"))
			video.videoplaylink = value;
	}
}
