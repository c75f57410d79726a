/*
 * Builds the ESM log page. getXMLString sends one getesmlog command to the hipda data area through
 * getXMLStringFromWebPlugin and wraps the reply with the user rights inside an OMA root element.
 * It then runs two XSL transformations in sequence: ESMLog.xsl from getXSLPath first, and its
 * output feeds a second stylesheet chosen from the sortkey and order parameters. An exception
 * during either transformation is logged and yields an empty string.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMAStylesheetLoader;
import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import java.io.StringReader;
import java.io.StringWriter;

import javax.servlet.http.HttpServletRequest;

/**
 * HIP ESM Log Webplugin
 * Retrieves ESM Log from HIPSystem
 */

public class ESMLogWebPlugin extends OMADataAreaWebPlugin
{

    public ESMLogWebPlugin ()
    {
    }

    public int getRequiredUserRights()
    {
        // Same rights value as the LRA and SNMP trap plugins; the Set plugins in this package ask
        // for 3.
        return 1;
    }

    public String getXSLPath()
    {
        return getXSLDocPath("hip","common","ESMLog.xsl");
    }

    public String getXMLStringFromWebPlugin (HttpServletRequest req)
    {
        String xmlData = "";

        String[] commands =
        {
            "omacmd=getesmlog"
        };
        // The request is never read here, which is why unitTest can pass null.
        xmlData = sendCmdToDA ("hipda", commands);

        return xmlData;
    }
	/**
	 *  Overridden from OMADataAreaWebPlugin
	 */
	public String getXMLString(HttpServletRequest req)
	{
        String sortkey = req.getParameter ("sortkey");
        String order = req.getParameter ("order");
        String xsl = null;
        if (sortkey == null)
            sortkey = "Date";
        if (order == null)
            order = "descending";
        // Matching ignores case, so sortkey=Severity with order=ASCENDING selects esmlogsa.xsl.
        // Any order other than ascending picks the descending file. Any sortkey other than
        // severity or description, including the Date default, picks the esmlogt pair.
        if (sortkey.equalsIgnoreCase ("severity"))        
            if (order.equalsIgnoreCase ("ascending"))
            	xsl = "esmlogsa.xsl";
            else 
            	xsl = "esmlogsd.xsl";
        else if (sortkey.equalsIgnoreCase ("description"))            
        	if (order.equalsIgnoreCase ("ascending"))            
        		xsl = "esmlogda.xsl";
        	else	
            	xsl = "esmlogdd.xsl";
        else
			if (order.equalsIgnoreCase ("ascending"))            
	    		xsl = "esmlogta.xsl";
			else	
	    		xsl = "esmlogtd.xsl";
			
        OMALogging.getInstance().write(110,
            "ESMLogWebPlugin.getXMLString: Using xsl file " + xsl +
            " for second transformation");
        OMAStylesheetLoader xslt1 = new OMAStylesheetLoader(getXSLPath());
        OMAStylesheetLoader xslt2 = null;
        // The OMA element is opened here and closed only after the data-area reply is appended, so
        // the reply has to be a fragment without its own XML declaration.
        String userRightsXML =
 "<?xml version=\"1.0\" encoding=\"UTF-8\"?><OMA><OMAUserRights>" +
	m_sUserRights + "</OMAUserRights>";//No user name for this.
        String finalXML = userRightsXML + getXMLStringFromWebPlugin(req);
        finalXML += "</OMA>";

        OMALogging.getInstance().write(OMALogging.cDebug,
            "ESMLogWebPlugin.getXMLString: " + "Data From webplugin:\n" + finalXML);
        try {
            StringWriter writer = new StringWriter();
            xslt1.process (new StringReader (finalXML), writer);
            String xslResult = writer.toString();
            // Drops everything up to and including the last ?>, which removes a leading XML
            // declaration from the first result before it is logged and passed to the second
            // stylesheet.
            if (xslResult.indexOf("?>") > 0)
                xslResult = xslResult.substring(writer.toString().lastIndexOf ("?>") + 2);


            OMALogging.getInstance().write(OMALogging.cDebug,
            	"ESMLogWebPlugin.getXMLString: " + "output\n" +  xslResult);

            xslt2 = new OMAStylesheetLoader (getXSLDocPath("hip","web",xsl));

            StringWriter writer1 = new StringWriter();
            xslt2.process(new StringReader (xslResult), writer1);

            xslResult = writer1.toString();
            if (xslResult.indexOf("?>") > 0)
                xslResult = xslResult.substring(writer1.toString().lastIndexOf ("?>") + 2);
            OMALogging.getInstance().write(OMALogging.cDebug,
            	"ESMLogWebPlugin.getXMLString: " +"output\n" +  xslResult);

            return xslResult;

        } catch (Exception e) {
            OMALogging.getInstance().write (1,
            	"ESMLogWebPlugin.getXMLString: " +"Exception " + e.toString());
            return "";
        }
	}

    public static void unitTest (String[] args) {
        ESMLogWebPlugin obj = new ESMLogWebPlugin();
        obj.setWebPlugin();
        System.out.println( obj.getXMLStringFromWebPlugin(null));
    }

}
