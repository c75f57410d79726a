package com.selnenia.hip.webplugins;

import com.selnenia.oma.servlet.common.OMAWPUtil;
import com.selnenia.oma.webplugins.OMASubmitWebPlugin;

import javax.servlet.http.HttpServletRequest;

/***
 * This web plugin sends the memory redundancy configuration
 * to the HIP DA.
 * 
 */
public class SetMemConfigWebPlugin extends OMASubmitWebPlugin {

	/***
	 * Gets the required user right privileges necessary to access
	 * this web plugin. Overrides the getRequiredUserRights method.
	 * @return int - user rights.
	 */
	public int getRequiredUserRights() {
		return 7;
	}

	/***
	 * Sends the set command to the DA and flags that the server
	 * needs a reset. Overrides the setDataFromForm method.
	 * @param request - HttpServletRequest
	 * @return String - URL of the page to show next.
	 */
	public String setDataFromForm(HttpServletRequest request) {
		String cmd = "";
		String poid = "";
		String redconfg = "";
		OMAWPUtil ouf = new OMAWPUtil();
		
		poid = request.getParameter("oid");
		redconfg = request.getParameter("redconfg");
		
		cmd = "omacmd=setmemconfig";
		String[] cmdArgs = new String[3];
		cmdArgs[0] = cmd;
		poid = "oid=" + poid;
		cmdArgs[1] = poid;
		String state = "State=" + redconfg;
		cmdArgs[2] = state;				
		sendCmdToDA("hipda", cmdArgs);
		ouf.setServerRstFlag(request, "true");			
		return "/servlet/DataArea?plugin=com.selnenia.hip.webplugins.MemoryArrayWebPlugin&poid=2&help=Memory";
	}

	public String getXMLStringFromWebPlugin(HttpServletRequest request) {
		return null;
	}

}
