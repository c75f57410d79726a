/*
 * Supplies the modem view by fetching the dial-up networking object from drsda for d3modem.xsl,
 * under rights mask 0x1.
 */
package com.selnenia.drsc.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

/**
 * Class DRSCModem
 */
public class DRSCModem extends OMADataAreaWebPlugin {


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
        return getXSLDocPath("drsc", "common", "d3modem.xsl");
    }


    /**
     * @return String
     */
    public String getXMLStringFromWebPlugin(
        HttpServletRequest request) {

        String temp = "";
        // A single fixed argument is sent, so the request is never read.
        String[] xmlStringBuff = {"omacmd=getrscdialupnetworkingobj"};
        return sendCmdToDA("drsda", xmlStringBuff);
    }




}
