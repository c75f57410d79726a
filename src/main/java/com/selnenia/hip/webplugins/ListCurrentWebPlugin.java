/*
 * Asks the hipda data area for objects of type 25 under the parent id given by the poid parameter,
 * and returns the reply unchanged as the page XML.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class ListCurrentWebPlugin extends OMADataAreaWebPlugin
{
	public int getRequiredUserRights() {
		return 1;
	}

	public String getXSLPath() {
		// return the xsl path.
		return getXSLDocPath("hip", "common", "ListCur.xsl");
	}

	public String getXMLStringFromWebPlugin(HttpServletRequest request)
	{
		String xmlStr = "";
		String poid = "";
		try {
			// With a null request, as unitTest passes, the exception is swallowed and poid keeps
			// its empty default, giving poid= in the command.
			poid = request.getParameter("poid");
			}
		catch (Exception e) {}
		String[] omacmds = {"omacmd=getobjlistbytype",
			                "poid=" + poid,
				            "objtype=25"};
		xmlStr = sendCmdToDA("hipda", omacmds);
		return xmlStr;
	}
	public static void unitTest(String[] args) {
		ListCurrentWebPlugin wp = new ListCurrentWebPlugin();
		String responseXML = wp.getXMLStringFromWebPlugin(null);

		System.out.println(responseXML);
	}
}
