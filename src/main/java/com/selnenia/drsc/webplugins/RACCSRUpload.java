/*
 * Names the d3CSRUpload.xsl form under rights mask 0x1 and supplies no data from the agent.
 */
package com.selnenia.drsc.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

/**
 * Class RACCSRUpload
 */
public class RACCSRUpload extends OMADataAreaWebPlugin {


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
        return getXSLDocPath("drsc", "common", "d3CSRUpload.xsl");
    }


    /**
     * @return String
     */
    public String getXMLStringFromWebPlugin(HttpServletRequest request) {
        // An empty string is returned, so no drsda call is made.
        return "";
    }



}
