/*
 * Handles the form that clears the alert log. The form needs user rights 3. It sends clralertlog
 * to "hipda", then returns the DataArea path that names the alert log plugin.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.webplugins.OMASubmitWebPlugin;

import javax.servlet.http.HttpServletRequest;

/**
 * Clear Alert log handler.
 */

public class ClearAlertLogWebPlugin extends OMASubmitWebPlugin
{

    public ClearAlertLogWebPlugin() {
    }

    public int getRequiredUserRights() {
        return 3;
    }

    //Do the access to Set methods to OMADA
    public String setDataFromForm(HttpServletRequest req) {
        String zURL = null;

        String[] commands =
        {
            "omacmd=clralertlog"
        };
        // The reply is discarded, and the same path is returned whatever the data area answered.
        sendCmdToDA("hipda", commands);
        zURL = "/servlet/DataArea?plugin=com.selnenia.oma.webplugins.AlertLogWebPlugin";
        return zURL;
    }
    public String getXMLStringFromWebPlugin(HttpServletRequest req) {
        return null;
    }
}
