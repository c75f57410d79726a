/*
 * Requests objects of type 22 under the parent given by the poid parameter from the hipda data
 * area, and returns that reply unchanged as the page XML.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class ListTemperatureWebPlugin extends OMADataAreaWebPlugin
{
	public int getRequiredUserRights()
	{
		return 1;
	}

	public String getXSLPath()
	{
		return getXSLDocPath("hip", "common", "ListTemp.xsl");
	}

	public String getXMLStringFromWebPlugin(HttpServletRequest request)
	{
		String xmlStr = "";
		String poid = "";
		try {
			// A null request, as in unitTest, throws here; the catch leaves poid empty, so the
			// command reads poid=.
			poid = request.getParameter("poid");
			}
		catch (Exception e) {}
		String[] omacmds = {"omacmd=getobjlistbytype",
			                "poid=" + poid,
				            "objtype=22"};
		xmlStr = sendCmdToDA("hipda", omacmds);
		return xmlStr;
	}
	public static void unitTest(String[] args) {
		ListTemperatureWebPlugin wp = new ListTemperatureWebPlugin();
		String responseXML = wp.getXMLStringFromWebPlugin(null);

		System.out.println(responseXML);
	}
}
