/*
 * A serializable record of one book, held in public fields with no logic. toString prints most
 * fields but leaves out bimage, translator, alternate, appid and both ISBNs.
 */
package com.jalvonex.oularapp.javabean;

import java.io.Serializable;

public class Book implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public int bid;
	
	public int bookid;
			
	public String name;
	
	public String image;
	
	public String bimage;
	
	/**
	 * rating is held as text while raters is an int, so any numeric use of rating needs parsing
	 * first.
	 */
	public String rating;
	
	public int raters;
	
	public String author;
	
	public String pubdate;

	public String price;
	
	public String translator;
	
	public int playcount;
	
	public int fav;
	
	public int up;
	
	public int down;
	
	public int comcount;

	public String publisher;

	public String alternate;

	public String summary;
	
	public int appid;
	
	public String isbn13;
	
	public String isbn10;

	@Override
	public String toString() {
		return "Book [bid=" + bid + ", bookid=" + bookid + ", name=" + name
				+ ", image=" + image + ", author=" + author + ", price="
				+ price + ", publisher=" + publisher + ", pubdate=" + pubdate
				+ ", rating=" + rating + ", raters=" + raters + ", playcount="
				+ playcount + ", fav=" + fav + ", up=" + up + ", down=" + down
				+ ", comcount=" + comcount + ", summary=" + summary + "]";
	}
		
}
