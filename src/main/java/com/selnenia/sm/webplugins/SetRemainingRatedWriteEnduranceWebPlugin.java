/*
 * Builds the XML for the remaining rated write endurance page. It queries the "ssda" data agent
 * first for the PCIe threshold and then for the SAS/SATA threshold, appends the two replies in
 * that order, and finally adds a link to the previous page. The help context name is fixed.
 */
package com.selnenia.sm.webplugins;

import com.selnenia.oma.common.OMALogging;

import javax.servlet.http.HttpServletRequest;

public class SetRemainingRatedWriteEnduranceWebPlugin extends OMSMDataAreaWebPlugin 
{
	public SetRemainingRatedWriteEnduranceWebPlugin() // Constructor
	{
		xslDocument = "rrwethreshold.xsl";
	}
	
	public String getHelpContextName(HttpServletRequest req)
	{
		return "rrwethrld";
	}

	public String getXMLStringFromWebPlugin(HttpServletRequest req)
	{
		String output = "";	// The output holds our XML information
		String[] cmdRequest = new String[1]; 
		String[] addInfoParams = null;
		
		cmdRequest[0] = "omacmd=getPCIeRRWEThreshold";
		addInfoParams = new OMSMUtils().AddInfoToargv(req, cmdRequest); 
		output += sendCmdToDA("ssda", addInfoParams);

		// The single slot is overwritten and AddInfoToargv is called again, so the second query
		// does not reuse the first argument list.
		cmdRequest[0] = "omacmd=getSASSATARRWEThreshold";
		addInfoParams = new OMSMUtils().AddInfoToargv(req, cmdRequest); 
		output += sendCmdToDA("ssda", addInfoParams);
		
		try
		{
			String hash = "false";
			output += OMSMUtils.CreateLinkToPreviousPage(req, hash);
		}
		catch (Exception e)
		{
		    // A failure to build the back link is logged at debug level, and both threshold
		    // replies are still returned.
		    OMALogging.getInstance().write(OMALogging.cDebug, "Error occured in SetRemainingRatedWriteEnduranceWebPlugin.getXMLStringFromWebPlugin:" + e.getMessage());
		}
		
		return output;
	}
}
