/*
 * Builds the controller page's XML: it records the page as a return link keyed by the controller
 * id, asks the data engine for the controller and then its channels, and appends the escaped
 * controller id and name for the view.
 */
package com.selnenia.sm.webplugins;

import javax.servlet.http.HttpServletRequest;

/**
 * The controller page that the controller tasks return to: the controller's properties and connectors.
 */
public class ControllerInfoWebPlugin extends OMSMDataAreaWebPlugin
{
    public ControllerInfoWebPlugin()
    {
        xslDocument = "ctrlinfo.xsl";
    }

    public String getXMLStringFromWebPlugin(HttpServletRequest request)
    {
        CreateReturnLink(request, request.getParameter("ControllerOID"));
        String xml = sendCmdToDA("ssda", new OMSMUtils().AddInfoToargv(request, new String[] {"omacmd=getController", "ControllerOID=" + request.getParameter("ControllerOID")}));
        // The channel answer is appended straight after the controller answer, so the view reads
        // both from one string.
        xml += sendCmdToDA("ssda", new OMSMUtils().AddInfoToargv(request, new String[] {"omacmd=getChannelsForController", "ControllerOID=" + request.getParameter("ControllerOID")}));
        return xml + "<ControllerOID>" + OMSMUtils.xmlText(request.getParameter("ControllerOID")) + "</ControllerOID><ControllerName>" + OMSMUtils.xmlText(request.getParameter("ControllerName")) + "</ControllerName>";
    }
}
