/*
 * Renders the logout, reboot, shutdown, web-server-stop and restart-reminder pages by choosing an
 * XSL name and a small XML fragment and passing both to OMAServletUtil.processOEMInfo with the
 * system preferences. The branches are tested in a fixed order: an action parameter, then
 * autorestart, then command=stop, and otherwise the ordinary logout page. Reboot and Shutdown also
 * store the chosen server action in the session under SVRACTION.
 */
package com.selnenia.oma.servlet.secure;

import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMAUserPreferences;
import com.selnenia.oma.servlet.common.OMAHttpServlet;
import com.selnenia.oma.servlet.common.OMAServletUtil;
import com.selnenia.oma.servlet.common.OMAWPUtil;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * OMSALogoutServlet is used to render the logout, reboot, shutdown and web server stop pages
 */

public class OMSALogoutServlet extends OMAHttpServlet {

    public void doGet (HttpServletRequest req, HttpServletResponse resp) throws ServletException, java.io.IOException
    {
		String sRetXML      = "";
		String sCurProgram  = "";
		String sXslName     = "";

        OMAUserPreferences prefs = new OMAUserPreferences("system");
		OMAServletUtil	serUtil	= new OMAServletUtil();
		HttpSession		sessions = req.getSession(false);

		String		sValue		= "";
		String		strAction	= "";

		if (sessions != null)
		{
			sCurProgram = (String) sessions.getValue("CurrentProgram");
		}
		if (sCurProgram ==  null)
			sCurProgram = "";

		// Each fragment starts from the current program name, empty when there is no session or no
		// value; the Reboot and Shutdown branches replace it rather than append to it.
		sRetXML = "<CurrentProgram>" + escapeXml(sCurProgram) + "</CurrentProgram>";
		strAction = "";

		// An action other than Reboot or Shutdown keeps only the CurrentProgram fragment but still
		// selects locond.xsl.
		if( req.getParameter("action") != null)
		{
			strAction = req.getParameter("action");

			if( strAction.equalsIgnoreCase("Reboot"))
			{
				sValue = "reboot";
				if (sessions != null)
					sessions.putValue("SVRACTION", sValue);
				sRetXML = "<Reboot>true</Reboot>";
			}
			else if ( strAction.equalsIgnoreCase("Shutdown"))
			{
				sValue = "shtdwn";
				if (sessions != null)
					sessions.putValue("SVRACTION", sValue);
				sRetXML = "<Shutdown>true</Shutdown>";
			}

			sXslName = "locond.xsl";
		}
		else if( req.getParameter("autorestart") != null)
		{
			// Both autorestart cases use locond.xsl; closeBrowserOnly only adds a Login element
			// set to false.
			if( req.getParameter("closeBrowserOnly") != null)
			{
				sRetXML = sRetXML + "<Login>false</Login>";
				sXslName = "locond.xsl";
			}
			else
			{
				sXslName = "locond.xsl";
			}
		}
		else if( (sValue = (String)req.getParameter("command"))!=null && sValue.equalsIgnoreCase("stop"))
		{
			sRetXML = sRetXML + "<WebServerStop>true</WebServerStop>";
			sXslName = "locond.xsl";
		}
		else
		{
			// Ordinary logout: a RestartReminder element is added when either the server or the
			// service restart flag from OMAWPUtil equals true, ignoring case.
			OMAWPUtil wpUtil = new OMAWPUtil();

			// check to see if a restart reminder is needed
			String serverRstFlag = wpUtil.getServerRstFlag(req);
			String serviceRstFlag = wpUtil.getServiceRstFlag(req);
			if( serverRstFlag.equalsIgnoreCase("true") || serviceRstFlag.equalsIgnoreCase("true"))
			{
				// server or service needs to be restarted
				sRetXML = sRetXML + "<RestartReminder>true</RestartReminder>";
			}
			sXslName = "logout.xsl";
		}

		OMALogging.getInstance().write( 9,"OMSALogoutServlet retXML : " + sRetXML);

		serUtil.processOEMInfo(req,
							   resp,
							   getLocale(req,resp),
							   getContentHeader(),
							   getDocumentBase(req,resp),
							   prefs,
							   sXslName,
							   sRetXML);
    }

    public void doPost (HttpServletRequest req, HttpServletResponse resp)
        throws ServletException, java.io.IOException
    {
    	doGet(req,resp);
    }

	// escapes a value for use as XML text content
	private static String escapeXml(String value)
	{
		// Escapes the five XML-special characters, e.g. A&B becomes A&amp;B; doGet has already
		// turned a null program name into an empty string.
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
