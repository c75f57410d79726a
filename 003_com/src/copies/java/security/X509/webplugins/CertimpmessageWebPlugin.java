/*
 * Builds the Message XML for Impstat.xsl from the status, alias and importmode query parameters
 * that UploadCertServlet puts in its redirects, and requires rights level 7.
 */
package security.X509.webplugins;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class CertimpmessageWebPlugin extends OMADataAreaWebPlugin
{

	public String getXSLPath()
	{
		return getXSLDocPath("X509", "web", "Impstat.xsl");
	}

	public int getRequiredUserRights()
	{
		return 7;
	}

  public String getXMLStringFromWebPlugin(HttpServletRequest request)
 	{

		String status = request.getParameter("status");
		String aliasName = request.getParameter("alias");
		String NoAlias ="";
		String AliasConf="";

          String outputString;
   		// A missing status gives statpresent 0. "success" gives status 1 and an aliaspresent flag.
   		// Any other value gives status 0, with mode "root" when an importmode parameter is
   		// present, whatever its value. Only the success tag carries aliaspresent.
   		if(status != null)
    	{

    		if(status.compareTo("success") == 0)
    		{
    		 outputString = "<Message status=\"1\" mode=\"chain\" statpresent=\"1\"";
    		  if(aliasName != null)
    			  outputString += " aliaspresent=\"1\">\n";
    		  else
    			  outputString += " aliaspresent=\"0\">\n";
    		}
    		else{

				String importMode = request.getParameter("importmode");

				if( importMode != null)
					outputString = "<Message status=\"0\" mode=\"root\" statpresent=\"1\">\n";
				else
			    outputString = "<Message status=\"0\" mode=\"chain\" statpresent=\"1\">\n";
		    	}
    	}
  	  else
  	  	  outputString = "<Message status=\"0\" mode=\"chain\" statpresent=\"0\">\n";

 	  // The alias is escaped and placed as the element's text; if it is missing, the element is
 	  // left empty.
 	  outputString += aliasName != null ? new OMACSUtil().convertXMLReservedChars(aliasName) : "";
 	  outputString += "</Message>\n";
	  return outputString;

	}

	public static void unitTest(String[] args){
	CertimpmessageWebPlugin plugin = new CertimpmessageWebPlugin();
	plugin.setWebPlugin();
    }
}
