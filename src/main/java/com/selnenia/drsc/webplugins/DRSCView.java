/*
 * Supplies the main view by joining two drsda replies, the summary and then the remote host
 * object, for d3view.xsl under rights mask 0x1.
 */
package com.selnenia.drsc.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

/**
 * Class DRSCView
 */
public class DRSCView extends OMADataAreaWebPlugin {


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
        return getXSLDocPath("drsc", "common", "d3view.xsl");
    }


    /**
     * @return String
     */
    public String getXMLStringFromWebPlugin(
        HttpServletRequest request) {

        String temp = "";
        String[] xmlStringBuff = {"omacmd=getsummary"};
        String summaryStr = sendCmdToDA("drsda", xmlStringBuff);
        String[] xmlStringBuff2 = {"omacmd=getrscremotehostobj"};
        String remoteHostStr = sendCmdToDA("drsda", xmlStringBuff2);

        // The replies are concatenated summary first, with no enclosing element.
        return summaryStr + remoteHostStr;
    }




}
