/*
 * Saves message flags for the current program from a form post and returns the page to go to next.
 * Every parameter except url, pageName, pageCode, caller and plugin (names compared ignoring case)
 * is passed as a name and value to OMADiscovery.setMessageFlag. Flags are stored under the
 * session's CurrentProgram, or under "omsa" when there is no session. The url parameter replaces
 * the default overall-health page only when isLocalUrl accepts it.
 */
package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.OMADiscovery;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class SetMsgWebPlugin extends OMASubmitWebPlugin
	{
	public int getRequiredUserRights()
		{
		return 1;
		}
	
	public String setDataFromForm(HttpServletRequest request)
		{
		HttpSession session = request.getSession(false);
		String application = "omsa";	
		String redirectUrl = "/servlet/DataArea" + "?plugin=com.selnenia.oma.webplugins.OverallHealthWebPlugin&component=System&root=true&display=true";

		if (session != null)
			application = (String) session.getValue("CurrentProgram");
		
		OMADiscovery discovery = new OMADiscovery();
		Enumeration paramNames = request.getParameterNames();

		while (paramNames.hasMoreElements())
			{
			String paramname = (String) paramNames.nextElement();

			if (paramname.equalsIgnoreCase("url"))
				{
				String url = request.getParameter(paramname);
				if (isLocalUrl(url))
					redirectUrl = url;
				continue;
				}
			else if (paramname.equalsIgnoreCase("pageName"))
				{
				continue;
				}
			else if (paramname.equalsIgnoreCase("pageCode"))
				{
				continue;
				}
			else if (paramname.equalsIgnoreCase("caller"))
				{
				continue;
				}
			else if (paramname.equalsIgnoreCase("plugin"))
				{
				continue;
				}
				
				String paramvalue = request.getParameter(paramname);

			if (paramvalue != null)
				discovery.setMessageFlag(application, paramname, paramvalue);
			}
		
		return redirectUrl;
		}

	public String getXMLStringFromWebPlugin(HttpServletRequest request)
		{
		return null;
		}

	private static boolean isLocalUrl(String url)
		{
		if (url == null || url.length() == 0 || url.charAt(0) <= ' ')
			return false;
		for (int i = 0; i < url.length(); i++)
			{
			if (url.charAt(i) < ' ')
				return false;
			}
		String s = url.replace('\\', '/');
		if (s.startsWith("//"))
			return false;
		int colon = s.indexOf(':');
		if (colon < 0)
			return true;
		int end = s.length();
		String stops = "/?#";
		for (int i = 0; i < stops.length(); i++)
			{
			int idx = s.indexOf(stops.charAt(i));
			if (idx >= 0 && idx < end)
				end = idx;
			}
		return colon > end;
		}
	}
