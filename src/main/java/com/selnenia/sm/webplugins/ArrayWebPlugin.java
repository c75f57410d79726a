/*
 * Builds the XML for a virtual disk's physical-disk page. It asks the ssda agent for the disks of
 * the virtual disk named in the request, then appends the request's controller and virtual-disk
 * identifiers, names and RAID layout for array.xsl to show.
 */
package com.selnenia.sm.webplugins;

import javax.servlet.http.HttpServletRequest;

/**
 * The physical disks of a virtual disk, with their tasks (ADExecuteActionWebPlugin returns here).
 */
public class ArrayWebPlugin extends OMSMDataAreaWebPlugin
{
    public ArrayWebPlugin()
    {
        xslDocument = "array.xsl";
    }

    public String getXMLStringFromWebPlugin(HttpServletRequest request)
    {
        CreateReturnLink(request, request.getParameter("VirtualDiskOID"));
        // A missing request parameter is joined as the text null, for example ControllerOID=null,
        // before the request info is added to the arguments.
        String xml = sendCmdToDA("ssda", new OMSMUtils().AddInfoToargv(request, new String[] {"omacmd=getArrayDisksForVirtualDisk", "ControllerOID=" + request.getParameter("ControllerOID"), "VirtualDiskOID=" + request.getParameter("VirtualDiskOID")}));
        return xml + "<ControllerOID>" + OMSMUtils.xmlText(request.getParameter("ControllerOID")) + "</ControllerOID><ControllerName>" + OMSMUtils.xmlText(request.getParameter("ControllerName")) + "</ControllerName>" + "<VirtualDiskOID>" + OMSMUtils.xmlText(request.getParameter("VirtualDiskOID")) + "</VirtualDiskOID><VirtualDiskName>" + OMSMUtils.xmlText(request.getParameter("VirtualDiskName")) + "</VirtualDiskName><RaidLayout>" + OMSMUtils.xmlText(request.getParameter("RaidLayout")) + "</RaidLayout>";
    }
}
