package com.jalvonex.oularapp.handler;

import com.jalvonex.oularapp.javabean.Album;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析画图专辑列表 (picalbumlist): one Album per album element.
 */
public class SAXAlbumList extends DefaultHandler {

	private ArrayList<Album>	albums	= new ArrayList<Album>();
	private Album				album;
	private StringBuffer		buf		= new StringBuffer();

	public ArrayList<Album> getAlbums() {
		return albums;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if ("album".equals(localName.length() > 0 ? localName : qName))
			album = new Album();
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
		if (album == null)
			return;
		if (tag.equals("album"))
			albums.add(album);
		else if (tag.equals("albumid"))
			album.albumId = value;
		else if (tag.equals("albumname"))
			album.albumName = value;
		else if (tag.equals("imagelink"))
			album.imageLink = value;
		else if (tag.equals("desc"))
			album.desc = value;
		else if (tag.equals("fav"))
			album.fav = Integer.parseInt(value);
		else if (tag.equals("commentcount"))
			album.commentCount = Integer.parseInt(value);
		else if (tag.equals("appid"))
			album.appId = value;
		else if (tag.equals("piccount"))
			album.picCount = Integer.parseInt(value);
		else if (tag.equals("pubdate"))
			album.albumPubdate = value;
	}
}
