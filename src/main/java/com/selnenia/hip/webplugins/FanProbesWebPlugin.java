/*
 * Fetches every object of type 23 under a given parent from "hipda", for the ListFan.xsl page. The
 * parent comes from the request's poid.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

/**
 * Gets the list of fan probe objects from the OMADA
 *
 */

public class FanProbesWebPlugin extends OMADataAreaWebPlugin
{

    public FanProbesWebPlugin() {
    }

    public int getRequiredUserRights() {
        return 1;
    }

    public String getXSLPath() {
        return getXSLDocPath("hip","common","ListFan.xsl");
    }

    public String getXMLStringFromWebPlugin( HttpServletRequest req ) {
        String xmlData = "";
        String poid = "";
        try {
            poid = req.getParameter("poid");
        }
        catch (Exception e) {};
		// The command filters by a single objtype under poid. With a null request the exception is
		// swallowed and poid stays "".
		String[] commands =
		{
		    "omacmd=getobjlistbytype",
		    "poid=" + poid,
			"objtype=23"
			
		};
        xmlData += sendCmdToDA ("hipda", commands);
        return xmlData;
    }

	public static void unitTest (String[] args) {
			FanProbesWebPlugin obj = new FanProbesWebPlugin();
			// unitTest calls the inherited getXMLString, not getXMLStringFromWebPlugin directly.
			System.out.print( obj.getXMLString(null) );

	}
}
