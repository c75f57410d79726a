/*
 * Supplies the SNMP trap list view: it pairs d3traps.xsl with the trap list that drsda returns for
 * poid=2, and it requires rights mask 0x1.
 */
package com.selnenia.drsc.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

/**
 * Class DRSCConfigureSNMPTraps
 */
public class DRSCConfigureSNMPTraps extends OMADataAreaWebPlugin {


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
        return getXSLDocPath("drsc", "common", "d3traps.xsl");
    }


    /**
     * @return String
     */
    public String getXMLStringFromWebPlugin(
        HttpServletRequest request) {

        // Both arguments are fixed, so the request is never read and every call sends the same
        // command.
        String[] xmlStringBuff = {
            "omacmd=getrscsnmptraplist",
            "poid=2"};
        return sendCmdToDA("drsda", xmlStringBuff);
    }




}
