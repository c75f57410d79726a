package com.selnenia.oma.webplugins;

import javax.servlet.http.HttpServletRequest;

/**
 * Generates the XML data string, which is empty.  This is used when the first
 * frame goes requires stylesheet transform, before it has been gived alternate
 * XML data to work on.
 */

public class EmptyDataWebPlugin extends OMADataAreaWebPlugin
{
	/**
	 * returns the user access rights required by this plugin
	 */
	public int getRequiredUserRights()
	{
		return 0x01;
	}
	
    /**
     *  returns the name of the xslt stylesheet associated with this plugin
     */
    public String getXSLPath()
    {
		return getXSLDocPath("oma","web", "empty.xsl");
    }

    /**
     *  	get data from the context, session, data area cache, or whatever is
     *  appropriate for this plugin, and return it as an string of XML data
     */
    public String getXMLStringFromWebPlugin(HttpServletRequest request)
    {
		// Fixed placeholder so a frame can be transformed before it has real data.
		return "<EmptyString/>";
    }
}
