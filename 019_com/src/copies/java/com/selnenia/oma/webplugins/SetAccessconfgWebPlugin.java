package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMADiscovery;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMAUserPreferences;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * This is a web plugin that submits the access configuration settings (user access rights and command log size).
 */
public class SetAccessconfgWebPlugin extends OMASubmitWebPlugin {
	
	
	public SetAccessconfgWebPlugin() {
		super();
	}

	/**
	 * This method is used to specify the user rights required for using this web plugin.
	 */
	public int getRequiredUserRights() {
		return(7);
	}

	/**
	 * [Stub] This method has not been implemented and returns null.
	 * @param request object of HttpServletRequest
	 * @return the null string
	 */
	public String getXMLStringFromWebPlugin(HttpServletRequest request) {
		return(null);
	}

	/**
     * This method sets the user access rights and the command log size based on the submitted form parameters.
	 * @param request object of HttpServletRequest
	 * @return the redirect URL of the access configuration page
	 */
	public String setDataFromForm(HttpServletRequest request) {
		String defCurrentProgram = "omsa";
		String strAccessmask = "accessmask";
		String strAccesspwrusrmask = "accesspwrusrmask";
		String strAccessusrmask = "accessusrmask";
		String strRedirect = "/servlet/DataArea?plugin=com.selnenia.oma.webplugins.AccessconfgWebPlugin&help=access";
		String usermskModified = "0x0";
		String cmdlogModified = "0x0";

		HttpSession session = request.getSession(false);
		OMADiscovery omsaDiscovery = new OMADiscovery();
		OMACSUtil cSUtil = new OMACSUtil();

		String userInfo = "";
	        try {
		    if (session != null) userInfo = (String)session.getAttribute("UserInfo");
                }
		catch(Exception e) {
                }



		String strAccessPwrUsrMask = null;
		String strAccessUsrMask = null;
		String accessVal = "3";
	
		String param = null;
		strAccessPwrUsrMask = request.getParameter(strAccesspwrusrmask);
		strAccessUsrMask = request.getParameter(strAccessusrmask);
		usermskModified = request.getParameter("usermsk_modified");
		cmdlogModified = request.getParameter("cmdlog_modified");
		boolean bcmdlogModified = (new Boolean(cmdlogModified)).booleanValue();
		boolean busermskModified = (new Boolean(usermskModified)).booleanValue();

		if(busermskModified == true)
		{
			if (strAccessPwrUsrMask == null && strAccessUsrMask == null)
				accessVal = "0";
			else if (strAccessPwrUsrMask != null && strAccessUsrMask == null)
				accessVal = "2";

			String strArgs[] = new String[2];
			strArgs[0] = "omacmd=setuseraccess";
			strArgs[1] = "AccessRights=" + accessVal;
			String strResponce = sendCmdToDA("csda", strArgs);
			OMALogging.getInstance().write(9,
				"SetAccessConfig Webplugin: Set User Access:"+strResponce );
		}
		if(bcmdlogModified == true)
		{

			OMAUserPreferences prefs = (OMAUserPreferences) session.getAttribute("Preferences");
			String strRequestedCmdLogsize = request.getParameter("cmdlog");
			if (null != strRequestedCmdLogsize)
			{
				String strResponce = null;
				String strArgs[] = new String[2];
				strArgs[0] = "omacmd=setcmdlogmaxsize";
				strArgs[1] = "logsize=" + strRequestedCmdLogsize;
				strResponce = sendCmdToDA("csda", strArgs);
				OMALogging.getInstance().write(9,
					"SetAccessConfig Webplugin: Set Cmd Log size:"+strResponce );
			}
		}
		return strRedirect;
	}


}
