/*
 * Reads and rewrites XML server configuration with DOM and keeps the values it finds in one static
 * map shared by all instances. Loading a file with Connector elements records port, address and
 * ciphers from each connector whose protocol is HTTP/1.1. A file without connectors instead yields
 * the text of its first session-timeout element. getServerConfig only reads that map.
 * setServerConfig re-parses a file, changes one connector attribute or the session timeout,
 * updates the map and writes the whole document back to the same path. Later loads or sets
 * overwrite earlier values under the same key, whichever file they came from.
 */
package com.selnenia.oma.common;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ServerConfigModifier {

	public String sfContent = null;
	public String sfName = null;
	public String sbName = null;
	public Vector sMemory;
	File orFile;
	File orFile1;
	File bkFile;
	File fnFile;
	/**
	 * Keyed by attribute or element name such as "port", "address", "ciphers" or
	 * "session-timeout". Constructor loads store "ciphers" while setServerConfig stores
	 * "SSLCipherSuite", so these are separate keys.
	 */
	public static HashMap hmap = new HashMap();

	/**
	 * Working nodes reassigned on every attribute scan, so afterwards they point into the last
	 * connector examined.
	 */
	Node portAttrib = null;
	Node protocolAttrib = null;
	Node bindAddress = null;
	Node cipherSuites = null;
	Node signingAlgotithm = null;
	/**
	 * Filled from the last HTTP/1.1 connector, or the session timeout text, by the file-name
	 * constructor.
	 */
	public String port = null;
	public String address = null;
	public String session_timeout = null;


	/**
	 * getConfigParams has an empty body, so this builds an instance with no file read and every
	 * field null.
	 */
	public ServerConfigModifier() {

		getConfigParams("port");

	}

	public ServerConfigModifier(String sfName) {
		this.sfName = sfName;

		// An unreadable file leaves every field null and the map untouched.
		Document doc = loadXML(sfName);
		if (doc == null)
			return;
		NodeList nl = null;
		if (doc.getElementsByTagName("Connector").getLength() > 0) {
			System.out.println("Connector");
			nl = doc.getElementsByTagName("Connector");

			for (int i = 0; i < nl.getLength(); i++) {
				NamedNodeMap nodeMap = nl.item(i).getAttributes();
				// The named lookups repeat for each attribute, but work is done only when j
				// reaches the protocol attribute itself. A connector listing port, protocol and
				// address is thus handled once, at j = 1.
				for (int j = 0; j < nodeMap.getLength(); j++) {
					portAttrib = nodeMap.getNamedItem("port");
					protocolAttrib = nodeMap.getNamedItem("protocol");
					bindAddress = nodeMap.getNamedItem("address");
					cipherSuites = nodeMap.getNamedItem("ciphers");
					signingAlgotithm = nodeMap.getNamedItem("algorithm");
					if (nodeMap.item(j) == protocolAttrib) {
						// A matching connector must carry port, address and ciphers attributes,
						// since their values are read without a null check.
						if (protocolAttrib.getTextContent().equalsIgnoreCase(
								"HTTP/1.1")) {

							port = portAttrib.getNodeValue();
							address = bindAddress.getNodeValue();
							storeConfigParams(portAttrib.getNodeName(),
									portAttrib.getNodeValue());
							storeConfigParams(bindAddress.getNodeName(),
									bindAddress.getNodeValue());
							hmap.put(cipherSuites.getNodeName(),
									cipherSuites.getNodeValue());
							storeConfigParams(cipherSuites.getNodeName(),
									cipherSuites.getNodeValue());
						}
					}
				}
			}
		} else {
			// Without connectors only the first session-timeout element is read; later ones are
			// ignored.
			if (doc.getElementsByTagName("session-timeout") != null
					&& doc.getElementsByTagName("session-timeout").getLength() > 0) {
				System.out.println("Session");
				session_timeout = doc
						.getElementsByTagName("session-timeout").item(0)
						.getTextContent();
				System.out.println("session"
						+ doc.getElementsByTagName("session-timeout").item(0)
								.getNodeName()
						+ doc.getElementsByTagName("session-timeout").item(0)
								.getTextContent());

				storeConfigParams(
						doc.getElementsByTagName("session-timeout").item(0)
								.getNodeName(),
						doc.getElementsByTagName("session-timeout").item(0)
								.getTextContent());

			}

		}

	}

	/**
	 * A repeated name replaces the earlier value; the following call has an empty body.
	 */
	public void storeConfigParams(String nodeName, String nodeValue) {
		hmap.put(nodeName, nodeValue);
		getConfigParams("port");
	}

	public void getConfigParams(String nodeName) {
	}

	/**
	 * Returns null when the file can't be parsed or read; the callers then leave their work undone.
	 */
	public Document loadXML(String filePath) {
		// A new factory per call, so the entity and DTD settings below apply to this parse alone.
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = null;
		Document doc = null;
		try {
			// external entities and DTDs are not resolved
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			docBuilder = dbf.newDocumentBuilder();
			doc = docBuilder.parse(filePath);
			return doc;
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The filePath argument is only printed; the value comes from the shared map filled by earlier
	 * loads or sets, and is null for a key that none of them stored.
	 */
	public String getServerConfig(String filePath, String key) {
		System.out.println("filepath******" + filePath);
		System.out.println("attribName-------" + key);
		System.out.println("hmap-----" + hmap.get(key));
		return (String) hmap.get(key);

	}

	/**
	 * For connector files the key must be "port", "address" or "SSLCipherSuite". For files without
	 * connectors the key is ignored and nodeValue goes into the first session-timeout element. Any
	 * other key changes nothing, yet the file is still rewritten.
	 */
	public void setServerConfig(String filePath, String key, String nodeValue) {

		System.out.println("set-1" + filePath);
		Document doc = loadXML(filePath);
		if (doc == null)
			return;
		System.out.println("set-2");
		NodeList nl = null;
		if (doc.getElementsByTagName("Connector").getLength() > 0) {
			nl = doc.getElementsByTagName("Connector");
			System.out.println("set-3");
			for (int i = 0; i < nl.getLength(); i++) {
				NamedNodeMap nodeMap = nl.item(i).getAttributes();
				for (int j = 0; j < nodeMap.getLength(); j++) {
					System.out.println("set-4");
					portAttrib = nodeMap.getNamedItem("port");
					protocolAttrib = nodeMap.getNamedItem("protocol");
					bindAddress = nodeMap.getNamedItem("address");
					cipherSuites = nodeMap.getNamedItem("SSLCipherSuite");
					signingAlgotithm = nodeMap.getNamedItem("algorithm");
					if (nodeMap.item(j) == protocolAttrib) {
						if (protocolAttrib.getTextContent().equalsIgnoreCase(
								"HTTP/1.1")) {
							// Setting an attribute's text sets its value, so the map reads back
							// the new one. With key "port" and value "8443", the attribute becomes
							// port="8443" and the map's "port" entry becomes "8443".
							if (key.equals("port")) {
								nodeMap.getNamedItem("port").setTextContent(
										nodeValue);
								hmap.put(portAttrib.getNodeName(),
										portAttrib.getNodeValue());
								System.out.println("set" + nodeValue);
							} else if (key.equals("address")) {
								nodeMap.getNamedItem("address").setTextContent(
										nodeValue);
								hmap.put(bindAddress.getNodeName(),
										bindAddress.getNodeValue());
							} else if (key.equals("SSLCipherSuite")) {
								nodeMap.getNamedItem("SSLCipherSuite").setTextContent(
										nodeValue);
								hmap.put(cipherSuites.getNodeName(),
										cipherSuites.getNodeValue());
							}
						}
					}
				}
			}
		} else {
			if (doc.getElementsByTagName("session-timeout") != null
					&& doc.getElementsByTagName("session-timeout").getLength() > 0) {
				System.out.println("session");
				doc.getElementsByTagName("session-timeout").item(0)
						.setTextContent(nodeValue);

				hmap.put(
						doc.getElementsByTagName("session-timeout").item(0)
								.getNodeName(),
						doc.getElementsByTagName("session-timeout").item(0)
								.getTextContent());
			}

		}

		System.out.println("set-TRANS" + filePath);

		// A default transformer serializes the whole DOM back over the same file; a transform
		// error is only printed.
		TransformerFactory transformerFactory = TransformerFactory.newInstance();
		Transformer transformer;
		try {
			transformer = transformerFactory.newTransformer();
			DOMSource source = new DOMSource(doc);
			File fXmlFile = new File(filePath);
			StreamResult result = new StreamResult(fXmlFile.toURI().getPath());
			transformer.transform(source, result);
		} catch (TransformerConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		}

	}

	public static void main(String[] args) {

	}
}
