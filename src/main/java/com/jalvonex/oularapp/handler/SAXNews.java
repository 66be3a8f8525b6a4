/*
 * A SAX handler that reads RSS-style item elements into News objects. startElement clears buf and
 * starts a News at each item, characters buffers text only inside an item, and endElement stores
 * the trimmed text in the field named by the closing tag and adds each item to the list from
 * getParsedData.
 */
package com.jalvonex.oularapp.handler;

import com.jalvonex.oularapp.javabean.News;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SAXNews extends DefaultHandler {

	private List<News>		li;
	private News			news;
	private boolean			in_item 		= false;		// 检查是否是在Item元素内
	private boolean			in_mainTitle 	= false;		// 检查是否是以下main的元素
	private String			title 			= "";			// 文档标题
	private StringBuffer	buf; 
	
	public SAXNews() {
		buf = new StringBuffer();
	}

	public List<News> getParsedData() { 			
		return li;
	}

	public String getRssTitle() { 					
		return title;
	}

	@Override
	public void startDocument() throws SAXException {
		// The list is made per document, so getParsedData returns null before a parse starts.
		li = new ArrayList<News>();					
	}

	@Override
	public void endDocument() throws SAXException { 
	}

	@Override
	public void startElement(
			String namespaceURI,
			String localName,
			String qName,
			Attributes atts) throws SAXException {				//localname是标签名称，例如<item>、</item>。

		buf.setLength(0);								// 每个元素从空缓冲开始，未处理元素的文字不带入下一字段
		if (localName.equals("item")) {					
			in_item = true;
			// in_mainTitle lets only the first title inside an item set the news title; later
			// title elements in the same item are skipped.
			in_mainTitle = true;
			news = new News();
		} else if (localName.equals("title")) { 
		} else if (localName.equals("link")) { 
		} else if (localName.equals("description")) { 
		} else if (localName.equals("pubDate")) { 
		} else if (localName.equals("source")) { 
		}

	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {

		if (localName.equals("item")) {					
			in_item = false;							
			li.add(news);								
		} else if (localName.equals("title")) { 		
			if (in_item && in_mainTitle) {				
				news.setTitle(buf.toString().trim());	
				buf.setLength(0);
				in_mainTitle = false;					
			}
		} else if (localName.equals("link")) { 			
			if (in_item) {
				news.setLink(buf.toString().trim());	
				buf.setLength(0);
			}
		} else if (localName.equals("description")) { 	
			if (in_item) {
				news.setDescription(buf.toString().trim()); 
				buf.setLength(0);
			}
		} else if (localName.equals("pubDate")) { 		
			if (in_item) {
				// The raw text goes through the Date(String) constructor and is re-formatted as
				// yyyy-MM-dd HH:mm:ss; text that constructor cannot parse throws
				// IllegalArgumentException.
				news.setPubDate(
						new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(buf.toString()
								.trim()))); 
				buf.setLength(0);
			}
		} else if (localName.equals("source")) { 		
			if (in_item) {
				news.setSource(buf.toString().trim()); 
				buf.setLength(0);
			}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		
		// Text outside items, such as channel-level elements, never reaches buf.
		if (in_item) {
			buf.append(ch, start, length);
		}
	}
	
}
