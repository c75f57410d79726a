/*
 * Runs a connection test for one profile. It sends testDKMConfig with the ProfileIndex parameter
 * through sendCmdToDA with the "ssda" target, appends the escaped BackTo and EncryptionViewFlag
 * values, and then reads the SMStatus node of the combined XML. A status of "0" returns that XML
 * for dkmserv.xsl. Any other result returns a redirect URL to HandleErrorWebPlugin, so the same
 * method yields either page data or a URL. A fixed-path file reader and a main that prints it are
 * also present.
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

public class DKMTestConnWebPlugin extends OMADataAreaWebPlugin
{

    @SuppressWarnings("unused")
    private static final OMALogging _log = OMALogging.getInstance();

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

        String error_result_summary = "";

        String backTo = request.getParameter("BackTo");
        String encryptionViewFlag = request.getParameter("EncryptionViewFlag");

        String s_backto = "<BackTo>" + escapeXmlText(backTo) + "</BackTo>";
        String s_encryptionViewFlag = "<EncryptionViewFlag>" + escapeXmlText(encryptionViewFlag) + "</EncryptionViewFlag>";

        // The parameter name is lower-case profileindex; a missing value is sent as
        // ProfileIndex=null by string concatenation.
        String profileIndex = request.getParameter("profileindex");

        try
        {
            String[] argv = new String[2];

            // add in all the data
            argv[0] = "omacmd=testDKMConfig";
            argv[1] = "ProfileIndex=" + profileIndex;

            OMSMUtils omsmutils = new OMSMUtils();
            argv = omsmutils.AddInfoToargv(request, argv);

            output += sendCmdToDA("ssda", argv);
        }
        catch (Exception e)
        {
            // Any exception while building or sending the command is printed and swallowed. output
            // then holds only the two echoed elements, and the status check decides the result.
            e.printStackTrace();
        }
        output += s_backto + s_encryptionViewFlag;

        // A non-zero status redirects to the error handling page
        String status = new OMSMUtils().queryNodeNameValue(output, "SMStatus", 0);

        // A null status counts as failure, just as any value other than "0" does.
        if ((null != status) && (status.equals("0")))
        {
            return output;
        }
        else
        {
            // For example, status 5 with BackTo=/x gives
            // /servlet/DataArea?plugin=com.selnenia.sm.webplugins.HandleErrorWebPlugin&ErrorCode=5&OrigURL=/x,
            // and a null status gives ErrorCode=null.
            error_result_summary += "/servlet/DataArea?plugin=com.selnenia.sm.webplugins.HandleErrorWebPlugin" + "&ErrorCode="
                    + status + "&OrigURL=" + backTo;

            return error_result_summary;
        }
    }

    private static String escapeXmlText(String value)
    {
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * Reads the whole file in 64-character chunks and returns it. On a missing or unreadable file
     * the stack trace is printed and the text read so far, possibly empty, is returned.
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
                while ((numRead = xmlfr.read(xmlcb)) > 0)
                {
                    xmlstr.append(Arrays.copyOfRange(xmlcb.array(), 0, numRead));
                    // Resetting the position to zero lets the next read refill the same buffer
                    // from its start; only the first numRead characters were copied out.
                    xmlcb.rewind();
                }
            }
            finally
            {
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
        System.out.println(readXmlFromDisk("C:/xml/testconn.xml"));
    }
}
