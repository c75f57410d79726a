/*
 * Lists the aliases returned by Certificates.display as indexed Alias elements inside an Import
 * element for Certimport.xsl. A failure to read the store becomes an IllegalStateException.
 */
package security.X509.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

import security.X509.common.Certificates;

public class CertimportWebPlugin extends OMADataAreaWebPlugin
{
    
    public CertimportWebPlugin()
    {
    }
    
    public String getXSLPath()
    {
	return getXSLDocPath("X509", "web", "Certimport.xsl");
    }
    
    public int getRequiredUserRights()
    {
	return 7;
    }

    public String getXMLStringFromWebPlugin(HttpServletRequest req)
    {
	String retStr = "";
	Certificates certs = new Certificates();

	// The ten-slot array is replaced by the array display returns, so that array's length sets the
	// number of Alias elements.
	String alias[] = new String[10];
	

	try
	{
	alias=certs.display(); 
        } 
	catch (IOException ioerr)
			{ throw new IllegalStateException("Unable to read the certificate store", ioerr); }

	retStr="<Import>\n";
	
	// A one-element array yields the same single Alias with index 0 that the loop would produce.
	if(alias.length == 1)
		{
			retStr +="<Alias index=\""+0+"\">" + alias[0] + "</Alias>";
		}
	else
		{
				for (int i = 0; i<alias.length; i++)
						{
							retStr +="<Alias index=\""+i+"\">" + alias[i] + "</Alias>";
						}
				}


	retStr+="</Import>\n";

	return retStr;
    
    }


    //for unit test
    public static void unitTest(String[] args)
    {
	CertimportWebPlugin wp = new  CertimportWebPlugin();
	wp.setWebPlugin();
   
    }
}
