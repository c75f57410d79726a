/*
 * Builds the XML for the page shown with dkmserv.xsl. It sends getDKMConfig, extended with request
 * data by OMSMUtils.AddInfoToargv, through sendCmdToDA with the "ssda" target, then appends the
 * BackTo and EncryptionViewFlag parameters as escaped elements. A standalone file reader,
 * readXmlFromDisk, is used by main to print a file from a fixed local path.
 */
package com.selnenia.sm.webplugins;

import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.nio.CharBuffer;
import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;

public class DKMSServerSettingsWebPlugin extends OMADataAreaWebPlugin
{

    @SuppressWarnings("unused")
    private static final OMALogging _log = OMALogging.getInstance();

    public DKMSServerSettingsWebPlugin()
    {
        System.out.println("Entered DKMSServerSettingsWebPlugin()");
    }

    public int getRequiredUserRights()
    {
        return 1;
    }

    public String getXSLPath()
    {
        return getXSLDocPath("sm", "common", "dkmserv.xsl");
    }

    public String getHelpContextName(HttpServletRequest request)
    {
        return "Contrl";
    }

    public String getApplicationName()
    {
        return "sm";
    }

    public String getXMLStringFromWebPlugin(HttpServletRequest request)
    {
        String output = "";

        String backTo = request.getParameter("BackTo");
        String encryptionViewFlag = request.getParameter("EncryptionViewFlag");

        // A missing parameter appears as the text null inside its element, since escapeXmlText
        // uses String.valueOf.
        String s_backto = "<BackTo>" + escapeXmlText(backTo) + "</BackTo>";
        String s_encryptionViewFlag = "<EncryptionViewFlag>" + escapeXmlText(encryptionViewFlag) + "</EncryptionViewFlag>";

        String[] argv = new String[1];

        // add in all the data
        argv[0] = "omacmd=getDKMConfig";

        OMSMUtils omsmutils = new OMSMUtils();
        argv = omsmutils.AddInfoToargv(request, argv);

        output += sendCmdToDA("ssda", argv);

        output += s_backto + s_encryptionViewFlag;

        return output;
    }

    private static String escapeXmlText(String value)
    {
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * Returns the file's text, or whatever was read before a failure. A missing or unreadable file
     * prints a stack trace and gives an empty or partial string rather than an exception.
     */
    protected static String readXmlFromDisk(String path)
    {
        StringBuffer xmlstr = new StringBuffer();
        File xml;
        try
        {
            xml = new File(path);

            FileReader xmlfr = new FileReader(xml);
            try
            {
                CharBuffer xmlcb = CharBuffer.allocate(64);
                int numRead = -1;
                // read returns the count placed in the buffer and -1 at end of file, so a
                // 150-character file is read as 64, 64 and 22 characters before the loop ends.
                while ((numRead = xmlfr.read(xmlcb)) > 0)
                {
                    xmlstr.append(Arrays.copyOfRange(xmlcb.array(), 0, numRead));
                    // rewind moves the position back to zero without changing the limit of 64, so
                    // the next read overwrites the buffer from its start.
                    xmlcb.rewind();
                }
            }
            finally
            {
                // Closes the reader even when a read fails; an IOException from close is caught by
                // the outer handler.
                xmlfr.close();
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
        return xmlstr.toString();
    }

    public static void main(String[] args)
    {
        System.out.println(readXmlFromDisk("C:/xml/Preview-VD-Xml.xml"));
    }

}
