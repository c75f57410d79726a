/*
 * Serves the navigation tree for the current program as rendered markup, for both GET and POST.
 * doPost reads the session, the program's sort setting and the OS architecture (from the "csda"
 * data bridge) and builds a ComponentTree XML string. It adds the component tree from the
 * registration engine, trimmed by filterComponent when the program is "pref". It then optionally
 * runs the XML through a sort stylesheet before the skin's tree stylesheet writes it to the
 * response. Afterwards it records help and application names in the session.
 */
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

public class ComponentTreeServlet extends OMASecureServlet {
	public void doPost(HttpServletRequest request, HttpServletResponse response) 
		throws ServletException, IOException {		
		// Get the Session Object
		HttpSession session = request.getSession(false);
		// The session must already exist, since getValue is called on it without a null check;
		// without preferences the skin directory stays empty and the default stylesheet path is
		// used.
		OMAUserPreferences pref = (OMAUserPreferences) session.getValue("Preferences");
		String skindir = "";
		if (pref != null)
			skindir = pref.getSkin();

		// Used to do the transformation
		PrintWriter out = null;

		// Used to do Util Functions
		OMACSUtil util = new OMACSUtil();

		// Stylesheets used to sort and to render the tree
		OMAStylesheetLoader sortLoader = null;
		OMAStylesheetLoader treeLoader = null;

		Locale locale = getLocale(request, response);

		// CurrentProgram must be set in the session, because it is lowercased below with no null
		// check.
		String program = (String) session.getValue("CurrentProgram");
		boolean doSort = false;
		
		// Sort unless the program's component_sort entry is set to something other than true.
		OMADiscovery od = new OMADiscovery();
		// Sorting is the default: a missing entry or "true" in any case turns it on, and any other
		// value, such as "false", turns it off.
		String prodSortDir = od.getProgramIniData(program.toLowerCase(),"component_sort");
		if(prodSortDir ==  null)
		{
			doSort = true;
		}
		else
		{
			if(prodSortDir.equalsIgnoreCase("true"))
					doSort = true;	
		}
		

		// Setup XSL Stylesheets
		if (doSort) {
			// Created only when sorting, which is why every later use of sortLoader sits inside an
			// if (doSort) branch.
			sortLoader =
				new OMAStylesheetLoader(
					util.getXSLDocPath(locale, "oma", "web", "Sorttree.xsl"));
		}

		treeLoader =
			new OMAStylesheetLoader(
				util.getXSLDocPath(locale, "oma", "web", skindir, "ComponentTree.xsl"));

		response.setContentType(getContentHeader());
		response.setHeader("Cache-Control", "no-cache");
		response.addHeader("Cache-Control", "no-store");
		response.setHeader("Pragma", "no-cache");
		response.setHeader("Expires", "-1");
		// The writer is obtained before the try block so the catch handler can report errors
		// through it.
		out = response.getWriter();

		// Check if there is any refresh parameter, if yes refresh the registration engine
		if (request.getParameter("refresh") != null) {
			OMALogging.getInstance().write(
				9,
				"ComponentTreeServlet.doPost: refreshing component tree");
			// The refresh runs before getComponentTree is called, so the tree returned below
			// reflects the refreshed registrations.
			OMARegistrationEngine.getInstance().refresh();
		}

		try {

			DataBridgeBroker da_broker = DataBridgeBroker.getInstance();

			// obtain OS architecture info from CSDA
			String osArchitecture="";
			// Stays 32 when the broker, session or csda bridge is missing, when the command fails,
			// or when the reply is null or empty.
			int    archInt = 32;
			String queryStr = "";

			if (da_broker != null && session != null)
			{
				IOMADataBridge csda = da_broker.getDataBridge("csda");
				// UserRights must be an Integer in the session; it is sent as the user mask next
				// to the user info string.
				String strUserRights = ((Integer)session.getValue("UserRights")).toString();
				String strUserInfo = (String)session.getValue("UserInfo");
				
				if(null != csda)
				{
					// The command is passed as three name=value strings: the command name, the
					// rights mask and the user info.
					String [] strMsg = new String[3];
					strMsg[0] = "omacmd=getosarch";
					strMsg[1] = "omausrmask=" + strUserRights;
					strMsg[2] = "omausrinfo=" + strUserInfo;
		
					try
					{
						osArchitecture = csda.sendCmd(strMsg);
		
						OMALogging.getInstance().write(
									 9,
									 "ComponentTreeServlet.doPost: Architecture type: " + osArchitecture);
					}
					catch(InvalidRequestException ire)
					{
						OMALogging.getInstance().write(
									 9,
									 "ComponentTreeServlet.doPost: InvalidRequestException: " + ire.toString());
					}
				}	// if( null != csda )

				// The reply is XML; only the integer inside its OSArchitecture element is kept.
				if(osArchitecture != null && osArchitecture.compareTo("") != 0 )
				{
					// extract architecture value from XML str
					archInt = util.getIntFromXML(osArchitecture, "OSArchitecture") ;
				}
			}


			// Builds an attribute with a leading space, for example archtype="64" when the reply
			// reports 64.
			String hhmm = " archtype=\"" + archInt + "\"";

			// Add the last session history entry to the tree attributes.
			StringBuffer xml =
				new StringBuffer("<ComponentTree " + hhmm + " " + util.getLocationAttributes(pref, locale) + " ");
				Stack sessionStack = (Stack) session.getValue("SessionHistory");
				if (sessionStack != null) {
					try {
						// pop removes the entry, so each request consumes one history entry; an
						// empty stack just leaves the ct, snb and lsnb attributes out.
						String[] lastRequest = (String[]) sessionStack.pop();
						xml.append(
							"ct='"
								+ escapeAttr(lastRequest[0])
								+ "' snb='"
								+ escapeAttr(lastRequest[1])
								+ "' lsnb='"
								+ escapeAttr(lastRequest[2])
								+ "' ");
					} catch (EmptyStackException caught) {
					}
				}
			String prev_program = "";
			xml.append("curr-program='" + program.toLowerCase() + "' ");
			if (program.equalsIgnoreCase("pref")) {
				// PrevProgram must be present for the pref program, since it is lowercased without
				// a null check.
				prev_program = (String)session.getValue("PrevProgram");
				xml.append("prev-program='" + prev_program.toLowerCase() + "' ");
			}
			xml.append(">");

			IOMAComponent root =
				OMARegistrationEngine.getInstance().getComponentTree(
					program,
					((Integer) session.getValue("UserRights")).intValue(),locale);
			// A null tree leaves any earlier componentTree value in the session unchanged.
			if(root != null)
				session.putValue("componentTree",root);

			// With no tree the output is an empty ComponentTree element that carries only its
			// attributes.
			if (root == null) {
				// No components available for this program and rights.
			} else if ( program.equalsIgnoreCase("pref")) {
				// Keep only the current and previous program components.
				xml.append(filterComponent(root.getXMLString(),program.toLowerCase(),prev_program.toLowerCase()));
			} else {
				xml.append(root.getXMLString());
			}
			xml.append("</ComponentTree>");
			if (doSort) {
			StringWriter stringwriter = new StringWriter();	
			try
			{
				// If sorting throws, the writer is replaced with the unsorted XML, so partial
				// output is discarded and the tree still renders.
				sortLoader.process(new StringReader(xml.toString()),stringwriter);

				OMALogging.getInstance().write(
							 9,
							 "ComponentTreeServlet.doPost: post sort output : \n" + stringwriter.toString());
			}
			catch(Exception e)
			{
				OMALogging.getInstance().write(
								 1,
								 "ComponentTreeServlet.doPost: Sort Exception " + e.toString());
				stringwriter = new StringWriter();
				stringwriter.write(xml.toString());
			}
			treeLoader.process(
				new StringReader(stringwriter.toString()),
				out);
			} else {
					treeLoader.process(
						new StringReader(xml.toString()),
						out);
				}
		} catch (Exception caught) {
			// Any failure while building or rendering writes the exception text into the response
			// instead of the tree.
			out.println(
				"ComponentTreeServlet.doPost: " + caught.toString());
		}
		out.close();

		String helpfile = request.getParameter("help");
		// The literal "undefined" is treated the same as an absent parameter and becomes "nohelp".
		if (helpfile == null || helpfile.equals("undefined")) {
			helpfile = "nohelp";

			OMALogging.getInstance().write(
				1,
				"ComponentTreeServlet.doPost: No Help available.");
		}
		try {
			session.putValue("helpContextName", helpfile);
		} catch (Exception e) {
			OMALogging.getInstance().write(
				9,
				"ComponentTreeServlet.doPost: Exception during Help setting "
					+ e.toString());
		}
		String applicationname = request.getParameter("app");
		if (applicationname == null || applicationname.equals("undefined")) {
			applicationname = "oma";			// Default application is OMA
			OMALogging.getInstance().write(
				1,
				"ComponentTreeServlet.doPost: No AppName available.");
		}
		try {
			session.putValue("applicationName", applicationname);
		} catch (Exception e) {
			OMALogging.getInstance().write(
				9,
				"ComponentTreeServlet.doPost: Exception during Application setting "
					+ e.toString());
		}
	}

	public void doGet(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException {
		doPost(request, response);
	}

	// Escapes a value for use inside a single-quoted XML attribute.
	private static String escapeAttr(String s) {
		// String.valueOf turns null into "null"; ampersand is replaced first so the entities added
		// afterwards are not escaped again, for example a'b becomes a&apos;b.
		return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;").replace("\"", "&quot;");
	}


	/**
	 * Keeps only the children of each Sp_Application element whose name matches the current or
	 * previous program, ignoring case, and returns the fragment without its wrapper.
	 */
	private String filterComponent (String xml, String curr_p,String prev_p) {
		try {
			// The fragment may have several top-level elements, so a temporary PreXML root makes
			// it parseable as one document.
			xml = "<PreXML>" + xml + "</PreXML>";	
			InputSource is = 
				new InputSource(new StringReader(xml));
			DocumentBuilderFactory factory = 
				DocumentBuilderFactory.newInstance();
			DocumentBuilder parser = 
				factory.newDocumentBuilder();
			Document document = parser.parse(is);
			NodeList appnodes = document.getElementsByTagName("Sp_Application");
			int i,j ;
			int appnodelength = appnodes.getLength();
			int childnodelength;
			for ( i = 0 ; i < appnodelength ; i++) {
				NodeList children = appnodes.item(i).getChildNodes();
				childnodelength = children.getLength();
				for ( j = 0 ; j < childnodelength ; j++) {
					Node child = children.item(j);
					String nodename = child.getNodeName();
					// Text and whitespace nodes are removed too, because their node name never
					// matches a program name.
					if(!nodename.equalsIgnoreCase(curr_p) && !nodename.equalsIgnoreCase(prev_p)) {
						child.getParentNode().removeChild(child);
						// The NodeList is live, so a removal shifts the later children down one
						// place; stepping j and the length back keeps the next child from being
						// skipped.
						j--;
						childnodelength--;
					}	
				}
			}
			OutputFormat format = new OutputFormat();
			StringWriter strWriter = new StringWriter(); 
			XMLSerializer serial = new XMLSerializer( strWriter,format);
			serial.serialize(document);
			String filtered = strWriter.toString();
			// Drops the XML declaration the serializer writes before the root element.
			int start = filtered.indexOf("?>");
			if(start > 0) 
				filtered = filtered.substring(filtered.lastIndexOf("?>")+2);
			OMALogging.getInstance().write(
				9,
				"ComponentTree.filterComponent: Generated\n" + filtered);
			// An empty root after serializing falls back to the original input's inner content; 8
			// is the length of "<PreXML>".
			if(filtered.compareTo("<PreXML/>") == 0 || filtered.compareTo("<PreXML></PreXML>") == 0) {
				// Nothing left after filtering; fall back to the unfiltered input.
				filtered = xml.substring(xml.indexOf("<PreXML>")+8);
				filtered = filtered.substring(0,filtered.indexOf("</PreXML>"));
			} else {
				filtered = filtered.substring(filtered.indexOf("<PreXML>")+8);
				filtered = filtered.substring(0,filtered.indexOf("</PreXML>"));
			}
			return filtered;
		} catch (ParserConfigurationException pce) {
			OMALogging.getInstance().write(
				1,
				"ComponentTree.filterComponent: Error in creating DOM: " + pce.getMessage());
		} catch (SAXException se) {
			OMALogging.getInstance().write(
				1,
				"ComponentTree.filterComponent: Error in parsing: " + se.getMessage());
		} catch (IOException ioe) {
			OMALogging.getInstance().write(
				1,
				"ComponentTree.filterComponent: Error in reading URI: " + ioe.getMessage());
		}		
		// On a parse failure the wrapper is cut off by its tag lengths, 8 and 9, so
		// "<PreXML><a/></PreXML>" yields "<a/>".
		return xml.substring(8, xml.length() - 9);
	}

}
