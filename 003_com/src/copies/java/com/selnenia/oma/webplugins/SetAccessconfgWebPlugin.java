/*
 * Saves the access-mask setting from a submitted form. The two mask parameters are collapsed into
 * one level, stored through OMADiscovery for the omsa accessmask component, and logged with the
 * session's user info. It returns the DataArea URL that shows the access configuration plugin
 * again.
 */
package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMADiscovery;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class SetAccessconfgWebPlugin extends OMASubmitWebPlugin
	{
	public int getRequiredUserRights()
		{
		return 7;
		}
	
	public String setDataFromForm(HttpServletRequest request)
		{
		String application = "omsa";	
		String component = "accessmask";	
		HttpSession session = request.getSession(false);
		OMACSUtil cs = new OMACSUtil();
		String userinfo = "";
		
		if (session != null)
			{
			try
				{
				userinfo = (String) session.getValue("UserInfo");
				}
			catch (Exception e){}
			}
		
		OMADiscovery discovery = new OMADiscovery();

		String ainduser = request.getParameter("accesspwrusrmask");
		String ainds = request.getParameter("accessusrmask");

		// Only a parameter's presence counts: both absent gives 0, only accesspwrusrmask gives 2,
		// and any case with accessusrmask present gives 3.
		String aindv = "3";

		if (ainduser == null && ainds == null)
			aindv = "0";
		else if (ainduser != null && ainds == null)
			aindv = "2";

		discovery.setAccessFlag(application, component, aindv);

		// LOG (BEGIN)
		String cmdStr = "";
		int cmdLength = 0;

		cmdStr += "<Parameter name=\"" + component + "\" value=\"" + aindv + "\"/>";

		int cmd = 0;

		// Each of the three possible levels maps to its own log command code, so cmd is never left
		// at 0.
		if (aindv.compareTo("3") == 0)	
			cmd = 5313;
		else if (aindv.compareTo("2") == 0)	
			cmd = 5312;
		else if (aindv.compareTo("0") == 0)	
			cmd = 5311;

		cs.appendToCmdLog(cmd, userinfo, "OMASERVER", cmdStr, cmdLength);
		// LOG (END)
		
		return "/servlet/DataArea" + "?plugin=com.selnenia.oma.webplugins.AccessconfgWebPlugin&help=access";
		}

	public String getXMLStringFromWebPlugin(HttpServletRequest request)
		{
		return null;
		}
	}
