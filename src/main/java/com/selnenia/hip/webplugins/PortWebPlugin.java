/*
 * Makes two hipda calls for the oid parameter: getportinfo with oid, then getportdevice with that
 * value as poid. It returns both replies concatenated in that order.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class PortWebPlugin extends OMADataAreaWebPlugin
{
	public int getRequiredUserRights()
	{
		return 1;
	}
	
	public String getXSLPath()
	{
		return getXSLDocPath("hip", "common", "port.xsl");
	}
	
	public String getXMLStringFromWebPlugin(HttpServletRequest request)
	{
		String omacmds[] = new String[2];
		String xmlStr = "";
		
		omacmds[0] = "omacmd=getportinfo";
		
		String oid = request.getParameter("oid");
		
		if (oid == null) oid = "";
		omacmds[1] = "oid=" + oid;
		
		xmlStr = sendCmdToDA("hipda", omacmds);
		
		// Both slots of the array are overwritten for the second command, which reuses the oid
		// already defaulted to empty.
		omacmds[0] = "omacmd=getportdevice";
		omacmds[1] = "poid=" + oid;		
		
		xmlStr +=sendCmdToDA("hipda", omacmds); 
		
		return xmlStr;
	}
}
