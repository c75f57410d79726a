/*
 * Builds the XML for one dial-in user entry and requires rights mask 0x7 instead of 0x1. If the
 * request carries an oid, it fetches that entry from drsda; if not, it returns an empty
 * placeholder object.
 */
package com.selnenia.drsc.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

/**
 * Class DRSCGetDialInUserEntry
 */
public class DRSCGetDialInUserEntry extends OMADataAreaWebPlugin {


    /**
     * @return int
     */
    public int getRequiredUserRights() {
        return 0x7;
    }


    /**
     * @return String
     */
    public String getXSLPath() {
        return getXSLDocPath("drsc", "common", "d3diEntr.xsl");
    }


    /**
     * @return String
     */
    public String getXMLStringFromWebPlugin(
        HttpServletRequest request) {

        String oid = request.getParameter("oid");
        StringBuffer xmlStringBuff = new StringBuffer();

        // A missing or empty oid produces a DialInUsersObj holding only an empty
        // DialinUsrPppUserName and makes no agent call.
        if ((oid == null) || (oid.equals(""))) {
            xmlStringBuff.append("<DialInUsersObj>");
            xmlStringBuff.append("<DialinUsrPppUserName/>");
            xmlStringBuff.append("</DialInUsersObj>");
        } else {
            // The oid is passed on exactly as received.
            String[] strBuff = {"omacmd=getrscdialinuserentry",
                "oid=" + oid};
            xmlStringBuff.append(sendCmdToDA("drsda", strBuff));
        }

        return xmlStringBuff.toString();
    }




}
