package com.selnenia.hip.webplugins;

import com.selnenia.oma.webplugins.OMASubmitWebPlugin;

import javax.servlet.http.HttpServletRequest;

/***
 * This web plugin sends current probe threshold settings
 * to the HIP DA.
 * 
 */
public class SetCurrentWebPlugin extends OMASubmitWebPlugin {

	/***
	 * Gets the required user right privileges necessary to access
	 * this web plugin. Overrides the getRequiredUserRights method.
	 * @return int - user rights.
	 */
	public int getRequiredUserRights() {
		return 3;
	}
	
	/***
	 * Sends the set command to the DA. Overrides the 
	 * setDataFromForm method.
	 * @param request - HttpServletRequest
	 * @return String - URL of the page to show next.
	 */
	public String setDataFromForm(HttpServletRequest request) {
		String cmd = "";
		String LNCVal = "";
		String UNCVal = "";
		String tSetting = "";
		String oid = "";
		String poid = "";
		
		LNCVal = request.getParameter("LNCVal");
		UNCVal = request.getParameter("UNCVal");
		tSetting = request.getParameter("threshsetting");
		oid = request.getParameter("oid");
		poid = request.getParameter("poid");
		
		if (tSetting != null) {
			if ((tSetting.compareTo("default") == 0) ) {
				cmd = "omacmd=setprobethreshold";
				String[] cmdArgs = new String[3];
				cmdArgs[0] = cmd;
				cmdArgs[1] = "oid=" + oid;				
				cmdArgs[2] = "default=" + "true";
				sendCmdToDA("hipda", cmdArgs);
			}
			else {
				cmd = "omacmd=setprobethreshold";
				String[] cmdArgs = new String[4];
				cmdArgs[0] = cmd;
				cmdArgs[1] = "oid=" + oid;
				String unc = "UNCThreshold=" + UNCVal;
				String lnc = "LNCThreshold=" + LNCVal;
				cmdArgs[2] = unc;
				cmdArgs[3] = lnc;
				sendCmdToDA("hipda", cmdArgs);				
			}
		}
		return "/servlet/DataArea?plugin=com.selnenia.hip.webplugins.CurrentWebPlugin&oid=" + oid + "&poid="+poid;
	}

	public String getXMLStringFromWebPlugin(HttpServletRequest request) {
		return null;
	}

}
