/*
 * Supplies the probe threshold page with the enclosure's data, fetched by controller and enclosure
 * id, after recording the page as a return link keyed by the enclosure id. The ids and controller
 * name from the request are appended escaped.
 */
package com.selnenia.sm.webplugins;

import javax.servlet.http.HttpServletRequest;

/**
 * The probe threshold page of an enclosure; its form posts the thresholds to SubmitTempProbeWebPlugin,
 * which returns to the enclosure.
 */
public class SetTempProbeWebPlugin extends OMSMDataAreaWebPlugin
{
    public SetTempProbeWebPlugin()
    {
        xslDocument = "settempprobe.xsl";
    }

    public String getXMLStringFromWebPlugin(HttpServletRequest request)
    {
        CreateReturnLink(request, request.getParameter("EnclosureOID"));
        String xml = sendCmdToDA("ssda", new OMSMUtils().AddInfoToargv(request, new String[] {"omacmd=getEnclosure", "ControllerOID=" + request.getParameter("ControllerOID"), "EnclosureOID=" + request.getParameter("EnclosureOID")}));
        // A parameter missing from the request appears as the text "null", for example
        // <ChannelOID>null</ChannelOID>.
        return xml + "<ControllerOID>" + OMSMUtils.xmlText(request.getParameter("ControllerOID")) + "</ControllerOID><ControllerName>" + OMSMUtils.xmlText(request.getParameter("ControllerName")) + "</ControllerName>" + "<EnclosureOID>" + OMSMUtils.xmlText(request.getParameter("EnclosureOID")) + "</EnclosureOID><ChannelOID>" + OMSMUtils.xmlText(request.getParameter("ChannelOID")) + "</ChannelOID>";
    }
}
