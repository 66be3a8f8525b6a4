/*
 * SAX handler that builds Album objects. An album start element opens a new Album, child elements
 * fill its fields from their trimmed text, and the album end element appends it to the list that
 * getAlbums returns.
 */
package com.jalvonex.oularapp.handler;

import com.jalvonex.oularapp.javabean.Album;

import java.util.ArrayList;

/**
 * 解析画图专辑列表 (picalbumlist): one Album per album element.
 */
public class SAXAlbumList extends SAXText {

	private ArrayList<Album>	albums	= new ArrayList<Album>();
	private Album				album;

	public ArrayList<Album> getAlbums() {
		return albums;
	}

	@Override
	protected void start(String tag) {
		if (tag.equals("album"))
			album = new Album();
	}

	@Override
	protected void end(String tag, String value) {
		// Elements met before the first album start have no target and are skipped.
		if (album == null)
			return;
		// fav, commentcount and piccount go through Integer.parseInt, so empty or non-numeric text
		// throws NumberFormatException out of the parse. Unlisted tags are ignored.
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
