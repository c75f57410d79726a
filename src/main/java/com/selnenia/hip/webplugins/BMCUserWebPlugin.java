/*
 * Fetches XML for the page drawn with BmcUser.xsl. It sends one recursive getchildlist query to
 * "dceda" and returns the reply.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class BMCUserWebPlugin extends OMADataAreaWebPlugin {
	public BMCUserWebPlugin() {
	}

	public int getRequiredUserRights() {
		return 1;
	}

	public String getXSLPath() {
		return getXSLDocPath("hip", "common", "BmcUser.xsl");
	}

	public String getXMLStringFromWebPlugin(HttpServletRequest req) {
		String xmlData = "";

		// Four object types are requested here (320, 321, 324, 325), more than in any other BMC
		// plugin shown. The request is not read.
		String[] commands = { "omacmd=getchildlist", "recurse=true",
				"ons=Root", "showbody=true", "showobjhead=true",
				"byobjtype=320", "byobjtype=321", "byobjtype=324",
				"byobjtype=325", "debugXMLFile=bmc" };

		xmlData = sendCmdToDA("dceda", commands);

		return xmlData;
	}

	public static void unitTest(String[] args) {
		BMCUserWebPlugin obj = new BMCUserWebPlugin();
		System.out.println(obj.getXMLStringFromWebPlugin(null));
	}
}
