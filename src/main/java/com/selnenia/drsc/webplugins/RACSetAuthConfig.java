package com.selnenia.drsc.webplugins;

import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.webplugins.OMASubmitWebPlugin;

import javax.servlet.http.HttpServletRequest;

/**
 * RACSetAuthConfig is a web plug-in class implementation for
 * configuring RAC Authentication
 *
 */
public class RACSetAuthConfig extends OMASubmitWebPlugin {

    /**
     * Returns the minimum user rights required for this data area.
     */
    public int getRequiredUserRights() {
        return 1;
    }

    /**
     * Sends the new Authentication Config data from the HTML form to the data agent
     */
    public String setDataFromForm(HttpServletRequest req) {

        String      xmlDoc;
        String      strCommand = "";

        String AuthEnable;

        if (req.getParameter("osAuth") == null)
            AuthEnable = "0";
        else
            AuthEnable = "1";

        String[] sndCmd = new String[] {"omacmd=setraclocalosauth",
                                        "RACAuthLocalOSEnable=" + AuthEnable
                                       };

        for (int i = 0; i < sndCmd.length; i++) {
            strCommand = strCommand + sndCmd[i] + " ";
        }
        OMALogging.getInstance().write(OMALogging.cError, "   >$RAC$: SetAuthConfig: Command = "
                                                            + strCommand);
        xmlDoc = sendCmdToDA("drsda", sndCmd);
        OMALogging.getInstance().write(OMALogging.cError, "   >$RAC$: SetAuthConfig:     XML = "
                                                            + xmlDoc);

        return("/servlet/DataArea?plugin=com.selnenia.drsc.webplugins.RACGetAuthConfig");
    }

    /**
     * Returns an empty XML string.
     *
     * @return An empty string.
     */
    public String getXMLStringFromWebPlugin(HttpServletRequest req) {
        return("");
    }

}
