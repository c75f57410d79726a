/*
 * Defines a web plugin whose XSL path and XML string both come from JniODB calls on empty strings,
 * and which requires user rights level 1.
 */
package com.selnenia.oma.webplugins;

import com.selnenia.oma.db.JniODB;

import javax.servlet.http.HttpServletRequest;

public class RedirectWebPlugin extends OMAWebPlugin
{
	public RedirectWebPlugin()
	{
	}

	/********************************************************************
	* Get the XSL Documents Path
	*********************************************************************/
	public String getXSLPath() {
		// Three separately obtained JniODB results are passed to getXSLDocPath.
		return getXSLDocPath( JniODB.A_B_C_D( "" ) , JniODB.A_B_C_D( "" ) , JniODB.A_B_C_D( "" ) );
	}

	public int getRequiredUserRights()
	{
		return 1;
	}


	/********************************************************************
	* Get XMLString
	*********************************************************************/
	public String getXMLStringFromWebPlugin( HttpServletRequest request )
	{
		// The request argument is never read here.
		return JniODB.A_B_C_D( "" );
	}
	
	// Unitest
	public static void unitTest( String[] args )
	{
		RedirectWebPlugin obj = new RedirectWebPlugin();
		// Only constructs the plugin and calls setWebPlugin, checking nothing.
		obj.setWebPlugin();
	}

}
