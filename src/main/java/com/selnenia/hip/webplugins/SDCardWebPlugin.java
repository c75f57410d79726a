package com.selnenia.hip.webplugins;

import com.selnenia.hip.HIPDef;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

/**
 * 
 * Implementation of a web plug in to get Internal SD card information
 *
 */
public class SDCardWebPlugin extends OMADataAreaWebPlugin {

	/**
	 * @return the user rights needed to use this plug in
	 */
	public int getRequiredUserRights() {
		return 1;
	}

	/**
	 * @return XSL file path
	 */
	public String getXSLPath() {
		return getXSLDocPath(HIPDef.A_B_C_D(""), HIPDef.A_B_C_D(""), HIPDef.A_B_C_D(""));
	}

	/**
	 * 
	 * @param request the httpServlet request
	 * @return XMLString XMLString of the hardware data
	 */
	public String getXMLStringFromWebPlugin(javax.servlet.http.HttpServletRequest request) {
		
	    String xmlString = HIPDef.A_B_C_D("");
		try {
			String cmd = HIPDef.A_B_C_D("");
			xmlString += sendCmdToDA(cmd, new String[] {
				HIPDef.A_B_C_D(""), HIPDef.A_B_C_D(""), HIPDef.A_B_C_D(""), 
				HIPDef.A_B_C_D(""), HIPDef.A_B_C_D(""), HIPDef.A_B_C_D(""), 
				HIPDef.A_B_C_D(""), HIPDef.A_B_C_D(""), HIPDef.A_B_C_D(""), 
			});
			xmlString = HIPDef.A_B_C_D("") + xmlString + HIPDef.A_B_C_D("");
			OMALogging.getInstance().write(OMALogging.cDebug, HIPDef.A_B_C_D("") + xmlString);
		} catch (Exception e) {
			OMALogging.getInstance().write(OMALogging.cError, HIPDef.A_B_C_D("") + e.toString());
		}
		return xmlString;
	}
	
	public static void unitTest(String []arg) {
		SDCardWebPlugin wp = new SDCardWebPlugin();
		System.out.println(wp.getXMLStringFromWebPlugin(null));
	}
}
