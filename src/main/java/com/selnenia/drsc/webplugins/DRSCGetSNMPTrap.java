/*
 * Fetches the details of the single SNMP trap named by the oid parameter from drsda for
 * d3updtrp.xsl, under rights mask 0x1.
 */
package com.selnenia.drsc.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

/**
 * Class DRSCGetSNMPTrap
 */
public class DRSCGetSNMPTrap extends OMADataAreaWebPlugin {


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
        return getXSLDocPath("drsc", "common", "d3updtrp.xsl");
    }


    /**
     * @return String
     */
    public String getXMLStringFromWebPlugin(
        HttpServletRequest request) {

        String temp = "";
        String oid = request.getParameter("oid");
        // If oid is absent, string concatenation turns the argument into oid=null.
        String[] xmlStringBuff = {"omacmd=getrscsnmptrapinfo",
            "oid=" + oid};
        return sendCmdToDA("drsda", xmlStringBuff);
    }




}
