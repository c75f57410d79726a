/*
 * Fetches one object by oid from "hipda" for the EditCur.xsl edit page. It requires user rights 3.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class CurrentWebPlugin extends OMADataAreaWebPlugin {


    public CurrentWebPlugin() {
    }

    public int getRequiredUserRights() {
        return 3;
    }


    public String getXSLPath() {
        return getXSLDocPath("hip","common","EditCur.xsl");
    }

    public String getXMLStringFromWebPlugin( HttpServletRequest req ) {
        String xmlData = "";
        String oid = "";
        String poid = "2";
        // If the request is null, the exception is swallowed and the defaults stay: oid "" and
        // poid "2". Only oid is put into the command below.
        try {
            oid = req.getParameter("oid");
            poid = req.getParameter("poid");
        }
        catch (Exception e) {};

		String[] commands =
		{
		    "omacmd=getobjbyoid",
		    "oid=" + oid
		};
        xmlData = sendCmdToDA ("hipda", commands);

        return xmlData;
    }

	public static void unitTest (String[] args) {
			CurrentWebPlugin obj = new CurrentWebPlugin();
			System.out.println( obj.getXMLStringFromWebPlugin(null));
	}

}
