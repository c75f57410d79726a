/*
 * Fetches system firmware data from "hipda" for the FWView.xsl page. It needs rights 1 and ignores
 * the request.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class FWViewWebPlugin extends OMADataAreaWebPlugin {

    public FWViewWebPlugin() {
    }

    public int getRequiredUserRights() {
        return 1;
    }

    public String getXSLPath() {
        return getXSLDocPath("hip","common","FWView.xsl");
    }

    public String getXMLStringFromWebPlugin(HttpServletRequest req) {
        String xmlData = "";

		// The parent id is fixed at 2, so every call asks for the same object's firmware.
		String[] commands = {
		    "omacmd=getsystemfirmware",
		    "poid=2"
		};

        xmlData += sendCmdToDA("hipda", commands);

        return xmlData;
    }
}
