/*
 * Builds the XML for the available spare threshold page. It asks the "ssda" data agent for the
 * PCIe available spare threshold and appends a link to the previous page; the help context name is
 * fixed.
 */
package com.selnenia.sm.webplugins;

import com.selnenia.oma.common.OMALogging;

import javax.servlet.http.HttpServletRequest;

public class SetAvailableSpareThresholdWebPlugin extends OMSMDataAreaWebPlugin 
{
	public SetAvailableSpareThresholdWebPlugin() // Constructor
	{
		xslDocument = "avblsparethreshold.xsl";
	}
	
	public String getHelpContextName(HttpServletRequest req)
	{
		return "availsparethrld";
	}

	public String getXMLStringFromWebPlugin(HttpServletRequest req)
	{
		String output = "";	// The output holds our XML information
		String[] cmdRequest = new String[1]; 
		String[] addInfoParams = null;
		
		cmdRequest[0] = "omacmd=getPCIeAvailableSpareThreshold";
		addInfoParams = new OMSMUtils().AddInfoToargv(req, cmdRequest); 
		output += sendCmdToDA("ssda", addInfoParams);
	
		try
		{
			String hash = "false";
			output += OMSMUtils.CreateLinkToPreviousPage(req, hash);
		}
		catch (Exception e)
		{
		    // A failure to build the back link is only logged at debug level, and the agent's
		    // reply is still returned.
		    OMALogging.getInstance().write(OMALogging.cDebug, "Error occured in SetAvailableSpareThresholdWebPlugin.getXMLStringFromWebPlugin:" + e.getMessage());
		}
		
		return output;
	}
}
