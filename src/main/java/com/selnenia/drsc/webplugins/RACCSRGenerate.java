/*
 * Names the d3CSRGenerate.xsl form under rights mask 0x1 and supplies no data, so the stylesheet
 * renders from an empty string.
 */
package com.selnenia.drsc.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

/**
 * Class RACCSRGenerate
 */
public class RACCSRGenerate extends OMADataAreaWebPlugin {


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
        return getXSLDocPath("drsc", "common", "d3CSRGenerate.xsl");
    }


    /**
     * @return String
     */
    public String getXMLStringFromWebPlugin(HttpServletRequest request) {
        // No agent call is made for this page.
        return "";
    }

}
