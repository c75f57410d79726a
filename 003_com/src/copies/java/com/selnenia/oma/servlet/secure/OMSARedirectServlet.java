/*
 * Sends the browser back to the OMSAStart servlet for the program the session records, adding it
 * as the mode parameter when one is stored; GET is handled the same way as POST.
 */
package com.selnenia.oma.servlet.secure;

import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.servlet.common.OMASecureServlet;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/** Will redirect when possible. 	
 */

public class OMSARedirectServlet  extends OMASecureServlet
{

    public void doPost (HttpServletRequest req, HttpServletResponse resp) throws ServletException, java.io.IOException 
    {
		HttpSession session = req.getSession(false);
		// Without an existing session, no status or Location header is set, so the response
		// carries no redirect.
		if (session != null) 
		{
			resp.setStatus(HttpServletResponse.SC_FOUND) ;
			// CurrentProgram is the value stored by OMSATaskServlet and SelectTaskServlet; for
			// example "omsa" gives the Location /servlet/OMSAStart?mode=omsa.
			String mode = (String)session.getValue("CurrentProgram");
			OMALogging.getInstance().write(9,"OMSARedirect.doPost: program is " + mode);
			if (mode != null)
			{
				resp.setHeader("Location", "/servlet/OMSAStart?mode=" + mode);
			}
			else
			{
				resp.setHeader("Location", "/servlet/OMSAStart");
			} 
		}
	}

    public void doGet (HttpServletRequest req, HttpServletResponse resp) throws ServletException, java.io.IOException
    {
		doPost ((HttpServletRequest)req, (HttpServletResponse)resp) ;
	}
}
