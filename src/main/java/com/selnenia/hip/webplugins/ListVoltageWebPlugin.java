/*
 * Requests objects of type 24 under the parent named by the poid parameter from the hipda data
 * area, and returns that reply unchanged as the page XML.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class ListVoltageWebPlugin extends OMADataAreaWebPlugin
{
	public int getRequiredUserRights()
	{
		return 1;
	}

	public String getXSLPath()
	{
		return getXSLDocPath("hip", "common", "ListVolt.xsl");
	}

	public String getXMLStringFromWebPlugin(HttpServletRequest request)
	{
		String xmlStr = "";
		String poid = "";
		try {
			// With a null request the exception is swallowed and poid stays at its empty default,
			// so poid= is sent.
			poid = request.getParameter("poid");
			}
		catch (Exception e) {}
		String[] omacmds = {"omacmd=getobjlistbytype",
			                "poid=" + poid,
				            "objtype=24"};
		xmlStr = sendCmdToDA("hipda", omacmds);
		return xmlStr;
	}
	public static void unitTest(String[] args) {
		ListVoltageWebPlugin wp = new ListVoltageWebPlugin();
		String responseXML = wp.getXMLStringFromWebPlugin(null);

		System.out.println(responseXML);
	}
}
