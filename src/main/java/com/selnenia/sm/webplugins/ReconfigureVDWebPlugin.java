/*
 * Gathers the reconfigure page's data: it records the page as a return link, asks the data engine
 * for the controller's virtual disks (passing the chosen disk's id) and for its physical disks,
 * and then appends the controller id and name.
 */
package com.selnenia.sm.webplugins;

import javax.servlet.http.HttpServletRequest;

/**
 * The reconfigure page of a virtual disk: the disk and the controller's physical disks; its form posts
 * to SubmitReconfigureVDSummaryWebPlugin.
 */
public class ReconfigureVDWebPlugin extends OMSMDataAreaWebPlugin
{
    public ReconfigureVDWebPlugin()
    {
        xslDocument = "reconfvd.xsl";
    }

    public String getXMLStringFromWebPlugin(HttpServletRequest request)
    {
        CreateReturnLink(request, request.getParameter("ControllerOID"));
        String xml = sendCmdToDA("ssda", new OMSMUtils().AddInfoToargv(request, new String[] {"omacmd=getVirtualDisksForController", "ControllerOID=" + request.getParameter("ControllerOID"), "VirtualDiskOID=" + request.getParameter("VirtualDiskOID")}));
        // The answers are joined in order, virtual disks first, and AddInfoToargv adds the user
        // info, rights mask and omausrnexus=false to each command.
        xml += sendCmdToDA("ssda", new OMSMUtils().AddInfoToargv(request, new String[] {"omacmd=getArrayDisksForController", "ControllerOID=" + request.getParameter("ControllerOID")}));
        return xml + "<ControllerOID>" + OMSMUtils.xmlText(request.getParameter("ControllerOID")) + "</ControllerOID><ControllerName>" + OMSMUtils.xmlText(request.getParameter("ControllerName")) + "</ControllerName>";
    }
}
