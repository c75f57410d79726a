/*
 * Builds the XML for one battery's page: the ssda agent's getBattery reply for the controller and
 * battery named in the request, followed by those identifiers and the controller name for
 * battinfo.xsl.
 */
package com.selnenia.sm.webplugins;

import javax.servlet.http.HttpServletRequest;

/**
 * The battery page that the battery tasks return to: the battery's properties.
 */
public class BattInfoWebPlugin extends OMSMDataAreaWebPlugin
{
    public BattInfoWebPlugin()
    {
        xslDocument = "battinfo.xsl";
    }

    public String getXMLStringFromWebPlugin(HttpServletRequest request)
    {
        // The return link is keyed by the battery's OID.
        CreateReturnLink(request, request.getParameter("BatteryOID"));
        String xml = sendCmdToDA("ssda", new OMSMUtils().AddInfoToargv(request, new String[] {"omacmd=getBattery", "ControllerOID=" + request.getParameter("ControllerOID"), "BatteryOID=" + request.getParameter("BatteryOID")}));
        return xml + "<ControllerOID>" + OMSMUtils.xmlText(request.getParameter("ControllerOID")) + "</ControllerOID><ControllerName>" + OMSMUtils.xmlText(request.getParameter("ControllerName")) + "</ControllerName><BatteryOID>" + OMSMUtils.xmlText(request.getParameter("BatteryOID")) + "</BatteryOID>";
    }
}
