/*
 * Shows system information by handing the request, locale, content header, document base and the
 * session's stored preferences to OMAServletUtil.processSystemInfo with the SysInfo.xsl
 * stylesheet. GET requests are served the same way as POST.
 */
package com.selnenia.oma.servlet.secure;

import com.selnenia.oma.common.OMAUserPreferences;
import com.selnenia.oma.servlet.common.OMASecureServlet;
import com.selnenia.oma.servlet.common.OMAServletUtil;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * The SystemInfoServlet class is responsible for 
 * retrieving System Information and displays it to the user
 */

public class SystemInfoServlet extends OMASecureServlet {

	public void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, java.io.IOException {
		OMAUserPreferences pref=null;
		HttpSession session = req.getSession(false);
		// A session must already exist here: getSession(false) returns null when there is none,
		// and the result is used directly.
		pref=(OMAUserPreferences) session.getValue("Preferences");
		
		OMAServletUtil serUtil = new OMAServletUtil();
		serUtil.processSystemInfo(req,
							  	  resp,
								  getLocale(req,resp),
								  getContentHeader(),
								  getDocumentBase(req,resp),
								  pref,
								  "SysInfo.xsl");
		return;
	}

	public void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, java.io.IOException {
		doPost(req, resp);
	}
}
