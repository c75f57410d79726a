package com.selnenia.sm.webplugins;

import javax.servlet.http.HttpServletRequest;

/**
 * The error page of the reconfigure and key server tasks: the error code and the way back (OrigURL
 * when given and local, else the previous page).
 */
public class HandleErrorWebPlugin extends OMSMDataAreaWebPlugin
{
    public HandleErrorWebPlugin()
    {
        xslDocument = "smerror.xsl";
    }

    public String getXMLStringFromWebPlugin(HttpServletRequest request)
    {
        String orig = request.getParameter("OrigURL");
        String xml = orig == null || !SubmitAvailableSpareThresholdWebPlugin.isLocalUrl(orig) ? OMSMUtils.CreateLinkToPreviousPage(request, "false") : OMSMUtils.linkXML(orig);
        return xml + "<ErrorCode>" + OMSMUtils.xmlText(request.getParameter("ErrorCode")) + "</ErrorCode><ControllerOID>" + OMSMUtils.xmlText(request.getParameter("ControllerOID")) + "</ControllerOID><ControllerName>" + OMSMUtils.xmlText(request.getParameter("ControllerName")) + "</ControllerName>";
    }
}
