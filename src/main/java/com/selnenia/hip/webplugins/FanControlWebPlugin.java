/*
 * Fetches fan control information for one parent object from "hipda" for the FanCntl.xsl page.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class FanControlWebPlugin extends OMADataAreaWebPlugin {

    public FanControlWebPlugin() {
    }

    public int getRequiredUserRights() {
        return 1;
    }

    public String getXSLPath() {
        return getXSLDocPath("hip","common","FanCntl.xsl");
    }

    public String getXMLStringFromWebPlugin( HttpServletRequest req ) {
        String xmlData = "";
        String poid = "";
        // A null request leaves poid as "" and the command becomes "poid=". A missing parameter
        // yields "poid=null".
        try {
            poid = req.getParameter("poid");
        }
        catch (Exception e) {};

		String[] commands =
		{
		    "omacmd=getfanctrlinfo",
			"poid=" + poid 
		};
        xmlData = sendCmdToDA ("hipda", commands);
        return xmlData;
    }

}
