/*
 * Builds the Failure XML for Failure.xsl from the "failure" and "alias" query parameters,
 * requiring rights level 7.
 */
package security.X509.webplugins;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class CertremfailureWebPlugin extends OMADataAreaWebPlugin
{
	
	public String getXSLPath()
	{
		return getXSLDocPath("X509", "web", "Failure.xsl");		
	}
    
    public int getRequiredUserRights()
    {
    	
    	return 7; 
    }
    
    public String getXMLStringFromWebPlugin(HttpServletRequest request)
    {
    	
    	String cause = request.getParameter("failure");
    	String aliasName = request.getParameter("alias");
    	OMACSUtil csUtil = new OMACSUtil();
       
    	// Both values are escaped; a missing cause gives cause="" and a missing alias leaves the
    	// element empty.
    	String outputString  = "<Failure cause=\""+(cause != null ? csUtil.convertXMLReservedChars(cause) : "")+"\">\n";
   		outputString += aliasName != null ? csUtil.convertXMLReservedChars(aliasName) : "";
    	outputString += "</Failure>\n";
    		
     	return outputString;
    }
            
    public static void unitTest(String[] args){
	CertremfailureWebPlugin plugin = new CertremfailureWebPlugin();
	plugin.setWebPlugin();
    }		
}
