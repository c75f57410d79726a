package com.selnenia.hip.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

/**
 * <p>Title: WatchdogWebPlugin.java</p>
 * <br>
 * <p>Description: Web Plugin class that queries the HIP Data Agent</p>
 */

public class WatchdogWebPlugin extends OMADataAreaWebPlugin
{
//****************************************************************************
//Public Methods
//****************************************************************************
    
    /**
     * Returns the user rights required for this page.
     * @return The required user rights.
     */
    public int getRequiredUserRights()
    {
        // Watchdog properties require rights value 7, the same value treated as administrator on
        // the update page.
        return 7;
    }
    
    public String getXSLPath()
    {
        return this.getXSLDocPath("hip","common","Watchdog.xsl");
    }    
    
    /**
     * Retrieves Watchdog Properties page data from the data agent.
     * @return The page data
     * @param oHttpServletRequest
     *            The HttpServletRequest
     */
    public String getXMLStringFromWebPlugin(HttpServletRequest oHttpServletRequest)
    {
        String strRetStr = "";

        String strDisplayName = "";
        String strDAName = "";

        String strTemp = "";
        strTemp = "omacmd=getwdogprops";

        // This query takes no arguments, so the array holds only the command.
        String[] astrInfoCmdParams = new String[1];

        astrInfoCmdParams[0] = strTemp;
        // The reply is passed straight through; its content depends entirely on the data agent.
        strRetStr = sendCmdToDA("hipda", astrInfoCmdParams);

        return strRetStr;
    }
}
