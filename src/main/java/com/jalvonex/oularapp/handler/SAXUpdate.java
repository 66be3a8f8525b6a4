/*
 * A SAX handler that fills one Update from an update element. Version fields are set straight from
 * characters, while downurl text is buffered while isUrl is true and stored when its element
 * closes.
 */
package com.jalvonex.oularapp.handler;

import com.jalvonex.oularapp.javabean.Update;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SAXUpdate extends DefaultHandler{
	
	private Update			update;
	private String			tagName;
	private StringBuffer	sb;
	private boolean			isUrl;

	public SAXUpdate() {
		sb = new StringBuffer();
	}
	
	public Update getUpdate() {
		return update;
	}
	
	@Override
	public void startDocument() throws SAXException {
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		tagName = localName;
		if (tagName.equals("update")) {
			update = new Update();
			isUrl = false;
		}else if (tagName.equals("downurl")) {
			isUrl = true;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Only downurl is buffered, so a link split over several chunks is kept whole.
		if (isUrl) {
			sb.append(ch, start, length);
		}
		
		// These fields take each chunk as it arrives, so each call replaces the previous value.
		if (tagName.equals("version")) {
			update.version = new String(ch, start, length);
		}else if (tagName.equals("musicver")) {
			update.musicVer = new String(ch, start, length);
		}else if (tagName.equals("videover")) {
			update.videoVer = new String(ch, start, length);
		}else if (tagName.equals("albumver")) {
			update.albumVer = new String(ch, start, length);
		}  
		
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		if (tagName.equals("downurl")) {
			update.downUrl = sb.toString();
			isUrl = false;
			sb.setLength(0);
		} 
		
		// With tagName cleared, text after a closing tag is matched to no field.
		tagName = "";
	}

}
