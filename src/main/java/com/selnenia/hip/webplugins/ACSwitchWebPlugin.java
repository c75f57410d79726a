package com.selnenia.hip.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

/**
 * <b>Description:</b><br><code>ACSwitchWebPlugin</code>
 * is the web plugin for the acswitch page, that simply gets the 
 * acswitch props of a system.
 */
public class ACSwitchWebPlugin extends OMADataAreaWebPlugin 
{
    /**
     * <code>getRequiredUserRights</code> method 
     *
     */
    public int getRequiredUserRights()
    {
    	// A value of 1 is the read level, the same as the other plugins in this package.
    	return 1;
    }

    /**
	 * <code>getXSLPath</code> method to return the XSL for this 
	 * portion of the product
	 */    
    public String getXSLPath()
    {
    	return getXSLDocPath("hip", "common", "ACSwitch.xsl");
    }

	/**
	 * <code>getXMLStringFromWebPlugin</code> to get the XML String from
	 * the WebPlugin
	 *
	 */
	public String getXMLStringFromWebPlugin(HttpServletRequest req)
	{
		String strToRet = "";
        String strCommand = "";
        
	    String strPOID = req.getParameter("poid");    
        
        // get the acswitch props
        String[] getPrivsArgs = {"omacmd=getacswitchprops", "poid=" + strPOID};
        strCommand = strToRet;
        // The poid is escaped only in the echoed attribute; it is sent to the DA as given.
        strCommand += "<ServletArguments POID=\"" + escapeXml(strPOID) + "\">"; 
        strCommand += "</ServletArguments>";
        // The DA reply is appended after ServletArguments with no enclosing root element.
        strCommand += sendCmdToDA("hipda", 
            getPrivsArgs);    
    	strToRet = strCommand;
        return strToRet;
	}	

	/**
	 * <code>escapeXml</code> method to encode text for use in XML
	 */
	private static String escapeXml(String s)
	{
		if(s == null) return null;
		StringBuffer sb = new StringBuffer(s.length());
		for(int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch(c)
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
	 * <code>unitTest</code> method to call the write method in the unit test
	 */
	public static void unitTest(String[] args)
	{
	    ACSwitchWebPlugin acswwp = new ACSwitchWebPlugin();
	    acswwp.setWebPlugin();
	}
}
