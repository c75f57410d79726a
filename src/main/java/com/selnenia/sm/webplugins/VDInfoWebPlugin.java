/*
 * Lists a controller's virtual disks: it records the page as a return link keyed by the controller
 * id, asks the data engine for the disks, and appends the controller id and name.
 */
package com.selnenia.sm.webplugins;

import javax.servlet.http.HttpServletRequest;

/**
 * The virtual disks page of a controller that the virtual disk tasks return to.
 */
public class VDInfoWebPlugin extends OMSMDataAreaWebPlugin
{
    public VDInfoWebPlugin()
    {
        xslDocument = "vdinfo.xsl";
    }

    public String getXMLStringFromWebPlugin(HttpServletRequest request)
    {
        // Later pages can find this link by class name on the session's return-link stack.
        CreateReturnLink(request, request.getParameter("ControllerOID"));
        String xml = sendCmdToDA("ssda", new OMSMUtils().AddInfoToargv(request, new String[] {"omacmd=getVirtualDisksForController", "ControllerOID=" + request.getParameter("ControllerOID")}));
        return xml + "<ControllerOID>" + OMSMUtils.xmlText(request.getParameter("ControllerOID")) + "</ControllerOID><ControllerName>" + OMSMUtils.xmlText(request.getParameter("ControllerName")) + "</ControllerName>";
    }
}
