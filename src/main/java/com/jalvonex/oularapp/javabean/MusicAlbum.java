/*
 * Serializable value holder for one music album: its id, name, artist and cover image link. Each
 * is a plain get/set string, filled by SAXAlbumnCover.
 */
package com.jalvonex.oularapp.javabean;

import java.io.Serializable;

public class MusicAlbum implements Serializable {
	/**
	 * The fixed serialVersionUID keeps serialized instances readable as long as the field set
	 * stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String albumid;

	private String albumname;

	private String albumartist;

	private String albumimagelink;

	public String getAlbumid() {
		return albumid;
	}

	public void setAlbumid(String albumid) {
		this.albumid = albumid;
	}

	public String getAlbumname() {
		return albumname;
	}

	public void setAlbumname(String albumname) {
		this.albumname = albumname;
	}

	public String getAlbumartist() {
		return albumartist;
	}

	public void setAlbumartist(String albumartist) {
		this.albumartist = albumartist;
	}

	public String getAlbumimagelink() {
		return albumimagelink;
	}

	public void setAlbumimagelink(String albumimagelink) {
		this.albumimagelink = albumimagelink;
	}
}
