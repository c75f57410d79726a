/*
 * Data-area plugin needing user rights level 1 that returns a fixed XML string without reading the
 * request. Its stylesheet path is built from three fixed values, the second wrapping the literal
 * dopoll.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.hip.HIPDef;
import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class MessageWebPlugin extends OMADataAreaWebPlugin
{
	public int getRequiredUserRights()
    {
        return  1;
    }

	public MessageWebPlugin()
	{
		super();
	}
	
	/**********************************************************
	 * getXSLPath()
	 * return XSL bound to this webplug
	 **********************************************************/
	public String getXSLPath()
	{
		return getXSLDocPath(HIPDef.A_B_C_D(""),HIPDef.A_B_C_D("dopoll"), HIPDef.A_B_C_D(""));
	}

	/**********************************************************
	 * getXMLStringFromWebPlugin()
	 * return XML string for this webplug
	 **********************************************************/
	public String getXMLStringFromWebPlugin(HttpServletRequest request)
	{
		return HIPDef.A_B_C_D("");
	}
	
	/**
	 * Only constructs an instance, so it checks nothing beyond the constructor completing.
	 */
	public static void unitTest(String[] args)
	{
		new MessageWebPlugin();
	}
}
