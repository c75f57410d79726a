/*
 * Records which application a request launches and redirects to OMSAStart for it, defaulting to
 * omsa when the application parameter is absent. When a session exists, the chosen program is
 * stored as both the current and the previous program, and the session history is reset to an
 * empty Stack. Without a session, only the redirect is sent.
 */
package com.selnenia.oma.servlet.secure;

import com.selnenia.oma.servlet.common.OMASecureServlet;

import java.util.Stack;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * This servlet is used for the current program storing the task
 * based on the launch point of the application
 */

public class SelectTaskServlet extends OMASecureServlet
{

    public void doPost (HttpServletRequest req, HttpServletResponse resp) throws ServletException, java.io.IOException 
	{
		String prog;
		String location = "";
		prog = "/servlet/OMSAStart";

		HttpSession session = req.getSession(false);
		String mode = req.getParameter("application");
		// With no application parameter, the redirect becomes /servlet/OMSAStart?mode=omsa.
		if (mode==null)
			mode = "omsa";
		if ( session != null ) 
		{
			session.putValue("CurrentProgram", mode);
			session.putValue("PrevProgram", mode);
			session.putValue("SessionHistory", new Stack());
		}
		resp.setStatus( HttpServletResponse.SC_FOUND );
		location = prog + "?mode=" + mode;
		resp.setHeader("Location",location); 
	}

    public void doGet (HttpServletRequest req, HttpServletResponse resp) throws ServletException, java.io.IOException
    {
        doPost ((HttpServletRequest)req, (HttpServletResponse)resp) ;
    }
}
