package com.jalvonex.oularapp.handler;

import com.jalvonex.oularapp.javabean.Introduction;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析业务介绍 (showUserintroduction): the text of the content element.
 */
public class SAXIntroduction extends DefaultHandler {

	private Introduction	introduction;
	private StringBuffer	buf	= new StringBuffer();

	public Introduction getintroduction() {
		return introduction;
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
		if ("content".equals(localName.length() > 0 ? localName : qName)) {
			introduction = new Introduction();
			introduction.content = buf.toString().trim();
		}
	}
}
