/*
 * Fetches system information from the hipda data area with getsysteminfo for the fixed parent id
 * 2. It reads no request parameter and returns the reply as the page XML.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class OSInfoWebPlugin extends OMADataAreaWebPlugin {
	/**
	* @return the xsl path of this plugin
	*/
	public String getXSLPath() {
		return getXSLDocPath("hip", "common", "OSInfo.xsl");
	}

	/**
	* @see com.selnenia.oma.webplugins.OMADataAreaWebPlugin#getRequiredUserRights()
	*/
	public int getRequiredUserRights() {
		return 1;
	}

	/**
	* @see com.selnenia.oma.webplugins.OMADataAreaWebPlugin#getXMLStringFromWebPlugin(javax.servlet.http.HttpServletRequest)
	*/
	public String getXMLStringFromWebPlugin(HttpServletRequest request) {
		String xmlStr = "";
		
		// The poid is fixed in the code, so every request sends the same command whatever its
		// parameters.
		String[] omacmds = {"omacmd=getsysteminfo",
							"poid=2"};
		String xmlStr2 = sendCmdToDA("hipda", omacmds);
		xmlStr += xmlStr2;

		return xmlStr;
	}

	public static void unitTest(String[] args) {
		OSInfoWebPlugin wp = new OSInfoWebPlugin();
		// Calls the inherited getXMLString rather than getXMLStringFromWebPlugin.
		String responseXML = wp.getXMLString(null);
		System.out.println(responseXML);
	}
}
