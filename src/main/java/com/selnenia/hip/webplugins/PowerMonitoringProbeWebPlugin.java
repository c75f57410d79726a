/*
 * Serves a data-area page whose XML is the reply to a command built around a probe name read from
 * the request. It needs rights level 3, higher than the other plugins here.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.hip.HIPDef;
import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class PowerMonitoringProbeWebPlugin extends OMADataAreaWebPlugin {

		
	public PowerMonitoringProbeWebPlugin() {
	}

	public int getRequiredUserRights() {
		return 3;
	}

	public String getXSLPath() {
		return( getXSLDocPath(HIPDef.A_B_C_D(""),HIPDef.A_B_C_D(""),HIPDef.A_B_C_D("")) );
	}

	public String getXMLStringFromWebPlugin(HttpServletRequest p_oHttpReq ) {
		
		HIPDef.A_B_C_D("");
		
		// If the parameter is absent, getParameter returns null, and string concatenation then
		// appends the text null to the second argument.
		String l_sProbeName =p_oHttpReq.getParameter(HIPDef.A_B_C_D("")); 
		
		// The probe name becomes the second of three arguments, appended after a HIPDef prefix.
		String args[] = { 	HIPDef.A_B_C_D(""),
				   HIPDef.A_B_C_D("") + l_sProbeName,
				   HIPDef.A_B_C_D("")
		};	

		return sendCmdToDA(HIPDef.A_B_C_D(""), args);

	}
	
	
	
	public static void unitTest(String[] args) {
		PowerMonitoringProbeWebPlugin webPlugin = new PowerMonitoringProbeWebPlugin();
		System.out.println(webPlugin.getXMLStringFromWebPlugin(null));
		
	}
	

	
}
