package com.selnenia.hip.webplugins;

import com.selnenia.oma.webplugins.OMAWebPlugin;

import javax.servlet.http.HttpServletRequest;

/**
 * <b>Description:</b><br><code>AlertLogWebPlugin</code>
 * is the web plugin for the Alert Log var in the HIP DA
 */
public class AlertLogWebPlugin extends OMAWebPlugin 
{
    /**
     * <code>getRequiredUserRights</code> method - with this web plugin
     * the user needs at least read level privileges 
     */
    public int getRequiredUserRights()
    {
    	return 1;
    }

    /**
	 * <code>getXSLPath</code> method to return the XSL for this 
	 * portion of the product
	 */    
    public String getXSLPath()
    {
    	// This plugin returns no stylesheet path, unlike the others in this package.
    	return "";
    }

	/**
	 * <code>getXMLStringFromWebPlugin</code> to get the XML String from
	 * the WebPlugin
	 *
	 */
	public String getXMLStringFromWebPlugin(HttpServletRequest req)
	{
        String strCommand = "";

        //run the getAlertLog command
        String strGetAlertLog = "omacmd=getalertlog";
        String[] strsCommands = {strGetAlertLog};
        // The raw DA reply is returned as is, with no wrapper element.
        strCommand = sendCmdToDA("hipda",
         	strsCommands);
        
    	return strCommand;
	}	
}
