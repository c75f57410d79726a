/*
 * Fetches summary data with a single getsummary command to "drsda" and returns its reply
 * unchanged, to be shown with the d3summ.xsl stylesheet.
 */
package com.selnenia.drsc.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

public class SummaryWebPlugin extends OMADataAreaWebPlugin {

    public int getRequiredUserRights() {
        return 1;
    }

    public String getXSLPath() {
        return getXSLDocPath("drsc", "common", "d3summ.xsl");
    }

    public String getXMLStringFromWebPlugin(javax.servlet.http.HttpServletRequest request) {
        String[] cmdStr = new String[1];

        cmdStr[0] = "omacmd=" + "getsummary";

        return sendCmdToDA("drsda", cmdStr);   // Get the board data
    }

    /**
     * Only constructs an instance.
     */
    public static void unitTest(String s[]) {
        new SummaryWebPlugin();
    }

}
