package com.jalvonex.oularapp.handler;

import com.jalvonex.oularapp.javabean.PhotoAlbum;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析专辑图片 (piclist): one PhotoAlbum per photo element.
 */
public class SAXPhoto extends DefaultHandler {

	private ArrayList<PhotoAlbum>	photos	= new ArrayList<PhotoAlbum>();
	private PhotoAlbum				photo;
	private StringBuffer			buf		= new StringBuffer();

	public ArrayList<PhotoAlbum> getphotos() {
		return photos;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if ("photo".equals(localName.length() > 0 ? localName : qName))
			photo = new PhotoAlbum();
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
		if (photo == null)
			return;
		if (tag.equals("photo"))
			photos.add(photo);
		else if (tag.equals("imgid"))
			photo.setImgid(value);
		else if (tag.equals("imglink"))
			photo.setImglink(value);
		else if (tag.equals("thumblink"))
			photo.setThumblink(value);
	}
}
