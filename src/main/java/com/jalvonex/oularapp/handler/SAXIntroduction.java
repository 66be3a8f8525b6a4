/*
 * SAX handler that keeps the trimmed text of a content element as an Introduction; if there are
 * several, the last one wins.
 */
package com.jalvonex.oularapp.handler;

import com.jalvonex.oularapp.javabean.Introduction;

/**
 * 解析业务介绍 (showUserintroduction): the text of the content element.
 */
public class SAXIntroduction extends SAXText {

	private Introduction	introduction;

	/**
	 * Null when no content element was parsed.
	 */
	public Introduction getintroduction() {
		return introduction;
	}

	@Override
	protected void end(String tag, String value) {
		if (tag.equals("content")) {
			introduction = new Introduction();
			introduction.content = value;
		}
	}
}
