package com.jalvonex.oularapp.javabean;

import java.util.ArrayList;

/**
 * The music album list as a whole.
 */
public class SumMusic {

	/**
	 * Starts empty, so it is never null unless setAlbum(null) is called.
	 */
	private ArrayList<MusicAlbum> album = new ArrayList<MusicAlbum>();

	public ArrayList<MusicAlbum> getAlbum() {
		return album;
	}

	public void setAlbum(ArrayList<MusicAlbum> album) {
		this.album = album;
	}
}
