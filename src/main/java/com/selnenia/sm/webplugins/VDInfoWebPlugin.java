package com.selnenia.sm.webplugins;

import javax.servlet.http.HttpServletRequest;

/**
 * The virtual disk page that the virtual disk tasks return to: the virtual disk's properties.
 */
public class VDInfoWebPlugin extends OMSMDataAreaWebPlugin
{
    public VDInfoWebPlugin()
    {
        xslDocument = "vdinfo.xsl";
    }

    public String getXMLStringFromWebPlugin(HttpServletRequest request)
    {
        CreateReturnLink(request, request.getParameter("VirtualDiskOID"));
        String xml = sendCmdToDA("ssda", new OMSMUtils().AddInfoToargv(request, new String[] {"omacmd=getVirtualDisksForController", "ControllerOID=" + request.getParameter("ControllerOID"), "VirtualDiskOID=" + request.getParameter("VirtualDiskOID")}));
        return xml + "<ControllerOID>" + OMSMUtils.xmlText(request.getParameter("ControllerOID")) + "</ControllerOID><ControllerName>" + OMSMUtils.xmlText(request.getParameter("ControllerName")) + "</ControllerName>";
    }
}
