/*
 * Builds the XML for the foreign-configuration import preview page shown with importpreview.xsl.
 * It sends getCapsForForeignConfigs for the controller through sendCmdToDA with the "ssda" target.
 * It then appends the escaped ControllerOID, ControllerName, OrigUrl and pinnedcache parameters
 * and ends with a previous-page link from OMSMUtils.CreateLinkToPreviousPage. A separate file
 * reader, called only by main, prints a file from a fixed local path.
 */
package com.selnenia.sm.webplugins;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.nio.CharBuffer;
import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;

public class ImportPreviewWebPlugin extends OMSMDataAreaWebPlugin
{

    /**
     * Default Constructor<br>
     * Used to set the display xsl file
     */
    public ImportPreviewWebPlugin()
    {
        xslDocument = "importpreview.xsl";
    }

    /**
     * Gets the page specific help
     * 
     * @param request
     */
    public String getHelpContextName(HttpServletRequest request)
    {
        return "cntkipfc";
    }

    /**
     * Builds the page specific data to display<br>
     * This also creates the back to link from the page
     * 
     * @param request - The incoming request data
     * @return String xmlstr to display
     */
    public String getXMLStringFromWebPlugin(HttpServletRequest request)
    {
        String _xmlstr = "";

        String controllerOID = request.getParameter("ControllerOID");
        String controllerName = request.getParameter("ControllerName");

        String OrigUrl = request.getParameter("OrigUrl");
        // pinnedcache is only echoed as <PinnedCache> and is not sent with the command.
        String pinnedcache = request.getParameter("pinnedcache");

        String s_OrigUrl = "<OrigUrl>" + escapeXmlText(OrigUrl) + "</OrigUrl>";
        String s_controllerOID = "<ControllerOID>" + escapeXmlText(controllerOID) + "</ControllerOID>";
        String s_controllerName = "<ControllerName>" + escapeXmlText(controllerName) + "</ControllerName>";

        String s_pinnedcache = "<PinnedCache>" + escapeXmlText(pinnedcache) + "</PinnedCache>";

        String[] argv = new String[2];

        //add in all the data
        argv[0] = "omacmd=getCapsForForeignConfigs";
        argv[1] = "ControllerOID=" + controllerOID + "";

        OMSMUtils omsmutils = new OMSMUtils();
        // The array sent is the one returned by AddInfoToargv, not the two-slot array built above.
        argv = omsmutils.AddInfoToargv(request, argv);

        _xmlstr += sendCmdToDA("ssda", argv);

        _xmlstr += s_controllerOID + s_controllerName + s_OrigUrl + s_pinnedcache;

        try
        {
            // A failure while building the previous-page link is ignored, so the page is still
            // returned, just without the link.
            _xmlstr += OMSMUtils.CreateLinkToPreviousPage(request, "false");
        }
        catch (Exception exp)
        {
        }

        return _xmlstr;
    }

    private static String escapeXmlText(String value)
    {
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * Reads the file in 64-character chunks. Failures are printed rather than thrown, so the
     * result is the text read so far, empty if the file could not be opened.
     */
    protected static String readXmlFromDisk(String path)
    {
        StringBuffer xmlstr = new StringBuffer();
        File xml;
        FileReader xmlfr = null;
        try
        {
            xml = new File(path);

            xmlfr = new FileReader(xml);
            CharBuffer xmlcb = CharBuffer.allocate(64);
            int numRead = -1;
            // Stops when read returns -1 at end of file, so a 130-character file takes reads of
            // 64, 64 and 2.
            while ((numRead = xmlfr.read(xmlcb)) > 0)
            {
                xmlstr.append(Arrays.copyOfRange(xmlcb.array(), 0, numRead));
                xmlcb.rewind();
            }
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            // xmlfr is null only when the FileReader constructor failed, so only an opened reader
            // is closed. An error while closing is printed and does not replace the text already
            // read.
            if (xmlfr != null)
            {
                try
                {
                    xmlfr.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return xmlstr.toString();
    }

    public static void main(String[] args)
    {
        System.out.println(readXmlFromDisk("C:/xml/Preview-VD-Xml.xml"));
    }
}
