package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.OMADiscovery;

import javax.servlet.http.HttpServletRequest;

public class AccessconfgWebPlugin extends OMADataAreaWebPlugin {
    /**
     * Get the User Rights required for this plugin.
     */
    public int getRequiredUserRights() {
        return (7);
    }

    /**
     * Get the path to the Stylesheet for this plugin.
     */
    public String getXSLPath() {
        return (getXSLDocPath("oma", "common", "Access.xsl"));
    }

    /** get the XML to be passed to the XSL */
    public String getXMLStringFromWebPlugin (HttpServletRequest request)
    {
        String src = "<Access>";
        String sAppName = "omsa";
        String sComponentName = "accessmask";
        OMADiscovery disc = new OMADiscovery();
        String sAccessFlag = disc.getAccessFlag(sAppName,sComponentName);
        src += sAccessFlag;	
        src += "</Access>";
        return(src);
    }
}
