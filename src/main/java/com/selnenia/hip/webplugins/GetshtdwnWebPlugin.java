/*
 * Fetches shutdown properties from "hipda" for the shtdwn.xsl page. Viewing it needs rights 7, the
 * highest level in this package.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class GetshtdwnWebPlugin extends OMADataAreaWebPlugin
{


    public GetshtdwnWebPlugin() {
    }

    public int getRequiredUserRights() {
        return 7;
    }


    public String getXSLPath() {
        return getXSLDocPath("hip","common","shtdwn.xsl");
    }


    public String getXMLStringFromWebPlugin( HttpServletRequest req ) {
        String xmlData = "";
        String poid = "";

		// The command takes no object id, and the request is never read.
		String[] commands =
		{
		    "omacmd=getshutdownprops"
		};

        xmlData = sendCmdToDA ("hipda", commands);

        return xmlData;
    }

}
