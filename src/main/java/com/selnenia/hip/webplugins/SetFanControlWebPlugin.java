package com.selnenia.hip.webplugins;

import com.selnenia.oma.webplugins.OMASubmitWebPlugin;

import javax.servlet.http.HttpServletRequest;

/***
 * This web plugin sends the fan control setting
 * to the HIP DA.
 * 
 */
public class SetFanControlWebPlugin extends OMASubmitWebPlugin {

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
		String fanControl = "";
		String oid = "";
		String poid = "";
		
		fanControl = request.getParameter("FanControl");
		oid = request.getParameter("oid");
		poid = request.getParameter("poid");
		
		cmd = "omacmd=setfanctrl";
		String[] cmdArgs = new String[3];
		cmdArgs[0] = cmd;
		fanControl = "FanControl=" + fanControl;
		cmdArgs[1] = fanControl;				
		oid = "oid=" + oid;
		cmdArgs[2] = oid;
		sendCmdToDA("hipda", cmdArgs) ;	
		return "/servlet/DataArea?plugin=com.selnenia.hip.webplugins.FanControlWebPlugin&poid=" + poid;
	}

	public String getXMLStringFromWebPlugin(HttpServletRequest request) {
		return null;
	}

}
