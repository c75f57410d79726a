/*
 * Either switches the session to a requested program or renders the task page. When a "mode"
 * parameter is present, the session's current program is replaced, its history is reset to an
 * empty Stack, and a 302 points to the start page with that mode. Otherwise
 * OMAServletUtil.processOEMInfo renders the page with "Task.xsl" and the session's "Preferences".
 * GET and POST are handled alike.
 */
package com.selnenia.oma.servlet.secure;

import com.selnenia.oma.common.OMAUserPreferences;
import com.selnenia.oma.servlet.common.OMASecureServlet;
import com.selnenia.oma.servlet.common.OMAServletUtil;

import java.io.IOException;
import java.util.Stack;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class OMSATaskServlet extends OMASecureServlet {

	public void doPost(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException {

		HttpSession httpSession = request.getSession(false);
		// The preferences are read before the branch, but only the rendering path passes them on.
		OMAUserPreferences userPrefs = (OMAUserPreferences) httpSession.getValue("Preferences");

		OMAServletUtil util = new OMAServletUtil();

		// determine if user is requesting a specific application directly
		String requestedProgram;
		if ((requestedProgram = request.getParameter("mode")) != null) {

			// process redirect
			StringBuffer sbRedirectURL =
				new StringBuffer();
			sbRedirectURL.append("/servlet/OMSAStart?mode=");
			sbRedirectURL.append(requestedProgram);

			if (httpSession != null) {
				// store mode as current program
				httpSession.putValue("CurrentProgram", requestedProgram);
				// A fresh Stack drops whatever history was stored for the previous program.
				httpSession.putValue("SessionHistory", new Stack());
			}
			// The redirect is sent even without a session; only storing the mode is skipped.
			response.setStatus(HttpServletResponse.SC_MOVED_TEMPORARILY);
			response.setHeader("Location", sbRedirectURL.toString());
		} else {

			util.processOEMInfo(
				request,
				response,
				getLocale(request, response),
				getContentHeader(),
				getDocumentBase(request, response),
				userPrefs,
				"Task.xsl");
		}

	}

	public void doGet(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException {

		doPost(request, response);
	}

}
