package com.selnenia.oma.webplugins;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * generates the xml data string, which contain an exception message
 *
 */

public class GeneralFailureWebPlugin extends OMAWebPlugin 
{
    /**
     *  returns the name of the xslt stylesheet associated with this plugin
     */
    public String getXSLPath()
    {
		return getXSLDocPath("oma", "web","failure.xsl");
    }
	/**
	 * returns the user access rights required by this plugin
	 */
	public int getRequiredUserRights()
	{
		return 0x07;
	}

    /**
     *  	get data from the context, session, data area cache, or whatever is
     *  appropriate for this plugin, and return it as an string of XML data
     */
    public String getXMLStringFromWebPlugin(HttpServletRequest request)
    {
		String sFailureXML = "";

        String reason = request.getParameter("reason");

		String caller = request.getParameter("caller");
		
		// A non-null caller parameter is only a flag; the value actually shown is prevPage from
		// the session, with '&' turned into ';'.
		if (caller != null)
		{
			HttpSession session = request.getSession(false);
			
			if (session != null)
			{
				Object o = session.getValue("prevPage");
				
				if (o!=null)
					caller = ((String)o).replace('&',';');
				else
					caller = null;
			}
			else
				caller = null;
		}
					
		if (reason==null)
			reason = "";
		
		sFailureXML="<Failure reason=\""+escapeXml(reason)+"\" />";
		
		// Caller is inserted without escaping, unlike reason.
		sFailureXML+="<Caller>"+((caller==null)?("") : caller)+"</Caller>";

		return sFailureXML;
    }

	/**
	 * escapes the XML special characters of the given text
	 */
	private static String escapeXml(String s)
	{
		if (s == null)
			return null;
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			// Escapes the five XML special characters, e.g. "'" becomes "&apos;".
			char c = s.charAt(i);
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
}
