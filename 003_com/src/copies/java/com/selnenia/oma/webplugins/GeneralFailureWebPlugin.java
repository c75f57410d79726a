package com.selnenia.oma.webplugins;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * This class generates the XML representing the general failure page for the console.
 * 
 */
public class GeneralFailureWebPlugin extends OMAWebPlugin
{

	/**
	 * Returns the path to the XSL style sheet for the content to be placed in the 
    * data area.  The XSL style sheet will use the default method of locating a style
    * sheet.
	 */
	public String getXSLPath()
	{
		return getXSLDocPath("oma", "web", "failure.xsl");
	}

	public int getRequiredUserRights()
	{
		return 7;
	}

	public String getXMLStringFromWebPlugin(HttpServletRequest request)
	{
		String xmlString = "";
		String reason = request.getParameter("reason");
		String caller = request.getParameter("caller");
		
		if (caller != null)
		{
			HttpSession session = request.getSession(false);
			if (session != null)
			{
				Object objPrevPage = session.getValue("prevPage");
				if (objPrevPage != null)
				{
					caller = ((String)objPrevPage).replace('&',';');
				}
				else
				{
					caller = null;
				}
			}
			else
			{
				caller = null;
			}
		}
		
		xmlString += "<Failure reason=\"" + (reason != null ? escapeXML(reason) : "") + "\" />";
		xmlString += "<Caller>" + (caller != null ? escapeXML(caller) : "") + "</Caller>";
		return xmlString;
	}

	/**
	 * Escapes the characters that would break out of an XML attribute value.
	 */
	private static String escapeXML(String strValue)
	{
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < strValue.length(); i++)
		{
			char c = strValue.charAt(i);
			switch (c)
			{
				case '&': buffer.append("&amp;"); break;
				case '<': buffer.append("&lt;"); break;
				case '>': buffer.append("&gt;"); break;
				case '"': buffer.append("&quot;"); break;
				case '\'': buffer.append("&apos;"); break;
				default: buffer.append(c);
			}
		}
		return buffer.toString();
	}
}
