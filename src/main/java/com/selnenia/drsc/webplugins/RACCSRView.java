package com.selnenia.drsc.webplugins;

import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

/**
 * RACCSRView is a web plug-in class implementation for viewing
 * SSL certificates.  Most of the work done here is
 * immediately sent down to the DRSCDataAgent for processing.
 *
 */
public class RACCSRView extends OMADataAreaWebPlugin {

    /**
     * Returns the minimum user rights required for this data area.
     */
    public int getRequiredUserRights() {
        return 1;
    }

    /**
     * Returns the XSL document path for the certificate view.
     */
    public String getXSLPath() {
        return getXSLDocPath("drsc", "common", "d3CView.xsl");
    }

    /**
     * Returns the XML response of the data agent.
     *
     * @return The XML response.
     */
    public String getXMLStringFromWebPlugin(HttpServletRequest req) {

        String      xmlDoc;

        String resType = req.getParameter("certType");

        if ((resType == null) || resType.equals(""))
        {
            // Default certificate type
            resType = "3";
        }

        String[] sndCmd = new String[] {"omacmd=sslcertview",
                                        "RSCSSLCertType=" + resType
                                       };

        String strCommand = "";

        for (int i = 0; i < sndCmd.length; i++) {
            strCommand = strCommand + sndCmd[i] + " ";
        }
        OMALogging.getInstance().write(OMALogging.cError, "   >$RAC$: CSRView: Command = "
                                                            + strCommand);
        xmlDoc = sendCmdToDA("drsda", sndCmd);
        OMALogging.getInstance().write(OMALogging.cError, "   >$RAC$: CSRView:     XML = "
                                                            + xmlDoc);
        return(xmlDoc);
    }
}
