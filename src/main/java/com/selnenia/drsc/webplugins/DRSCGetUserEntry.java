/*
 * Builds the XML for editing one user. It fetches the entry for oid from drsda, then either
 * overwrites its SMStatus value with the smstatus parameter or appends the remote host object, and
 * finally appends the c parameter as NumValidEntries. Request values placed into the XML go
 * through escapeXml.
 */
package com.selnenia.drsc.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

/**
 * Class DRSCGetUserEntry
 */
public class DRSCGetUserEntry extends OMADataAreaWebPlugin {


    /**
     * @return int
     */
    public int getRequiredUserRights() {
        return 0x1;
    }


    /**
     * @return String
     */
    public String getXSLPath() {
        return getXSLDocPath("drsc", "common", "d3updusr.xsl");
    }


    /**
     * @param HttpServletRequest    request
     * @return String
     */
    public String getXMLStringFromWebPlugin(
        HttpServletRequest request) {

        String temp = "";
        String oid = request.getParameter("oid");
        String c = request.getParameter("c");
        String[] xmlStringBuff = {"omacmd=getrscuserentry",
            "oid=" + oid};
        String userEntry = sendCmdToDA("drsda", xmlStringBuff);
        String smStatus = request.getParameter("smstatus");

        // When smstatus is present, the reply is cut right after the opening SMStatus tag, and the
        // escaped status plus a closing tag is appended. For example,
        // <E><SMStatus>5</SMStatus><X/></E> with smstatus=7 becomes <E><SMStatus>7</SMStatus>. If
        // the tag is absent, indexOf gives -1, so i is -1 + 10 = 9 and only the first nine
        // characters are kept.
        if (smStatus != null) {
            int i = userEntry.indexOf("<SMStatus>") +
                new String("<SMStatus>").length();
            userEntry = userEntry.substring(0, i) + escapeXml(smStatus) +
                "</SMStatus>";
        } else {
            // Without smstatus, the remote host object is fetched and appended after the whole
            // entry.
            String[] xmlStringBuff2 = {"omacmd=getrscremotehostobj"};
            String remoteHostObj = sendCmdToDA("drsda", xmlStringBuff2);
            userEntry += remoteHostObj;
        }

        // If c is missing, escapeXml turns it into the text null.
        userEntry += "<NumValidEntries>" + escapeXml(c) + "</NumValidEntries>";
        return userEntry;
    }

    /**
     * Replaces &, <, >, " and ' with entity references and treats null as the string null; for
     * example, a<b&c becomes a&lt;b&amp;c.
     */
    private static String escapeXml(String s) {
        String v = String.valueOf(s);
        StringBuffer sb = new StringBuffer(v.length());
        for (int i = 0; i < v.length(); i++) {
            char ch = v.charAt(i);
            switch (ch) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(ch);
            }
        }
        return sb.toString();
    }

}
