/*
 * Handles the SNMP configuration form: it stores the SNMP warning message flag through
 * OMADiscovery when that flag is posted. When both old and new passwords are posted, it asks the
 * "hipda" DA to change the SNMP root password. The SMStatus value read from the DA reply picks the
 * redirect: 0 returns to the SNMP configuration page, and any other value goes to the failure page
 * with that status as msg.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMADiscovery;
import com.selnenia.oma.webplugins.OMASubmitWebPlugin;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;

public class SetSNMPconfgWebPlugin extends OMASubmitWebPlugin {

	public SetSNMPconfgWebPlugin() {
		super();
	}

	public int getRequiredUserRights() {
		return 7;
	}

	/**
	* setDataFromForm
	* Stores the SNMP message flag, asks the DA to change the SNMP root
	* password and returns the url to redirect to.
	**/
	public String setDataFromForm(HttpServletRequest request) {
		String[] cmd;
		String str = "";
		String SNMProotkey = "omsa";
		String SNMPmsgkey = "snmp_warn_msg";
		int SMStatus = 0;
		String SMStatusStr = "";
		String redirectURL = "";
		String caller = "";
		String SNMP_REDIR_URL = "/servlet/DataArea?plugin=com.selnenia.hip.webplugins.SNMPconfgWebPlugin&help=snmp";
		OMADiscovery osInfo = null;
		OMACSUtil csutil = new OMACSUtil();

		osInfo = new OMADiscovery();

		String messageflagStr = request.getParameter(SNMPmsgkey);
		if (messageflagStr != null)
			osInfo.setMessageFlag(SNMProotkey, SNMPmsgkey, messageflagStr);

		String oldPassword = request.getParameter("oldpwd");
		String newPassword = request.getParameter("newpwd");		

		if (oldPassword != null && newPassword != null) {
			cmd = new String[5];
			cmd[0] = "omacmd=setSNMProotpasswd";
			cmd[1] = "Username=root";
			cmd[2] = "OldPassword=" + oldPassword;
			cmd[3] = "NewPassword=" + newPassword;
			cmd[4] = "instance=0";
			
			str = str + sendCmdToDA("hipda", cmd);
			
		}
		//Check for SMStatus
		if (!str.equalsIgnoreCase("")) {
			SMStatusStr = csutil.getAstrFromXML(str, "SMStatus");
		} else{
			SMStatusStr="-1";
		}	
			SMStatus= Integer.parseInt(SMStatusStr);
		if (SMStatus != 0) {
			if ((caller = request.getParameter("caller")) != null && !caller.equalsIgnoreCase("none")) {
				// Ampersands in the caller become semicolons before URL encoding, for example
				// a=1&b=2 is sent as a%3D1%3Bb%3D2.
				caller = caller.replace('&',';');
				redirectURL = "/servlet/DataArea?plugin=com.selnenia.oma.webplugins.FailureWebPlugin&mode=snmp"+"&msg="+SMStatusStr+ "&caller=" + encodeParam(caller);
			}else{
				redirectURL ="/servlet/DataArea?plugin=com.selnenia.oma.webplugins.FailureWebPlugin&mode=snmp"+"&msg="+SMStatusStr;
			}
		} else {
			redirectURL = SNMP_REDIR_URL + "&onload=true";
		}
		
		return redirectURL;
	} // end setDataFromForm

	public String getXMLStringFromWebPlugin(HttpServletRequest request) {
		return null;
	}

	// Encodes a value for use as a URL query parameter
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not reached in practice.
			throw new IllegalStateException(e.toString());
		}
	}
}
