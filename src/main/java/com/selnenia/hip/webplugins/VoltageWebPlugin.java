package com.selnenia.hip.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

/**
 * <p>Title: VoltageWebPlugin.java</p>
 * <br>
 * <p>Description: Web Plugin class that queries the HIP Data Agent</p>
 */

public class VoltageWebPlugin extends OMADataAreaWebPlugin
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
        return 3;
    }
    
    public String getXSLPath()
    {
        return this.getXSLDocPath("hip","common","EditVolt.xsl");
    }    
    
    /**
     * The page data request
     * @return The page data
     * @param oHttpServletRequest
     *            The web request
     */
    public String getXMLStringFromWebPlugin(
        HttpServletRequest oHttpServletRequest)
    {
        // Each page request sends exactly one query; the reply string is returned unchanged.
        String result = "";
        String poid = "";

        String strOID = "";
        String strTemp = "";
        String strPOID = "2";

        try
        {
            //Retrieve the 'oid' parameter from the URL.
            strOID = oHttpServletRequest.getParameter("oid");
            // The poid parameter is read but the command below sends only the oid.
            poid = oHttpServletRequest.getParameter("poid");            
        }
        catch (Exception e)
        {
            //Do nothing. The oid stays empty.
        }

        strTemp =
            "omacmd=getobjbyoid";         
        String strTemp1 = "oid=";
        
        // If the request has no oid parameter, getParameter gives null and the command becomes
        // "oid=null".
        strTemp1 = strTemp1 + strOID;
        
        String[] astrInfoCmdParams = new String[2];
        
        astrInfoCmdParams[0] = strTemp;
        astrInfoCmdParams[1] = strTemp1;
    
        result = sendCmdToDA("hipda", astrInfoCmdParams);
    
        return result;
    }

    public static void unitTest(String[] args)
    {
        VoltageWebPlugin oVoltageWebPlugin = new VoltageWebPlugin();
        // A null request makes the getParameter calls throw, which the catch swallows, so this
        // sends "oid=" with an empty id.
        System.out.println(oVoltageWebPlugin.getXMLStringFromWebPlugin(null));
    }
}
