/*
 * SAX handler that turns each comment element into a CommentBean. The bean is filled from its cid,
 * vname, message and pubdate children and appended to the list that getcomments returns when the
 * comment ends.
 */
package com.jalvonex.oularapp.handler;

import com.jalvonex.oularapp.javabean.CommentBean;

import java.util.ArrayList;

/**
 * 解析评论列表 (show_comment): one CommentBean per comment element.
 */
public class SAXComment extends SAXText {

	private ArrayList<CommentBean>	comments	= new ArrayList<CommentBean>();
	private CommentBean				comment;

	public ArrayList<CommentBean> getcomments() {
		return comments;
	}

	@Override
	protected void start(String tag) {
		if (tag.equals("comment"))
			comment = new CommentBean();
	}

	@Override
	protected void end(String tag, String value) {
		// Tags seen before any comment has started are dropped.
		if (comment == null)
			return;
		if (tag.equals("comment"))
			comments.add(comment);
		else if (tag.equals("cid"))
			comment.cid = value;
		else if (tag.equals("vname"))
			comment.vname = value;
		else if (tag.equals("message"))
			comment.message = value;
		else if (tag.equals("pubdate"))
			comment.pubdate = value;
	}
}
