package com.jalvonex.oularapp.javabean;

/**
 * content is an HTML body fragment.
 */
public class Introduction {

	/**
	 * Null unless a content element was parsed.
	 */
	public String content;
}
