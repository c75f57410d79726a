/*
 * Builds the data area of a root-certificate import page: the path to the Certimproot.xsl
 * stylesheet under X509/web, plus a fixed XML body.
 */
package security.X509.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class CertimprootWebPlugin extends OMADataAreaWebPlugin
{


    public CertimprootWebPlugin()
    {
    }
    
    public String getXSLPath()
    {
	return getXSLDocPath("X509", "web", "Certimproot.xsl");
    }

    /**
     * Callers need a fixed user-rights value of 7 to open this page.
     */
    public int getRequiredUserRights()
    {return 7;}
  
    public String getXMLStringFromWebPlugin(HttpServletRequest req)
    {
	// The request is never read, so the body is always an empty ImportRoot element.
	String retXML="";
	
	retXML +="<ImportRoot>\n";
	
	retXML +="</ImportRoot>\n";
	
	return  retXML;
	
    
    }

    public static void unitTest(String[] args)
    {
	CertimprootWebPlugin wp = new  CertimprootWebPlugin();
	wp.setWebPlugin();
   
    }
}
