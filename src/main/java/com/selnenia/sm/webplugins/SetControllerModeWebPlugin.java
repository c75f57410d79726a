/*
 * Builds the XML for the controller mode page. getXMLStringFromWebPlugin sends three queries in
 * turn to the "ssda" data agent (the controller, its array disks and its virtual disks) and joins
 * their replies. It then appends the escaped ControllerOID, ControllerName and Action parameters
 * and the result of backToLink. The help context name is fixed.
 */
package com.selnenia.sm.webplugins;

import com.selnenia.oma.common.OMALogging;

import javax.servlet.http.HttpServletRequest;

public class SetControllerModeWebPlugin extends OMSMDataAreaWebPlugin {

    public SetControllerModeWebPlugin () {
        xslDocument = "ctrlmode.xsl";
    }

    public String getHelpContextName(HttpServletRequest req) {
        String sDefaultHelpName = "Contrl";
        return sDefaultHelpName;
    }

    public String getXMLStringFromWebPlugin(HttpServletRequest req) {
        String output  = null;           // The output holds our XML information
        String controllerOID = null;
        String controllerName = null;
        String action = null;

        _logger.write(OMALogging.cDebug, "OMSM: " + this.getClass().getName() +
                ": Retrieving parameters passed into webplugin");

        output  = "";
        controllerOID = req.getParameter("ControllerOID"); // The passed controller OID
        controllerName = req.getParameter("ControllerName");
        action = req.getParameter("Action");

        try {
            // One two-slot array is reused for all three queries; both slots are overwritten
            // before each call, and AddInfoToargv is called again each time so each argument list
            // matches the current command.
            String[] cmdRequest = new String[2];   // Our cmdRequest
            String[] addInfoParams;

            cmdRequest[0] = "omacmd=getController";
            cmdRequest[1] = "ControllerOID=" + controllerOID;

            addInfoParams = new OMSMUtils().AddInfoToargv(req, cmdRequest);
            // Plain assignment replaces the initial empty string; the next two replies are
            // appended with +=.
            output  = sendCmdToDA("ssda", addInfoParams);

            cmdRequest[0] = "omacmd=getArrayDisksForController";
            cmdRequest[1] = "ControllerOID=" + controllerOID;

            addInfoParams = new OMSMUtils().AddInfoToargv(req, cmdRequest);
            output  += sendCmdToDA("ssda", addInfoParams);

            cmdRequest[0] = "omacmd=getVirtualDisksForController";
            cmdRequest[1] = "ControllerOID=" + controllerOID;

            addInfoParams = new OMSMUtils().AddInfoToargv(req, cmdRequest);
            // The replies are joined in the order controller, array disks, virtual disks.
            output  += sendCmdToDA("ssda", addInfoParams);
        }
        catch ( Exception e )
        {
            // If any query throws, output keeps only the replies gathered before the failure. The
            // error is printed to standard output and logged, and the method still goes on to
            // append the parameters and the back link.
            System.out.println("Inner Exception\n" + e.toString());
            _logger.write( OMALogging.cError, "SetControllerModeWebPlugin.getXMLStringFromWebPlugin: Parser Exception " + e.toString() );
        }


        // A missing parameter becomes the text "null" inside its element, because escapeXml passes
        // null through.
        String controllerOIDXML = "<ControllerOID>" + escapeXml(controllerOID) + "</ControllerOID>";
        String controllerNameXML = "<ControllerName>" + escapeXml(controllerName) + "</ControllerName>";
        String actionXML = "<Action>" + escapeXml(action) + "</Action>";

        _logger.write(OMALogging.cDebug, "OMSM: " + this.getClass().getName() +
                ": ControllerOID = " + controllerOID + ", ControllerName = " + controllerName);

        // Receives the raw controller OID, not the escaped one.
        CreateReturnLink(req, controllerOID);

        output  += controllerOIDXML + controllerNameXML + actionXML;

        // add the return link
        output  += backToLink("",req);
        // Result: agent replies (possibly partial), then the three parameter elements, then the
        // back link.
        return output;
    }

    /**
     * Escapes the five XML special characters, so <x> becomes &lt;x&gt;. Null is returned
     * unchanged.
     */
    private static String escapeXml(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        // Each character is examined once, so <x> becomes &lt;x&gt; and an ampersand in a
        // replacement is never escaped a second time.
        for (char c : value.toCharArray()) {
            switch (c) {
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
