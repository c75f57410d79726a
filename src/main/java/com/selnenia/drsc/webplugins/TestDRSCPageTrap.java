/*
 * Runs one of three paging tests, picked by the "id" request parameter, for the object given by
 * "oid". It sends the matching command to "drsda" and appends the escaped oid as an OID element to
 * the reply. The result is shown with d3pgtst.xsl.
 */
package com.selnenia.drsc.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

/** Handles page trap test
 *
 * */

public class TestDRSCPageTrap extends OMADataAreaWebPlugin {

    public int getRequiredUserRights() {
        return 1;
    }

    public String getXSLPath() {
        return getXSLDocPath("drsc", "common", "d3pgtst.xsl");
    }

    // Command for each test type
    private String[] command = new String[]{
        "setrscuseremailtest",
        "setrscuserpagealphatest",
        "setrscusernumerictest",
    };

    // Argument name for each test type
    private String[] argType = new String[]{
        "RSCSystemUserEmailTest",
        "RSCSystemUserPageAlphaTest",
        "RSCSystemUserNumericTest",
    };

    public String getXMLStringFromWebPlugin(javax.servlet.http.HttpServletRequest request) {
        String idtxt = request.getParameter("id");
        String oid = request.getParameter("oid");
        String[] cmdStr = new String[3];

        // Any id that is missing, non-numeric or out of range falls back to 0, the email test.
        // Integer.parseInt throws on null as well. For example, id=2 selects setrscusernumerictest
        // with RSCSystemUserNumericTest=1, while id=7 becomes 0.
        int id = 0;
        try {
            id = Integer.parseInt(idtxt);
            if (id < 0 || id >= command.length) id = 0;
        } catch (Exception e) {
            id = 0;
        }
        cmdStr[0] = "omacmd=" + command[id];
        cmdStr[1] = "oid=" + oid;
        cmdStr[2] = argType[id] + "=1";
        String retrn = sendCmdToDA("drsda", cmdStr);
        // The oid goes raw into the command but escaped into the XML.
        return (retrn + "<OID>" + escapeXml(oid) + "</OID>");

    }

    /**
     * Replaces the five XML special characters with entities, so "a<b" becomes "a&lt;b". A null
     * input gives the text "null", which matches what the command string holds.
     */
    private static String escapeXml(String s) {
        if (s == null) return "null";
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

}
