/*
 * Produces the SNMP settings page data and requires rights value 7. The csrfPreventionSalt request
 * attribute is always emitted. An onLoad element with pwd="set" is added whenever the onload
 * parameter is present and is not false in any letter case.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class SNMPconfgWebPlugin extends OMADataAreaWebPlugin {
	public int getRequiredUserRights() { return 7; }
	public String getXSLPath() { return getXSLDocPath("hip", "common", "SNMP.xsl"); }
	
	public String getXMLStringFromWebPlugin(HttpServletRequest request) {
		String xmlSTR = "<csrfPreventionSalt>" + request.getAttribute("csrfPreventionSalt") + "</csrfPreventionSalt>";
		String strOnLoad ="false";
		
		if((strOnLoad = request.getParameter("onload"))!= null && !strOnLoad.equalsIgnoreCase("false")) {
			xmlSTR += "<onLoad pwd=\"set\" />";
			return xmlSTR;
		} else {
			return xmlSTR;
		}
		
	}

}
