/*
 * A serializable record of strings with no logic. toString prints only aid, name and image and
 * leaves the other six fields out.
 */
package com.jalvonex.oularapp.javabean;

import java.io.Serializable;

public class WeiboOther implements Serializable{
	private static final long serialVersionUID = 1L;
	public String aid;
	public String image;
	public String name;
	
	public String uid;
	public String content;
	public String time;
	public String link;	
	public String icon;
	public String bigimage;
	
	
	@Override
	public String toString() {
		return "[WeiboOther is :] aid=" + aid + " name=" + name
				+ " image=" + image;
	}
}
