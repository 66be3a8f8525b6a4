/*
 * A plain record with public string and int fields and no behaviour; strings start null and ints
 * start at 0.
 */
package com.jalvonex.oularapp.javabean;

public class Fav {
	
	public String fav_id;
	
	public String other;
	
	public String title;
	
	public String url;
	
	public String icon;
	
	public String content;
	
	public String left;
	
	public String right;
	
	public String big_image;
	
	public String beitai;
	
	public String middle_image;
	
	public String small_image;
	
	public int id;
	
	public int mod_id;
	
	public int type;
}
