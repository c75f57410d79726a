package com.selnenia.sm.webplugins;

import javax.servlet.http.HttpServletRequest;

/**
 * The express create virtual disk page that the wizard's launch leads to: the controller's
 * capabilities for an express virtual disk, asking for the size and name.
 */
public class CreateVDExpressWebPlugin extends OMSMDataAreaWebPlugin
{
    public CreateVDExpressWebPlugin()
    {
        xslDocument = "cvdexp.xsl";
    }

    public String getXMLStringFromWebPlugin(HttpServletRequest request)
    {
        CreateReturnLink(request, request.getParameter("ControllerOID"));
        String xml = sendCmdToDA("ssda", new OMSMUtils().AddInfoToargv(request, new String[] {"omacmd=getCapsForCreateVDExpress",
                "ControllerOID=" + request.getParameter("ControllerOID"), "Rules=" + request.getParameter("Rules")}));
        return xml + "<ControllerOID>" + OMSMUtils.xmlText(request.getParameter("ControllerOID")) + "</ControllerOID><ControllerName>"
                + OMSMUtils.xmlText(request.getParameter("ControllerName")) + "</ControllerName>";
    }
}
