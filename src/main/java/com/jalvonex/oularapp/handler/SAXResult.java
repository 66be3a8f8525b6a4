package com.jalvonex.oularapp.handler;

import com.jalvonex.oularapp.javabean.Result;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析操作结果 (add_comment): err_code and err_msg.
 */
public class SAXResult extends DefaultHandler {

	private Result			result	= new Result();
	private StringBuffer	buf		= new StringBuffer();

	public Result getResult() {
		return result;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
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
		if (tag.equals("err_code"))
			result.err_code = Integer.parseInt(buf.toString().trim());
		else if (tag.equals("err_msg"))
			result.err_msg = buf.toString().trim();
	}
}
