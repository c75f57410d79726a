/*
 * Fetches XML for the page drawn with BmcNic.xsl. It sends one recursive getchildlist query,
 * starting at Root, to the "dceda" data area and returns the reply unchanged.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class BMCNICWebPlugin extends OMADataAreaWebPlugin {
	public BMCNICWebPlugin() {

	}

	public int getRequiredUserRights() {
		return 1;
	}

	public String getXSLPath() {
		return getXSLDocPath("hip", "common", "BmcNic.xsl");
	}

	public String getXMLStringFromWebPlugin(HttpServletRequest req) {
		String xmlData = "";

		// The query keeps object types 320 and 322 and asks for bodies and object headers. The
		// request is never read, so unitTest can pass null.
		String[] commands = { "omacmd=getchildlist", "recurse=true",
				"ons=Root", "showbody=true", "showobjhead=true",
				"byobjtype=320", "byobjtype=322", "debugXMLFile=bmc" };

		xmlData = sendCmdToDA("dceda", commands);

		return xmlData;
	}

	public static void unitTest(String[] args) {
		BMCNICWebPlugin obj = new BMCNICWebPlugin();
		System.out.println(obj.getXMLStringFromWebPlugin(null));
	}
}
