/*
 * Supplies the rebuild rate page with the controller's data from the data engine, after recording
 * the page as a return link, and appends the controller id and name.
 */
package com.selnenia.sm.webplugins;

import javax.servlet.http.HttpServletRequest;

/**
 * The rebuild rate page of a controller; its form posts the rebuild rate task to ControllerExecWebPlugin.
 */
public class SetRebuildRateWebPlugin extends OMSMDataAreaWebPlugin
{
    public SetRebuildRateWebPlugin()
    {
        xslDocument = "setrbldrate.xsl";
    }

    public String getXMLStringFromWebPlugin(HttpServletRequest request)
    {
        // The link is pushed only when it differs from the last link on the session's stack, so a
        // reload adds no duplicate.
        CreateReturnLink(request, request.getParameter("ControllerOID"));
        String xml = sendCmdToDA("ssda", new OMSMUtils().AddInfoToargv(request, new String[] {"omacmd=getController", "ControllerOID=" + request.getParameter("ControllerOID")}));
        return xml + "<ControllerOID>" + OMSMUtils.xmlText(request.getParameter("ControllerOID")) + "</ControllerOID><ControllerName>" + OMSMUtils.xmlText(request.getParameter("ControllerName")) + "</ControllerName>";
    }
}
