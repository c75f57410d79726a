/*
 * Builds the XML for the controller auto-configure page without querying any data agent. It echoes
 * the ControllerOID, ControllerName and Action request parameters as escaped XML elements, calls
 * CreateReturnLink with the controller OID, and then appends the result of backToLink. This class
 * sets only the stylesheet name; the help context comes from the parent class.
 */
package com.selnenia.sm.webplugins;

import com.selnenia.oma.common.OMALogging;

import javax.servlet.http.HttpServletRequest;

public class SetControllerAutoConfigRaidZeroWebPlugin extends OMSMDataAreaWebPlugin 
{
    public SetControllerAutoConfigRaidZeroWebPlugin() // Constructor
    {
        xslDocument = "ctrlautoconfig.xsl";
    }
    
    public String getXMLStringFromWebPlugin(HttpServletRequest req)
    {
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

	// A missing parameter makes escapeXml return null, which concatenates as the text "null", for
	// example <Action>null</Action>.
	String controllerOIDXML = "<ControllerOID>" + escapeXml(controllerOID) + "</ControllerOID>";
	String controllerNameXML = "<ControllerName>" + escapeXml(controllerName) + "</ControllerName>";
	String actionXML = "<Action>" + escapeXml(action) + "</Action>";
	
	_logger.write(OMALogging.cDebug, "OMSM: " + this.getClass().getName() + 
	   ": ControllerOID = " + controllerOID + ", ControllerName = " + controllerName);

	// Called with the raw, unescaped controller OID, before the XML elements are added to the
	// output.
	CreateReturnLink(req, controllerOID);
	output  += controllerOIDXML + controllerNameXML + actionXML;   
	
	// add the return link 
	output  += backToLink("",req);
	// Result order: ControllerOID, ControllerName and Action elements, followed by the back link.
	return output; 
    }

    /**
     * Escapes the five XML special characters, so a&b becomes a&amp;b. Null is passed through
     * unchanged.
     */
    private static String escapeXml(String value)
    {
        if (value == null)
        {
            return null;
        }
        // One pass over the characters, so each of the five special characters is replaced exactly
        // once; a&b becomes a&amp;b.
        StringBuilder sb = new StringBuilder(value.length());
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
