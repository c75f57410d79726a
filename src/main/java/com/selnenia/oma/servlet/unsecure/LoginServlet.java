/*
 * Logs out any current session, then logs the user in through inherited helpers. On success it
 * answers 302 with a Location picked from the session's CurrentProgram value. If loginUser returns
 * null, this method sets no status or header.
 */
package com.selnenia.oma.servlet.unsecure;

import com.selnenia.oma.servlet.common.OMAHttpServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class LoginServlet extends OMAHttpServlet {

	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {

		// logout the user before logging them in.
		logoutUser(request, response);

		HttpSession s = loginUser(request, response);
		
		if (s != null) {
			
			// The 302 status is set by hand, so the Location header set below is what sends the
			// client on.
			response.setStatus(HttpServletResponse.SC_FOUND);
			
			String strPref = (String) s.getValue("CurrentProgram");
			
			// "pref", in any letter case, opens OMSAStart in preference mode. Any other value goes
			// to the task page.
			if (strPref.equalsIgnoreCase("pref")) {
				response.setHeader("Location", "/servlet/OMSAStart?mode=pref");	
			}
			else {
				response.setHeader("Location", "/omatasks.html");	
			}
		}
	}


	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		doPost(request, response);
	}
}
