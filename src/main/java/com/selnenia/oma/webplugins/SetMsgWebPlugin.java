package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.OMADiscovery;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/** 
 * This class sets the user defined messaged for Warning, Critical and Failure state<br> 
 * It sets messages all the severity states according to specified parameters<br> 
 * Access rules: <br>
 * 1. All users can run this plugin <br> 
 */ 
public class SetMsgWebPlugin extends OMASubmitWebPlugin 
{ 
	/** 
		* Returns user rights needed to run this plugin. 
		* All user can run this plugin<br> 
		* @return 1 rights needed for a user to run this plugin. 
		*/ 
	public int getRequiredUserRights()
	{ 
		return 1; 
	}

	/**
	 * This method is called when user tries to submit some parameters to this plugin.<br>
	 * Each submitted parameter is stored as a message flag through OMADiscovery<br>
	 * And after message modification returns to the url given in parameter "url"<br>
	 * @param request all data submitted as request parameters.
	 * @return forwarded url
	 */
	public String setDataFromForm(HttpServletRequest request)
	{
		HttpSession session = request.getSession(false);
		String currentProgram = null;
		String paramName = null;
		String url = null;
		String paramVal = null;
		if (session != null)
			currentProgram = (String)session.getValue("CurrentProgram");
		else
			currentProgram = "omsa";
		url = "/servlet/DataArea?plugin=com.selnenia.oma.webplugins.OverallHealthWebPlugin&component=System&root=true&display=true";
		OMADiscovery discb = new OMADiscovery();
		Enumeration paramEnum = request.getParameterNames();
		while(paramEnum.hasMoreElements())
		{
			paramName = (String)paramEnum.nextElement();
			if (paramName.equalsIgnoreCase("url"))
			{
				String reqUrl = request.getParameter(paramName);
				if (reqUrl != null && reqUrl.startsWith("/") && !reqUrl.startsWith("//") && !reqUrl.startsWith("/\\"))
					url = reqUrl;
			}
			else if(!(paramName.equalsIgnoreCase("pageName") || paramName.equalsIgnoreCase("pageCode") || paramName.equalsIgnoreCase("caller") || paramName.equalsIgnoreCase("plugin")))
			{
				paramVal = request.getParameter(paramName);
				if(paramVal != null)
					discb.setMessageFlag(currentProgram, paramName, paramVal);
			}
		}
		return url;
	} 

	/** 
	 * Creates string representation of an XML fragment to be added to the output 
	 * XML document in case the target page can display it. 
	 * This method is called when the target page cannot display valid 
	 * XML document and therefore returns null. 
	 * @param request is not used in this method 
	 * @return null pointer 
	 */ 
 	public String getXMLStringFromWebPlugin(HttpServletRequest request)
	{ 
		return null; 
	} 
} // class SetMsgWebPlugin
