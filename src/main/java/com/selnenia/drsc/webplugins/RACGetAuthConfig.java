package com.selnenia.drsc.webplugins;

import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

/**
 * RACGetAuthConfig is a web plug-in class implementation for obtaining
 * RAC Authentication configuration data
 *
 */
public class RACGetAuthConfig extends OMADataAreaWebPlugin {

    /**
     * Returns the minimum user rights required for this data area.
     */
    public int getRequiredUserRights() {
        return 1;
    }

    /**
     * Returns the XSL document path for RACGetAuthConfig
     */
    public String getXSLPath() {
        return getXSLDocPath("drsc", "common", "d3Auth.xsl");
    }

    /**
     * Returns the XML response of the data agent.
     *
     * @return The XML response.
     */
    public String getXMLStringFromWebPlugin(HttpServletRequest req) {

        String      xmlDoc;

        String[] sndCmd = new String[] {"omacmd=getraclocalosauth"};
        String strCommand = "";

        for (int i = 0; i < sndCmd.length; i++) {
            strCommand = strCommand + sndCmd[i] + " ";
        }
        OMALogging.getInstance().write(OMALogging.cError, "   >$RAC$: GetAuthConfig: Command = "
                                                            + strCommand);
        xmlDoc = sendCmdToDA("drsda", sndCmd);
        OMALogging.getInstance().write(OMALogging.cError, "   >$RAC$: GetAuthConfig:     XML = "
                                                            + xmlDoc);
        return(xmlDoc);
    }
}
