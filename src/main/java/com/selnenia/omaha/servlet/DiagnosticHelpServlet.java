/*
 * Makes sure an HTTP session exists, then passes the request to OMAWPUtil.processWebPlugin along
 * with the locale, content header and document base from the secure servlet base class.
 */
package com.selnenia.omaha.servlet;

import com.selnenia.oma.servlet.common.OMASecureServlet;
import com.selnenia.oma.servlet.common.OMAWPUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DiagnosticHelpServlet extends OMASecureServlet {

	public void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
	    
		// The return value is ignored; the call only creates the session before the plugin runs.
		request.getSession(true);

	    
		OMAWPUtil owebpluginutil = new OMAWPUtil();
		owebpluginutil.processWebPlugin(request, response, getLocale(request, response),
					getContentHeader(), getDocumentBase(request, response));	
	}
}
