package com.jalvonex.oularapp.javabean;

/**
 * One comment of show_comment: who wrote it (vname), the text and when.
 */
public class CommentBean {

	public String cid;

	/**
	 * Filled by SAXComment from the tags of the same name; null when a tag is missing.
	 */
	public String vname;

	public String message;

	public String pubdate;
}
