package com.jalvonex.oularapp.handler;

import com.jalvonex.oularapp.javabean.SNS;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析分享/绑定结果 (user.php): err_code, err_msg and the bind token str.
 */
public class SAXSNS extends DefaultHandler {

	private SNS				sns	= new SNS();
	private StringBuffer	buf	= new StringBuffer();

	public SNS getSns() {
		return sns;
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
			sns.setErr_code(buf.toString().trim());
		else if (tag.equals("err_msg"))
			sns.setErr_msg(buf.toString().trim());
		else if (tag.equals("str"))
			sns.setStr(buf.toString().trim());
	}
}
