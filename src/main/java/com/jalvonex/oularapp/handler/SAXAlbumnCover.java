package com.jalvonex.oularapp.handler;

import com.jalvonex.oularapp.javabean.MusicAlbum;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析音频专辑 (audioalbumlist): one MusicAlbum per album element.
 */
public class SAXAlbumnCover extends DefaultHandler {

	private ArrayList<MusicAlbum>	musicAlbums	= new ArrayList<MusicAlbum>();
	private MusicAlbum				musicAlbum;
	private StringBuffer			buf			= new StringBuffer();

	public ArrayList<MusicAlbum> getMusicAlbumn() {
		return musicAlbums;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if ("album".equals(localName.length() > 0 ? localName : qName))
			musicAlbum = new MusicAlbum();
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
		if (musicAlbum == null)
			return;
		if (tag.equals("album"))
			musicAlbums.add(musicAlbum);
		else if (tag.equals("albumid"))
			musicAlbum.setAlbumid(value);
		else if (tag.equals("albumname"))
			musicAlbum.setAlbumname(value);
		else if (tag.equals("albumartist"))
			musicAlbum.setAlbumartist(value);
		else if (tag.equals("albumimagelink"))
			musicAlbum.setAlbumimagelink(value);
	}
}
