package com.selnenia.oma.webplugins;

import java.util.Stack;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * This class sets up the initial session variables for the selected perspective
 * (eg: omsa) needed for the rest of the pages.
 * Access rule:
 * All users can run this component
 */
public class SelectTaskWebPlugin extends OMASubmitWebPlugin 
{
	/**
	 * Returns user rights needed to run this plugin.
	 * All users can access it.
	 *
	 * @return 1 are or'ed rights needed for a user to run this plugin.
	 */
	public int getRequiredUserRights()
	{
		return 1;
	}

	/**
	 * Stores the selected perspective and a new session history in the session.
	 *
 	 * @param request - <CODE>HttpServletRequest</CODE> with all data sumbitted as
	 *				request parameters
	 *
	 * @return redirect url of the start page.
	 */
	public String setDataFromForm(HttpServletRequest request)
	{
		HttpSession session = request.getSession(false);

		String strRedirect = "/servlet/OMSAStart";

		String appName3x = "omsa";
			
		String reqParamName = "application";
		String paramVal = request.getParameter(reqParamName);
		if ( paramVal == null )
		{
				paramVal = appName3x;
		}
			
		if (session != null)
		{
			session.putValue("CurrentProgram", paramVal);
			session.putValue("PrevProgram", paramVal);

			Stack s = new Stack();
			session.putValue("SessionHistory", s);
		}

		return new StringBuffer().append(strRedirect).append("?mode=").append(paramVal).toString();
	}

 	/**
	 * Dummy implementation as this class can not produce output XML which browser
	 * accepts as a valid document.
	 *
 	 * @param request  <CODE> HttpServletRequest </CODE>
	 *
	 * @return null
	 */
	public String getXMLStringFromWebPlugin(HttpServletRequest request)
	{
		return null;
	}
} // class SelectTaskWebPlugin
