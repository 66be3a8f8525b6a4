/*
 * A SAX handler that turns book elements into Book objects, listed in document order. characters
 * only appends text to buf; endElement reads the trimmed buffer into the field named by the
 * closing tag and empties it, and a closing book adds the current Book to the list returned by
 * getbooks. Numeric fields go through Integer.parseInt.
 */
package com.jalvonex.oularapp.handler;

import com.jalvonex.oularapp.javabean.Book;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SAXBook extends DefaultHandler {

	private ArrayList<Book>	list;
	private Book			book;
	private String			tagName;
	/**
	 * buf is emptied only after a known field is read, so it also gathers whitespace between tags,
	 * which the trim calls remove.
	 */
	private StringBuffer	buf;

	public SAXBook() {
		list = new ArrayList<Book>();
		buf = new StringBuffer();
	}

	public ArrayList<Book> getbooks() {
		return list;
	}

	@Override
	public void startDocument() throws SAXException {
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		tagName = localName;
		// Fields are written onto the Book created here until the matching end tag adds it to the
		// list.
		if (tagName.equals("book"))
			book = new Book();
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String valueString = new String(ch, start, length);
		buf.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		tagName = localName;
		// Because tagName comes from the closing tag, a field is matched by its end tag, after all
		// of its text has arrived.
		if (tagName.equals("book"))
			list.add(book);
		else if (tagName.equals("appid")) {
			// Integer.parseInt throws NumberFormatException on empty or non-numeric text, and the
			// exception leaves the callback and ends the parse; for example " 42 " is trimmed to
			// "42" and stored as 42.
			book.appid = Integer.parseInt(buf.toString().trim());
			buf.setLength(0);
		} else if (tagName.equals("bid")) {
			book.bid = Integer.parseInt(buf.toString().trim());
			buf.setLength(0);
		} else if (tagName.equals("bookid")) {
			book.bookid = Integer.parseInt(buf.toString().trim());
			buf.setLength(0);
		} else if (tagName.equals("name")) {
			// Text fields keep the trimmed string as is, so an empty element gives an empty
			// string.
			book.name = buf.toString().trim();
			buf.setLength(0);
		} else if (tagName.equals("alternate")) {
			book.alternate = buf.toString().trim();
			buf.setLength(0);
		} else if (tagName.equals("image")) {
			book.image = buf.toString().trim();
			buf.setLength(0);
		} else if (tagName.equals("bimage")) {
			book.bimage = buf.toString().trim();
			buf.setLength(0);
		} else if (tagName.equals("isbn10")) {
			book.isbn10 = buf.toString().trim();
			buf.setLength(0);
		} else if (tagName.equals("isbn13")) {
			book.isbn13 = buf.toString().trim();
			buf.setLength(0);
		} else if (tagName.equals("translator")) {
			book.translator = buf.toString().trim();
			buf.setLength(0);
		} else if (tagName.equals("author")) {
			book.author = buf.toString().trim();
			buf.setLength(0);
		} else if (tagName.equals("price")) {
			book.price = buf.toString().trim();
			buf.setLength(0);
		} else if (tagName.equals("publisher")) {
			book.publisher = buf.toString().trim();
			buf.setLength(0);
		} else if (tagName.equals("pubdate")) {
			book.pubdate = buf.toString().trim();
			buf.setLength(0);
		} else if (tagName.equals("rating")) {
			book.rating = buf.toString().trim();
			buf.setLength(0);
		} else if (tagName.equals("raters")) {
			book.raters = Integer.parseInt(buf.toString().trim());
			buf.setLength(0);
		} else if (tagName.equals("playcount")) {
			book.playcount = Integer.parseInt(buf.toString().trim());
			buf.setLength(0);
		} else if (tagName.equals("fav")) {
			book.fav = Integer.parseInt(buf.toString().trim());
			buf.setLength(0);
		} else if (tagName.equals("up")) {
			book.up = Integer.parseInt(buf.toString().trim());
			buf.setLength(0);
		} else if (tagName.equals("down")) {
			book.down = Integer.parseInt(buf.toString().trim());
			buf.setLength(0);
		} else if (tagName.equals("comcount")) {
			book.comcount = Integer.parseInt(buf.toString().trim());
			buf.setLength(0);
		} else if (tagName.equals("summary")) {
			book.summary = buf.toString().trim();
			buf.setLength(0);
		}

	}
}
