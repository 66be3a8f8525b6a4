package com.jalvonex.oularapp.handler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Base of the handlers that take each element's trimmed text when it ends. The name is localName,
 * or qName where a parser without namespace awareness leaves localName empty.
 */
public abstract class SAXText extends DefaultHandler {

	/**
	 * Reset at each start tag and appended to, since characters may arrive in several chunks.
	 */
	private StringBuffer	buf	= new StringBuffer();

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		buf.setLength(0);
		start(localName.length() > 0 ? localName : qName);
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		buf.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// trim drops the indentation around values. A container's value is whatever follows its
		// last child's start: <a><b>7</b></a> ends a with "7".
		end(localName.length() > 0 ? localName : qName, buf.toString().trim());
	}

	/** An element starts. */
	protected void start(String tag) {
	}

	/** An element ends, with its text. */
	protected abstract void end(String tag, String value);
}
