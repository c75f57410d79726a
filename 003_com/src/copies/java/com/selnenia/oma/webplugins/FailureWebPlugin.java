package com.selnenia.oma.webplugins;

import javax.servlet.http.HttpServletRequest;

/** Provides the data for the failure message page. * */

public class FailureWebPlugin extends OMADataAreaWebPlugin {


    /** Get the path to the Stylesheet for this plugin. * */
    public String getXSLPath() {
        return (getXSLDocPath("oma", "common", "Failmsg.xsl"));
    }

    /** Get the User Rights required for this plugin. * */
    public int getRequiredUserRights() {
        return (7);
    }

    /**
     * get the XML to be passed to the XSL
     */
    public String getXMLStringFromWebPlugin(HttpServletRequest req) {

        String mode = req.getParameter("mode");
        String msg = req.getParameter("msg");
        String caller = "";
        String strXML = "<Failure mode=\"" + mode + "\">" + msg + "</Failure>";
        if ((caller = req.getParameter("caller")) != null)
            strXML += "<Caller>" + caller + "</Caller>";

        return (strXML);
    }

    /** Unit test */
    public static void unitTest(String astrArg[]) {
        new FailureWebPlugin().setWebPlugin();
    }
}
