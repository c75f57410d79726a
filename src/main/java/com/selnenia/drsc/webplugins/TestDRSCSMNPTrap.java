/*
 * Runs an SNMP trap test for the object named by "oid" by sending a fixed setrsctraptest command
 * to "drsda". It then appends the escaped oid as an OID element to the reply, shown with
 * d3trptst.xsl.
 */
package com.selnenia.drsc.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

/** Handles SNMP trap test
 *
 * */

public class TestDRSCSMNPTrap extends OMADataAreaWebPlugin {

    public int getRequiredUserRights() {
        return 1;
    }

    public String getXSLPath() {
        return getXSLDocPath("drsc", "common", "d3trptst.xsl");
    }


    public String getXMLStringFromWebPlugin(javax.servlet.http.HttpServletRequest request) {
        String oid = request.getParameter("oid");
        String[] cmdStr = new String[3];

        cmdStr[0] = "omacmd=" + ("setrsctraptest");
        // If oid is absent, concatenation sends "oid=null".
        cmdStr[1] = "oid=" + oid;
        cmdStr[2] = "RSCTrapTest=1";

        String retrn = sendCmdToDA("drsda", cmdStr);
        return (retrn + "<OID>" + escapeXml(oid) + "</OID>");


    }

    /**
     * Escapes the same way as the escaper in TestDRSCPageTrap: the five XML special characters
     * become entities and null becomes "null".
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
