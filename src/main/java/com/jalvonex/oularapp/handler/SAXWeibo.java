/*
 * Parses an XML feed with SAX into a list of Weibo objects, one per user element, each of which
 * may hold one nested WeiboOther. characters buffers text only while a user element is open.
 * endElement copies the trimmed buffer into the field named by the closing tag, and sends it to
 * the WeiboOther while an other element is open. startDocument must run first, because it creates
 * the list and the first Weibo.
 */
package com.jalvonex.oularapp.handler;

import com.jalvonex.oularapp.javabean.Weibo;
import com.jalvonex.oularapp.javabean.WeiboOther;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SAXWeibo extends DefaultHandler {

	private List<Weibo> li;
	private Weibo weibo;
	private WeiboOther weiboOther;
	/**
	 * True between a user start tag and its end tag; outside that range characters drops text and
	 * the field tags are ignored.
	 */
	private boolean in_item = false;
	public String title = "";
	private StringBuffer buf = new StringBuffer();
	/**
	 * Set while an other element is open, so that shared field names go to weiboOther instead of
	 * weibo.
	 */
	private boolean isOther = false;
	
	

	/**
	 * Returns null until startDocument has run; the list grows as each user element closes.
	 */
	public List<Weibo> getParsedData() {
		return this.li;

	}

	@Override
	public void startDocument() throws SAXException {
		this.li = new ArrayList<Weibo>();
		this.weibo = new Weibo();

	}

	@Override
	public void endDocument() throws SAXException {

	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {

		if (localName.equals("user")) {
			this.in_item = true;
		} else if (localName.equals("body")) {
			// The page attribute goes on the Weibo currently being built, which is replaced only
			// when a user element closes.
			weibo.setPage(atts.getValue("page"));
		} else if ("other".equals(localName)) {
			isOther = true;
			weiboOther = new WeiboOther();
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		if (localName.equals("user")) {
			this.in_item = false;
			li.add(weibo);
			// A fresh Weibo keeps the next user element from overwriting the one just added.
			weibo = new Weibo();
		} else if (localName.equals("aid")) {
			if (this.in_item) {
				if (isOther) {
					weiboOther.aid = buf.toString().trim();
					buf.setLength(0);
				} else {
					weibo.setAid(buf.toString().trim());
					buf.setLength(0);
				}
			}
		} else if (localName.equals("uid")) {
			if (this.in_item) {
				if (isOther) {
					weiboOther.uid = buf.toString().trim();
					buf.setLength(0);
				} else {
					weibo.setUid(buf.toString().trim());
					buf.setLength(0);
				}
			}
		} else if (localName.equals("name")) {
			if (this.in_item) {
				if (isOther) {
					weiboOther.name = buf.toString().trim();
					buf.setLength(0);
				} else {
					weibo.setName(buf.toString().trim());
					buf.setLength(0);
				}
			}
		} else if (localName.equals("icon")) {
			if (this.in_item) {
				if (isOther) {
					weiboOther.icon = buf.toString().trim();
					buf.setLength(0);
				} else {
					weibo.setIcon(buf.toString().trim());
					buf.setLength(0);
				}
			}
		} else if (localName.equals("content")) {
			if (this.in_item) {
				if (isOther) {
					weiboOther.content = buf.toString().trim();
					buf.setLength(0);
				} else {
					weibo.setContent(buf.toString().trim());
					buf.setLength(0);
				}
			}
		} else if (localName.equals("comnum")) {
			if (this.in_item) {
				// comnum and rt always go to the outer Weibo, even inside an other element.
				weibo.comnum = buf.toString().trim();
				buf.setLength(0);
			}

		} else if (localName.equals("rt")) {
			if (this.in_item) {
				weibo.rt = buf.toString().trim();
				buf.setLength(0);
			}

		} else if (localName.equals("image")) {
			if (this.in_item) {
				if (isOther) {
					weiboOther.image = buf.toString().trim();
					buf.setLength(0);
				} else {
					weibo.setImage(buf.toString().trim());
					buf.setLength(0);
				}
			}
		} else if (localName.equals("bigimage")) {
			if (this.in_item) {
				if (isOther) {
					weiboOther.bigimage = buf.toString().trim();
					buf.setLength(0);
				} else {
					weibo.setBigimgae(buf.toString().trim());
					buf.setLength(0);
				}
			}
		} else if (localName.equals("time")) {
			if (this.in_item) {
				if (isOther) {
					weiboOther.time = buf.toString().trim();
					buf.setLength(0);
				} else {
					// The text is read as seconds since the epoch, scaled to milliseconds and
					// formatted in the default time zone; "60" becomes 60000 ms, which is
					// "1970-01-01 00:01:00" in UTC. Non-numeric text throws NumberFormatException.
					weibo.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
							.format(new Date(new Long(buf.toString().trim())
									.longValue() * 1000)).toString());
					buf.setLength(0);
				}
			}
		} else if (localName.equals("link")) {
			if (this.in_item) {
				if (isOther) {
					weiboOther.link = buf.toString().trim();
					buf.setLength(0);
				} else {
					weibo.setLink(buf.toString().trim());
					buf.setLength(0);
				}
			}
		} else if(localName.equals("other")) {
			// Attaches the nested record to the current Weibo, and does so even outside a user
			// element.
			weibo.weiboOther = weiboOther;
			weiboOther = null;
			isOther = false;
		}
	}

	public void characters(char ch[], int start, int length) {
		if (this.in_item) {
			// The buffer is cleared only when a field tag closes, so whitespace between tags
			// collects here; the trim calls in endElement remove it.
			buf.append(ch, start, length);
		}

	}
}
