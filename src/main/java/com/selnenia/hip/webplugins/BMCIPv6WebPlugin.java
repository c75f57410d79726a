/*
 * Web plugin that fetches its page XML by sending one fixed command with eight parameters through
 * the inherited sendCmdToDA, and renders it with an XSL path built by getXSLDocPath.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.hip.HIPDef;
import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class BMCIPv6WebPlugin extends OMADataAreaWebPlugin 
{
	public int getRequiredUserRights() 
	{
		return 7;
	}//getRequiredUserRights

	public String getXSLPath() 
	{
		return(this.getXSLDocPath(
							HIPDef.A_B_C_D(""), 
							HIPDef.A_B_C_D(""),
							HIPDef.A_B_C_D("")));
	}//getXSLPath

	public String getXMLStringFromWebPlugin(HttpServletRequest request) 
	{
		String[] params= {
				HIPDef.A_B_C_D(""),
				HIPDef.A_B_C_D(""),
				HIPDef.A_B_C_D(""),
				HIPDef.A_B_C_D(""),
				HIPDef.A_B_C_D(""),
				HIPDef.A_B_C_D(""),
				HIPDef.A_B_C_D(""),
				HIPDef.A_B_C_D(""),
		};
		// The request is never read, so every caller sends the same command and parameters.
		return sendCmdToDA(HIPDef.A_B_C_D(""), params);
	}//getXMLStringFromWebPlugin
	
	public static void unitTest(String[] args)
	{
		BMCIPv6WebPlugin plugin= new BMCIPv6WebPlugin();
		// Passing null works because getXMLStringFromWebPlugin never touches the request.
		System.out.println(plugin.getXMLStringFromWebPlugin(null));
	}
}
