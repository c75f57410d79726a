/*
 * Receives a multipart upload into a per-session directory and then redirects, while also serving
 * a polling page that reports when that upload has finished. A POST, or a GET without "loadcheck",
 * clears the polling keys and stores the directory under "UploadInProgress" before parsing. It
 * then checks user rights, optionally moves the file into a sub directory of the shared upload
 * path, and redirects with the saved name. A GET with "loadcheck" reloads itself every second and
 * watches that file's modification time through session keys until the file goes idle or the POST
 * stores "UploadFailedCode". The POST clears "UploadInProgress" in its finally block.
 */
package com.selnenia.oma.servlet.secure;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMAUserPreferences;
import com.selnenia.oma.servlet.common.OMASecureServlet;
import com.selnenia.oma.servlet.common.OMAServletUtil;
import com.selnenia.oma.servlet.common.OMAWPUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import stec.iws.FileUpload;
import stec.iws.MultiPartForm;

/**
 * Handles single file upload.  The file is stored
 * under the upload area of the current HttpSession
 */
public class UploadServlet extends OMASecureServlet
{

    private static final int KB = 1024;
    private static final int MB = 1024 * 1024;
    private static final int DEFAULT_MAX_CONTENT_LENGTH = 512 * MB;
    /**
     * Static, so the value is shared by every instance of this servlet.
     */
    private static int max_content_length = DEFAULT_MAX_CONTENT_LENGTH;
    
    
    /**
     * A GET request carrying a "loadcheck" parameter returns a page that
     * polls the progress of the upload in progress.
     *
     * Otherwise the multipart form is parsed; the fields read are:
     * redirectURL - page to redirect to after the upload
     * subject     (optional) - stored in the session as e-mail subject
     * desc        (optional) - stored in the session as e-mail message
     * dir         (optional) - sub directory under the upload area
     * LUPKG       (used when no file was uploaded)
     *
     * @param request
     * @param response
     * @exception ServletException
     * @exception IOException
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {

        // Used only for the user rights check made after the form is parsed.
        OMAWPUtil pWpUtil = new OMAWPUtil();

        // getOMAUploadPath( id ) gives the per-session directory, and the no-argument form gives
        // the base that "dir" paths are resolved against.
        OMACSUtil csUtil = new OMACSUtil();
        String sOriginalFilename = "",
            sSavedFilename = "",
            sValue = "",
            sPlugin = "",
            sUploadDir = "",
            sDesc = "",
            saction = "N",
            saction1 = "N",
            sType = "";
        // case case of http GET/POST to check for completion of upload
		String sRedir = "",sDir = "";

        int i = 0; 

		String subject = null;
		String description = null;

        // getSession(false) does not create a session, so this is null when the client has none.
        HttpSession pSession = request.getSession(false);

        OMAUserPreferences pUserPref = null;
        com.selnenia.oma.servlet.common.OMAServletUtil pomaUtil = new com.selnenia.oma.servlet.common.OMAServletUtil();


       

        if( pSession != null )
        {
            // The preferences are only needed to render the no-access page.
            pUserPref = (OMAUserPreferences) pSession.getValue("Preferences");
        }
         
        try {
           // Only a GET can take the polling branch; a GET without "loadcheck" falls through to
           // the multipart handling below, as a POST does.
           if( request.getMethod().equals( "GET" ) ) {

            String pStrJavaScriptLoadCheck   = null; 
            // The "loadcheck" value is a file name inside the in-progress upload directory; that
            // file's modification time is the progress signal.
            if (( pStrJavaScriptLoadCheck = request.getParameter("loadcheck"))!=null) {
             String sUploadInProgress = null;
            response.setContentType( "text/html" );
             PrintWriter out = response.getWriter();

            out.println( "<html><head><script>" );

            // look up the upload in progress
            if( ( sUploadInProgress = (String) pSession.getValue( "UploadInProgress" ) ) == null )
            {
                // Nothing is written after "<script>" in this case, so the page has no reload and
                // polling stops; this also happens once the POST's finally block has removed
                // "UploadInProgress".
                OMALogging.getInstance().write( OMALogging.cTraceCoreHigh,
                                                "UploadServlet.doPost: no upload in progress");
            } else {

            boolean bUploadDone = false;

            
            // File.lastModified() returns 0 when the file does not exist yet, so a missing file
            // reads as an unchanged timestamp of 0.
            File rf =  new File(sUploadInProgress + File.separator + pStrJavaScriptLoadCheck);
            Long l = (Long)pSession.getValue( "UploadLastModified" );
            if( l == null )
            {

                OMALogging.getInstance().write( OMALogging.cTraceCoreHigh,
                                                "UploadServlet.doPost: storing new upload values");
                // The first poll only records a baseline timestamp and a count of 0; this page
                // still schedules a reload because bUploadDone stays false.
                pSession.putValue( "UploadLastModified", new Long(rf.lastModified()));
                pSession.putValue( "UploadLastModifiedCount", new Integer( 0 ) );
            }

            else
            {
                long lLastModified = rf.lastModified();
                // A failure code stored by the POST's catch block ends polling at once, whatever
                // the file's timestamp.
                if( pSession.getValue( "UploadFailedCode" ) != null )
                {
                    bUploadDone = true;
                }
                else if( l.longValue() != lLastModified )
                {

                    // file modified again; milliseconds since 1/1/1970

                    OMALogging.getInstance().write( OMALogging.cTraceCoreHigh,
                                                    "UploadServlet.doPost: last upload " + lLastModified + " for " + rf.getAbsolutePath());

                    // A changed timestamp means data is still arriving, so the new time becomes
                    // the baseline and the idle count restarts; removing the count makes the next
                    // unchanged poll set it to 0.
                    pSession.putValue( "UploadLastModified", new Long( lLastModified ));
                    pSession.removeValue( "UploadLastModifiedCount" );
                } else {
                    // Idle trace: null becomes 0, then 0 becomes 1, and so on up to 30 becoming
                    // 31, and only the next poll sees 31 > 30. That is 33 unchanged polls, about
                    // 33 seconds at one reload per second, before the upload counts as done.
                    Integer iCount = (Integer)pSession.getValue( "UploadLastModifiedCount" );
                    if( iCount == null ) {
                        pSession.putValue( "UploadLastModifiedCount", new Integer( 0 ) );
                    } else if( iCount.intValue() > 30) {
                        // 30 seconds from end activity

                        OMALogging.getInstance().write( OMALogging.cTraceCoreHigh,
                                                        "UploadServlet.doPost: idle for 30 tries.  Consider it done!");

                        bUploadDone = true;
                    } else {
                        OMALogging.getInstance().write( OMALogging.cTraceCoreHigh,
                                                        "UploadServlet.doPost: idle for " + iCount.intValue() + " tries.");
                        pSession.putValue( "UploadLastModifiedCount", new Integer( iCount.intValue() + 1 ) );
                    }
                }
            }
            // When done, the page drives its parent window: it either sends the parent to the
            // failure page with the stored code or calls the parent's uploadCompleted().
            if( bUploadDone )
            {
                if( pSession.getValue( "UploadFailedCode" ) != null )
                {
                    // failed error is set
                    // if we see this value then we have encountered
                    // the failure then redirect

                    out.println( "parent.location.href='/servlet/DataArea?plugin=com.selnenia.oma.webplugins.GeneralFailureWebPlugin&reason=" + (String)pSession.getValue( "UploadFailedCode" ) + "&caller=email" +"'");

                } else {
                    out.println( "parent.uploadCompleted ();");
                }

                // failed or completed unset
                pSession.removeValue( "UploadLastModified" );
                // Clearing the polling keys lets the next upload start from a fresh baseline.
                pSession.removeValue( "UploadLastModifiedCount" );
                pSession.removeValue( "UploadFailedCode" );

            } else {
                // re-check
                out.println( "window.setTimeout (_reload, 1000);" );
                // reload(true) fetches the page from the server, so each reload is a new poll.
                out.println( "function _reload () { document.location.reload (true); }" );
            }
            }

            out.println( "</script></head><body></body></html>" );
            out.close();

            // The return is reached only with "loadcheck" present; exceptions in this branch are
            // swallowed and control falls through to the upload handling.
            return;
            }
            }
        }  catch (Exception e) {
            }


        try
        {

            // The flag is inverted: it stays true until a FileUpload with a remote path is seen,
            // and only while it is true is the "LUPKG" field used.
            boolean fileUploaded = true;
            response.setContentType( "text/html" );

            // if the form is uploaded, will use http session to keep track of activity

            sUploadDir = csUtil.getOMAUploadPath( pSession.getId() );

            // stash in the session

            pSession.removeValue( "UploadLastModified" );
            // Stale polling keys from an earlier upload are cleared before "UploadInProgress" is
            // set, so a poll for this upload cannot inherit an old timestamp, count or failure
            // code.
            pSession.removeValue( "UploadLastModifiedCount" );
            pSession.removeValue( "UploadFailedCode" );
            // This must be stored before the parse, because the parse can take as long as the
            // transfer and the polling GET requests read it meanwhile.
            pSession.putValue( "UploadInProgress", sUploadDir );



            // Files are written into sUploadDir while parsing, so they are already on disk before
            // the rights check that follows.
            Hashtable multipartField = MultiPartForm.parse(request,sUploadDir, max_content_length,"utf-8");

            // each value is a Vector holding form field strings
            // or FileUpload objects

            try
            {
                // The rights check runs after the parse, so on denial the stored files must be
                // removed here.
                if( !pWpUtil.checkUserRights( request, 3 ) )
                {
                    // remove the files already stored by the parse
                    File pUpDir = new File( sUploadDir );
                    // Only plain files are deleted; File.delete() on the directory fails if a sub
                    // directory remains.
                    if( pUpDir.exists() ) {
                        String[] sUpFiles = pUpDir.list();
                        for( int iX = 0; sUpFiles != null && iX < sUpFiles.length; iX++ )
                        {
                            File rf = new File( pUpDir + File.separator + sUpFiles[ iX ] );
                            if( rf.exists() && !rf.isDirectory() )
                            {
                                rf.delete();
                            }
                        }
                        pUpDir.delete();
                    }
                    pomaUtil.processOEMInfo( request, response, getLocale( request, response ), getContentHeader(),
                                             getDocumentBase( request, response ), pUserPref, "noaccess.xsl" );
                    // Returning here still runs the finally block, which clears
                    // "UploadInProgress".
                    return;
                }
            }
            catch ( IOException e1 ) {}

            // read the directory first: the fields come in hash order, not form order
            for ( Enumeration e = multipartField.keys() ; e.hasMoreElements(); )
            {
                String sName = (String) e.nextElement();
                Vector pObj = (Vector) multipartField.get( sName );
                // If "dir" repeats, its last value wins; an empty Vector leaves sDir as "" and the
                // file stays in the session directory.
                if( sName.equalsIgnoreCase( "dir" ) && !pObj.isEmpty() )
                    sDir = (String) pObj.lastElement();
            }

            for ( Enumeration e = multipartField.keys() ; e.hasMoreElements(); )
            {
                String sName = (String) e.nextElement();
                Vector pObj = (Vector) multipartField.get( sName );
 
                	 


                // Every value of every field is visited, so for "redirectURL", "subject" and
                // "desc" the last value wins.
                for( int k = 0 ; k < pObj.size(); k++)
                {
                    Object pObj1 = pObj.elementAt(k);

                    if( sName.equalsIgnoreCase( "redirectURL" ))
                    {
                        sRedir = (String) pObj1;
                    }

                
		    if( sName.equalsIgnoreCase( "subject" ))
            {
                    subject = (String) pObj1;
            }



            if( sName.equalsIgnoreCase( "desc" ))
            {
                    description = (String) pObj1;
            }


                    // Any field holding a FileUpload is taken as the uploaded file, whatever the
                    // field's name.
                    if( pObj1 instanceof FileUpload )
                    {
                        sValue = ((FileUpload) pObj1).getRemoteFilePath();
                        OMALogging.getInstance().write(OMALogging.cDebug, "sValue Name : "  + sValue);

                        if( sValue != null)
                        {
                            int index;
                            String fileName = "";
                            // Strips the client's path: "C:\x\a.txt" gives "a.txt" through the
                            // backslash test, "/u/a.txt" through the slash test, and a bare
                            // "a.txt" is kept whole because lastIndexOf returns -1 and
                            // substring(0) is the whole string.
                            if((index=sValue.lastIndexOf("\\")) != -1)
                                fileName = sValue.substring(index+1);
                            else
                                fileName = sValue.substring( (sValue.lastIndexOf("/")) +1);

                            OMALogging.getInstance().write(OMALogging.cDebug, "fileName : " + fileName);
                            // With no "dir", the file stays where the parse wrote it, in the
                            // session directory.
                            if( sDir.length() != 0 )
                            {
                                try
                                {
                                    // we will move those items to the appropriate
                                    // components

                                    // place the destination directory

                                    String sUploadBase = csUtil.getOMAUploadPath();
                                    String sDestDirs = sUploadBase + "/" + sDir;

                                    // create the destination directory if necessary

                                    File pDestDir = new File( sDestDirs );

                                    // Canonical paths resolve "..", so a "dir" such as "../x" that
                                    // leaves the upload base is rejected before any directory is
                                    // created.
                                    if( !isWithin( new File( sUploadBase ), pDestDir ) )
                                    {
                                        throw new IOException( "Invalid upload directory: " + sDir );
                                    }

                                    // move the file into the proper location

                                    File pSrc = new File( sUploadDir + "/" + fileName );

                                    File pDest = new File( sDestDirs + "/" + fileName );

                                    // The same check on the file name rejects names such as ".."
                                    // that resolve outside the destination directory.
                                    if( !isWithin( pDestDir, pDest ) )
                                    {
                                        throw new IOException( "Invalid upload file name: " + fileName );
                                    }

                                    // mkdirs() runs only after both checks have passed, and its
                                    // result is not checked; a missing directory shows up as a
                                    // failed rename.
                                    pDestDir.mkdirs();

                                    // A non-empty existing destination is replaced, and a failed
                                    // rename throws. The other branch covers both an empty and a
                                    // missing destination, since length() is 0 for a missing file,
                                    // and there a failed rename is only logged, so the saved name
                                    // is still reported.
                                    if( pDest.exists() && pDest.length() > 0 )
                                    {
                                        // delete broken upload
                                        pDest.delete();

                                        if( pSrc.renameTo( pDest ) == false )
                                            throw new IOException( "Rename to " + pDest.getCanonicalPath() + " failed" );

                                        pSrc.delete();   //  delete the original

                                        // delete the source directory here

                                        if( (new File( sUploadDir )).list().length == 0 )
                                        {
                                            (new File( sUploadDir )).delete();
                                        }
                                    } else if( pDest.length() == 0 ) {
                                        // create
                                        if( pSrc.renameTo( pDest ) == false )
                                        {
                                            OMALogging.getInstance().write( OMALogging.cDebug,
                                                                            "UploadServlet : Rename from: "
                                                                            + pSrc.getCanonicalPath()
                                                                            + " to: "
                                                                            + pDest.getCanonicalPath()
                                                                            + " Failed\n" );

                                        } else {
                                            // The session directory is removed once the move
                                            // leaves it empty.
                                            if( (new File( sUploadDir )).list().length == 0 )
                                            {
                                                (new File( sUploadDir )).delete();
                                            }
                                        }
                                    }

                                    // The saved name is relative to the upload base, e.g. dir
                                    // "reports" with "C:\x\a.txt" gives "reports/a.txt".
                                    sSavedFilename = sDir + "/" + fileName;
                                    OMALogging.getInstance().write(OMALogging.cDebug, "filePath : " + sSavedFilename);
                                }
                                catch ( Exception e1 )
                                {

                                    OMALogging.getInstance().write(OMALogging.cError,
                                                                   "UploadServlet.doPost: " + e1.toString());
                                    // Rethrowing sends control to the outer catch, which records a
                                    // failure code for the poller and redirects to the failure
                                    // page.
                                    throw e1;
                                }
                            }
                            else{
                                // A bare name here is relative to the session directory.
                                sSavedFilename = fileName;
                            }

                            // a file was received
                            fileUploaded = false;


                        }

                    }
                }
            }
            // This path is taken only when no file was received, and then the "LUPKG" field
            // decides the redirect.
            if( fileUploaded )
            {
                for ( Enumeration e = multipartField.keys() ; e.hasMoreElements(); )
                {
                    String sName = (String) e.nextElement();
                    Vector pObj = (Vector) multipartField.get( sName );
                    for( int k = 0 ; k < pObj.size(); k++)
                    {
                        Object pObj1 = pObj.elementAt(k);

                        if(sName.equalsIgnoreCase("LUPKG"))
                        {
                            sValue = (String)pObj1;
                            String osType = "None";
                            String ctsType = "";
                            if(sValue != null){
                                // The value is read in groups of three slash-separated tokens, and
                                // the last group wins: "A/BPkg/c" gives osType "A", sValue
                                // "BPkg/c" and ctsType "B".
                                StringTokenizer st = new StringTokenizer(sValue,"/");
                                while(st.hasMoreTokens()){
                                    osType = st.nextToken();
                                    // A token count that is not a multiple of three makes
                                    // nextToken() throw NoSuchElementException, which the outer
                                    // catch handles.
                                    ctsType = st.nextToken();
                                    sValue = ctsType + "/" + st.nextToken();
                                    // A second token without "Pkg" makes indexOf return -1 and
                                    // substring throw, which the outer catch handles.
                                    ctsType = ctsType.substring(0,ctsType.indexOf("Pkg"));
                                }
                                // For an empty "LUPKG" value the loop never runs, so the redirect
                                // carries Device=None and an empty cts.
                                response.sendRedirect("/servlet/DataArea?plugin=com.selnenia.lu.webplugins.LUVerifyWebPlugin&cts="+ ctsType + "&Device=" + osType + "&help=" + ctsType + "Verify&ufile="+ sValue);
                                return;
                            }
                        }
                    }
                }

            }
            // Subject and message are stored only when sent, so values from an earlier request
            // stay in the session otherwise; exceptions here are ignored.
            try{
           // keep the e-mail subject and message for the next page
              if(null != subject)
			                    pSession.putValue("emailsubject",subject);
				if(null != description)
			    	pSession.putValue( "emailmessage", description );
            }catch(Exception e1){}
            // "&ufile=" is appended directly, so redirectURL must already carry a query string;
            // "reports/a.txt" is sent as "reports%2Fa.txt".
            response.sendRedirect( sRedir +    "&ufile=" + URLEncoder.encode( sSavedFilename, "UTF-8" ));
        }
        catch ( Exception ex )
        {
            OMALogging.getInstance().write(OMALogging.cError, "UploadServlet.doPost: " + ex.toString() );
            OMALogging.getInstance().write(OMALogging.cDebug, "UploadServlet.doPost: Cleaning input request");
      
            String  fail_code=""; 
            // The exception text picks the code, and the disk-space match is tested second, so it
            // wins if both appear; any other failure stores an empty code.
            if(ex.toString().indexOf("Content length exceeds maximum")!=-1)
                fail_code="UploadFileSizeExceedsLimit";
		if(ex.toString().indexOf(" There is not enough space on the disk")!=-1)		
		{		
			fail_code="NotEnoughSpaceForUpload";
		}	
 
            pSession.putValue( "UploadFailedCode", new String(fail_code));
			
			// The rest of the request body is read and discarded, so the redirect is sent only
			// after the whole body has been read.
			InputStream f = request.getInputStream(); 
            byte[] tmpBuffer = new byte[64 * 1024];
            int numRead; 
			int fileSize = 0; 
             
            // Read the form data 
            while ( (numRead = f.read(tmpBuffer) ) != -1) 
            {
	
            }

            
            // This is the same per-session directory the parse wrote into, and it is emptied of
            // plain files and then removed.
            File f_dir = new File(csUtil.getOMAUploadPath( pSession.getId() ));
            if( f_dir.exists() ) {
                String[] sFiles = f_dir.list();
                for( int iX = 0; iX < sFiles.length; iX++ )
                {
                    File rf = new File( f_dir + File.separator + sFiles[ iX ] );
                    if( rf.exists() && !rf.isDirectory() )
                    {
                        rf.delete();
                    }
                }

                f_dir.delete();
            }

            // The POST's own response also goes to the failure page, carrying the code just
            // stored.
            response.sendRedirect( "/servlet/DataArea?plugin=com.selnenia.oma.webplugins.GeneralFailureWebPlugin&reason="
                                   + (String)pSession.getValue( "UploadFailedCode" )
                                   + "&caller=email"  );
        }
        finally
        {
            pSession.removeValue( "UploadInProgress" );
        }
    }

    /**
     * GET and POST share one handler, and doPost chooses the polling branch by method and
     * parameter.
     */
    public void doGet( HttpServletRequest req, HttpServletResponse res )
        throws ServletException, IOException
    {
        doPost ( req, res );
    }

    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved first;
     * getCanonicalPath may throw IOException, which the caller passes on.
     */
    private static boolean isWithin( File base, File target ) throws IOException
    {
        String sBase = base.getCanonicalPath();
        String sTarget = target.getCanonicalPath();
        // The trailing separator stops a sibling with a shared prefix from matching: with base
        // "/u", "/u2/x" fails against "/u/", while "/u/a/../b" becomes "/u/b" and passes.
        String sPrefix = sBase.endsWith( File.separator ) ? sBase : sBase + File.separator;
        return sTarget.equals( sBase ) || sTarget.startsWith( sPrefix );
    }
	
	 public String getServletInfo()
    {
        return "UploadServlet";
    }
}
