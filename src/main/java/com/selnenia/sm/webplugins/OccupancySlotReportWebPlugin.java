/*
 * Builds the XML for an enclosure slot report page. getXMLStringFromWebPlugin reads the
 * controller, enclosure, channel, bus protocol and zone offset parameters from the request and
 * asks the "ssda" data agent for the slot report. It then appends the escaped parameters as XML
 * elements and, when it can be built, a link to the previous page after the agent's reply. The
 * help context comes from the request's "help" parameter, with a fixed fallback name.
 */
package com.selnenia.sm.webplugins;

import com.selnenia.oma.common.OMALogging;

import javax.servlet.http.HttpServletRequest;

/*
 * Displays OccupancySlotReport
 */
public class OccupancySlotReportWebPlugin extends OMSMDataAreaWebPlugin
{
    public OccupancySlotReportWebPlugin () 
    {
        // Sets the inherited xslDocument field to this page's stylesheet name.
        xslDocument = "slotrep.xsl"; 
    }

    public String getHelpContextName(HttpServletRequest req)
    {
        String sDefaultHelpName = "cntkvsor";
        String sHelpContextName = req.getParameter("help");
        // Only a missing parameter falls back to the default; a present but empty "help=" returns
        // the empty string.
        if( null == sHelpContextName ) 
        {
            return sDefaultHelpName;
        }
        return sHelpContextName;
    }

    public String getXMLStringFromWebPlugin(HttpServletRequest req)
    {
        // Variables used for obtaining important parameters from the Request object
        String   xmlParams = "";
        String   action = "";
        String[] addInfoParams = null;
        String   cmdRequestParams = "";
        String   omacmdName = "";
        String   controllerOID = "";
        String   controllerName = "";   
        String   enclosureOID = "";
        String   channelOID = "";
        String   xmlParamsString = "";   
        String   busProtocol = "";   
        String   zoneOffsetStartString = "";   
        String   zoneOffsetEndString = "";

        _logger.write(OMALogging.cDebug, "OMSM: " + this.getClass().getName() +
                ": Retrieving parameters passed into webplugin");

        controllerOID = req.getParameter("ControllerOID");
        enclosureOID = req.getParameter("EnclosureOID");
        channelOID = req.getParameter("ChannelOID");
        busProtocol = req.getParameter("BusProtocol");
        zoneOffsetStartString = req.getParameter("ZoneOffsetStart");
        zoneOffsetEndString = req.getParameter("ZoneOffsetEnd");

        // escapeXml returns null for a missing parameter, and concatenation turns that into the
        // text "null", so a request without ChannelOID gives <ChannelOID>null</ChannelOID>.
        xmlParams  += "<ControllerOID>" + escapeXml(controllerOID) + "</ControllerOID>";
        xmlParams  += "<ChannelOID>" + escapeXml(channelOID) + "</ChannelOID>";
        xmlParams  += "<EnclosureOID>" + escapeXml(enclosureOID) + "</EnclosureOID>";
        xmlParams  += "<BusProtocol>" + escapeXml(busProtocol) + "</BusProtocol>";
        xmlParams  += "<ZoneOffsetStart>" + escapeXml(zoneOffsetStartString) + "</ZoneOffsetStart>";
        xmlParams  += "<ZoneOffsetEnd>" + escapeXml(zoneOffsetEndString) + "</ZoneOffsetEnd>";

        _logger.write(OMALogging.cDebug, "OMSM: " + this.getClass().getName() +
                ": ControllerOID = " + controllerOID + ", ControllerName = " +
                controllerName);
        _logger.write(OMALogging.cDebug, "OMSM: " + this.getClass().getName() +
                ": ChannelOID = " + channelOID + ", EnclosureOID = " +
                enclosureOID);
        _logger.write(OMALogging.cDebug, "OMSM: " + this.getClass().getName() + ": Action = " + 
                action);
        
        //Create link to previous page
        CreateReturnLink(req, enclosureOID);

        String output = "";
        String[] cmdRequest = new String[3];
        // Both branches send the same command name. With EnclosureOID present the request carries
        // three arguments; without it the array is replaced by a two-slot one holding only the
        // controller, so no "EnclosureOID=null" argument is sent.
        if (enclosureOID != null)
        {
        	 // Build up cmdRequest correctly for when enclosureOID is found
            cmdRequest[0] = "omacmd=getSlotReportForEnclosure";
            cmdRequest[1] = "ControllerOID=" + controllerOID;
            cmdRequest[2] = "EnclosureOID=" + enclosureOID;	
        }
        else
        {
            // Build up cmdRequest correctly for when controllerOID is found
            cmdRequest = new String[2];
            cmdRequest[0] = "omacmd=getSlotReportForEnclosure";
            cmdRequest[1] = "ControllerOID=" + controllerOID;	
        }
        


        // The command array and the request go to OMSMUtils.AddInfoToargv, and its result is the
        // argument list passed to the data agent.
        addInfoParams = new OMSMUtils().AddInfoToargv(req, cmdRequest);

        // The agent's reply comes first in the output, and the parameter elements are appended
        // after it.
        String outputCra = sendCmdToDA("ssda", addInfoParams);
        output = outputCra;
        // Appending information and Sending to xslt for processing
        output += xmlParams;
        
        // Any exception from building the back link is swallowed, so the report is still returned,
        // only without the link.
        try
        {
             String hash = "false";
            output += OMSMUtils.CreateLinkToPreviousPage(req, hash);
        }
        catch (Exception e)
        {
            // the link to the previous page is left out
        }
        
        // Order of the result: agent reply, then the six parameter elements, then the optional
        // back link.
        return output; // Got the output
    }

    /**
     * Escapes the five XML special characters so request text cannot break the markup. For example
     * a&b<c becomes a&amp;b&lt;c. Null in gives null out, and the empty string gives the empty
     * string.
     */
    private static String escapeXml(String value)
    {
        // Null is checked first, so value.toCharArray() is only reached for a real string.
        if (value == null)
        {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        // Each character is handled once in a single pass, so a replacement is never scanned again
        // within one call; already escaped text is escaped again, for example "&amp;" becomes
        // "&amp;amp;".
        for (char c : value.toCharArray())
        {
            switch (c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
