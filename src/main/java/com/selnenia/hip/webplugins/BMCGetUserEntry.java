package com.selnenia.hip.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

/**
 * <b>Description:</b><br>BMCGetUserEntry is the BMC web plugin used to 
 * get a BMC user entry together with the BMC component list.
 */
public class BMCGetUserEntry extends OMADataAreaWebPlugin 
{
	/**
	 * <code>getRequiredUserRights</code> method - to get the read
	 * level user rights.
	 *
	 */
    public int getRequiredUserRights()
    {
        return 1;
    }

    /**
	 * <code>getXSLPath</code> method to return the XSL for this 
	 * portion of the product
	 */    
    public String getXSLPath()
    {
        return getXSLDocPath("hip", "common", "BMCGUser.xsl");
    }

    /**
	 * <code>getXMLStringFromWebPlugin</code> to get the XML String from the
	 * WebPlugin
	 *
	 */
	public String getXMLStringFromWebPlugin(HttpServletRequest req)
	{
		// initialize the return value here
		String strToRet = "";
        // Get the index 
        String strIndex = req.getParameter("index");
        // A missing index or uname is defaulted to empty so the element does not hold the
        // text "null".
        if(strIndex == null) strIndex = "";
        strToRet += "<index>" + escapeXml(strIndex) + "</index>";
        
        // Get the uname
        String strUName = req.getParameter("uname");
        if(strUName == null) strUName = "";
        strToRet += "<uname>" + escapeXml(strUName) + "</uname>";

        // send children command to BMC DA
		String children = "omacmd=getchildlist";
        // Unlike the registration list, these arguments carry no user mask or info and ask for
        // only four object types.
        String[] getBMCComps = {children,
                                "recurse=true", 
                                "ons=Root", 
                                "showbody=true", 
                                "showobjhead=true",
                                "byobjtype=320",
                                "byobjtype=321",
                                "byobjtype=324",
                                "byobjtype=325",
                                "debugXMLFile=bmc"};

        strToRet += sendCmdToDA(
        	"dceda", 
            getBMCComps);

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
     * <code>unitTest</code> method for testing the class.
     */
    public static void unitTest(String[] args)
    {
        BMCGetUserEntry bmcgue = new BMCGetUserEntry();
        // Passing null as the request makes getParameter throw, so this test call cannot finish.
        System.out.println(bmcgue.getXMLStringFromWebPlugin(null));
    }
}
