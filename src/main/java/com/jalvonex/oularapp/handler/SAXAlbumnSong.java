/*
 * A SAX handler that builds one SongAlbum per track element and collects them in document order.
 * startElement records the open element and empties sb, characters copies the element's text into
 * the matching SongAlbum setter, and endElement appends the finished track to the list that
 * getSongAlbumn returns.
 */
package com.jalvonex.oularapp.handler;

import com.jalvonex.oularapp.javabean.SongAlbum;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SAXAlbumnSong extends DefaultHandler {

	private ArrayList<SongAlbum>	songAlbums;
	private SongAlbum				songAlbum;
	private String					tagName;
	private StringBuffer			sb	= new StringBuffer();

	public SAXAlbumnSong() {
		songAlbums = new ArrayList<SongAlbum>();
	}

	public ArrayList<SongAlbum> getSongAlbumn() {
		return songAlbums;
	}

	@Override
	public void startDocument() throws SAXException {
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// tagName is the element now open; endElement clears it, so text after a closing tag is
		// matched to no field.
		tagName = localName;
		sb.setLength(0);
		// A new object per track keeps the fields of one track from leaking into the next.
		if (tagName.equals("track")) {
			songAlbum = new SongAlbum();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// The element's text is gathered in sb, so text split over several calls is kept whole.
		String valueString = sb.append(ch, start, length).toString();
		// Each chunk re-sets the field with all text so far, so the last call wins: chunks "ab"
		// then "cd" call the setter with "ab", then "abcd".
		if (tagName.equals("audioid")) {
			songAlbum.setAudioid(valueString);
		} else if (tagName.equals("audioname")) {
			songAlbum.setAudioname(valueString);
		} else if (tagName.equals("audioartist")) {
			songAlbum.setAudioartist(valueString);
		} else if (tagName.equals("audioalbum")) {
			songAlbum.setAudioalbum(valueString);
		} else if (tagName.equals("audioplaylink")) {
			songAlbum.setAudioplaylink(valueString);
		} else if (tagName.equals("audiofav")) {
			songAlbum.setAudiofav(valueString);
		} else if (tagName.equals("audioup")) {
			songAlbum.setAudioup(valueString);
		} else if (tagName.equals("audiodown")) {
			songAlbum.setAudiodown(valueString);
		} else if (tagName.equals("audiocomcount")) {
			songAlbum.setAudiocomcount(valueString);
		} else if (tagName.equals("audioplaycount")) {
			songAlbum.setAudioplaycount(valueString);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		tagName = localName;
		if (tagName.equals("track")) {
			// The stored reference is not touched again, since the next track start replaces
			// songAlbum with a new object.
			songAlbums.add(songAlbum);
		}
		tagName = "";
	}
}
