package com.selnenia.util.xml;

import java.io.StringReader;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import com.selnenia.diagnostic.helper.XmlEntityRefUtil;

/**
 * XML helpers of the diagnostics.
 */
public class XMLUtils {

	/** One attribute: key="value" followed by a space; a null value gives an empty value. */
	public static String getKeyValuePairString(String key, String value) {
		return key + "=\"" + (value == null ? "" : XmlEntityRefUtil.replaceBadXmlChars(value).replace("<", "&lt;").replace("\"", "&quot;")) + "\" ";
	}

	/** Text of the first element of that name in the XML string; defaultValue when there is none. */
	public static String getElementNodeValue(String xml, String elementName, String defaultValue) {
		try {
			NodeList nodes = parse(xml).getElementsByTagName(elementName);
			if (nodes.getLength() > 0) {
				return nodes.item(0).getTextContent();
			}
		} catch (Exception e) {
			// no such element
		}
		return defaultValue;
	}

	/** The first element of that name whose attributes hold all the map's values, as XML; "" if none. */
	public static String findElementNode(String xml, String elementName, Map attributes) throws Exception {
		NodeList nodes = parse(xml).getElementsByTagName(elementName);
		for (int i = 0; i < nodes.getLength(); i++) {
			Element element = (Element) nodes.item(i);
			boolean match = true;
			for (Iterator it = attributes.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				String value = entry.getValue() == null ? "" : entry.getValue().toString();
				if (!element.getAttribute((String) entry.getKey()).equals(value)) {
					match = false;
				}
			}
			if (match) {
				return new XMLStringBuffer().toString(element);
			}
		}
		return "";
	}

	private static Document parse(String xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}
}
