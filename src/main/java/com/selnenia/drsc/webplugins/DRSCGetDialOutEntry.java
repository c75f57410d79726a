/*
 * Builds the XML for one demand dial-out entry under rights mask 0x1. If the request carries an
 * oid, it fetches that entry from drsda; if not, it returns a placeholder object.
 */
package com.selnenia.drsc.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

/**
 * Class DRSCGetDialOutEntry
 */
public class DRSCGetDialOutEntry extends OMADataAreaWebPlugin {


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
        return getXSLDocPath("drsc", "common", "d3dmEntr.xsl");
    }


    /**
     * @return String
     */
    public String getXMLStringFromWebPlugin(
        HttpServletRequest request) {

        String oid = request.getParameter("oid");
        StringBuffer xmlStringBuff = new StringBuffer();

        // A missing or empty oid produces a DemandDialObj with an empty DemandDialIpAddr and makes
        // no agent call.
        if ((oid == null) || (oid.equals(""))) {
            xmlStringBuff.append("<DemandDialObj>");
            xmlStringBuff.append("<DemandDialIpAddr/>");
            xmlStringBuff.append("</DemandDialObj>");
        } else {
            // The oid is passed on exactly as received.
            String[] strBuff = {"omacmd=getrscdemanddialoutentry",
                "oid=" + oid};
            xmlStringBuff.append(sendCmdToDA("drsda", strBuff));

        }
        return xmlStringBuff.toString();
    }

}
