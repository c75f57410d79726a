package com.selnenia.oma.webplugins;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
*	This plugin creates the XML for the reminder page.
* 
*/
public class RemRstWebPlugin extends OMADataAreaWebPlugin
{
	/**
*	This method returns the name of the XSL stylesheet that needs to be used for transformation.
*/
	public String getXSLPath()
	{
		return getXSLDocPath( "oma", "common", "Reminder.xsl" );
	}

	/**
	 *	return the correct required user rights level.
	 */
	public int getRequiredUserRights()
	{
		return 7;
	}

	/**
	 *	This method is the function that gets called by the webservlet. It creates the XML and sends it back
	 *	to the webservlet for transformation.
	 */
	public String getXMLStringFromWebPlugin(HttpServletRequest request)
	{
        HttpSession oSession = request.getSession(false);
        String logoutBtn = null;
        String sDefaultProgram="";
        if (oSession != null)
        {
            logoutBtn = (String)oSession.getValue("logoutBtn");
            sDefaultProgram = (String)oSession.getValue("CurrentProgram");
        }
		// Covers a session that has no CurrentProgram, so "null" is never written into the
		// attribute.
		if(sDefaultProgram == null)
			sDefaultProgram = "";
        if (logoutBtn == null)
           logoutBtn = "true";
       
        // Only "mode" comes from the request and is escaped; a missing parameter becomes the text
        // "null" in the attribute.
        String mode = escapeXmlAttr(request.getParameter("mode"));
		String sRetVal = "<Reminder mode=\""+mode+"\" logoutBtn=\""+escapeXmlAttr(logoutBtn)+"\" currentprog=\"" +escapeXmlAttr(sDefaultProgram)+"\">\n";
		sRetVal = sRetVal + "</Reminder>\n";
		return sRetVal;
	}

	/**
	 *	Escapes a value for use inside an XML attribute; null stays null.
	 */
	private static String escapeXmlAttr(String value)
	{
		// Null is passed through unchanged rather than turned into an empty string.
		if (value == null)
			return null;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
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

	/**
	 *	this function tries to make a call on every function
	 *	So use this for testing
	 */
	public static void unitTest(String [] args)
	{
		RemRstWebPlugin plugin = new RemRstWebPlugin();
		plugin.setWebPlugin();
	}
}
