package com.selnenia.oma.servlet.secure;

import com.selnenia.oma.common.IOMAComponent;
import com.selnenia.oma.common.InvalidRequestException;
import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMADiscovery;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMAStylesheetLoader;
import com.selnenia.oma.common.OMAUserPreferences;
import com.selnenia.oma.db.DataBridgeBroker;
import com.selnenia.oma.db.IOMADataBridge;
import com.selnenia.oma.registration.OMARegistrationEngine;
import com.selnenia.oma.servlet.common.OMASecureServlet;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.EmptyStackException;
import java.util.Locale;
import java.util.Stack;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**	
 * This Servlet lists out the component tree in the web page.<P>	
 * The currently selected program's components are highlighted.
 * <P>
 */
public class ComponentTreeServlet extends OMASecureServlet
{
	/**	
	 * doPost<P>
	 * The doPost needs to :<P>
	 * a. Get the component tree of the current program from the Registration Engine<P>
	 * b. Create the root Component Tree XML with the OS architecture and session attributes and append the component tree XML<P> 
	 * c. Sort the merged XML if the program asks for sorting<P>
	 * d. Transform the merged XML to HTML with the help of the right XSL<P>
	 * e. Write the final HTML to the web page 
	 * <P>
	 * @param	request		HttpServletRequest object
	 * @param	response	HttpServletResponse object
	 * @exception ServletException
	 * @exception IOException
	 */
	public void doPost(HttpServletRequest request,
			HttpServletResponse response)
		throws ServletException, IOException
	{	
		// get session to send request
		HttpSession session =  request.getSession(false);

		// first get the user's skin for loading the proper XSL
		OMAUserPreferences userPref = (OMAUserPreferences)session.getValue("Preferences");

		String skin = "";
		if(null != userPref)
		{
			skin = userPref.getSkin();
		}

		// component tree root
		IOMAComponent componentTree = null;

		// XSL Loader
		OMAStylesheetLoader compTreeLoader = null;
		OMAStylesheetLoader sortLoader = null;

		// utility for XSL paths and XML values
		OMACSUtil csUtil = new OMACSUtil();

		// locale details
		Locale currentLocale = getLocale(request, response);

		// No null check here: a session without CurrentProgram fails with a NullPointerException
		// at the toLowerCase call below, before any output is written.
		String program = (String)session.getValue("CurrentProgram");

		// ** get compnent info from ini file current program - OMA
		int flag = 0;
		OMADiscovery omaDiscovery = new OMADiscovery();
		String componentSort = omaDiscovery.getProgramIniData(program.toLowerCase(),"component_sort");
		// A missing component_sort entry counts as true, so sorting happens unless the program's
		// ini data says something other than "true".
		if (componentSort == null)
		{
			flag = 1;
		}
		else if (componentSort.equalsIgnoreCase("true"))
		{
			flag = 1;
		}

		// sorting xsl
		if(flag == 1)
		{
			String sortXSL = csUtil.getXSLDocPath(currentLocale, "oma", "web", "Sorttree.xsl");
			sortLoader = new OMAStylesheetLoader(sortXSL);
		}

		// default
		String xsl = csUtil.getXSLDocPath(currentLocale, "oma", "web", skin, "ComponentTree.xsl");		
		compTreeLoader = new OMAStylesheetLoader(xsl);  

		response.setContentType(getContentHeader());
		response.setHeader("Cache-Control","no-cache"); //HTTP 1.1 
		response.addHeader("Cache-Control","no-store"); //HTTP 1.1 
		response.setHeader("Pragma","no-cache"); //HTTP 1.0 
		response.setHeader("Expires","-1"); 

		PrintWriter writer = response.getWriter();

		if(request.getParameter("refresh") != null)
		{
			OMALogging.getInstance().write(OMALogging.cDebug,"ComponentTreeServlet.doPost: refreshing component tree");
			// refresh ComponentList so that correct data is used
			OMARegistrationEngine.getInstance().refresh();		
		}

		try
		{
			DataBridgeBroker dataBroker=null;
			String szOSArchitecture = "";
			// Stays 32 when the data bridge, the session or the getosarch reply is missing or
			// empty.
			int iOSArchitecture     = 32;
			
			String szAppName ="";
			String usrInfo;

			String usrMask="";
			dataBroker = DataBridgeBroker.getInstance();

			if((dataBroker != null) && (session  != null))
			{
				 IOMADataBridge csDAInstance = dataBroker.getDataBridge("csda");
				 // A session without UserRights throws a NullPointerException here, which the
				 // outer catch writes into the page as text.
				 usrMask = ((Integer)session.getValue("UserRights")).toString();
				 usrInfo = (String)session.getValue("UserInfo");

				 if(csDAInstance != null)
				 {
					 //Added OS Architecture
					String[] paramList = new String[3];
					paramList[0] = "omacmd=getosarch";
					paramList[1] = "omausrmask=" + usrMask;
					paramList[2] = "omausrinfo=" + usrInfo;			
					
					try
					{
						
						 szOSArchitecture = csDAInstance.sendCmd(paramList);
						 OMALogging.getInstance().write(OMALogging.cDebug, "ComponentTreeServlet.doPost: Architecture type: " + szOSArchitecture);	
					}
					catch (InvalidRequestException e)
					{
						OMALogging.getInstance().write(OMALogging.cDebug, "ComponentTreeServlet.doPost: InvalidRequestException: " + e.toString());	
					}					
				}

				// The reply is wrapped in an OMA element so it parses as a single XML document
				// before OSArchitecture is read.
				if( (szOSArchitecture != null) && (szOSArchitecture.compareTo("") != 0))
				iOSArchitecture = csUtil.getIntFromXML("<OMA>" + szOSArchitecture + "</OMA>", "OSArchitecture");
				
				
			}	
			szAppName = " archtype=\"" + iOSArchitecture + "\"";			
			
			StringBuffer compTreeInfo = new StringBuffer("<ComponentTree "+ szAppName + " " + csUtil.getLocationAttributes(userPref, currentLocale) + " " );
			
			Stack topOfStack = (Stack)session.getValue("SessionHistory");
			if ((topOfStack != null))
			{	
				String tobeBookmarked[] = null;
				try 
				{
					// The pop takes the entry off SessionHistory, so each request uses up one
					// entry; an empty stack just leaves out the ct, snb and lsnb attributes.
					tobeBookmarked = (String[])topOfStack.pop();	
					// The values are escaped and put inside single quotes, so the root element
					// stays well formed.
					compTreeInfo.append("ct='" + escapeAttr(tobeBookmarked[0]) + "' snb='" + escapeAttr(tobeBookmarked[1]) + "' lsnb='" + escapeAttr(tobeBookmarked[2]) + "' ");	
				}
				catch (EmptyStackException e) 
				{
				}	
			}
			//** get compnent info current program - OMA
			compTreeInfo.append("curr-program='" + program.toLowerCase() + "' ");

			String prevProgram  = "";
			if (program.equalsIgnoreCase("pref"))
			{
				// PrevProgram must be set whenever the current program is pref, or toLowerCase
				// below throws.
				prevProgram = (String)session.getValue("PrevProgram");
				compTreeInfo.append("prev-program='" + prevProgram.toLowerCase() + "' ");
			}
			compTreeInfo.append(">");

			// create the IOMAComponent component tree root
			componentTree = OMARegistrationEngine.getInstance().getComponentTree(program, ((Integer)session.getValue("UserRights")).intValue(), currentLocale);
			
			if(componentTree != null)
			{
				session.putValue("componentTree", componentTree);
			}
			// For pref only the current and previous programs' nodes are kept, so the tree shows
			// the preferences next to the program the user came from.
			if (componentTree == null)
			{
				// No components for this program and these rights: the tree stays empty.
			}
			else if (program.equalsIgnoreCase("pref"))
			{
				compTreeInfo.append(filterComponent(componentTree.getXMLString(), program.toLowerCase(), prevProgram.toLowerCase()));
			}
			else
			{				
				compTreeInfo.append(componentTree.getXMLString());
			}					

			//write down to the string buffer
			compTreeInfo.append("</ComponentTree>");

			
			if(flag == 1)
			{
			    // sort them
			    StringWriter sw = new StringWriter();
		    	
		    	try 
				{	    	
					// If sorting fails, sw is refilled with the unsorted tree before it is passed
					// to the tree XSL below.
					sortLoader.process(new StringReader(compTreeInfo.toString()), sw);
					OMALogging.getInstance().write(OMALogging.cDebug, "ComponentTreeServlet.doPost: post sort output : \n" + sw.toString());
		    	}
		    	catch(Exception e)
		    	{
					OMALogging.getInstance().write(OMALogging.cError, "ComponentTreeServlet.doPost: Sort Exception " + e.toString());
					sw = new StringWriter();
					sw.write(compTreeInfo.toString());
		    	}

		    	compTreeLoader.process(new StringReader(sw.toString()), writer);				
			}
			else
			{
				compTreeLoader.process(new StringReader(compTreeInfo.toString()), writer);
			}
		}
		catch(Exception e)
		{		
			// Any failure is printed into the page instead of being sent as an error status.
			writer.println("ComponentTreeServlet.doPost: " + e.toString());
		}

		// The writer is closed before the help and app values go into the session, so those values
		// only affect later requests.
		writer.close();     

		String helpContextName = null;
		// The browser may send the string "undefined" for an unset value, so it is treated the
		// same as a missing parameter.
		if((helpContextName = request.getParameter("help")) == null || helpContextName.equals("undefined"))
		{
			helpContextName = "nohelp";
			OMALogging.getInstance().write(OMALogging.cError,  "ComponentTreeServlet.doPost: No Help available." );
				
		}
		try
		{
			session.putValue("helpContextName",helpContextName);
		}
		catch(Exception e)
		{
			OMALogging.getInstance().write(OMALogging.cDebug, "ComponentTreeServlet.doPost: Exception during Help setting " + e.toString());
		}
		
		String applicationName = null;
		if((applicationName = request.getParameter("app")) == null || applicationName.equals("undefined"))
		{
			applicationName = "oma";
			OMALogging.getInstance().write(OMALogging.cError,  "ComponentTreeServlet.doPost: No AppName available." );
				
		}
		try
		{
			session.putValue("applicationName",applicationName);
		}
		catch(Exception e)
		{
			OMALogging.getInstance().write(OMALogging.cDebug, "ComponentTreeServlet.doPost: Exception during Application setting " + e.toString());
		}
	}

	/**	
	 * doGet<P>
	 * It calls doPost
	 *
	 * @param	request HttpServletRequest object
	 * @param	response	HttpServletResponse object
	 * @exception ServletException
	 * @exception IOException
	 */	
	public void doGet(HttpServletRequest request,
			HttpServletResponse response)
		throws ServletException, IOException
	{
		doPost(request, response);
	}//End doGet

	/*
	 * Escapes a value for use inside an XML attribute.
	 */
	private static String escapeAttr(String s)
	{
		String v = String.valueOf(s);
		return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;").replace("\"", "&quot;");
	}

	/*
	 * Keeps only the current and previous program nodes under each Sp_Application.
	 * Falls back to the unfiltered XML if nothing is left or parsing fails.
	 */
	private String filterComponent(String compXML, String currProgram, String prevProgram)
	{
		try
		{
			// The tree XML can have several top-level elements, so it is wrapped in a single root
			// to parse as one document.
			compXML = "<PreXML>" + compXML + "</PreXML>";
			InputSource is = new InputSource(new StringReader(compXML));
			DocumentBuilder db;
			DocumentBuilderFactory dbf;
			dbf = DocumentBuilderFactory.newInstance();
			// DOCTYPE declarations are rejected, so no external entities are resolved from the
			// tree XML.
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			dbf.setExpandEntityReferences(false);

			db = dbf.newDocumentBuilder();
			Document doc = db.parse(is);

			NodeList SPAppNodes = doc.getElementsByTagName("Sp_Application");
			int noofNodes = SPAppNodes.getLength();
			for(int i = 0; i < noofNodes; i++)
			{
				NodeList childNodeList = SPAppNodes.item(i).getChildNodes();				
				int childNodeListLen = childNodeList.getLength();
				for(int j = 0; j < childNodeListLen; j++)
				{
					Node currNode = childNodeList.item(j);
					String appName = currNode.getNodeName();
										
					if(appName.equalsIgnoreCase(currProgram) == false &&
					   appName.equalsIgnoreCase(prevProgram) == false )                               
					{						
						currNode.getParentNode().removeChild(currNode);						
						// The child list is live, so a removal shifts the later children down one;
						// stepping j and the length back keeps the next child from being skipped.
						j--;
						childNodeListLen--;
					}
				}
			}

            //serialize it
			OutputFormat outFormat = new OutputFormat();
			StringWriter strOut = new StringWriter();
			XMLSerializer docSerializer = new XMLSerializer(strOut, outFormat);
			docSerializer.serialize(doc);

			String tempString = strOut.toString();
			// Strips the XML declaration the serializer puts first, so only the PreXML element is
			// left.
			if(tempString.indexOf("?>") > 0)
				tempString = tempString.substring(tempString.lastIndexOf("?>")+2);
		
			OMALogging.getInstance().write(OMALogging.cDebug, "ComponentTree.filterComponent: Generated\n" + tempString);
			// Once every child is filtered out, the root serializes in its empty form and the
			// unfiltered tree is returned.
			if( tempString.compareTo("<PreXML/>") != 0 &&
				tempString.compareTo("<PreXML></PreXML>") != 0)
			{
				int i = tempString.indexOf("<PreXML>");
				tempString			= tempString.substring(i+"<PreXML>".length());
				i							= tempString.indexOf("</PreXML>");
				tempString			= tempString.substring(0, i);
			}
			else
			{
				int i = compXML.indexOf("<PreXML>");
				tempString = compXML.substring(i+"<PreXML>".length());
				i							= tempString.indexOf("</PreXML>");
				tempString			= tempString.substring(0, i);
			}

			return tempString;
		}
		catch(ParserConfigurationException e)
		{
			OMALogging.getInstance().write(OMALogging.cError, "ComponentTree.filterComponent: Error in creating DOM: " + e.getMessage());
			// compXML carries the PreXML wrapper here; it is stripped for the caller.
			return compXML.substring("<PreXML>".length(), compXML.length() - "</PreXML>".length());			
		}
		catch(SAXException e)
		{
			OMALogging.getInstance().write(OMALogging.cError, "ComponentTree.filterComponent: Error in parsing: " + e.getMessage());
			return compXML.substring("<PreXML>".length(), compXML.length() - "</PreXML>".length());
		}
		catch(IOException ioe) 
		{
		  OMALogging.getInstance().write(OMALogging.cError,  "ComponentTree.filterComponent: Error in reading URI: " + ioe.getMessage());
		  return compXML.substring("<PreXML>".length(), compXML.length() - "</PreXML>".length());
		}
	}
}
