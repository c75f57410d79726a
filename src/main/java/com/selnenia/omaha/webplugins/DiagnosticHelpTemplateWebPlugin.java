package com.selnenia.omaha.webplugins;

import com.selnenia.oma.webplugins.IOMAHelpWebPlugin;
import com.selnenia.oma.webplugins.OMAWebPlugin;

import javax.servlet.http.HttpServletRequest;

/**
 * This class acts as a wrapper for displaying the help for a diagnostic package.
 *
 *
 */
public class DiagnosticHelpTemplateWebPlugin extends OMAWebPlugin implements IOMAHelpWebPlugin {

    /**
     * Same rights level as the diagnostic plugins.
     */
    @Override
	public int getRequiredUserRights() {
        return 3;
    }

    /**
     * Returns the xsl path.
     * @return xsl path
     */

    @Override
	public String getXSLPath() {
        return getXSLDocPath("oldiags","web", "DiagHelpTemplate.xsl");
    }

    /**
     * Returns the xmldoc to pass to the xsl engine to transform. In this case it is the package name
     * identifying the tab selected.
     * @param request the http servlet request. The request is used to retrieve the help file that should be used. The parameter is
     * passed in the request.
     * @return the xml string of the package.
     */


    @Override
    public String getXMLStringFromWebPlugin(HttpServletRequest request) {
        String packageName= request.getParameter("package");
        // A missing package parameter gives <Package>null</Package>.
        String retval = "<Package>"+ escapeXml(packageName) + "</Package>";
        return retval;
    }

    /**
     * This is a private copy, because this class does not extend BaseDiagnosticWebPlugin.
     */
    private static String escapeXml(String value) {
        if (value == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
