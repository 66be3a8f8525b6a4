/*
 * Static fields shared across the process hold the current lists and selection values.
 */
package com.jalvonex.oularapp.javabean;

import java.util.ArrayList;

public class Data{
	public static ArrayList<Movie> movies;
	public static ArrayList<Book> books;
	public static ArrayList<SumVideo> videos;
	public static ArrayList<SongAlbum> dataArray;
	public static int sumSong;
	public static int pos = -1;
	public static int position = -1;
	public static int albumid = -1;
	public static String songpath;
	public static String AlbumId;
	/**
	 * Empties each non-null list but keeps the list objects, and skips null lists. The scalar
	 * fields keep their values.
	 */
	public static void clearAll(){
		if(books!=null)
			books.clear();
		if(movies!=null)
			movies.clear();
		if(dataArray!=null)
			dataArray.clear();
		if(videos != null)
			videos.clear();
	}
}
