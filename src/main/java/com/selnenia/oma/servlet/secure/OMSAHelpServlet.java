/*
 * Handles help in two steps. A request with a "help" parameter only stores that value and "app" in
 * the session and sets no-cache headers and the content type, writing no body. A request without
 * "help" renders help.xsl through processOEMInfo. A GET proceeds only when a help context name is
 * found.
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

public class OMSAHelpServlet extends OMASecureServlet
{
    /**
     * Processes the request.
     *
     * @param request The HttpServletRequest object.
     * @param response The HttpServletResponse object.
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
	{
	   HttpSession session = request.getSession(false);
	   String helpText = request.getParameter("help");
	   String appName = request.getParameter("app");

	   if(helpText != null) {

		session.putValue("helpContextName", helpText);
		session.putValue("applicationName", appName);

		response.setHeader("Cache-Control", "no-cache");
        	response.addHeader("Cache-Control", "no-store");
        	response.setHeader("Pragma", "no-cache");
        	response.setHeader("Expires", "-1");
		response.setContentType(getContentHeader());
	   }
       	  else {
        	   OMAUserPreferences prefs = (OMAUserPreferences)session.getValue("Preferences");

        	   OMAServletUtil omsUtil = new OMAServletUtil();

        	   omsUtil.processOEMInfo(request,
                               	      response,
                               	      getLocale(request, response),
                               	      getContentHeader(),
                               	      getDocumentBase(request, response),
                               	      prefs,
                               	      "help.xsl");
   	 }
    }
    /**
     * Processes a GET.
     *
     * @param request  The HttpServletRequest object.
     * @param response  The HttpServletResponse object.
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
	{
		// The session value takes precedence over the parameter, and the value is used only to
		// decide whether to continue. doPost then checks the "help" parameter, so a GET without it
		// renders help.xsl.
		String helpText = (String)request.getSession(false).getValue("helpContextName");
	   	if(helpText == null)
	   	{
			helpText = request.getParameter("helpContextName");
	   	}
	   	if(helpText != null) doPost(request, response);
	}
}
