/*
 * Builds the XML for the error page shown with smerror.xsl: a back link followed by the escaped
 * ErrorCode and WSManErrorCode request parameters. The back link comes from the session attribute
 * keyed by the BackTo value when one is stored, and otherwise from
 * OMSMUtils.CreateLinkToPreviousPage.
 */
package com.selnenia.sm.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class ErrorWebPlugin extends OMADataAreaWebPlugin
{
    public ErrorWebPlugin()
    {
    }

    public int getRequiredUserRights()
    {
        return 1;
    }

    public String getXSLPath()
    {
        return getXSLDocPath("sm", "common", "smerror.xsl");
    }

    public String getXMLStringFromWebPlugin(HttpServletRequest request)
    {
        String xmlstr = "";
        String backTo = request.getParameter("BackTo");
        if (backTo == null)
        {
            backTo = "/servlet/DataArea?plugin=com.selnenia.sm.webplugins.OMSSHealthWebPlugin!help=stprhl";
        }

        // getSession() creates a session if none exists. The BackTo value, or the default above,
        // serves as the attribute name, not as the link itself.
        String characterFromSession = (String) request.getSession().getAttribute(backTo);
        String errorCode = request.getParameter("ErrorCode");
        String wsManError = request.getParameter("WSManErrorCode");

        if (characterFromSession == null)
        {
            // Back to link from other webplugins using this one need to be handled.
            try
            {
                // If building the link throws, the exception is ignored and the page has no back
                // link.
                xmlstr += OMSMUtils.CreateLinkToPreviousPage(request, "ErrorPageExitUrl");
            }
            catch (Exception exp)
            {

            }
            ;
        }
        else if ((xmlstr == null) || (xmlstr == ""))
        {
            // back link taken from the session
            xmlstr = "<BackTo>" + characterFromSession + "</BackTo>";
        }

        // Both elements are always added; an absent parameter gives the text null, for example
        // <ErrorCode>null</ErrorCode>.
        xmlstr += "<ErrorCode>" + escapeXmlText(errorCode) + "</ErrorCode>";
        xmlstr += "<WSManError>" + escapeXmlText(wsManError) + "</WSManError>";

        return xmlstr;
    }

    private static String escapeXmlText(String value)
    {
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
