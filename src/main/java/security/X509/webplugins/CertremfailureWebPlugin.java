/*
 * Builds a Failure element for Failure.xsl: its cause attribute and text are the XML-escaped
 * failure and alias request parameters, each empty when absent. For failure=busy&alias=web the
 * result is <Failure cause="busy">, a newline, web, then </Failure>.
 */
package security.X509.webplugins;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class CertremfailureWebPlugin extends OMADataAreaWebPlugin
{


    public CertremfailureWebPlugin()
    {
    }
    
    public String getXSLPath()
    {
	return getXSLDocPath("X509", "web", "Failure.xsl");
    }

    public int getRequiredUserRights()
    {return 7;}
  
    public String getXMLStringFromWebPlugin(HttpServletRequest req)
    {
	String retXML="";
	OMACSUtil csutil = new OMACSUtil();
	String failure = req.getParameter("failure");
	String alias =req.getParameter("alias");
	
	retXML += "<Failure cause=\""+ (failure == null ? "" : csutil.convertXMLReservedChars(failure)) +"\">\n";
	retXML += ""+ (alias == null ? "" : csutil.convertXMLReservedChars(alias)) +"";
	retXML += "</Failure>\n";
	
	return  retXML;
	
    
    }


    //for unit test
    public static void unitTest(String[] args)
    {
	CertremfailureWebPlugin wp = new  CertremfailureWebPlugin();
	wp.setWebPlugin();
   
    }
}
