/*
 * Forwards the request's poid to the hipda data area as a getintrusionlist command and returns the
 * reply unchanged as this page's XML.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class IntrusionWebPlugin extends OMADataAreaWebPlugin
{

	public int getRequiredUserRights() {
		return 1;
	}

	public String getXSLPath() {
		// return the xsl path.
		return getXSLDocPath("hip", "common", "IntrList.xsl");
	}

	public String getXMLStringFromWebPlugin(HttpServletRequest request)
	{
		String xmlStr = "";
		String poid = "";
		try {
			// A null request is caught here, which leaves poid empty, so the command is sent as
			// poid=.
			poid = request.getParameter("poid");
		} catch (Exception e) {
		}
		String[] omacmds = {"omacmd=getintrusionlist", "poid=" + poid };
		xmlStr = sendCmdToDA("hipda", omacmds);
		return xmlStr;

	}

}
