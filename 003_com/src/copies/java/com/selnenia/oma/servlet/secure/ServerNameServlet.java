/*
 * Shows the host name. doPost writes a single Server element carrying the user's location
 * attributes and the host name from OMACSUtil, transforms it with the skin- and locale-specific
 * ServerName.xsl into the response, and doGet delegates to it. An existing session holding
 * Preferences is needed for the skin lookup.
 */
package com.selnenia.oma.servlet.secure;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMAStylesheetLoader;
import com.selnenia.oma.common.OMAUserPreferences;
import com.selnenia.oma.servlet.common.OMASecureServlet;

import java.io.StringReader;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * The ServerNameServlet class is responsible for 
 * retrieving Server Name and displays it to the user
 */

public class ServerNameServlet extends OMASecureServlet {

	public void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, java.io.IOException {
		OMAUserPreferences pref=null;
		String skin=null;
		OMACSUtil csUtil=null;
		OMAStylesheetLoader stylesheetLoader;
	
		resp.setContentType(getContentHeader());

		// keep the page out of browser history and cache
		resp.setHeader( "Cache-Control", "no-cache");
		resp.addHeader( "Cache-Control", "no-store");
		resp.setHeader( "Pragma", "no-cache");
		resp.setHeader( "Expires", "-1");

		java.io.PrintWriter out = resp.getWriter();
		HttpSession session = req.getSession(false);
		pref=(OMAUserPreferences) session.getValue("Preferences");
		skin=pref.getSkin();

		csUtil = new OMACSUtil();
		Locale loc = getLocale(req,resp);
		// The stylesheet path and loader are resolved before the try, so a failure there leaves
		// doPost as an exception instead of being printed.
		String xsltFile = csUtil.getXSLDocPath(loc,"oma","web",skin,"ServerName.xsl");
		stylesheetLoader = new OMAStylesheetLoader(xsltFile);
		try {
			StringBuffer retStr = new StringBuffer("<Server " + csUtil.getLocationAttributes(pref, loc));
			retStr.append(" name=\""+csUtil.getHostName()+"\"");
			retStr.append(">");
						
			retStr.append("</Server>");
						
			stylesheetLoader.process(new StringReader(retStr.toString()), out);
		} catch (Exception ex) {
			// Errors while building or transforming the XML are printed as plain text in place of
			// the rendered name.
			out.println("ServerNameServlet.doPost: " + ex.toString());
		}

		out.close();
	}

	public void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, java.io.IOException {
		doPost(req, resp);
	}
}
