/*
 * A SAX handler that turns movie elements into Movie objects, kept in document order and returned
 * by getmovies. characters only appends to buf; endElement matches the closing tag to a field,
 * stores the trimmed buffer there and empties buf, and a closing movie adds the current Movie to
 * the list. Fields with integer values go through Integer.parseInt.
 */
package com.jalvonex.oularapp.handler;

import com.jalvonex.oularapp.javabean.Movie;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SAXMovie extends DefaultHandler {
	private ArrayList<Movie>	list;
	private Movie				movie;
	private String				tagName;
	/**
	 * buf is not emptied when an element starts, so whitespace between tags builds up until the
	 * next known field is read; trim removes it.
	 */
	private StringBuffer		buf;

	public SAXMovie() {
		list = new ArrayList<Movie>();
		buf = new StringBuffer();
	}

	public ArrayList<Movie> getmovies() {
		return list;
	}

	@Override
	public void startDocument() throws SAXException {
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		tagName = localName;
		// Field values are written onto this Movie until the closing movie tag adds it.
		if (tagName.equals("movie"))
			movie = new Movie();
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		buf.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		tagName = localName;
		// tagName is set from the closing tag, so each field is matched only after all its text
		// chunks are in buf.
		if (tagName.equals("movie"))
			list.add(movie);
		else if (tagName.equals("appid")) {
			// Text such as " 7 " trims to "7" and is stored as 7; empty or non-numeric text makes
			// Integer.parseInt throw, which stops the parse.
			movie.appid = Integer.parseInt(buf.toString().trim());
			buf.setLength(0);
		} else if (tagName.equals("mid")) {
			movie.mid = Integer.parseInt(buf.toString().trim());
			buf.setLength(0);
		} else if (tagName.equals("movieid")) {
			movie.movieid = Integer.parseInt(buf.toString().trim());
			buf.setLength(0);
		} else if (tagName.equals("name")) {
			movie.name = buf.toString().trim();
			buf.setLength(0);
		} else if (tagName.equals("alternate")) {
			movie.alternate = buf.toString().trim();
			buf.setLength(0);
		} else if (tagName.equals("image")) {
			movie.image = buf.toString().trim();
			buf.setLength(0);
		} else if (tagName.equals("bimage")) {
			movie.bimage = buf.toString().trim();
			buf.setLength(0);
		} else if (tagName.equals("summary")) {
			movie.summary = buf.toString().trim();
			buf.setLength(0);
		} else if (tagName.equals("director")) {
			movie.director = buf.toString().trim();
			buf.setLength(0);
		} else if (tagName.equals("movietype")) {
			movie.movietype = buf.toString().trim();
			buf.setLength(0);
		} else if (tagName.equals("writer")) {
			movie.writer = buf.toString().trim();
			buf.setLength(0);
		} else if (tagName.equals("language")) {
			movie.language = buf.toString().trim();
			buf.setLength(0);
		} else if (tagName.equals("imdb")) {
			movie.imdb = buf.toString().trim();
			buf.setLength(0);
		} else if (tagName.equals("website")) {
			movie.website = buf.toString().trim();
			buf.setLength(0);
		} else if (tagName.equals("country")) {
			movie.country = buf.toString().trim();
			buf.setLength(0);
		} else if (tagName.equals("pubdate")) {
			movie.pubdate = buf.toString().trim();
			buf.setLength(0);
		} else if (tagName.equals("cast")) {
			movie.cast = buf.toString().trim();
			buf.setLength(0);
		} else if (tagName.equals("rating")) {
			movie.rating = buf.toString().trim();
			buf.setLength(0);
		} else if (tagName.equals("raters")) {
			// raters is kept as the trimmed string here, unlike the integer count fields below.
			movie.raters = buf.toString().trim();
			buf.setLength(0);
		} else if (tagName.equals("playcount")) {
			// playcount, fav, up, down and comcount are parsed as integers like the ids above.
			movie.playcount = Integer.parseInt(buf.toString().trim());
			buf.setLength(0);
		} else if (tagName.equals("fav")) {
			movie.fav = Integer.parseInt(buf.toString().trim());
			buf.setLength(0);
		} else if (tagName.equals("up")) {
			movie.up = Integer.parseInt(buf.toString().trim());
			buf.setLength(0);
		} else if (tagName.equals("down")) {
			movie.down = Integer.parseInt(buf.toString().trim());
			buf.setLength(0);
		} else if (tagName.equals("comcount")) {
			movie.comcount = Integer.parseInt(buf.toString().trim());
			buf.setLength(0);
		}

	}
}
