/*
 * Fetches chassis properties from the hipda data area for the power-button page, rendered with
 * PwrBtn.xsl; the reply string is returned unchanged.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class PwrButtonWebPlugin extends OMADataAreaWebPlugin {
	public int getRequiredUserRights() { return 1; }
	public String getXSLPath() {
		return getXSLDocPath("hip", "common", "PwrBtn.xsl");
	}
	public String getXMLStringFromWebPlugin(HttpServletRequest request) {
		String xmlSTR = "";

		String oid = "";
		
		try {
		    oid = request.getParameter("poid");
		}
		catch (Exception e) {
		}
		   
		String args[] = new String[2];
		args[0] = "omacmd=getchassisprops";
		// The poid request parameter is sent under the key oid; if it is absent the argument reads
		// oid=null.
		args[1] = "oid="+oid;
		xmlSTR = sendCmdToDA("hipda", args);

		return xmlSTR;	//Return XML document as a string
	}

}
