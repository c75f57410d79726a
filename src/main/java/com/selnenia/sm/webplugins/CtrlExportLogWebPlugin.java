package com.selnenia.sm.webplugins;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;

import javax.servlet.http.HttpServletRequest;

/**
 * Data area page for exporting a controller log; it supplies host names, the install path and a
 * link back to the controller page for ctrlelog.xsl.
 */
public class CtrlExportLogWebPlugin extends OMSMDataAreaWebPlugin
{
    /**
     * Default Constructor<br>
     * Used to set the display xsl file
     */
    public CtrlExportLogWebPlugin()
    {
        xslDocument = "ctrlelog.xsl";
    }

    /**
     * Gets the page specific help
     * 
     * @param request
     */
    public String getHelpContextName(HttpServletRequest request)
    {
        return "Contrl";
    }

    /**
     * Builds the page specific data to display<br>
     * This also creates the back to link from the page
     * 
     * @param request - The incoming request data
     * @return String xmlstr to display
     */
    public String getXMLStringFromWebPlugin(HttpServletRequest request)
    {
        String _xmlstr = "";

        String ihostname = "";
        String rhostname = "";

        // Related to Help System and getting install path
        _logger.write(OMALogging.cDebug, "OMSM: " + this.getClass().getName() + ": Retrieving install path and server host name"); // debug
        // Either host name stays an empty string when the lookup returns null, so the element is
        // still written with empty content.
        if (OMACSUtil.getInstance().getHostName() != null)
        {
            ihostname = OMACSUtil.getInstance().getHostName().toString();
        }
        if (OMACSUtil.getInstance().getHostName(request) != null)
        {
            rhostname = OMACSUtil.getInstance().getHostName(request).toString();
        }

        _logger.write(OMALogging.cDebug, "OMSM: " + this.getClass().getName() + ": Retrieving parameters passed into webplugin");
        String controllerOID = request.getParameter("ControllerOID");
        String controllerName = request.getParameter("ControllerName");

        _logger.write(OMALogging.cDebug, "OMSM: " + this.getClass().getName() + ": ControllerOID = " + controllerOID
                + ", ControllerName = " + controllerName);

        // set param values to be returned as part of XML data
        String s_hostname = "<ServerHostName>" + escapeXmlText(ihostname) + "</ServerHostName>";
        String s_hrname = "<RemoteHostName>" + escapeXmlText(rhostname) + "</RemoteHostName>";
        String s_ControllerOID = "<ControllerOID>" + escapeXmlText(controllerOID) + "</ControllerOID>";
        String s_ControllerName = "<ControllerName>" + escapeXmlText(controllerName) + "</ControllerName>";

        //Make sure Session var is Set
        this.CreateReturnLink(request, controllerOID);

        String[] localargv = new String[1];
        localargv[0] = "omacmd=getInstallPath";
        // The install path query carries only the command and, unlike other pages, gets no extra
        // request info added.
        _xmlstr += sendCmdToDA("ssda", localargv);

        _xmlstr += s_ControllerOID + s_ControllerName + s_hostname + s_hrname;

        // The back link points at the controller execution page rather than the page that opened
        // this one.
        _xmlstr += backToLink("com.selnenia.sm.webplugins.ControllerExecWebPlugin", request);

        return _xmlstr;
    }

    private static String escapeXmlText(String value)
    {
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
