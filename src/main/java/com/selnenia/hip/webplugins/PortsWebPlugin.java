/*
 * Sends getportslist for the poid parameter to the hipda data area and returns the reply unchanged
 * as the page XML.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class PortsWebPlugin extends OMADataAreaWebPlugin
{
	public int getRequiredUserRights() {
		return 1;
	}

	public String getXSLPath() {
		return getXSLDocPath("hip", "common", "ports.xsl");
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.selnenia.oma.webplugins.OMADataAreaWebPlugin#getXMLStringFromWebPlugin
	 * (javax.servlet.http.HttpServletRequest)
	 */
	public String getXMLStringFromWebPlugin(HttpServletRequest request) {
		String[] omacmds = new String[2];
		String xml = "";

		omacmds[0] = "omacmd=getportslist";
		String poid = request.getParameter("poid");
		// A missing poid is replaced with empty text, so the command is sent as poid= rather than
		// poid=null.
		if (poid == null) poid = "";
		omacmds[1] = "poid=" + poid;

		xml = sendCmdToDA("hipda", omacmds);

		return xml;
	}
}
