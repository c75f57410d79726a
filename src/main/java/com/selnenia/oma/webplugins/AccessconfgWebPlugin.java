package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.OMADiscovery;

import javax.servlet.http.HttpServletRequest;

/**
 * Processes a data area request for the access configuration page.
 */
public class AccessconfgWebPlugin  extends OMADataAreaWebPlugin 
{
    public int getRequiredUserRights()
    {
        return 7;
    }
        
    public String getXSLPath()
    {
        return getXSLDocPath("oma", "common", "Access.xsl");
    }
    
    /**
     * Formats the return string from the OMSA webserver.
     */
    public String getXMLStringFromWebPlugin(HttpServletRequest req)
    {
        String program      = "omsa";
        String accessmask   = "accessmask";
        
        OMADiscovery d = new OMADiscovery();    // Set the appropriate access flg
        String returnStr = "<Access>" + d.getAccessFlag(program, accessmask) + "</Access>";
               
        return returnStr;
    }
}
