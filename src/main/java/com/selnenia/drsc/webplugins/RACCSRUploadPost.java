package com.selnenia.drsc.webplugins;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

/**
 * RACCSRUploadPost is a web plug-in class implementation for handling
 * uploading processed CSR files.  Most of the work done here is
 * immediately sent down to the DRSCDataAgent for processing.
 *
 */
public class RACCSRUploadPost extends OMADataAreaWebPlugin {

    /**
     * Returns the minimum user rights required for this data area.
     */
    public int getRequiredUserRights() {
        return 1;
    }

    /**
     * Returns the XSL document path for the upload confirmation.
     */
    public String getXSLPath() {
        return getXSLDocPath("drsc", "common", "d3CSRUploadConfirm.xsl");
    }

    /**
     * Returns the XML response of the data agent.
     *
     * @return The XML response.
     */
    public String getXMLStringFromWebPlugin(HttpServletRequest req) {

        OMACSUtil   util = new OMACSUtil();
        String      xmlDoc;

        req.getSession(false);
        String certType = req.getParameter("certType");
        String fileName = util.getOMAUploadPath() + File.separator
                            + String.valueOf(req.getParameter("ufile")).replace("\"", "");
        // the upload servlet names the file inside the upload folder (RAC/<name>); any other is refused
        try
        {
            if (!isWithinDir(new File(util.getOMAUploadPath()), new File(fileName)))
                return "<SMStatus>-1</SMStatus>";
        }
        catch (IOException ex)
        {
            return "<SMStatus>-1</SMStatus>";
        }

        String[] sndCmd = new String[] {"omacmd=sslcertupload",
                                        "RSCSSLCertType=" + certType,
                                        "RSCSSLCertFilename=\"" + fileName + "\""
                                       };

        String strCommand = "";

        for (int i = 0; i < sndCmd.length; i++) {
            strCommand = strCommand + sndCmd[i] + " ";
        }
        OMALogging.getInstance().write(OMALogging.cError, "   >$RAC$: CSRUploadPost: Command = "
                                                            + strCommand);
        xmlDoc = sendCmdToDA("drsda", sndCmd);
        OMALogging.getInstance().write(OMALogging.cError, "   >$RAC$: CSRUploadPost:     XML = "
                                                            + xmlDoc);

        try
        {
            File dfile = new File(fileName);
            File uploadDir = new File(util.getOMAUploadPath() + File.separator);
            if (dfile.exists() && isWithinDir(uploadDir, dfile))
                dfile.delete();

            dfile = new File(util.getOMAUploadPath() + File.separator + "RAC");
            if (dfile.exists())
                dfile.delete();

            dfile = null;
        }
        catch (Exception ex)
        {
            OMALogging.getInstance().write(OMALogging.cError, "   >$RAC$: CSRUploadPost: Exception = "
                                                            + ex.toString());
        }

        String smStatus = null;
        try
        {
            // 'SMStatus'
            int smStatPos, smStartPos, smEndPos;
            smStatPos = xmlDoc.indexOf("<SMStatus>");
            smStartPos = xmlDoc.indexOf(">", smStatPos) + 1;
            smEndPos = xmlDoc.indexOf("</SMStatus>");
            smStatus = xmlDoc.substring(smStartPos, smEndPos);
        }
        catch(Exception ex)
        {
            smStatus = "0";
        }

        if (smStatus.equalsIgnoreCase("0") == true)
        {
            // smStatus is 0 => good, so reset DRS application
            String[] sCommands = new String[] {"omacmd=setresetsoft",
                                               "RSCResetSoft=1"};

            sendCmdToDA("drsda", sCommands);
        }
        return(xmlDoc);
    }

    private static boolean isWithinDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        return file.getCanonicalPath().startsWith(dirPath);
    }
}
