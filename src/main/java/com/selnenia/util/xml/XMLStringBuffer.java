/*
 * Serializes a DOM element and its subtree to text through an identity transform, with no XML
 * declaration; any failure returns "" instead of throwing.
 */
package com.selnenia.util.xml;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;

/**
 * Serializes a DOM element (with its children) to an XML string without declaration.
 */
public class XMLStringBuffer {
	public XMLStringBuffer() {
	}

	public String toString(Element element) {
		try {
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter out = new StringWriter();
			t.transform(new DOMSource(element), new StreamResult(out));
			return out.toString();
		} catch (Exception e) {
			// Callers cannot tell a failure apart from empty output.
			return "";
		}
	}
}
