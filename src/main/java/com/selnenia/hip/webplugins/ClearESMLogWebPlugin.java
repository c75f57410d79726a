/*
 * Handles the form that clears the ESM log. The form needs user rights 3. It sends clresmlog to
 * "hipda", then returns the DataArea path of ESMLogWebPlugin.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.webplugins.OMASubmitWebPlugin;

import javax.servlet.http.HttpServletRequest;

/**
 * Clear ESM log handler.
 */

public class ClearESMLogWebPlugin extends OMASubmitWebPlugin
{

    public ClearESMLogWebPlugin() {
    }

    public int getRequiredUserRights() {
        return 3;
    }

    //Do the access to Set methods to OMADA
    public String setDataFromForm(HttpServletRequest req) {
        String zURL = null;

        String[] commands =
        {
            "omacmd=clresmlog"
        };
        // The command's reply is not checked; the returned path is fixed.
        sendCmdToDA("hipda", commands);
        zURL = "/servlet/DataArea?plugin=com.selnenia.hip.webplugins.ESMLogWebPlugin";
        return zURL;
    }
    public String getXMLStringFromWebPlugin(HttpServletRequest req) {
        return null;
    }
}
