/*
 * Supplies the dial-in users view by making two drsda calls, one for the user list under poid=2
 * and one for the dial-up networking object, and joining the replies for d3dialin.xsl.
 */
package com.selnenia.drsc.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

/**
 * Class DRSCDialInUsers
 */
public class DRSCDialInUsers extends OMADataAreaWebPlugin {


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
        return getXSLDocPath("drsc", "common", "d3dialin.xsl");
    }


    /**
     * @return String
     */
    public String getXMLStringFromWebPlugin(
        HttpServletRequest request) {

        String[] xmlStringBuff = {
            "omacmd=getrscdialinuserlist",
            "poid=2"};
        String dialInUsers = sendCmdToDA("drsda", xmlStringBuff);
              
        String[] xmlStringBuff2 = {
            "omacmd=getrscdialupnetworkingobj"
		};
		String dialUpNetObj = sendCmdToDA("drsda", xmlStringBuff2);
        // The two replies are simply concatenated with no enclosing element, user list first and
        // networking object second.
        return dialInUsers + dialUpNetObj;
    }




}
