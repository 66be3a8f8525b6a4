package com.jalvonex.oularapp.handler;

import com.jalvonex.oularapp.javabean.CommentBean;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析评论列表 (show_comment): one CommentBean per comment element.
 */
public class SAXComment extends DefaultHandler {

	private ArrayList<CommentBean>	comments	= new ArrayList<CommentBean>();
	private CommentBean				comment;
	private StringBuffer			buf			= new StringBuffer();

	public ArrayList<CommentBean> getcomments() {
		return comments;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if ("comment".equals(localName.length() > 0 ? localName : qName))
			comment = new CommentBean();
		buf.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		buf.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		String tag = localName.length() > 0 ? localName : qName;
		String value = buf.toString().trim();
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
