package com.selnenia.oma.webplugins;

import javax.servlet.http.HttpServletRequest;

/**
 * generates the xml data string, which contain an exception message
 *
 */

public class FailureWebPlugin extends OMADataAreaWebPlugin 
{
    /**
     *  returns the name of the xslt stylesheet associated with this plugin
     */
    public String getXSLPath()
    {
		return getXSLDocPath("oma","common", "Failmsg.xsl");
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

        String sMode = request.getParameter("mode");
		String sMsg  = request.getParameter("msg");
		String sRetries="";
		// Mode and message are escaped; a missing parameter yields the text "null" inside the
		// Failure element.
		sFailureXML="<Failure mode=\""+escapeXml(sMode)+"\">"+escapeXml(sMsg)+"</Failure>";
		String sCaller = "";
		String sFailureLog = "";
		// Caller and log elements are added only when those parameters are present.
		if ((sCaller = request.getParameter("caller")) != null){
			sFailureXML+="<Caller>"+escapeXml(sCaller)+"</Caller>";
		}
		if ((sFailureLog = request.getParameter("log")) != null){
			sFailureXML+="<log>"+escapeXml(sFailureLog)+"</log>";
		}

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
		// Escapes the five XML special characters, e.g. "&" becomes "&amp;".
		for (int i = 0; i < s.length(); i++)
		{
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

	/**
	* test function
	*/

    public static void unitTest(String[] args)
    {
        FailureWebPlugin  fmsl = new FailureWebPlugin();

        fmsl.setWebPlugin();
    }//unittest() end

}//class end
