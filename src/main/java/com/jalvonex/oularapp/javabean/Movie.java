/*
 * A plain serializable record of one movie, held in public fields. toString prints most fields but
 * omits bimage, alternate, appid and imdb.
 */
package com.jalvonex.oularapp.javabean;

import java.io.Serializable;

public class Movie implements Serializable {
	
	/**
	 * Fixed at 1, so serialized copies stay readable across builds as long as field changes remain
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	public int mid;
	
	public int movieid;
			
	public String name;
	
	public String image;
	
	public String bimage;
	
	/**
	 * Unlike in Book, both rating and raters are strings here, so any numeric use of either needs
	 * parsing.
	 */
	public String rating;
	
	public String raters;
	
	public String summary;
	
	public String director;
	
	public String movietype;
	
	public String writer;
	
	public String language;
	
	public String website;

	public String country;

	public String pubdate;

	public String alternate;

	public String cast;
	
	public int playcount;
	
	public int fav;
	
	public int up;
	
	public int down;
	
	public int comcount;
	
	public int appid;
	
	public String imdb;

	@Override
	public String toString() {
		return "Movie [mid=" + mid + ", movieid=" + movieid + ", name=" + name
				+ ", image=" + image + ", summary=" + summary + ", director="
				+ director + ", movietype=" + movietype + ", writer=" + writer
				+ ", language=" + language + ", website=" + website
				+ ", country=" + country + ", pubdate=" + pubdate + ", cast="
				+ cast + ", rating=" + rating + ", raters=" + raters
				+ ", playcount=" + playcount + ", fav=" + fav + ", up=" + up
				+ ", down=" + down + ", comcount=" + comcount + "]";
	}  		
	
}
