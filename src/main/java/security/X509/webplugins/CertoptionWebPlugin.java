/*
 * Builds the data area of a certificate options page: the Certificate.xsl stylesheet path, plus a
 * Selection element whose reuse attribute comes from Certificates.checkEntry.
 */
package security.X509.webplugins;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

import security.X509.common.Certificates;

public class CertoptionWebPlugin extends OMADataAreaWebPlugin
{
    
    public CertoptionWebPlugin()
    {
    }
    
    public String getXSLPath()
    {
	return getXSLDocPath("X509","web", "Certificate.xsl");
    }

    public int getRequiredUserRights()
	{
	return 7;
	}

    public String getXMLStringFromWebPlugin(HttpServletRequest req)
    {
	String retStr = "";
	Certificates certs = new Certificates();
	
	retStr ="<Selection reuse=\""+certs.checkEntry()+"\">\n";
			
	retStr+="</Selection>\n";
	
	String rd=null;
	// Only whether the parameters are present matters. When both rdonly and mode are present, a
	// WriteAccess element is added after the closed Selection, so the result has two top-level
	// elements.
	if((rd = req.getParameter("rdonly")) != null)
	{
			String mode="";

			if((mode = req.getParameter("mode")) != null)
			{
					retStr+="<WriteAccess mode=\"";
					// The mode value comes from the request and is escaped before it goes into the
					// attribute.
					retStr+=new OMACSUtil().convertXMLReservedChars(mode);
					retStr+="\">denied</WriteAccess>";
			}
	}
	
	return retStr;
    
    }


    //for unit test
    public static void unitTest(String[] args)
    {
	
	CertoptionWebPlugin wp = new  CertoptionWebPlugin();
	wp.setWebPlugin();
    }

}
