/*
 * A SAX handler that reads the XML built by DataFav.writeToString back into Fav objects.
 * startDocument creates a new list, startElement creates a Fav for each fav_id element and takes
 * its key from the attribute, characters gathers text in buf, and endElement stores the trimmed
 * text in the field named by the closing tag. getfavList returns null until a parse has started.
 */
package com.jalvonex.oularapp.handler;

import com.jalvonex.oularapp.javabean.Fav;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX解析
 * 用于解析收藏
 *
 */
public class SAXFav extends DefaultHandler{
	private ArrayList<Fav> list = null;
	private Fav fav = null;
	private StringBuffer buf = new StringBuffer();
	
	public SAXFav() { 
		
	}
	
	@Override
	public void startDocument() throws SAXException {
		// Making the list here, not in the constructor, gives each parse with this handler a fresh
		// list.
		list = new ArrayList<Fav>(); 
		super.startDocument();
	}
	
	@Override
	public void endDocument() throws SAXException {
	}
	
	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		if(localName.equals("fav_id")){
			fav = new Fav();
			fav.fav_id = atts.getValue("fav_id");
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		if(localName.equals("fav_id")){
			list.add(fav);
		}else if(localName.equals("id")){
			// id, type and mod_id must hold integer text, as writeToString writes them with
			// String.valueOf; other text makes Integer.parseInt throw and ends the parse.
			fav.id = Integer.parseInt(buf.toString().trim());
			buf.setLength(0);
		}else if(localName.equals("type")){
			fav.type = Integer.parseInt(buf.toString().trim());
			buf.setLength(0);
		}else if(localName.equals("mod_id")){
			fav.mod_id = Integer.parseInt(buf.toString().trim());
			buf.setLength(0);
		}else if(localName.equals("title")){
			// A null field that writeToString wrote as empty comes back as an empty string, not
			// null.
			fav.title = buf.toString().trim();
			buf.setLength(0);
		}else if(localName.equals("left")){
			fav.left = buf.toString().trim();
			buf.setLength(0);
		}else if(localName.equals("right")){
			fav.right = buf.toString().trim();
			buf.setLength(0);
		}else if(localName.equals("content")){
			fav.content = buf.toString().trim();
			buf.setLength(0);
		}else if(localName.equals("url")){
			fav.url = buf.toString().trim();
			buf.setLength(0);
		}else if(localName.equals("icon")){
			fav.icon = buf.toString().trim();
			buf.setLength(0);
		}else if(localName.equals("small_image")){
			fav.small_image = buf.toString().trim();
			buf.setLength(0);
		}else if(localName.equals("middle_image")){
			fav.middle_image = buf.toString().trim();
			buf.setLength(0);
		}else if(localName.equals("big_image")){
			fav.big_image = buf.toString().trim();
			buf.setLength(0);
		}else if(localName.equals("other")){
			fav.other = buf.toString().trim();
			buf.setLength(0);
		}else if(localName.equals("beitai")){
			fav.beitai = buf.toString().trim();
			buf.setLength(0);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		
		buf.append(ch, start, length);
	}
	
	//获取加载结果  
	public ArrayList<Fav> getfavList() {
		return list;
	}

}
