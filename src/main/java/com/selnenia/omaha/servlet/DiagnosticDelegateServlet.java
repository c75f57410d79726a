/*
 * Sends diagnostic requests either to a plugin page or to normal web-plugin rendering. When the
 * engine shows a welcome page and the session has no SHOW_WELCOME flag, rendering goes ahead.
 * Otherwise an lsnb value of "Select" or "DiagDiff" redirects to a DataArea plugin URL that
 * carries the remaining query parameters. Any other value, or an exception, also ends in
 * rendering. POST is handled exactly as GET.
 */
package com.selnenia.omaha.servlet;

import com.selnenia.diagnostic.engine.DiagnosticEngine;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.servlet.common.OMASecureServlet;
import com.selnenia.oma.servlet.common.OMAWPUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class DiagnosticDelegateServlet extends OMASecureServlet {

	public void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
	    
		HttpSession session = request.getSession(true);

		try {
		    String showWelcome = null;
		    if (session != null) {
		    	showWelcome = (String)session.getAttribute("SHOW_WELCOME");
		    }
		    // The empty branch leaves the request to reach the plugin rendering below.
		    if (DiagnosticEngine.hasDisplayWelcome() && showWelcome == null ){
		    	//show the welcome page.  Login to complete your authentication
			} else {
			// With no lsnb parameter, getParameter returns null and equals throws a
			// NullPointerException; the catch below logs it and rendering continues.
			if (request.getParameter("lsnb").equals("Select")) {
				// forward to DiagnosticSelectionWebPlugin
				response.sendRedirect("/servlet/DataArea?plugin=com.selnenia.omaha.webplugins.DiagnosticSelectionWebPlugin"+getRequestParamsString(request));
				// Returning here stops plugin output from being written after the redirect.
				return;
			} else if (request.getParameter("lsnb").equals("DiagDiff")){
				// forward to DiagnosticDiffWebPlugin
				response.sendRedirect("/servlet/DataArea?plugin=com.selnenia.omaha.webplugins.DiagnosticDiffWebPlugin"+getRequestParamsString(request));
				return;
			}
			}
		} catch (Exception e) {
			// Exceptions are only logged, so the request still falls through to plugin rendering.
			OMALogging.getInstance().write(OMALogging.cError, "DiagnosticDelegateServlet. EXCEPTION : " + e.toString());
		}

	    
		OMAWPUtil owebpluginutil = new OMAWPUtil();
		owebpluginutil.processWebPlugin(request, response, getLocale(request, response),
					getContentHeader(), getDocumentBase(request, response));	
	}
	
    public void doPost(HttpServletRequest request,
                HttpServletResponse response) throws ServletException, IOException {
    				
        doGet(request, response);
				
    }
    
    private String getRequestParamsString(HttpServletRequest servletReq)
    {
    	if  (servletReq == null)
    	{
    		return "";
    	}
    	
    	String queryString = servletReq.getQueryString();
    	if (queryString != null)
    	{
	    	// The result starts at the first '&' and keeps it, so it appends straight onto the
	    	// plugin URL while the first parameter is dropped. Example: "lsnb=Select&dev=1" gives
	    	// "&dev=1", and "lsnb=Select" gives "".
	    	int idx = queryString.indexOf("&");
	    	if (idx == -1)
	    	{
	    		return "";
	    	}
	    	return queryString.substring(idx);
    	}
    	return "";
    }
}
