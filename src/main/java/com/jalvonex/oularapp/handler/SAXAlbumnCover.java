/*
 * SAX handler that collects MusicAlbum entries. Each album start element creates one, the albumid,
 * albumname, albumartist and albumimagelink elements set its fields, and the album end element
 * adds it to the list that getMusicAlbumn returns.
 */
package com.jalvonex.oularapp.handler;

import com.jalvonex.oularapp.javabean.MusicAlbum;

import java.util.ArrayList;

/**
 * 解析音频专辑 (audioalbumlist): one MusicAlbum per album element.
 */
public class SAXAlbumnCover extends SAXText {

	private ArrayList<MusicAlbum>	musicAlbums	= new ArrayList<MusicAlbum>();
	private MusicAlbum				musicAlbum;

	public ArrayList<MusicAlbum> getMusicAlbumn() {
		return musicAlbums;
	}

	@Override
	protected void start(String tag) {
		if (tag.equals("album"))
			musicAlbum = new MusicAlbum();
	}

	@Override
	protected void end(String tag, String value) {
		// Until the first album starts there is no entry, so earlier elements are skipped. Other
		// tags are ignored.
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
