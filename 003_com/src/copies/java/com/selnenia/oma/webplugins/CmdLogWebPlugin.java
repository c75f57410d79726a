/*
 * Builds the command log page from data fetched through sendCmdToDA. getXMLString runs the data
 * through two XSL transforms: first a stylesheet that getXSLPath itself generates by transforming
 * cmdlog.xsl with the user rights and a message include path, then a sort stylesheet chosen from
 * the sortkey and order parameters. It then strips the XML declaration, wraps the result in an OMA
 * element carrying location attributes and user rights, and returns that temp file's path inside a
 * FilePath element. Each call replaces m_tempFile and m_includeFile.
 */
package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.CharConverter;
import com.selnenia.oma.common.GenericXMLParser;
import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMAStylesheetLoader;
import com.selnenia.oma.common.OMATempFile;
import com.selnenia.oma.common.OMAUserPreferences;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/** Provides the data for the command log page. * */
public class CmdLogWebPlugin extends OMADataAreaFilePlugin {

    /**
     * m_tempFile is reused: getXSLPath sets it to the generated stylesheet and getXMLString later
     * replaces it with the final output; m_includeFile holds include text written to disk.
     */
    private OMATempFile m_tempFile, m_includeFile;

    /** Get the User Rights required for this plugin. * */
    public int getRequiredUserRights() {
        return (1);
    }

    public String[] getAuxStylesheeets() {
        return (null);
    }

    /** Get the path to the Stylesheet for this plugin. * */
    public String getXSLPath() {
        // Returns the name of a generated stylesheet file, or "" on any failure, so callers must
        // handle an empty path.
        String    astrTempFile = getXSLDocPath("oma", "web", "cmdlog.xsl");
        OMAStylesheetLoader oStylesheetldr = new OMAStylesheetLoader(
                astrTempFile);
        String xmlInput = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><OMA>"
                + "<OMAUserRights>" + m_sUserRights;
        xmlInput += "</OMAUserRights>";
        OMACSUtil ocsUtil = new OMACSUtil();
        String omaCmdLogMsgsXSLFile = getXSLDocPath("oma", "common", "cmdlgmsg.xsl");
        // The getXSLDocPath result is treated as a path unless it contains "xsl:include", in which
        // case it is stylesheet text written to a temp file, with a closing "</xsl:stylesheet>"
        // appended if it lacks one.
        if (omaCmdLogMsgsXSLFile.indexOf("xsl:include") == -1) {
            xmlInput += "<IncludePath>" + omaCmdLogMsgsXSLFile
                    + "</IncludePath>";
        } else {
            try {
                m_includeFile = new OMATempFile();
                FileWriter fw = new FileWriter(m_includeFile.getTempName());
                fw.write(omaCmdLogMsgsXSLFile);
                if (!omaCmdLogMsgsXSLFile.endsWith("</xsl:stylesheet>"))
                    fw.write("</xsl:stylesheet>");
                fw.flush();
                fw.close();
                xmlInput += "<IncludePath>" + m_includeFile.getTempName()
                        + "</IncludePath>";
            } catch (Exception e) {
                OMALogging.getInstance().write(
                        1,
                        "CmdLogWebPlugin.getXSLPath: Exception "
                                + e.toString());
                return ("");
            }
        }
        xmlInput += "</OMA>";
        StringReader xmlReader;
        try {
            m_tempFile = new OMATempFile();
            StringWriter xmlOutput = new StringWriter();
            xmlReader = new StringReader(xmlInput);
            oStylesheetldr.process(xmlReader, xmlOutput);
            FileWriter fw = new FileWriter(m_tempFile.getTempName());
            fw.write(CharConverter.toEscapeString(
                    1, xmlOutput.toString()));
            fw.flush();
            fw.close();
            return (m_tempFile.getTempName());
        } catch (Exception e) {
            OMALogging.getInstance().write(1,
                    "CmdLogWebPlugin.getXSLPath: Exception " + e.toString());
            return ("");
        }
    }

    /**
     * get the XML to be passed to the XSL
     */
    public String getXMLStringFromWebPlugin(HttpServletRequest req) {
        String src = "";
        // The data area is asked through the "csda" channel with the single argument
        // omacmd=getcmdlog.
        src += sendCmdToDA("csda", new String[] { "omacmd=getcmdlog" });

        return (src);
    }

    /**
     * get the XML to be passed to the XSL
     */
    public String getXMLString(HttpServletRequest req) {
        // Absent parameters default to sorting by Date in descending order.
        String sort = req.getParameter("sortkey");
        String order = req.getParameter("order");
        String[] sMsgsArray = null;
        if (sort == null)
            sort = "Date";
        if (order == null)
            order = "descending";

        String sXSLFileNamewOutPath = null;

        // Example: sortkey=user and order=ascending selects cmdlogua.xsl; any order other than
        // "ascending" selects the descending sheet, and any other sortkey, Date included, selects
        // cmdlogta.xsl or cmdlogtd.xsl.
        if (sort.equalsIgnoreCase("severity"))
        {
            if (order.equalsIgnoreCase("ascending"))
                sXSLFileNamewOutPath = "cmdlogsa.xsl";
            else
                sXSLFileNamewOutPath = "cmdlogsd.xsl";
        } 
        else if (sort.equalsIgnoreCase("user")) 
        {
            if (order.equalsIgnoreCase("ascending"))
                sXSLFileNamewOutPath = "cmdlogua.xsl";
            else
                sXSLFileNamewOutPath = "cmdlogud.xsl";
        } 
        else if (sort.equalsIgnoreCase("description")) 
        {
            if (order.equalsIgnoreCase("ascending"))
                sXSLFileNamewOutPath = "cmdlogda.xsl";
            else
                sXSLFileNamewOutPath = "cmdlogdd.xsl";
        } 
        else 
        {
            if (order.equalsIgnoreCase("ascending"))
                sXSLFileNamewOutPath = "cmdlogta.xsl";
            else
                sXSLFileNamewOutPath = "cmdlogtd.xsl";
        }
        OMALogging.getInstance().write( 110,
                "OMADataAreaFilePlugin.getXMLString: Using xsl file "
                        + sXSLFileNamewOutPath
                        + "for third transformation");

        // getXSLPath regenerates the first-stage stylesheet on every request.
        OMAStylesheetLoader sheet = new OMAStylesheetLoader(
                getXSLPath());
        String xmlInput = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + "<OMA>"
                + getXMLStringFromWebPlugin(req);
        xmlInput += "</OMA>";
        OMALogging.getInstance().write( 9,
                "OMADataAreaFilePlugin.getXMLString: Data From webplugin:\n" + xmlInput );
        // The parser's extracted string is opened below as a file holding the wrapped data.
        GenericXMLParser parser = new GenericXMLParser("astring", xmlInput, "Path");
        Reader xmlReader = null;
        FileReader fr = null;
        FileWriter fw = null;
        try 
        {
            OMACSUtil     ocsUtil = new OMACSUtil();
            StringWriter xmlOutput = new StringWriter();
            xmlReader = new FileReader(parser.get_astring());
            sheet.process(xmlReader, xmlOutput);
            xmlReader.close();

            OMATempFile m_tempFile1 = new OMATempFile();
            fw = new FileWriter(m_tempFile1.getTempName());
            fw.write(CharConverter.toEscapeString(1, xmlOutput.toString()));
            fw.flush();
            fw.close();

            // Second stage: the sort stylesheet reads the escaped output of the first stage from
            // the intermediate temp file.
            sheet = new OMAStylesheetLoader(
                    getXSLDocPath("oma", "web", sXSLFileNamewOutPath));
            xmlOutput = new StringWriter();
            xmlReader = new FileReader(m_tempFile1.getTempName());
            sheet.process(xmlReader, xmlOutput);
            xmlReader.close();
            OMATempFile m_tempFile2 = new OMATempFile();
            fw = new FileWriter(m_tempFile2.getTempName());
            fw.write(CharConverter.toEscapeString(1, xmlOutput.toString()));
            fw.flush();
            fw.close();
            fr = new FileReader(m_tempFile2.getTempName());
            
            // skip past the end of the XML declaration
            boolean todo = true;
            // Stops after the first "?>" or at end of file; a '?' followed by any other character
            // consumes that character and keeps scanning.
            while (todo) {
                int c = fr.read();
                if (c == -1)
                    todo = false;
                else if (c == (byte) '?') 
                {
                    if (fr.read() == (byte) '>') {
                        todo = false;
                    }
                }
            }
            
            m_tempFile = new OMATempFile();
            fw = new FileWriter(m_tempFile.getTempName());
            HttpSession session = req.getSession(false);
            // Requires a session holding a "Preferences" object; a missing session or attribute
            // throws NullPointerException, which the catch turns into "".
            OMAUserPreferences pref = (OMAUserPreferences) (session.getValue("Preferences"));
            String skin = pref.getSkin();
            fw.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + "<OMA "
                    + ocsUtil.getLocationAttributes(pref, locale)
                    + " userrights='" + m_sUserRights + "'" + ">" );
            char[] cbuf = new char[1024];
            int size;
            while ((size = fr.read(cbuf)) != -1) 
            {
                fw.write(cbuf, 0, size);
            }
            
            fw.write("</OMA>");
            fw.flush();
            fw.close();
            fr.close();
            // The caller receives the final file's path wrapped in a FilePath element, not the XML
            // itself.
            String sFilePath = "<FilePath>" + m_tempFile.getTempName() + "</FilePath>";
            OMALogging.getInstance().write( 9,
                    "OMADataAreaFilePlugin.getXMLString: output\n"+ sFilePath );
            return (sFilePath);
        } 
        catch (Exception e) 
        {
            OMALogging.getInstance().write( 1,
                    "OMADataAreaFilePlugin.getXMLString: Exception "
                            + e.toString());
            return ("");
        }
        finally
        {
            // Closing again here covers early exits; closing an already closed reader or writer
            // has no effect.
            try { if (xmlReader != null) xmlReader.close(); } catch (Exception ce) {}
            try { if (fr != null) fr.close(); } catch (Exception ce) {}
            try { if (fw != null) fw.close(); } catch (Exception ce) {}
        }
    }
    
    public static void unitTest(String astrArg[]) 
    {
        // The request is not read by getXMLStringFromWebPlugin, so passing null still fetches the
        // log data.
        CmdLogWebPlugin plugin = new CmdLogWebPlugin();
        String s = plugin.getXMLStringFromWebPlugin(null);
        System.out.println(s);
    }
}
