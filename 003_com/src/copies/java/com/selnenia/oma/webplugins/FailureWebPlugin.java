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
        String strXML = "<Failure mode=\"" + escapeXml(mode) + "\">" + escapeXml(msg) + "</Failure>";
        if ((caller = req.getParameter("caller")) != null)
            strXML += "<Caller>" + escapeXml(caller) + "</Caller>";

        return (strXML);
    }

    /** Escape characters that are special in XML text and attribute values. */
    private static String escapeXml(String s) {
        if (s == null)
            return null;
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /** Unit test */
    public static void unitTest(String astrArg[]) {
        new FailureWebPlugin().setWebPlugin();
    }
}
