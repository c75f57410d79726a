/*
 * Shows the result of SSL certificate generation by wrapping the SMStatus request parameter,
 * escaped, in an SMStatus element for d3CSRGenerateConfirm.xsl. That parameter comes from the URL
 * built by RACCSRGeneratePost.
 */
package com.selnenia.drsc.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

/**
 * Class RACCSRGenerateConfirm
 */
public class RACCSRGenerateConfirm extends OMADataAreaWebPlugin {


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
        return getXSLDocPath("drsc", "common", "d3CSRGenerateConfirm.xsl");
    }


    /**
     * @param HttpServletRequest    request
     * @return String
     */
    public String getXMLStringFromWebPlugin(HttpServletRequest request) 
	{
			String smStatus = request.getParameter("SMStatus");
			// Escaping stops values holding < or & from breaking the element; a missing parameter
			// yields <SMStatus>null</SMStatus>.
			return "<SMStatus>"+escapeXml(smStatus)+"</SMStatus>";
	}

    /**
     * This is the same escaping as in the user-entry view: the five XML special characters become
     * entities, and null becomes the string null.
     */
    private static String escapeXml(String s) {
        String v = String.valueOf(s);
        StringBuffer sb = new StringBuffer(v.length());
        for (int i = 0; i < v.length(); i++) {
            char ch = v.charAt(i);
            switch (ch) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(ch);
            }
        }
        return sb.toString();
    }
}
