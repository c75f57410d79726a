package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMADiscovery;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/** 
 * This class sets the user permission on OMSA web pages, tabs<br> 
 * It uses OMADiscovery and OMACSUtil class <br>
 * Access rules: <br>
 * 1. Only Administrator can run this plugin <br> 
 */ 
public class SetAccessconfgWebPlugin extends OMASubmitWebPlugin 
{ 
	/** 
		* Returns user rights needed to run this plugin. 
		* Only administrator can run this plugin<br> 
		* @return 7 rights needed for a user to run this plugin. 
		*/ 
	public int getRequiredUserRights()
	{ 
		return 7; 
	}

	/** 
	 * This method is called when the access configuration form is submitted. 
	 * This method receives checkbox parameter values of form elements 
	 * These values are saved through OMADiscovery.setAccessFlag() 
	 * <br> 
	 * @param request containing the form parameters. 
	 * @return forwarded url 
	 */ 
	public String setDataFromForm(HttpServletRequest request)
	{
		String currentProgram = "omsa"; 
		String paramName = "accessmask"; 
		HttpSession session = request.getSession(false);
		OMACSUtil cLog = new OMACSUtil();
		String userInfo = "";
		if (session != null)
		{
			try
			{
				userInfo = (String)session.getValue("UserInfo"); 
			}
			catch(Exception ignore){}
		}
		OMADiscovery discb = new OMADiscovery(); 
		String pwrUsrMask = request.getParameter("accesspwrusrmask"); 
		String usrMask = request.getParameter("accessusrmask"); 
		String maskValue = "3"; 
		if(pwrUsrMask == null && usrMask == null)
			maskValue = "0"; 
		else if(pwrUsrMask != null && usrMask == null) 
			maskValue = "2"; 
		discb.setAccessFlag(currentProgram, paramName, maskValue); 
		// Log entry
		String paramStr = "";
		paramStr=new StringBuffer().append(paramStr).append("<Parameter name=\"").append(paramName).append("\" value=\"").append(maskValue).append("\"/>").toString();
		int type = 0;
		if(maskValue.compareTo("3") == 0)
			type = 5313;
		else if(maskValue.compareTo("2") == 0) 
			type = 5312;
		else if(maskValue.compareTo("0") == 0)
			type = 5311;
		cLog.appendToCmdLog(type, userInfo, "OMASERVER", paramStr, 0);
		return "/servlet/DataArea?plugin=com.selnenia.oma.webplugins.AccessconfgWebPlugin&help=access";
	} 
	/** 
		* Creates string representation of an XML fragment to be added to the output 
		* XML document in case the target page can display it. 
		* This method is called when the target page cannot display valid 
		* XML document and therefore returns null. 
		* @param request containing the request parameters. 
		* @return null pointer 
		*/ 
 	public String getXMLStringFromWebPlugin(HttpServletRequest request)
	{ 
		return null; 
	} 
} // class SetAccessconfgWebPlugin
