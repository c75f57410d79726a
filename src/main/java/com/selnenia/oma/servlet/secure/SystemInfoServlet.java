/*
 * Renders the system information page for both GET and POST. The session's "Preferences" object is
 * passed, with the locale, content header and document base, to OMAServletUtil.processSystemInfo,
 * which uses the "SysInfo.xsl" stylesheet.
 */
package com.selnenia.oma.servlet.secure;

import com.selnenia.oma.common.OMAUserPreferences;
import com.selnenia.oma.servlet.common.OMASecureServlet;
import com.selnenia.oma.servlet.common.OMAServletUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class SystemInfoServlet extends OMASecureServlet {

	public void doPost(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException {

		HttpSession httpSession = request.getSession(false);

		OMAUserPreferences userPrefs =
			(OMAUserPreferences) httpSession.getValue("Preferences");

		OMAServletUtil util = new OMAServletUtil();

		// The response is produced entirely by processSystemInfo; this servlet sets no status or
		// headers of its own.
		util.processSystemInfo(
			request,
			response,
			getLocale(request, response),
			getContentHeader(),
			getDocumentBase(request, response),
			userPrefs,
			"SysInfo.xsl");

	}

	public void doGet(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException {

		doPost(request, response);
	}
}
