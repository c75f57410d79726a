/*
 * Renders the sub-navigation bar for one component. It finds the component named in the request in
 * the session's component tree and builds a MenuList document from it. The document holds the
 * current snb and lsnb selections, the host name, the component's name and display name, and its
 * menu item list, and is transformed with the skin- and locale-specific SNB.xsl. Any exception
 * inside the try block replaces the page with a script redirect to OMSAStart. After the response
 * is closed, the help and application parameters are recorded in the session, defaulting to nohelp
 * and oma.
 */
package com.selnenia.oma.servlet.secure;

import com.selnenia.oma.common.IOMAComponent;
import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMAMenuItem;
import com.selnenia.oma.common.OMAStylesheetLoader;
import com.selnenia.oma.common.OMAUserPreferences;
import com.selnenia.oma.servlet.common.OMASecureServlet;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class SNBServlet extends OMASecureServlet {

	public void doPost(
		HttpServletRequest request,
		HttpServletResponse response)
		throws ServletException, IOException {

		IOMAComponent componentTree = null;
		IOMAComponent component = null;

		response.setContentType(getContentHeader());
		response.setHeader("Cache-Control", "no-cache");
		response.addHeader("Cache-Control", "no-store");
		response.setHeader("Pragma", "no-cache");
		response.setHeader("Expires", "-1");

		PrintWriter writer = response.getWriter();

		HttpSession httpSession = request.getSession(false);

		// This is read outside the try block, so a missing session or Preferences value propagates
		// instead of producing the redirect page.
		OMAUserPreferences userPrefs = (OMAUserPreferences) httpSession.getValue("Preferences");
		String skin = userPrefs.getSkin();
		
		try {
			OMACSUtil util = new OMACSUtil();
			String xsltFile;
			Locale acceptLanguage;
			StringBuffer buffer;

			acceptLanguage = getLocale(request, response);
			xsltFile= util.getXSLDocPath(acceptLanguage, "oma", "web", skin, "SNB.xsl");
			OMAStylesheetLoader stylesheet = new OMAStylesheetLoader(xsltFile);
			componentTree = (IOMAComponent) httpSession.getValue("componentTree");
			component = componentTree.getComponent(request.getParameter("component"));
			Vector menuItemList = component.getMenuItemList();

			String snb = request.getParameter("snb");
			// Missing selections become empty strings because escapeXml calls length on its
			// argument. The attributes then appear as snb='' and lsnb=''.
			if (snb == null)
				snb = "";

			String lsnb = request.getParameter("lsnb");
			if (lsnb == null)
				lsnb = "";

			// pass information to the style sheet so it can
			// highlight the proper selection
			buffer =
				new StringBuffer(
					"<MenuList "
						+ util.getLocationAttributes(userPrefs, acceptLanguage)
						+ " snb='"
						+ escapeXml(snb)
						+ "' lsnb='"
						+ escapeXml(lsnb)
						+ "'>");

			// Server name
			buffer.append("<Server name=\"");
			buffer.append(util.getHostName());
			buffer.append("\" />");

			// Selection information
			buffer.append("<Selection name=\"");
			buffer.append(component.getComponentName());
			buffer.append("\" display=\"");
			// An empty display name falls back to the component name, e.g. an empty display name
			// with component name System gives display="System".
			if (component.getDisplayName().length() > 0) {
				buffer.append(component.getDisplayName());
			} else {
				buffer.append(component.getComponentName());
			}				
			buffer.append("\" />");

			// The component's entire menu item list is serialised here, not just the children of
			// one selected item.
			buffer.append(OMAMenuItem.getXMLString(menuItemList));
			buffer.append("</MenuList>");

			stylesheet.process(new StringReader(buffer.toString()), writer);

		} catch (NoSuchElementException ex) {
			// Both catch blocks write the same redirect. String.valueOf turns a missing
			// CurrentProgram into the text null before it is escaped.
			writer.println(
				"<html><body onLoad=\"javascript:top.location.href='/servlet/OMSAStart?mode="
					+ escapeScript(String.valueOf((String) httpSession.getValue("CurrentProgram")))
					+ "'\"></body></html>");
	
		} catch (Exception ex) {
			writer.println(
				"<html><body onLoad=\"javascript:top.location.href='/servlet/OMSAStart?mode="
					+ escapeScript(String.valueOf((String) httpSession.getValue("CurrentProgram")))
					+ "'\"></body></html>");
		}
		
		// The response is closed before the session updates, so they cannot alter the page already
		// sent.
		writer.close();
		
        // pass on the appropriate context info to session value
        String helpId;
        if ((helpId = request.getParameter("help")) == null || helpId.equals("undefined")) {
            // A missing help parameter or the literal undefined falls back to nohelp. This case is
            // logged at debug level, while a missing app parameter below is logged as an error.
            helpId = "nohelp";
            
            OMALogging.getInstance().write(OMALogging.cDebug, "SNBServlet.doPost: No Help available.");
        }
        try { 
            httpSession.putValue("helpContextName", helpId);    
        }  catch (Exception e) {
            OMALogging.getInstance().write(OMALogging.cDebug, "SNBServlet.doPost: Exception during Help setting " + e.toString());
        }      

        String oemId;
        if ((oemId = request.getParameter("app")) == null || oemId.equals("undefined")) {
            // Uses the same defaulting rule, with oma as the application name stored in the
            // session.
            oemId = "oma";
            
            OMALogging.getInstance().write(OMALogging.cError, "SNBServlet.doPost: No AppName available.");
        }
        try { 
        	httpSession.putValue("applicationName", oemId);    
        }  catch (Exception e) {
            OMALogging.getInstance().write(OMALogging.cDebug, "SNBServlet.doPost: Exception during Application setting " + e.toString());
        } 
        
	}

	public void doGet(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException {

		doPost(request, response);
	}

	// escapes a value for use inside an XML attribute
	private static String escapeXml(String value) {
		// Replaces the five XML-special characters so the value stays inside its quoted attribute,
		// e.g. x'y<z becomes x&apos;y&lt;z.
		StringBuffer escaped = new StringBuffer();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '&': escaped.append("&amp;"); break;
				case '<': escaped.append("&lt;"); break;
				case '>': escaped.append("&gt;"); break;
				case '\'': escaped.append("&apos;"); break;
				case '"': escaped.append("&quot;"); break;
				default: escaped.append(c);
			}
		}
		return escaped.toString();
	}

	// escapes a value for a single-quoted script string inside a double-quoted HTML attribute
	private static String escapeScript(String value) {
		// Escapes in two layers. Backslash, single quote and line breaks are escaped for the
		// JavaScript string. Double quote, ampersand and angle brackets become entities because
		// the browser decodes the HTML attribute before the script runs. For example, O'Neil&Co
		// becomes O\'Neil&amp;Co.
		StringBuffer escaped = new StringBuffer();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '\\': escaped.append("\\\\"); break;
				case '\'': escaped.append("\\'"); break;
				case '\n': escaped.append("\\n"); break;
				case '\r': escaped.append("\\r"); break;
				case '"': escaped.append("&quot;"); break;
				case '&': escaped.append("&amp;"); break;
				case '<': escaped.append("&lt;"); break;
				case '>': escaped.append("&gt;"); break;
				default: escaped.append(c);
			}
		}
		return escaped.toString();
	}

}
