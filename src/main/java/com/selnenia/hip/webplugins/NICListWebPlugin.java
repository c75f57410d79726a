/*
 * Sends getniclist with the poid request parameter to the hipda data area and returns the reply
 * unchanged, so the page XML is exactly what the data area sends back.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class NICListWebPlugin extends OMADataAreaWebPlugin
{
	public int getRequiredUserRights() {
		return 1;
	}
	
	public String getXSLPath() {
		return getXSLDocPath("hip", "common", "NICList.xsl");
	}
	
	public String getXMLStringFromWebPlugin(HttpServletRequest request)
	{
		String xmlStr = "";
		String poid = request.getParameter("poid");
		
		String[] omacmds = {"omacmd=getniclist", "poid=" + poid};
		xmlStr = sendCmdToDA("hipda", omacmds);
		
		return xmlStr;
	}
}
