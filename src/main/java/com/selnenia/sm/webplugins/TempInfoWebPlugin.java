/*
 * Builds the temperature probe page's XML from the enclosure's answer, after recording the page as
 * a return link keyed by the enclosure id. It appends the controller, enclosure and channel ids
 * and the controller name.
 */
package com.selnenia.sm.webplugins;

import javax.servlet.http.HttpServletRequest;

/**
 * The temperature probe page of an enclosure that the probe settings return to.
 */
public class TempInfoWebPlugin extends OMSMDataAreaWebPlugin
{
    public TempInfoWebPlugin()
    {
        xslDocument = "tempinfo.xsl";
    }

    public String getXMLStringFromWebPlugin(HttpServletRequest request)
    {
        // The link keeps the full query string when that string names this plugin, so returning
        // here restores the same enclosure.
        CreateReturnLink(request, request.getParameter("EnclosureOID"));
        String xml = sendCmdToDA("ssda", new OMSMUtils().AddInfoToargv(request, new String[] {"omacmd=getEnclosure", "ControllerOID=" + request.getParameter("ControllerOID"), "EnclosureOID=" + request.getParameter("EnclosureOID")}));
        return xml + "<ControllerOID>" + OMSMUtils.xmlText(request.getParameter("ControllerOID")) + "</ControllerOID><ControllerName>" + OMSMUtils.xmlText(request.getParameter("ControllerName")) + "</ControllerName>" + "<EnclosureOID>" + OMSMUtils.xmlText(request.getParameter("EnclosureOID")) + "</EnclosureOID><ChannelOID>" + OMSMUtils.xmlText(request.getParameter("ChannelOID")) + "</ChannelOID>";
    }
}
