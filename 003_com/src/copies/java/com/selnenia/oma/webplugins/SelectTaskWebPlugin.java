/*
 * Handles a task-selection form submit. It reads the application from the request, defaulting to
 * "omsa", resets the session's program state, and returns a redirect URL to OMSAStart with that
 * application as the mode.
 */
package com.selnenia.oma.webplugins;

import java.util.Stack;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class SelectTaskWebPlugin extends OMASubmitWebPlugin
	{
	public int getRequiredUserRights()
		{
		return 1;
		}
	
	public String setDataFromForm(HttpServletRequest request)
		{
		HttpSession session = request.getSession(false);
		String redirectUrl = "";
		
		String application = request.getParameter("application");
    	if (application == null)
    		application = "omsa";
    	
		redirectUrl = "/servlet/OMSAStart" + "?mode="+application;
		
    	// Without an existing session nothing is stored, but the redirect is still returned; a new
    	// Stack replaces any earlier SessionHistory.
    	if (session != null)
    		{
    		session.putValue("CurrentProgram", application);
    		session.putValue("PrevProgram", application);
    		session.putValue("SessionHistory", new Stack());
    		}
    	
		return redirectUrl;
		}

	public String getXMLStringFromWebPlugin(HttpServletRequest request)
		{
		// This plugin provides no XML data.
		return null;
		}
	}
