/*
 * Small DOM helpers that build a Document from a string or a stream and read the trimmed text of a
 * node or of an element's first descendant with a given tag name. Both readers return null when no
 * matching node or no child node is found.
 */
package com.jalvonex.oularapp.lib.utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public abstract class XmlUtils {

	/**
	 * 获得XML中唯一子节点的内容
	 */
	public static String getOnlyChildValue(Element currElement, String childName) {
		// getElementsByTagName searches all descendants, not only direct children, in document
		// order, so the first match anywhere below wins.
		NodeList childs = currElement.getElementsByTagName(childName);
		if ( childs.getLength() > 0 )
			return getTrimNodeValue(childs.item(0));
		return null;
	}
	
	public static String getTrimNodeValue(Node node) {
		// Only the first child's value is used, so the node's text is expected to be its first
		// child.
		Node child = node.getFirstChild();
		if ( child != null)
			return child.getNodeValue().trim();
		return null;
	}
	
	public static Document buildDocument(String xml) throws SAXException, IOException, ParserConfigurationException {
		InputStream is = new ByteArrayInputStream(xml.getBytes("UTF-8"));
		return buildDocment(is);
	}
	
	/**
	 * The factory is left non-namespace-aware, so prefixed names such as app:frame are matched as
	 * literal tag names.
	 */
	public static Document buildDocment(InputStream is) throws SAXException, IOException, ParserConfigurationException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Keep external entities out where the parser supports these features
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// feature not supported by this parser
		}
		DocumentBuilder documentBuilder = factory.newDocumentBuilder();
		return documentBuilder.parse(is);
	}
}
