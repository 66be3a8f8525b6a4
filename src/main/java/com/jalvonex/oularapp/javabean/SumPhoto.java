package com.jalvonex.oularapp.javabean;

import java.util.ArrayList;

/**
 * The photos of one album as a whole.
 */
public class SumPhoto {

	/**
	 * Null until assigned.
	 */
	public ArrayList<PhotoAlbum> photos;
}
