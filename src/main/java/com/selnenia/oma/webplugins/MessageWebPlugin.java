/*
 * Gathers message XML from every application registered under the session's current program except
 * "oma", by loading a class named after each application and asking it for its XML. Each loaded
 * plugin gets this plugin's locale, rights and user info before it is queried. Each fragment then
 * passes through checkWarnValue, which keeps only the Message elements whose flag from
 * OMADiscovery is "true" for that program and message name. The surviving fragments are joined
 * inside a single Messages element, and a failure for one application is logged and skipped so the
 * others still contribute.
 */
package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.OMADiscovery;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.registration.IOMAApplicationRegistration;
import com.selnenia.oma.registration.OMARegistrationEngine;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class MessageWebPlugin extends OMADataAreaWebPlugin
{
	/**
	 * Returns the minimum rights required for this WebPlugin.
	 *
	 * @return the required user rights mask
	 */
	public int getRequiredUserRights()
	{
	    return 1;
	}

	/**
	 * Returns the path to the XSL style sheet for the content to be placed in the 
	 * data area.  The XSL style sheet will use the default method of locating a
	 * style sheet.
	 */
	public String getXSLPath()
	{
	    return getXSLDocPath("oma", "common", "Message.xsl");
	}

	/**
	 * Collects the messages of the applications registered for the current program
	 * and builds an XML string from them.
	 *
	 * @param request The HttpServletRequest object
	 *
	 * @return A String containing the data in valid XML document.
	 */
	public String getXMLStringFromWebPlugin(HttpServletRequest request)
	{
	    OMARegistrationEngine registrationEngine = OMARegistrationEngine.getInstance();
		String strReturnXML = "";
		String strProgramName = (String)request.getSession(false).getValue("CurrentProgram");
		// The program name keys both the registration lookup and the message flags; without a
		// CurrentProgram session value both fall back to "omsa".
		if (strProgramName == null)
			strProgramName = "omsa";

		strReturnXML+="<Messages>";
	    // The count is read again on each pass, and i runs over the indexes 0 to count minus 1
	    // that getRegisteredObject accepts.
	    for (int i = 0; i < registrationEngine.getRegisteredObjectCount(strProgramName); i++)
		{
			try
			{
				IOMAApplicationRegistration registeredObject = registrationEngine.getRegisteredObject(strProgramName, i);
				String strOMApp = registeredObject.getName();
				// The comparison ignores case, so a registration named "OMA" is also left out of
				// the loop's output.
				if (!strOMApp.equalsIgnoreCase("oma"))
				{
					// For an application named "abc" this gives
					// com.selnenia.abc.webplugins.MessageWebPlugin, which newInstance can create
					// only if it has an accessible no-argument constructor.
					String className = "com.selnenia." + strOMApp + ".webplugins.MessageWebPlugin";
					try
					{
						IOMAWebPlugin webPlugin = (IOMAWebPlugin)Class.forName(className).newInstance();
						OMALogging.getInstance().write(OMALogging.cDebug, "MessageWebPlugin.getXMLStringFromWebPlugin: transformation for " + className);
						// These setters run before getXMLString so the loaded plugin builds its
						// XML with the same locale, rights and user info as this request.
						webPlugin.setWebPlugin();
						webPlugin.setLocale(locale);
						webPlugin.setUserRights(m_sUserRights);
						webPlugin.setUserInfo(m_sUserInfo);
						String strTemp = webPlugin.getXMLString(request);
						// Filtering happens before appending, and a result that is empty or only
						// whitespace adds nothing to the output.
						strTemp = checkWarnValue(strTemp, strProgramName);
						if (strTemp != null && !strTemp.trim().equalsIgnoreCase(""))
						{
							OMALogging.getInstance().write(OMALogging.cDebug, "MessageWebPlugin.getXMLStringFromWebPlugin: data from " + strOMApp + "\n" + strTemp);
							strReturnXML+=strTemp;
						}
					}
					catch (ClassNotFoundException e)
					{
						OMALogging.getInstance().write(OMALogging.cError, "MessageWebPlugin.getXMLStringFromWebPlugin: couldn't find class " + className);
					}
					catch (IllegalAccessException e)
					{
						OMALogging.getInstance().write(OMALogging.cError, "MessageWebPlugin.getXMLStringFromWebPlugin: couldn't access class " + className);
					}
					catch (InstantiationException e)
					{
						OMALogging.getInstance().write(OMALogging.cError, "MessageWebPlugin.getXMLStringFromWebPlugin: couldn't instantiate class " + className);
					}
				}
				else
				{
					IOMAApplicationRegistration registration = registeredObject;
				}
			}
			catch (Exception e)
			{
				// Catching any other exception here lets the loop go on to the next registered
				// application.
				OMALogging.getInstance().write(OMALogging.cError, "MessageWebPlugin.getXMLStringFromWebPlugin: Exception while getting registered application object. " + e.toString());
			}
		}
		strReturnXML += "</Messages>";

		OMALogging.getInstance().write(OMALogging.cDebug, "MessageWebPlugin.getXMLStringFromWebPlugin: output XML\n" + strReturnXML);

		return strReturnXML;
	}

	/**
	 * Removes the messages whose flag is not set to "true" for the given program.
	 */
	private String checkWarnValue(String strOrgXML, String strProgName)
    {		

		String strReturnXML = "";
		OMADiscovery systemObj = new OMADiscovery();

		 try
		 {

			// The fragment may hold several top-level Message elements, so it is wrapped to give
			// the parser the single root a document needs.
			String strWrappedXML = "<Messages>" + strOrgXML + "</Messages>";    
			InputSource inputSource = new InputSource(new StringReader(strWrappedXML));

			Document omacsDocument; 
			NodeList _recordList;

			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = factory.newDocumentBuilder();
		    omacsDocument = docBuilder.parse(inputSource);

			_recordList = omacsDocument.getElementsByTagName("Message");

			int lrecordListLen = _recordList.getLength(); 

			for (int i=0; i<lrecordListLen; i++) 
			{
				Node  nodeRecord = _recordList.item(i);
				NamedNodeMap msAttr = nodeRecord.getAttributes();
				Node msName = msAttr.getNamedItem("name");				
			 	String strcurName = msName.getNodeValue();
						
				OMALogging.getInstance().write(OMALogging.cDebug, "MessageWebPlugin.checkWarnValue: Checking name " + strcurName);

				// A missing flag is treated as empty, so any value other than "true" in any letter
				// case removes the message.
				String strFlagValue = systemObj.getMessageFlag(strProgName,strcurName);
				if(strFlagValue==null)
				{
					strFlagValue="";
				}

				if (!strFlagValue.equalsIgnoreCase("true"))
				{
					OMALogging.getInstance().write(OMALogging.cDebug, "MessageWebPlugin.checkWarnValue : removing " + nodeRecord.getNodeName());  
					nodeRecord.getParentNode().removeChild(nodeRecord);  
					// getElementsByTagName returns a live list, so removing a node shifts the
					// later items down. For example, with three messages, removing item 0 makes
					// the old item 1 the new item 0, and the loop must look at index 0 again with
					// one fewer item.
					i--;
					lrecordListLen--;
				}
			}
								
			OutputFormat formatter = new OutputFormat();       	
			StringWriter stringOut = new StringWriter(); 
			XMLSerializer serial = new XMLSerializer(stringOut, formatter);
			serial.serialize(omacsDocument);        
			strReturnXML = stringOut.toString();

			// The serializer writes an XML declaration first, and everything up to and including
			// the last "?>" is cut away.
			int errPos = strReturnXML.indexOf("?>");			
			if(errPos > 0)
				strReturnXML = strReturnXML.substring(strReturnXML.lastIndexOf("?>") + 2); // removing XML declaration
			 
			OMALogging.getInstance().write(OMALogging.cDebug, "MessageWebPlugin.checkWarnValue: Generated\n" +strReturnXML);
		 
			// When every message was removed, the empty root can be written in either form.
			// Returning "" lets the caller's blank check skip this fragment.
			if(strReturnXML.compareTo("<Messages/>") == 0 || strReturnXML.compareTo("<Messages></Messages>") == 0)
			{
				strReturnXML = ""; // removing root node			 
			}
			else
			{
				// The number 10 is the length of "<Messages>". Cutting at that tag and at
				// "</Messages>" leaves only the inner Message elements.
				strReturnXML = strReturnXML.substring(strReturnXML.indexOf("<Messages>") + 10); // removing root node
				strReturnXML = strReturnXML.substring(0,strReturnXML.indexOf("</Messages>"));
			}
		}				
		catch (ParserConfigurationException pcEx)
		{
			OMALogging.getInstance().write(OMALogging.cError,"MessageWebPlugin.checkWarnValue: Error in creating DOM: " + pcEx.getMessage());		
			// If the fragment cannot be parsed, it is returned unfiltered rather than dropped.
			strReturnXML = strOrgXML;
		}
		catch (SAXException saxEx)
		{
			OMALogging.getInstance().write(OMALogging.cError,"MessageWebPlugin.checkWarnValue: Error in parsing: " + saxEx.getMessage());
			strReturnXML = strOrgXML;
		}
		catch(IOException ioEx)
		{
			OMALogging.getInstance().write(OMALogging.cError,"MessageWebPlugin.checkWarnValue: Error in reading URI: " + ioEx.getMessage());	  
			strReturnXML = strOrgXML;
		}

		return strReturnXML;
    }


	public static void unitTest(String[] args)
	{
		MessageWebPlugin plugin = new MessageWebPlugin();
	}
}
