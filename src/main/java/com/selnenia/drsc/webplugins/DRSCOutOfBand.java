/*
 * Supplies the out-of-band view by fetching the drsda summary, the same command the update and
 * view plugins send, for d3oob.xsl.
 */
package com.selnenia.drsc.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

/**
 * Class DRSCOutOfBand
 */
public class DRSCOutOfBand extends OMADataAreaWebPlugin {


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
        return getXSLDocPath("drsc", "common", "d3oob.xsl");
    }


    /**
     * @return String
     */
    public String getXMLStringFromWebPlugin(
        HttpServletRequest request) {

        String temp = "";
        // A single fixed argument is sent, so the request is never read.
        String[] xmlStringBuff = {"omacmd=getsummary"};
        return sendCmdToDA("drsda", xmlStringBuff);
    }




}
