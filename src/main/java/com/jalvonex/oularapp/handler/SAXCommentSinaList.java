/*
 * A SAX handler that builds one CommentSina per comment element and lists them in order for
 * getListCommentSina. startElement empties sb and sets in_item for the buffered fields, characters
 * either buffers text or writes it to the current comment, and endElement stores content and name
 * and adds each finished comment.
 */
package com.jalvonex.oularapp.handler;

import com.jalvonex.oularapp.javabean.CommentSina;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SAXCommentSinaList extends DefaultHandler {

	private ArrayList<CommentSina>	listCommentSina;
	private CommentSina				commentSina;
	private StringBuffer			sb;
	/**
	 * in_item marks content and name, whose text is buffered and set when they end; id, mid, icon
	 * and time take the text gathered in sb so far.
	 */
	private boolean					in_item	= false;
	private String tagName;

	public SAXCommentSinaList() {
		listCommentSina = new ArrayList<CommentSina>();
		commentSina = null;
		sb = new StringBuffer();
	}

	public ArrayList<CommentSina> getListCommentSina() {
		return listCommentSina;
	}

	@Override
	public void startDocument() throws SAXException {
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		tagName = localName;
		// Clearing here means each element starts from empty text, so no field picks up text from
		// an earlier element.
		sb.setLength(0);
		if (tagName.equals("comment")) {
			commentSina = new CommentSina();
			in_item = false;
		} else if (tagName.equals("content")) {
			in_item = true;
		} else if (tagName.equals("name")) {
			in_item = true;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (in_item) {
			sb.append(ch, start, length);
		} else if (tagName.equals("id")) {
			// Appending before toString re-sets the field with all text so far, so split chunks
			// still end up whole in the last assignment.
			commentSina.id = sb.append(ch, start, length).toString();
		}else if (tagName.equals("mid")) {
			commentSina.mid = sb.append(ch, start, length).toString();
		}else if (tagName.equals("icon")) {
			commentSina.icon = sb.append(ch, start, length).toString();
		}else if (tagName.equals("time")) {
			commentSina.time = sb.append(ch, start, length).toString();
		}
		
		
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		if (localName.equals("content")) {
			commentSina.content = sb.toString();
			in_item = false;
			sb.setLength(0);
		} else if (localName.equals("name")) {
			commentSina.name = sb.toString();
			in_item = false;
			sb.setLength(0);
		}else if (localName.equals("comment")) {
			listCommentSina.add(commentSina);
		}

		// Clearing tagName stops text after a closing tag, such as whitespace, from being taken as
		// id, mid, icon or time.
		tagName = "";
	}
}
