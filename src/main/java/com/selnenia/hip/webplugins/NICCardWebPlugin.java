/*
 * Sends getniccardinfo with the oid request parameter to the hipda data area and returns that
 * reply as the page XML, adding nothing of its own.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class NICCardWebPlugin extends OMADataAreaWebPlugin
{
	public int getRequiredUserRights() {
		return 1;
	}
	
	public String getXSLPath() {
		return getXSLDocPath("hip", "common", "NICCard.xsl");
	}
	
	public String getXMLStringFromWebPlugin(HttpServletRequest request)
	{
		String xmlStr = "";
		String oid = request.getParameter("oid");
		String[] omacmds = {"omacmd=getniccardinfo", "oid=" + oid};
		xmlStr = sendCmdToDA("hipda", omacmds);
		
		return xmlStr;
	}
}
