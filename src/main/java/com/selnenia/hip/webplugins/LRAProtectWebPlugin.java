/*
 * Fetches child objects of type 274, with bodies and object headers, from the dceda data area. It
 * reads no request parameter and returns that reply as the page XML.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class LRAProtectWebPlugin extends OMADataAreaWebPlugin {

	public int getRequiredUserRights() {
		return 7;
	}

	public String getXSLPath() {
		// return the xsl path.
		return getXSLDocPath("hip", "common", "LRAProt.xsl");
	}

	public String getXMLStringFromWebPlugin(HttpServletRequest request) {
		String xmlStr = "";

		String[] omacmds = {"omacmd=getchildlist", "showbody=true",
							"showobjhead=true", "byobjtype=274"};
		String xmlStr2 = sendCmdToDA("dceda", omacmds);
		xmlStr += xmlStr2;

		return xmlStr;
	}

	/**
	 * Passing null works here because getXMLStringFromWebPlugin never reads the request.
	 */
	public static void unitTest(String[] args) {
		LRAProtectWebPlugin wp = new LRAProtectWebPlugin();
		String responseXML = wp.getXMLStringFromWebPlugin(null);

		System.out.println(responseXML);
	}
}
