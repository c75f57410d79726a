/*
 * Builds memory summary XML from two parts: a ShutDownFlag element filled from
 * OMAWPUtil.getServerRstFlag for this request, then the hipda reply to getmemsummary for the poid
 * parameter.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.servlet.common.OMAWPUtil;
import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class MemoryArrayWebPlugin extends OMADataAreaWebPlugin{

	public int getRequiredUserRights() {
		return 1;
	}
	
	public String getXSLPath() {
		return getXSLDocPath("hip", "common", "Memarr.xsl");
	}
	
	public String getXMLStringFromWebPlugin(HttpServletRequest request)
	{
		// A fresh OMAWPUtil is made on each call, and none is kept between requests.
		OMAWPUtil omawputil = new OMAWPUtil();
		String xmlStr = "";
		
		String poid = request.getParameter("poid");

		xmlStr += "<ShutDownFlag>" + omawputil.getServerRstFlag(request) + "</ShutDownFlag>";
		
		String[] omacmds = { "omacmd=getmemsummary",
				             "poid=" + poid};
		xmlStr += sendCmdToDA("hipda", omacmds);
		return xmlStr;
	}
}
