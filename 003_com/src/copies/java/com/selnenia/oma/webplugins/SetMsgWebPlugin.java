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
				redirectUrl = request.getParameter(paramname);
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
	}
