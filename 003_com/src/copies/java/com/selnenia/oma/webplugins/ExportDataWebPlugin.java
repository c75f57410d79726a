/*
 * Writes export content to a temporary .log file in ISO-8859-1 and returns a download servlet URL
 * naming that file; it requires rights level 3 and has no XML view. The content comes from the
 * session attribute "exportdatacontentsp" when a session exists and the "exportsp" parameter is
 * present. Otherwise it comes from the "exportdatacontent" request parameter.
 */
package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMATempFile;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class ExportDataWebPlugin extends OMASubmitWebPlugin {

    public int getRequiredUserRights(){
        return(3);
    }

    public String setDataFromForm(
        HttpServletRequest req)
    {
        String sTempFileName = "";
        String sData = "";

        HttpSession httpSession = req.getSession(false);

        // With "exportsp" but no session, the form parameter is used instead. With a session but
        // no stored attribute, sData stays "" and an empty file is written.
        if ((httpSession != null) && (req.getParameter("exportsp") != null))
        {   
            Object obj = httpSession.getValue("exportdatacontentsp");            

            if (obj != null)
            {
                sData = (String)obj;
            }
        }
        else
        {
            sData = req.getParameter("exportdatacontent");
        }

        // When the form parameter is absent, no file is created and the returned URL ends in
        // "file=" with nothing after it.
        if (sData != null)
        {
            try
            {
                OMATempFile m_tempFile = new OMATempFile();
                sTempFileName = m_tempFile.getTempName();
                sTempFileName += ".log"; 
                m_tempFile = null;
                FileOutputStream fos = new FileOutputStream( sTempFileName );
                // Characters that ISO-8859-1 cannot encode are replaced by the writer's
                // replacement character.
                OutputStreamWriter outw = new OutputStreamWriter( fos, "iso-8859-1" );                
                outw.write( sData );
                outw.flush();
                outw.close();
                fos.close();
                outw = null;
                fos = null;
                OMALogging.getInstance().write( 1,
                    "ExportDataWebPlugin.setDataFromForm: sTempFileName " + sTempFileName);
                OMALogging.getInstance().write( 1,
                    "ExportDataWebPlugin.setDataFromForm: Data " + sData); 
            }
            catch( Exception e )
            {
                // After a failure the URL is still returned. If getTempName threw, the name is
                // still "" and the URL ends in "file=".
                OMALogging.getInstance().write( 1,
                    "ExportDataWebPlugin.setDataFromForm: Exception " + e.toString());
            }
        }

        // For temp name T this gives "/servlet/DownloadServlet?file=T.log".
        return ("/servlet/DownloadServlet?file="+sTempFileName);
    }
    public String getXMLStringFromWebPlugin( HttpServletRequest request )
    {
        return( null );
    }
    
}
