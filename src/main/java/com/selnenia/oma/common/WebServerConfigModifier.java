/*
 * Reads and rewrites web-server settings kept in two XML files: attributes of the first HTTP/1.1
 * Connector in server.xml and the session timeout in the web application's web.xml. loadParameters
 * builds both file paths and parses the files into two static tables. The getters read those
 * tables, and the setters change them and mark that file as modified. saveParameters then
 * re-parses each modified file from disk, writes the table values into it and writes the whole
 * document back over the file. loadParameters must run before any save, because only it turns the
 * file-name fields into full paths.
 */
package com.selnenia.oma.common;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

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
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class WebServerConfigModifier
{
	public static WebServerConfigModifier wcm = null;
	private static final String default_protocol = "HTTP/1.1";
	/**
	 * Set by the setters and cleared after a save attempt; saveParameters writes only the files
	 * whose flag is set.
	 */
	private boolean setServerXML = false;
	private boolean setWebXML = false;
	private String SESSIONCONFIG = "session-config";
	private String webApp = "web-app";
	private String CONNECTOR = "Connector";

	/**
	 * These start as bare names, and each loadParameters call prepends a directory to the current
	 * value. A second call would therefore prefix the already-full path again.
	 */
	public static String serverConfigFile = "server.xml";
	public static String webConfigFile = "WEB-INF/web.xml";
	/**
	 * Shared by all instances. Keys are attribute or element names such as port or
	 * session-timeout, and values are their text.
	 */
	public static Hashtable htable_ServerXML = new Hashtable();
	public static Hashtable htable_WebXML = new Hashtable();

	public String PORT = "port";
	public String PROTOCOL = "protocol";
	public String BINDADDRESS = "address";
	public String CIPHERS = "ciphers";
	public String SCHEME = "scheme";
	public String SESSIONTIMEOUT = "session-timeout";
	public String SSLSUPPORT = "SSLEnabled";


	public static WebServerConfigModifier getInstance()
	{
		if ( wcm == null )
			wcm = new WebServerConfigModifier();

		return wcm;
	}

	/**
	 * The config path from OMACSUtil is joined to server.xml with no separator added, while the
	 * web-apps path gets a slash. A file that fails to load is logged and leaves its table as it
	 * was.
	 */
	public void loadParameters()
	{
		OMACSUtil ocs = OMACSUtil.getInstance();

		String server = ocs.getWebServerConfigPath();
		String omapath = ocs.getWebServerWebAppsPath();

		serverConfigFile = server + serverConfigFile;

		webConfigFile = omapath + "/" + webConfigFile;

		parseServerXMLFile((getXmlDom(serverConfigFile)));
		parseWebXMLFile((getXmlDom(webConfigFile)));

	}

	/**
	 * Builds dir/conf/server.xml and dir/webapps/omsa/WEB-INF/web.xml from the bare names, then
	 * parses them like the no-argument form.
	 */
	public void loadParameters(String dir){
		serverConfigFile = dir + "/conf/" + serverConfigFile;
		webConfigFile = dir + "/webapps/omsa/" + webConfigFile;

		parseServerXMLFile((getXmlDom(serverConfigFile)));
		parseWebXMLFile((getXmlDom(webConfigFile)));
	}




    /**
     * Returns null after logging if the parser cannot be configured or the file is missing,
     * unreadable or not well-formed; every caller checks for null. External general and parameter
     * entities are turned off so the parse does not pull in outside entity content.
     */
    private Document getXmlDom(String xmlfilename)
	{
		   Document doc = null;
		   DocumentBuilderFactory factory;
		   DocumentBuilder builder;

		try
		{
			factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder = factory.newDocumentBuilder();
			doc = builder.parse(new File(xmlfilename));
		}
		catch(ParserConfigurationException e)
		{
			OMALogging.getInstance().write(OMALogging.cError, "WebServerConfigModifier  ParserConfigurationException :  " + e.toString());
		}
		catch(SAXException e)
		{
			OMALogging.getInstance().write(OMALogging.cError, "WebServerConfigModifier SAXException :  " + e.toString());
		}
		catch(IOException e)
		{
			OMALogging.getInstance().write(OMALogging.cError, "WebServerConfigModifier IOException:  " + e.toString());
		}
        return doc;
	}

	private void parseServerXMLFile(Document doc)
	{
		if (doc == null)
		{
			OMALogging.getInstance().write(OMALogging.cError, "WebServerConfigModifier parseServerXMLFile Error: Unable to Load Server XML File:  ");
			return;
		}

		NodeList node_ConnectorList = null;
		Node node_Item = null;
		NamedNodeMap map_Connector = null;

		node_ConnectorList = doc.getElementsByTagName(CONNECTOR);

		if ( node_ConnectorList == null )
		{
			OMALogging.getInstance().write(OMALogging.cError, "WebServerConfigModifier parseServerXMLFile Error: There are no Connector Node Server XML File:  ");
			return;
		}

		for (int i = 0; i < node_ConnectorList.getLength(); i++)
		{
			node_Item = node_ConnectorList.item(i);

			map_Connector = node_Item.getAttributes();

			// Only the first Connector whose protocol is exactly "HTTP/1.1" is used; a Connector
			// with no protocol attribute is skipped.
			if ( map_Connector.getNamedItem(PROTOCOL) != null && map_Connector.getNamedItem(PROTOCOL).getNodeValue().equals(default_protocol) )
			{
				// An attribute missing from the chosen Connector leaves any earlier table entry as
				// it was.
				if ( map_Connector.getNamedItem(PORT)!= null )
				htable_ServerXML.put(PORT, map_Connector.getNamedItem(PORT).getNodeValue());

				if ( map_Connector.getNamedItem(BINDADDRESS)!= null )
				htable_ServerXML.put(BINDADDRESS,map_Connector.getNamedItem(BINDADDRESS).getNodeValue());

				if ( map_Connector.getNamedItem(SCHEME)!= null )
				htable_ServerXML.put(SCHEME,map_Connector.getNamedItem(SCHEME).getNodeValue());

				if ( map_Connector.getNamedItem(CIPHERS)!= null )
				htable_ServerXML.put(CIPHERS,map_Connector.getNamedItem(CIPHERS).getNodeValue());

				if ( map_Connector.getNamedItem(SSLSUPPORT)!= null )
				htable_ServerXML.put(SSLSUPPORT,map_Connector.getNamedItem(SSLSUPPORT).getNodeValue());

				break;
			}
		}
	}

	private void parseWebXMLFile(Document doc)
	{
		if (doc == null)
		{
			OMALogging.getInstance().write(OMALogging.cError, "WebServerConfigModifier parseWebXMLFile Error: Unable to load  Web.xml XML File:  ");
			return;
		}

		Node node_Item;

		/* Get session-timeout */
		node_Item = doc.getElementsByTagName(SESSIONTIMEOUT).item(0);

		// Only the first session-timeout element is read; with none, getWebConfiguration returns
		// null for that key.
		if ( node_Item != null )
		htable_WebXML.put(SESSIONTIMEOUT,node_Item.getTextContent());
	}

	/**
	 * Returns null when the key was neither found at load time nor set since.
	 */
	public String getServerConfiguration(String key)
	{
		return (htable_ServerXML.containsKey(key)?htable_ServerXML.get(key).toString():null);
	}

	public String getWebConfiguration(String key)
	{
		return (htable_WebXML.containsKey(key)?htable_WebXML.get(key).toString():null);
	}

	/**
	 * Changes only memory; server.xml is written when saveParameters runs.
	 */
	public void setServerConfiguration(String key, String value)
	{
		htable_ServerXML.put(key, value);
		setServerXML = true;
	}

	public void setWebConfiguration(String key, String value)
	{
		htable_WebXML.put(key, value);
		setWebXML = true;
	}

	public void saveParameters()
	{
		if ( setServerXML == true )
			saveServerConfigParams();

		if ( setWebXML == true )
			saveWebConfigParams();
	}

	/**
	 * Re-reads server.xml rather than reusing the loaded document. Every table entry, including
	 * values read at load time, is written onto the first HTTP/1.1 Connector: an existing
	 * attribute gets the new value through setTextContent, and a missing one is added. If no such
	 * Connector exists, the document is still written back with no changes.
	 */
	private void saveServerConfigParams()
	{
		Document doc = getXmlDom(serverConfigFile);
		NodeList node_ConnectorList = null;
		Node node_Item = null;
		NamedNodeMap map_Connector = null;
		Element e = null;

		if (doc == null)
		{
			OMALogging.getInstance().write(OMALogging.cError, "WebServerConfigModifier saveServerConfigParams Error: Unable to Load Server XML File:  ");
			return;
		}

		node_ConnectorList = doc.getElementsByTagName(CONNECTOR);

		if ( node_ConnectorList == null )
		{
			OMALogging.getInstance().write(OMALogging.cError, "WebServerConfigModifier saveServerConfigParams Error: No Connector nodes in Server XML File:  ");
			return;
		}

		for (int i = 0; i < node_ConnectorList.getLength(); i++)
		{
			node_Item = node_ConnectorList.item(i);
			map_Connector = node_Item.getAttributes();
			e = (Element)node_ConnectorList.item(i);

			if ( map_Connector.getNamedItem(PROTOCOL) != null && map_Connector.getNamedItem(PROTOCOL).getNodeValue().equals(default_protocol) )
			{
				for(Iterator itr = htable_ServerXML.entrySet().iterator(); itr.hasNext();)
				{
					Map.Entry entry = (Map.Entry)itr.next();

					if ( map_Connector.getNamedItem(entry.getKey().toString()) != null )
					map_Connector.getNamedItem(entry.getKey().toString()).setTextContent(entry.getValue().toString());
					else
					e.setAttribute(entry.getKey().toString(),entry.getValue().toString());

				}
				break;
			}
		}
		updateXMLFile(serverConfigFile,doc);
		setServerXML = false;
	}

	/**
	 * Whatever its key, each entry's value goes into the first session-timeout element. If web.xml
	 * has none, one is created under the first session-config element, which is itself appended to
	 * the root element when missing.
	 */
	private void saveWebConfigParams()
	{
		Document doc = getXmlDom(webConfigFile);
		Node node_Item;

		if (doc == null)
		{
			OMALogging.getInstance().write(OMALogging.cError, "WebServerConfigModifier saveWebConfigParams Error: Unable to load Web.xml XML File:  ");
			return;
		}

		Iterator worker = htable_WebXML.entrySet().iterator();

		doc.getElementsByTagName(SESSIONTIMEOUT).item(0);
		node_Item = doc.getElementsByTagName(SESSIONTIMEOUT).item(0);

		while (worker.hasNext())
		{
			Map.Entry entry = (Map.Entry)worker.next();

			if ( node_Item == null )
			{
				if ( doc.getElementsByTagName(SESSIONCONFIG).item(0) == null)
				{
					Element e = doc.createElement(SESSIONCONFIG);
					Node doc_web_app= doc.getDocumentElement();
					doc_web_app.appendChild(e);
				}
				Element element = doc.createElement(SESSIONTIMEOUT);
				Node doc_session_config = doc.getElementsByTagName(SESSIONCONFIG).item(0);
				doc_session_config.appendChild(element);
			}

			doc.getElementsByTagName(SESSIONTIMEOUT).item(0).setTextContent(entry.getValue().toString());

		}
		updateXMLFile(webConfigFile,doc);
		setWebXML = false;
	}

	/**
	 * Writes the whole document over the original file through an identity transformer, addressing
	 * the file by its file URI path. Failures are logged, not thrown, so the calling save method
	 * still clears its modified flag.
	 */
	private void updateXMLFile(String xmlfileName, Document doc)
	{
		TransformerFactory transformerFactory = TransformerFactory.newInstance();
		Transformer transformer;

		try
		{
			transformer = transformerFactory.newTransformer();
			DOMSource source = new DOMSource(doc);
			File file = new File(xmlfileName);
			java.net.URI uri = file.toURI();
			String path = uri.getPath();
			StreamResult result = new StreamResult(path);
			transformer.transform(source,result);
		}
		catch(TransformerConfigurationException e)
		{
			OMALogging.getInstance().write(OMALogging.cError, "WebServerConfigModifier TransformerConfigurationException:  " + e.toString());
		}
		catch(TransformerException e)
		{
			OMALogging.getInstance().write(OMALogging.cError, "WebServerConfigModifier TransformerException:  " + e.toString());
		}

	}
}
