/*
 * SAX handler that collects a PhotoAlbum per photo element. imgid, imglink and thumblink are set
 * from child elements, and the entry is added to the list that getphotos returns when photo ends.
 */
package com.jalvonex.oularapp.handler;

import com.jalvonex.oularapp.javabean.PhotoAlbum;

import java.util.ArrayList;

/**
 * 解析专辑图片 (piclist): one PhotoAlbum per photo element.
 */
public class SAXPhoto extends SAXText {

	private ArrayList<PhotoAlbum>	photos	= new ArrayList<PhotoAlbum>();
	private PhotoAlbum				photo;

	public ArrayList<PhotoAlbum> getphotos() {
		return photos;
	}

	@Override
	protected void start(String tag) {
		if (tag.equals("photo"))
			photo = new PhotoAlbum();
	}

	@Override
	protected void end(String tag, String value) {
		// Elements met before the first photo start are skipped.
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
