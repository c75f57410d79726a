/*
 * Handles task selection. A request with a mode parameter switches the session's current program
 * and redirects to OMSAStart. Any other request is rendered through the Task.xsl stylesheet with
 * the user's stored preferences. A mode switch also replaces the session history with an empty
 * Stack, so earlier navigation is dropped. GET requests follow the same path as POST.
 */
package com.selnenia.oma.servlet.secure;

import com.selnenia.oma.common.OMAUserPreferences;
import com.selnenia.oma.servlet.common.OMASecureServlet;
import com.selnenia.oma.servlet.common.OMAServletUtil;

import java.util.Stack;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**  	
 *  For Task level selection
 */

public class OMSATaskServlet extends OMASecureServlet
{
	public OMSATaskServlet() {}

    public void doPost (HttpServletRequest req, HttpServletResponse resp) throws ServletException, java.io.IOException
    {
		HttpSession session = req.getSession(false);
		// The session is read without a check, so a session must already exist when this runs.
		OMAUserPreferences	prefs =(OMAUserPreferences) session.getValue("Preferences");

		OMAServletUtil		serutil = new OMAServletUtil();
		String				mode = null;

		// The mode value is appended to the Location as given, so mode=omsa redirects to
		// /servlet/OMSAStart?mode=omsa; the return skips the page rendering below.
		if( (mode=req.getParameter("mode"))!=null )
		{
			String location = "/servlet/OMSAStart?mode=" + mode;
			if ( session != null )
			{
				session.putValue("CurrentProgram",mode);
				session.putValue("SessionHistory", new Stack());
			}
			resp.setStatus( HttpServletResponse.SC_FOUND );
			resp.setHeader("Location",location);
			return;
		}

		serutil.processOEMInfo(req,
							   resp,
							   getLocale(req,resp),
							   getContentHeader(),
							   getDocumentBase(req,resp),
							   prefs,
							   "Task.xsl");
	}

    public void doGet (HttpServletRequest req, HttpServletResponse resp) throws ServletException, java.io.IOException
    {
        doPost ((HttpServletRequest)req, (HttpServletResponse)resp) ;
    }
}
