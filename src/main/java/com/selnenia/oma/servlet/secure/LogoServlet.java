/*
 * Produces the logo frame. It builds a small OMA document carrying the location attributes and an
 * OEM name looked up for the session's current program, then transforms it with the skin- and
 * locale-specific logo.xsl into the response. The session must already hold Preferences. Errors
 * inside the try block are written into the page as plain text.
 */
package com.selnenia.oma.servlet.secure;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;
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

/**
 *	LogoServlet : For handling System logo and OEM brand.
 */
public class LogoServlet extends OMASecureServlet{


	/** Simple constructor. */
	public LogoServlet(){}

	/**
	 *	Post method
	 *
	 *	@param request The HttpServletRequest object.
	 *	@param response The HttpServletResponse object.
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException
	{
		response.setContentType(getContentHeader());
		PrintWriter out = response.getWriter();

		HttpSession session = request.getSession(false);
                String currentProgram = (String)session.getValue("CurrentProgram");
                // Defaulting to an empty string lets toLowerCase run when the session has no
                // CurrentProgram.
                if (currentProgram == null ) currentProgram = "";

		OMAUserPreferences prefs = (OMAUserPreferences)session.getValue("Preferences");
		String skin = prefs.getSkin();

		try
		{
			OMACSUtil iniUtil= new OMACSUtil();
			Locale locale = getLocale(request, response);

			String xlsDir = iniUtil.getXSLDocPath(locale, "oma", "web", skin, "logo.xsl");
			OMAStylesheetLoader oma = new OMAStylesheetLoader(xlsDir);

			StringBuffer xml = new StringBuffer ("<OMA " + iniUtil.getLocationAttributes(prefs, locale));
			xml.append(">");

			
			// The OEM lookup key is the lowercased program name, e.g. a session value of Server is
			// looked up as server.
			xml.append(new StringBuffer("<OEM name='").append(iniUtil.getOEMInfo(currentProgram.toLowerCase())).append("' />"));
			xml.append("</OMA>");
			// The complete generated XML is logged at trace level before the transform, so the
			// stylesheet's input can be compared with its output.
			OMALogging.getInstance().write(OMALogging.cTraceCoreHigh,new StringBuffer("LogoServlet.doPost: returning\n")
					.append(xml.toString()).toString());
			oma.process(new StringReader(xml.toString()), out);
		}
		catch(Exception e)
		{
			out.println("LogoServlet.doPost: "+e.toString());
		}
		// The writer is closed after either the transformed page or the error text has been
		// written.
		out.close();
	}

	/**
	 *	Get method
	 *
	 *	@param request The HttpServletRequest object.
	 *	@param response The HttpServletResponse object.
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException
	{
		// GET delegates to doPost, so both methods return the same logo page.
		doPost(request,response);
	}


}
