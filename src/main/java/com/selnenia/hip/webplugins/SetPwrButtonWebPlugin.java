package com.selnenia.hip.webplugins;

import com.selnenia.oma.webplugins.OMASubmitWebPlugin;

import javax.servlet.http.HttpServletRequest;

/***
 * This web plugin sends the power and NMI button settings
 * to the HIP DA.
 * 
 */
public class SetPwrButtonWebPlugin extends OMASubmitWebPlugin {

	/***
	 * Gets the required user right privileges necessary to access
	 * this web plugin. Overrides the getRequiredUserRights method.
	 * @return int - user rights.
	 */
	public int getRequiredUserRights() {
		return 7;
	}

	/***
	 * Sends the set commands to the DA. Overrides the 
	 * setDataFromForm method.
	 * @param request - HttpServletRequest
	 * @return String - URL of the page to show next.
	 */
	public String setDataFromForm(HttpServletRequest request) {
		String cmd = "";
		String PwrButtonVal = "";
		String NMIButtonVal = "";
		String poid = "";
		
		PwrButtonVal = request.getParameter("PowerButtonControl");
		NMIButtonVal = request.getParameter("NMIButtonControl");
		poid = request.getParameter("oid");
		
		if (PwrButtonVal != null) {
			cmd = "omacmd=setpwrbuttonctrl";	
			String[] cmdArgs = new String[3];
			cmdArgs[0] = cmd;
			PwrButtonVal = "PowerButtonControl=" + PwrButtonVal;
			cmdArgs[1] = PwrButtonVal;
			cmdArgs[2] = "oid=" + poid;			
			sendCmdToDA("hipda", cmdArgs);
		}
		
		if (NMIButtonVal != null) {
			cmd = "omacmd=setnmibuttonctrl";				
			String[] cmdArgs = new String[3];
			cmdArgs[0] = cmd;
			NMIButtonVal = "NMIButtonControl=" + NMIButtonVal;
			cmdArgs[1] = NMIButtonVal;
			cmdArgs[2] = "oid=" + poid;			
			sendCmdToDA("hipda", cmdArgs);
		}
		
		return "/servlet/DataArea?plugin=com.selnenia.hip.webplugins.PwrButtonWebPlugin&poid=2"; 
	}

	public String getXMLStringFromWebPlugin(HttpServletRequest request) {
		return null;
	}

}
