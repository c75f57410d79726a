/*
 * Builds the Message XML shown by Impstat.xsl from the status, alias and importmode request
 * parameters. Status "success" gives status 1 with an aliaspresent flag. Any other status gives
 * status 0, in root mode when importmode is present. A missing status gives statpresent 0. The
 * escaped alias then follows as the element's text.
 */
package security.X509.webplugins;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class CertimpmessageWebPlugin extends OMADataAreaWebPlugin
{


    public CertimpmessageWebPlugin()
    {
    }
    
    public String getXSLPath()
    {
	return getXSLDocPath("X509", "web","Impstat.xsl");
    }

    
   
    public int getRequiredUserRights()
    {return 7;}
  
    public String getXMLStringFromWebPlugin(HttpServletRequest req)
    {
	String retXML="";
	String status= req.getParameter("status");
	String alias = req.getParameter("alias");
	String importmode ="";
	String statpresent="";
	
	if (status !=null)
	{
	    if (status.compareTo("success") == 0)
	    {
			statpresent="<Message status=\"1\" mode=\"chain\" statpresent=\"1\"";
					
			if(alias != null)
				retXML= retXML + "" + statpresent + " aliaspresent=\""+ "1\">\n";
			else
				retXML= retXML + "" + statpresent + " aliaspresent=\""+ "0\">\n";
	    }
	    else
	    {
			// Any importmode value, even an empty one, selects root mode;
			// status=failure&importmode=root&alias=ca.pem yields <Message status="0" mode="root"
			// statpresent="1">, a newline, then ca.pem.
			if((importmode = req.getParameter("importmode")) != null)
			{	
				statpresent="<Message status=\"0\" mode=\"root\" statpresent=\"1\">\n";
				retXML= statpresent;
			}
			else 
			{	
				statpresent="<Message status=\"0\" mode=\"chain\" statpresent=\"1\">\n";
				retXML= statpresent;
			}
		}
		
	}
	else
	{
		statpresent="<Message status=\"0\" mode=\"chain\" statpresent=\"0\">\n";
		retXML= statpresent;
	}
    
   retXML+= alias == null ? "" : new OMACSUtil().convertXMLReservedChars(alias);
   retXML += "</Message>\n";
	
	return retXML;
    }

    //for unit test
    public static void unitTest(String[] args)
    {
	CertimpmessageWebPlugin wp = new  CertimpmessageWebPlugin();
	wp.setWebPlugin();   
    }
}
