/*
 * Supplies the remote features view by fetching the remote host object from drsda for
 * d3remote.xsl, under rights mask 0x1.
 */
package com.selnenia.drsc.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

/**
 * Class DRSCRemoteFeatures
 */
public class DRSCRemoteFeatures extends OMADataAreaWebPlugin {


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
        return getXSLDocPath("drsc", "common", "d3remote.xsl");
    }


    /**
     * @return String
     */
    public String getXMLStringFromWebPlugin(
        HttpServletRequest request) {

        String temp = "";
        // A single fixed argument is sent, so the request is never read.
        String[] xmlStringBuff = {"omacmd=getrscremotehostobj"};
        return sendCmdToDA("drsda", xmlStringBuff);
    }




}
