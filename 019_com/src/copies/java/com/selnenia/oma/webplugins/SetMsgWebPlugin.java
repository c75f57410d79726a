package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.OMADiscovery;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * This is a Web Plugin derived from the abstract web plugin OMASubmitWebPlugin
 * This web plugin handles the submit of the Message Refresh Settings page.
 */
public class SetMsgWebPlugin extends OMASubmitWebPlugin {


	public SetMsgWebPlugin()
	{
		super();
	}

	/**
	 * [virtual] This method gives the required users rights for using this web plugin.
	 * @return int - rights required for all users.
	 */
	public int getRequiredUserRights() { return(1); }

	/**
	 * [virtual] This method stores the submitted message flags for the current program.
	 * @param request object of HttpServletRequest
	 * @return the URL to redirect to.
	 */
	public String setDataFromForm(HttpServletRequest request)
	{
		String currentProgram, redirect;
		String params, values;
		HttpSession session = request.getSession(false);

		currentProgram = "omsa"; // Default program
		redirect = "/servlet/DataArea?plugin=com.selnenia.oma.webplugins.OverallHealthWebPlugin&component=System&root=true&display=true";

		if (session != null) {
			currentProgram = (String) session.getValue("CurrentProgram");
		}

		OMADiscovery omsaDiscovery = new OMADiscovery();

		Enumeration parameterNames = request.getParameterNames();

		while (parameterNames.hasMoreElements())
		{
			params = (String) parameterNames.nextElement();
			if (params.equalsIgnoreCase("url")) {
			    String target = request.getParameter(params);
			    if (target != null && isLocalTarget(target)) {
				redirect = target;
			    }
			} else if (params.equalsIgnoreCase("pageName") || params.equalsIgnoreCase("pageCode") ||
				   params.equalsIgnoreCase("caller") ||	params.equalsIgnoreCase("plugin")) {
			    continue;
			} else {
			    values =  request.getParameter(params);
			    if (values != null) {
				omsaDiscovery.setMessageFlag(currentProgram, params, values);
			    }
			}
		}

		return(redirect);
	}

	/**
	 * Tells whether the given redirect target stays on this server
	 * (a path without scheme or host).
	 */
	private static boolean isLocalTarget(String target)
	{
		for (int i = 0; i < target.length(); i++) {
			char c = target.charAt(i);
			if (c < 0x20 || c == 0x7f || c == '\\') return false;
		}
		if (target.startsWith("//")) return false;
		int colon = target.indexOf(':');
		if (colon < 0) return true;
		for (int i = 0; i < colon; i++) {
			char c = target.charAt(i);
			if (c == '/' || c == '?' || c == '#') return true;
		}
		return false;
	}

	/**
	 * [virtual] This method has not been implemented and returns null.
	 * @param request object of HttpServletRequest
	 * @return the null string
	 */
	public String getXMLStringFromWebPlugin(HttpServletRequest request) { return(null); }
}
