package com.selnenia.oma.webplugins;

import javax.servlet.http.HttpServletRequest;

/**
 * This plugin returns the XML for the redirect page.
 * 
 */
public class RedirectWebPlugin extends OMAWebPlugin
{
	/**
	 * This method returns the name of the XSL stylesheet that needs to be used for transformation.
	 * 
	 */
	public String getXSLPath()
	{
		return getXSLDocPath( "oma", "web", "RedirectPage.xsl" );
	}

	/**
	 * Get the required rights for this user.
	 *
	 */
	public int getRequiredUserRights()
	{
		return 1;
	}

	/**
	 * This method is the function that gets called by the webservlet.
	 * It creates the XML and sends it back to the webservlet for transformation.
	 * 
	 */
	public String getXMLStringFromWebPlugin(HttpServletRequest request)
	{
		// The redirect page needs no data, only the root element.
		return "<Redirect></Redirect>";
	}

	/**
	 * This function tries to make a call on every function
	 * So use this for testing.
	 */
	public static void unitTest(String [] args)
	{
		// Only builds the plugin and calls setWebPlugin.
		RedirectWebPlugin ws = new RedirectWebPlugin();
		ws.setWebPlugin();
	}
}
