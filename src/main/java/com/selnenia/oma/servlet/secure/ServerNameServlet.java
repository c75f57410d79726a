/*
 * Renders the server name frame. It wraps the host name and the location attributes in a single
 * Server element and transforms it with the skin- and locale-specific ServerName.xsl. Failures
 * during the transform are written into the page as plain text.
 */
package com.selnenia.oma.servlet.secure;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMAStylesheetLoader;
import com.selnenia.oma.common.OMAUserPreferences;
import com.selnenia.oma.servlet.common.OMASecureServlet;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ServerNameServlet extends OMASecureServlet {

	public void doPost(
		HttpServletRequest request,
		HttpServletResponse response)
		throws ServletException, IOException {

		response.setContentType(getContentHeader());
		response.setHeader("Cache-Control", "no-cache");
		response.addHeader("Cache-Control", "no-store");
		response.setHeader("Pragma", "no-cache");
		response.setHeader("Expires", "-1");

		PrintWriter writer = response.getWriter();

		HttpSession httpSession = request.getSession(false);

		// The session must already hold Preferences, since getSession(false) never creates one.
		OMAUserPreferences userPrefs = (OMAUserPreferences) httpSession.getValue("Preferences");
		String skin = userPrefs.getSkin();
		
		OMACSUtil util = new OMACSUtil();
		String xsltFile;
		Locale acceptLanguage;
		StringBuffer buffer;

		acceptLanguage = getLocale(request, response);
		// The locale, stylesheet path and loader are set up before the try block, so errors there
		// propagate out of doPost instead of being printed into the page.
		xsltFile= util.getXSLDocPath(acceptLanguage, "oma", "web", skin, "ServerName.xsl");
		OMAStylesheetLoader stylesheet = new OMAStylesheetLoader(xsltFile);

		try {

			buffer =
				new StringBuffer(
					"<Server "
						+ util.getLocationAttributes(userPrefs, acceptLanguage)
						+ "");
			buffer.append(" name=\"");
			buffer.append(util.getHostName());
			buffer.append("\"");
			buffer.append(">");
			// The element has no children, so everything the stylesheet needs comes from its
			// attributes.
			buffer.append("</Server>");

			stylesheet.process(new StringReader(buffer.toString()), writer);

		} catch (Exception ex) {
			writer.println("ServerNameServlet.doPost: " + ex.toString());
		}
		writer.close();
	}

	public void doGet(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException {

		// GET delegates to doPost, so both methods return the same page.
		doPost(request, response);
	}
}
