package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMAStylesheetLoader;

import java.io.StringReader;
import java.io.StringWriter;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

/**
 * This is the abstract base class for the data area web plugins.
 * This class contains methods that will be helpful when modifying
 * the area of the product under which the main content goes.
 */

public abstract class OMADataAreaWebPlugin extends OMAWebPlugin implements IOMADataAreaWebPlugin
{
    /**
     * Returns the plugin dependent data in an xml string. The plugin is expected also to implement <code>getXMLStringFromWebPlugin()</code> 
     * method to 
     * generate and return the data in an xml string. The output of this method need not be an
     * xml document. This will be placed inside the <OMA></OMA> tag in response doc.
     * @param <b>request</b> 
     * @return The plugin data in xml string. An empty string indicates error.
     */
    public String getXMLString(HttpServletRequest request)
    {
        try
        {
            // generate output
            OMAStylesheetLoader styLoader = null;
            // A null path defers loader creation until after the XML is built, when the
            // request-aware getXSLPath(request) is tried instead.
            String sPath = getXSLPath();        
            if (sPath != null)
            {
                // Check if this is an xml doc or a file path
                if (sPath.startsWith("<?xml"))
                {
                    String [] sAuxArr = getAuxStylesheeets();
                    if ((sAuxArr != null) && (sAuxArr.length > 0))
                    {
                        // Each include href is the file-type URL prefix followed by the auxiliary
                        // name as given.
                        String sFTPrefix = _ocsu.getFileTypeURLPrefix();
                        for (int i=0; i<sAuxArr.length; i++)
                            sPath += "<xsl:include href=\"" + sFTPrefix + sAuxArr[i] + "\" />";

                        _logger.write(OMALogging.cDebug, "OMADataAreaWebPlugin.getXMLString: Aux XSL added, new path=\n" 
                                                             + sPath);                                            
                    }
                }

                styLoader = new OMAStylesheetLoader(sPath);
            }

            // The cli="true" attribute is set only when fmt is tbl, lst or ssv in any case; a
            // missing or other value leaves the OMA element with no attribute.
            String sCLI = ((ServletRequest)request).getParameter("fmt");
            String sCLIAttr = "cli=\"true\"";
            if ((sCLI == null) || !(sCLI.equalsIgnoreCase("tbl") || sCLI.equalsIgnoreCase("lst") || sCLI.equalsIgnoreCase("ssv")))    
                sCLIAttr = "";

            // The user rights string is inserted as is, so a null mask shows up as the text
            // "null".
            String sXML =  "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                            + "<OMA " + sCLIAttr+ ">"
                            + "<OMAUserRights>" + m_sUserRights + "</OMAUserRights>"
                            + getXMLStringFromWebPlugin(request)
                            + "</OMA>" ;
            _logger.write(OMALogging.cDebug, "OMADataAreaWebPlugin.getXMLString: Data From webplugin:\n" 
                                                 + sXML);                

            _logger.write(OMALogging.cDebug, "@!len="+sXML.length()+"**"+"sXML="+sXML);
            // Replace control characters other than newline, carriage return, tab and NUL
            for (int i=0; i<sXML.length(); i++)
            {
                char c = sXML.charAt(i);
                // Every control character below a space, except newline, carriage return, tab and
                // NUL, becomes '.'; replace swaps all copies at once, so later matches are already
                // gone.
                if ((c < ' ') && (c != '\n') && (c != '\r') && (c != '\t') && (c != (char)0))
                    sXML = sXML.replace(c, '.');
            }

            StringWriter sw = new StringWriter();
            if(styLoader == null)
            {
                styLoader = new OMAStylesheetLoader(getXSLPath(request));
            }
            styLoader.process(new StringReader(sXML), sw);
            String sWebData = sw.toString();
            // The XML declaration the transform emits is removed by cutting after the last "?>"; a
            // "?>" only at index 0 is left in place.
            if (sWebData.indexOf("?>") > 0)
            {
                sWebData = sWebData.substring(sw.toString().lastIndexOf("?>") + 2);
            }
            _logger.write(OMALogging.cDebug, "OMADataAreaWebPlugin.getXMLString: output\n" + sWebData);                
            return sWebData;
        }
        catch (Exception e)
        {
            // Any failure, including a null loader from both path methods, is logged and yields an
            // empty string rather than null.
            _logger.write(OMALogging.cError, "OMADataAreaWebPlugin.getXMLString: exception=" + e.getMessage(), e);
        }
        return "";
    }
}
