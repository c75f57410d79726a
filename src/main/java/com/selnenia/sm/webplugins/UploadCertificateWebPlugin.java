/*
 * Receives an uploaded certificate, turns it into a string and passes it on by redirect, and also
 * answers progress polls for uploads. doPost has two paths linked by session attributes. A GET
 * with "loadcheck" renders a polling script that watches a file in the upload folder. The script
 * reports completion or failure, or reloads every second. Any other request parses the multipart
 * body into certificateString and stores the values in the session under OMSS_DKM_CERT_VALUES
 * before redirecting. The upload path sets UploadInProgress, and sets UploadFailedCode when it
 * fails. Its finally block clears UploadInProgress and deletes the per-session upload folder when
 * it is empty.
 */
package com.selnenia.sm.webplugins;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMAUserPreferences;
import com.selnenia.oma.common.OMSAFileUpload;
import com.selnenia.oma.common.OMSAMultiPartParser;
import com.selnenia.oma.servlet.common.OMASecureServlet;
import com.selnenia.oma.servlet.common.OMAServletUtil;
import com.selnenia.oma.servlet.common.OMAWPUtil;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class UploadCertificateWebPlugin extends OMASecureServlet
{

    private static final int KB = 1024;
    /**
     * With MB at 1024*1024, the default limit below is 512*1048576 = 536870912 bytes.
     */
    private static final int MB = 1024 * 1024;
    private static final int DEFAULT_MAX_CONTENT_LENGTH = 512 * MB;
    /**
     * The field is static and not final, so a single limit applies to every instance of this
     * servlet.
     */
    private static int max_content_length = DEFAULT_MAX_CONTENT_LENGTH;

    public void doPost (HttpServletRequest request,
                        HttpServletResponse response) throws ServletException,
                                                             IOException

    {
        new OMAWPUtil();
        OMACSUtil csUtil = new OMACSUtil();
        String requestData="";
        String uploadedFileName=null;
        String encOID="";
        String save="";
        String action="";

        // obtain HTTP session associated with request
        HttpSession session = request.getSession(false);

        OMAUserPreferences preferences = null;

        OMAServletUtil servletUtil = new OMAServletUtil();
        String certificateString = "";
		// These three values are read before parsing and are used only to build the DKMS redirect.
		String encryptionViewFlag = request.getParameter("EncryptionViewFlag");
		String backTo = request.getParameter("BackTo");
		String origUrl = request.getParameter("OrigURL");
		
        if (session!=null)
        {
            preferences =
                          (OMAUserPreferences) session.getAttribute ("Preferences");
        }

        // Any exception thrown while answering a poll is swallowed here, and the request then
        // continues into the upload path below.
        try
        {
            String header = request.getMethod();
            // Only a GET that carries "loadcheck" is treated as a poll. Every other request,
            // including GETs routed through doGet, goes on to process an upload.
            if (header.equals ("GET"))
            {
                // check for head here and display load status if passed in
                String headerReq = request.getParameter ("loadcheck");

                if (headerReq != null)
                {
                    response.setContentType ("text/html");
                    PrintWriter out = response.getWriter ();
                    out.println ("<html><head><script>");

                    // The upload path sets this attribute before parsing and its finally block
                    // removes it. A poll therefore finds it only while an upload in the same
                    // session is being processed.
                    String uploaddir = (String) session.getAttribute ("UploadInProgress");

                    if (uploaddir == null)
                    {
                        OMALogging.getInstance ().write (7,
                                                         "UploadServlet.doPost: no upload in progress");
                    }
                    else
                    {
                        boolean idle = false;
                        // retrieve file entry without data from upload
                        File file = resolveUploadFile (uploaddir, headerReq);

                        Long lastUpdate =
                                   (Long) session.getAttribute ("UploadLastModified");

                        // The first poll records the file's timestamp and starts the idle counter
                        // at 0.
                        if (lastUpdate == null)
                        {
                            OMALogging.getInstance ().write (7,
                                                             "UploadServlet.doPost: storing new upload values");

                            session.setAttribute ("UploadLastModified",
                                                  new Long (file.lastModified ()));
                            session.setAttribute ("UploadLastModifiedCount",
                                                  new Integer (0));
                        }
                        else
                        {
                            // check whether the uploaded file has changed
                            long newUpdate = file.lastModified ();

                            /* fallthrough error logic if no changes */
                            if (session.getAttribute ("UploadFailedCode") != null)
                                idle = true;

                            else if (lastUpdate.longValue () != newUpdate)
                            {
                                // A changed timestamp means the upload is still progressing. The
                                // new time is stored and the idle counter is dropped, so the next
                                // unchanged poll restarts it at 0.
                                OMALogging.getInstance ().write (7,
                                                                 "UploadServlet.doPost: last upload " +
                                                                 newUpdate +
                                                                 " for " +
                                                                 file.getAbsolutePath ());

                                /* set next check loadcheck result */
                                session.setAttribute ("UploadLastModified",
                                                      new Long (newUpdate));
                                session.removeAttribute ("UploadLastModifiedCount");
                            }
                            else
                            {
                                // Each unchanged poll adds 1 to the counter. Starting from 0, 31
                                // unchanged polls raise it to 31, and the next unchanged poll
                                // exceeds 30 and is treated as done.
                                Integer updateCount =
                                                      (Integer) session.getAttribute ("UploadLastModifiedCount");

                                if (updateCount == null)
                                {
                                    session.setAttribute ("UploadLastModifiedCount",
                                                          new Integer (0));
                                }
                                else if (updateCount.intValue () > 30)
                                {
                                    OMALogging.getInstance ().write (7,
                                                                     "UploadServlet.doPost: idle for 30 tries.  Consider it done!");
                                    idle = true;
                                }
                                else
                                {
                                    OMALogging.getInstance ().write (7,
                                                                     "UploadServlet.doPost: idle for " +
                                                                     updateCount.intValue () +
                                                                     " tries.");
                                    session.setAttribute ("UploadLastModifiedCount",
                                                          new Integer(updateCount.intValue()+1));
                                }
                            }
                        }

                        // A poll is idle once a failure code exists or the timestamp has stayed
                        // the same long enough. It then sends the final script and clears the
                        // polling state.
                        if (idle)
                        {
                            // When the upload path has recorded a failure, the parent page goes to
                            // the failure page with that reason. Otherwise the parent's
                            // uploadCompleted() is called.
                            if (session.getAttribute ("UploadFailedCode") != null)
                                out.println ("parent.location.href='/servlet/DataArea?plugin=com.selnenia.oma.webplugins.GeneralFailureWebPlugin&reason=" +
                                             (String) session.getAttribute ("UploadFailedCode") +
                                             "&caller=email'");
                            else
                                out.println ("parent.uploadCompleted ();");

                            // clean up session
                            session.removeAttribute ("UploadLastModified");
                            session.removeAttribute ("UploadLastModifiedCount");
                            session.removeAttribute ("UploadFailedCode");
                        }
                        else
                        {
                            // While the upload is not idle, the page reloads itself after 1000 ms,
                            // and each reload runs this poll again.
                            out.println ("window.setTimeout (_reload, 1000);");
                            out.println ("function _reload () { document.location.reload (true); }");
                        }
                    }

                    out.println ("</script></head><body></body></html>");
                    out.close ();

                    return;
                }
            }

        }
        catch (Exception e)
        {
        }

        try
        {
        	 // prepare response
            response.setContentType("text/html");  
            
            String uploaddir;
            
                // The upload folder is derived from the session ID, so polls and uploads in one
                // session share the same folder.
                uploaddir = csUtil.getOMAUploadPath(session.getId());

            // Polling state left over from an earlier upload is cleared before the new upload is
            // marked as in progress.
            session.removeAttribute ("UploadLastModified");
            session.removeAttribute ("UploadLastModifiedCount");
            session.removeAttribute ("UploadFailedCode");
            session.setAttribute ("UploadInProgress", uploaddir);
            
            // The body is parsed as UTF-8 up to max_content_length. The catch block below looks
            // for the "Content length exceeds maximum" text in the exception to pick its failure
            // reason.
            Hashtable paramTable = OMSAMultiPartParser.parseMultipartFormdata(
                                                          request,
                                                          null,
                                                          max_content_length,
                                                          "utf-8");
            // Every file part in every field is converted, and each conversion overwrites
            // certificateString, so the last file part found wins.
            Enumeration enu = paramTable.keys();

            while (enu.hasMoreElements())
            {
                String key= (String)enu.nextElement();
                Vector vec = (Vector)paramTable.get(key);
                for (int i = 0 ; i < vec.size() ; i++){

                    Object obj = vec.elementAt(i);
                    if ( obj instanceof OMSAFileUpload ){
                        OMSAFileUpload multipart = ((OMSAFileUpload)obj);
                        // The format comes from the request parameters rather than the parsed
                        // table. A missing format or "PKCS12Encrypted" takes the hex branch, and
                        // any other format is kept as text.
                        uploadedFileName = request.getParameter("FileFormat");
                        if (uploadedFileName != null   && !uploadedFileName.equalsIgnoreCase("PKCS12Encrypted"))
                        {
                            // The bytes are decoded with the platform default charset.
                            String  strVal = new String(((OMSAFileUpload)obj ).getBuffer());    
                            if (strVal != null){
                            	certificateString = strVal;
                            }
                        }
                        else //Import Recoverable Key
                        {
                        	// Each byte becomes two lowercase hex digits. A value of 10 or less
                        	// than 16 gets a leading '0', so 0x0A becomes "0a" and -1 becomes
                        	// "ff", and the string is twice the byte count.
                        	byte strVal[] = ((OMSAFileUpload)obj ).getBuffer();    
                        	if (strVal != null){
                        		StringBuffer strBuf = new StringBuffer();
                                for (int j = 0; j < strVal.length; j++)
                                {
                                    if ( (strVal[j]&0xff) <= 15)
                                    {
                                        /* pad each byte to two hex digits */
                                        strBuf.append ('0');
                                    }
                                    strBuf.append (Integer.toHexString (0xff & strVal[j]));
                                }
                                certificateString = strBuf.toString();
                        	}
                        }
                    }
                }
            }
            
            /* remove folder if no files present */
            if (new File(uploaddir).list().length==0)
                new File(uploaddir).delete();	
            
            // Only the certificate's length travels in the URL. The certificate itself is handed
            // over through the session values stored below.
            String redirecturl = "/servlet/DataArea?plugin=com.selnenia.sm.webplugins.SendCertificateParametersWebplugin&CertificateStringLength="+certificateString.length();
    		// An original URL mentioning DKMSServerSettingsWebPlugin sends the user to the DKMS
    		// submit page instead, carrying EncryptionViewFlag and BackTo.
    		if(origUrl !=null && origUrl.contains("DKMSServerSettingsWebPlugin")){
    			redirecturl = "/servlet/DataArea?plugin=com.selnenia.sm.webplugins.DKMSSubmitCertificateWebPlugin&EncryptionViewFlag="+encryptionViewFlag+"&BackTo="+backTo;
    		}
    		// append the VID of the current session
    		redirecturl+="&vid="+OMAWPUtil.currentVID(request);
    		/* Storing all the values unto Session Variable */
    		try {
    		// Each entry is a "name=value" string. CertificateStringLength repeats the length that
    		// was placed in the default redirect.
    		Vector<String> certValues = new Vector<String>();
    		certValues.add("CertificateString="+certificateString);
    		certValues.add("DecryptionPassword="+request.getParameter("Decryptionpassword"));
    		certValues.add("FileFormat="+request.getParameter("FileFormat"));
    		certValues.add("CertificateType="+request.getParameter("CertificateType"));
    		certValues.add("CertificateStringLength="+certificateString.length());
    		// putValue is the older HttpSession equivalent of setAttribute.
    		session.putValue("OMSS_DKM_CERT_VALUES",certValues);
    		}catch (Exception e) {
 	   }
    		// A failure in storing the session values is ignored, so the redirect still happens.
    		response.sendRedirect(redirecturl);

        }//try
        catch (Exception e)
        {
            OMALogging.getInstance ().write (1,
                                             "UploadServlet.doPost: " +
                                             e.toString ());
            OMALogging.getInstance ().write (9,
                                             "UploadServlet.doPost: Cleaning input request");

            // When neither known message matches, the reason stays empty and the failure page
            // receives an empty reason.
            String val = "";
            if (e.toString ().indexOf ("Content length exceeds maximum") !=
                -1)
            {
               val = "UploadFileSizeExceedsLimit";
            }

            if (e.toString ().indexOf (" There is not enough space on the disk") !=-1 )
            {
                val = "NotEnoughSpaceForUpload";
            }

            // Recording the code here also makes a later poll finish immediately and go to the
            // failure page.
            session.setAttribute ("UploadFailedCode", new String (val));

            String uploaddir;
            
            uploaddir = csUtil.getOMAUploadPath(session.getId());

            /* remove folder if no files present */
            if (new File(uploaddir).list().length==0)
            {
                new File(uploaddir).delete();
            }
            // The failure redirect is sent from inside the catch block. The finally block below
            // still runs after the return that follows.
            response.sendRedirect("/servlet/DataArea?plugin=com.selnenia.oma.webplugins.GeneralFailureWebPlugin&reason="+ (String) session.getAttribute ("UploadFailedCode")+ "&caller=email"+"&vid="+OMAWPUtil.currentVID(request));
            return;
        }

        finally
        {
            // This runs after success and after failure, so polls stop finding an upload in
            // progress. An empty upload folder is deleted here as well.
            session.removeAttribute ("UploadInProgress");

            String uploaddir;
            
                uploaddir = csUtil.getOMAUploadPath(session.getId());

            /* remove folder if no files present */
            if (new File(uploaddir).list().length==0)
                new File(uploaddir).delete();

        }

    }

    /**
     * GET requests share doPost, which separates polls from uploads by the "loadcheck" parameter.
     */
    public void doGet (HttpServletRequest request,
                       HttpServletResponse response) throws ServletException,
                                                            IOException

    {
        doPost (request, response);
    }

    /**
     * Resolves a file name inside the upload folder; names that lead
     * outside of it resolve to the upload folder itself.
     */
    private static File resolveUploadFile (String uploaddir, String name) throws IOException
    {
        // Canonical paths remove "." and ".." and resolve links before the two paths are compared.
        File base = new File (uploaddir).getCanonicalFile ();
        File file = new File (base, name).getCanonicalFile ();
        // The separator is appended so that a sibling folder sharing the prefix does not pass.
        // With base /tmp/up, "../up2/f" becomes /tmp/up2/f, which starts with "/tmp/up" but not
        // with "/tmp/up/", so base is returned.
        if (!file.getPath ().startsWith (base.getPath () + File.separator))
        {
            OMALogging.getInstance ().write (7,
                                             "UploadServlet.doPost: file name outside upload folder");
            // A name that points outside the folder falls back to the folder itself, and its
            // timestamp is then what gets watched.
            return base;
        }
        return file;
    }


   

    /**
     * Returns a short description of the servlet.
     */
    public String getServletInfo()
    {
        return "UploadCertificateWebPlugin";
    }

}
