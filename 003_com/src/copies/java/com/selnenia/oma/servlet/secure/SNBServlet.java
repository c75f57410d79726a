/*
 * Renders the menu list of one component. The component named by the component parameter is looked
 * up in the session's componentTree. Its menu items, the host name, the location attributes and
 * the snb and lsnb selections are written into a MenuList XML string, which the skin- and
 * locale-specific SNB.xsl transforms straight into the response. A failure in that block instead
 * writes a page that sends the top window to OMSAStart for the session's CurrentProgram. After the
 * writer is closed, the help context and application name are stored in the session whether or not
 * rendering succeeded.
 */
package com.selnenia.oma.servlet.secure;

import com.selnenia.oma.common.IOMAComponent;
import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMAMenuItem;
import com.selnenia.oma.common.OMAStylesheetLoader;
import com.selnenia.oma.common.OMAUserPreferences;
import com.selnenia.oma.servlet.common.OMASecureServlet;

import java.io.StringReader;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * The SNBServlet class is responsible for 
 * rendering the menu list of the selected component
 * and storing the help context and application name in the session
 */

public class SNBServlet extends OMASecureServlet {

	public void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, java.io.IOException {
		OMAUserPreferences pref=null;
		String 	skin=null;
		IOMAComponent	componentTree = null;
		IOMAComponent	component = null;
		OMACSUtil		csUtil=null;
		OMAStylesheetLoader snbStylesheetLoader;
		String		xsltFile;

		resp.setContentType(getContentHeader());
		
		// keep the page out of browser history and cache
		resp.setHeader( "Cache-Control", "no-cache");
		resp.addHeader( "Cache-Control", "no-store");
		resp.setHeader( "Pragma", "no-cache");
		resp.setHeader( "Expires", "-1");

		java.io.PrintWriter out = resp.getWriter();
		HttpSession session = req.getSession(false);
		// An existing session holding Preferences is expected; both lookups run before the try, so
		// a failure in them does not produce the redirect page.
		pref=(OMAUserPreferences) session.getValue("Preferences");
		skin=pref.getSkin();
		try {
			csUtil=new OMACSUtil();
			Locale loc = getLocale(req,resp);
			xsltFile = csUtil.getXSLDocPath(loc, "oma", "web", skin, "SNB.xsl");
			snbStylesheetLoader = new OMAStylesheetLoader(xsltFile);
			componentTree=(IOMAComponent)session.getValue("componentTree");
			component=componentTree.getComponent(req.getParameter("component"));
						
			Vector menuItemList = component.getMenuItemList();

			String snb = req.getParameter("snb");
			// Missing snb and lsnb become empty strings because escapeXmlAttr reads the length of
			// its argument and cannot take null.
			if (snb==null)
				snb="";
			String lsnb = req.getParameter("lsnb");
			if (lsnb==null)
				lsnb="";
			
			// The location attributes follow the element name directly, so the snb and lsnb
			// attributes are appended with their own leading space.
			StringBuffer retStr = new StringBuffer("<MenuList " + csUtil.getLocationAttributes(pref, loc));
			retStr.append(" snb='" + escapeXmlAttr(snb) + "'");
			retStr.append(" lsnb='" + escapeXmlAttr(lsnb) + "'>");
			retStr.append("<Server name=\"" + csUtil.getHostName() + "\" />");
			retStr.append("<Selection name=\""+component.getComponentName()+"\""+" display=\"" );
			if(component.getDisplayName().length() >0)
			{
				retStr.append(component.getDisplayName());
			}
			else
			{
				retStr.append( component.getComponentName() );
			}
			retStr.append("\" />");
			retStr.append(OMAMenuItem.getXMLString(menuItemList));
			retStr.append("</MenuList>");
						
						
			snbStylesheetLoader.process(new StringReader(retStr.toString()), out);
		} 
		catch (NoSuchElementException e) 
		{
			// String.valueOf turns a missing CurrentProgram into the text null, giving mode=null;
			// the value is escaped because it lands in a JavaScript string inside an HTML
			// attribute.
			out.println("<html><body onLoad=\"javascript:top.location.href='/servlet/OMSAStart?mode=" + escapeJs(String.valueOf((String)session.getValue("CurrentProgram"))) + "'\"></body></html>");
		}
		catch (Exception ex)
		{
			out.println("<html><body onLoad=\"javascript:top.location.href='/servlet/OMSAStart?mode=" + escapeJs(String.valueOf((String)session.getValue("CurrentProgram"))) + "'\"></body></html>");
		}

		out.close();

		// A missing help parameter or the literal string undefined falls back to nohelp; the app
		// parameter below is handled the same way, with oma as its default.
		String helpContext_param = req.getParameter("help");
        if ( helpContext_param == null || helpContext_param.equals("undefined") )
        {
			// use the default help page
			helpContext_param = "nohelp";
			OMALogging.getInstance().write(9, "SNBServlet.doPost: No Help available.");
		}

		// now set help context in session
		try
		{
			session.putValue("helpContextName",helpContext_param);
		}
		catch (Exception muf)
		{
			OMALogging.getInstance().write(9, "SNBServlet.doPost: Exception during Help setting " + muf.toString());
		}

		// Now grab appName if available...
		String appname = req.getParameter("app");
		if( appname == null || appname.equals("undefined") )
		{
			// set to default...
			appname = "oma";
			OMALogging.getInstance().write(1, "SNBServlet.doPost: No AppName available.");
		}

		// now set app name into session
		try
		{
			session.putValue("applicationName",appname);
		}
		catch( Exception muf )
		{
			OMALogging.getInstance().write(9, "SNBServlet.doPost: Exception during Application setting " + muf.toString());
		}
	}

	public void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, java.io.IOException {
		doPost(req, resp);
	}

	// escapes a value for a single-quoted JavaScript string inside a double-quoted HTML attribute
	private static String escapeJs(String value)
	{
		// Backslash and single quote are escaped for the JavaScript string and line breaks become
		// \n and \r, while double quote, ampersand and angle brackets become HTML entities because
		// the script sits in a double-quoted onLoad attribute; e.g. O'Neil becomes O\'Neil. Each
		// character is visited once, so escapes are never doubled.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			switch (c)
			{
				case '\\': sb.append("\\\\"); break;
				case '\'': sb.append("\\'"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '"': sb.append("&quot;"); break;
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	// escapes a value for use inside an XML attribute
	private static String escapeXmlAttr(String value)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '\'': sb.append("&apos;"); break;
				case '"': sb.append("&quot;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
