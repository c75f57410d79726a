/*
 * Receives multipart file uploads and reports their progress to a polling page. A POST is parsed
 * by MultiPartForm into a per-session temporary directory, the caller's rights are checked, and
 * each uploaded file is moved into the upload subdirectory named by the dir field before the
 * browser is redirected to redirectURL with the stored path in ufile. While the POST runs,
 * repeated GETs with loadcheck watch the last-modified time of a named temporary file and answer
 * with a script that reloads, reports completion or forwards to a failure page. The two kinds of
 * request share state through the session values UploadInProgress, UploadLastModified,
 * UploadLastModifiedCount and UploadFailedCode.
 */
package com.selnenia.oma.servlet.secure;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMAUserPreferences;
import com.selnenia.oma.servlet.common.OMAHttpServlet;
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

//----------------------------------------------------------
/**
* Upload a file to the OMA.
* The servlet handles an HTTP "POST" from a web browser.
* The files provided in the POST are written to a temporary
* per-session directory from which they are moved into the
* upload subdirectory named by the "dir" form field.
* A GET with a "loadcheck" parameter reports the upload progress
* to a hidden iframe.
*/

public class
    UploadServlet
    extends OMASecureServlet
{
    private static final int KB = 1024;                                // 1K
    private static final int MB = KB * KB;                             // 1M
    /**
     * The limit passed to MultiPartForm.parse is 512 * 1024 * 1024 = 536,870,912 bytes, which
     * still fits in an int.
     */
    private static final int DEFAULT_MAX_CONTENT_LENGTH = 512 * MB;    // 512M

    private static int max_content_length = DEFAULT_MAX_CONTENT_LENGTH;

    // ----------------------------------------------------------
    /**
     * Handle a POST from a web browser
     * Get the files uploaded from the servlet and write them out
     * into a temporary file.  Copy the file to the appropriate places.
     *
     * @param req the request object
     * @param res the response object
     * @throws IOException if there is an i/o error
     */
    @SuppressWarnings({"unchecked"})
    public void
    doPost(HttpServletRequest req,
           HttpServletResponse res)
        throws ServletException, IOException
    {
    	
        OMAWPUtil omawputil = new OMAWPUtil(); 
        OMACSUtil  omacsutil = new OMACSUtil();  
    	
        String mname = "";                  // method name
        String outdir = "";                 // output directory
        String itype = "";                  // inbound file type
        String dname = "";                  // directory name
        String dir = "";                    // directory name
        String gotthisfile = "";            // flag if got contact file
        String rurl = "";                   // redirect url
        String ufile = "";                  // upload file name
        int tries = 0;

        HttpSession session = req.getSession ( false );
        OMAUserPreferences prefs = null;
        OMAServletUtil sUtil = new OMAServletUtil();

        if ( session != null )
            prefs = (OMAUserPreferences) session.getValue( "Preferences" );

        // A GET carrying loadcheck is a progress poll; it returns once its script page is written,
        // and any exception inside is swallowed, so control then falls through to the upload
        // handling.
        try
        {
//
// Check for a load check call which comes from a hidden iframe
            if ( req.getMethod( ).equals( "GET" ) )
            {
                String which = req.getParameter( "loadcheck" );

                if ( which != null )
                {
                    res.setContentType( "text/html" );
                    PrintWriter pw = res.getWriter( );

					pw.println( "<html><head><script>" );

                    boolean complete = false;
			        // UploadInProgress holds the temporary directory of the POST now running for
			        // this session; when it is absent the reply has an empty script, so the page
			        // does not reload again.
			        String tmpdir = (String) session.getValue( "UploadInProgress" );

                    if ( tmpdir == null )
                    {
                         OMALogging.getInstance( ).write( 7,
                                                         "UploadServlet.doPost: no upload in progress" );
                    }
                    else
                    {
					    // The loadcheck value names the file in that directory whose modification
					    // time serves as the progress signal; File.lastModified gives 0 for a file
					    // that does not exist yet.
					    File f = new File( tmpdir + File.separator + which  );
						Long days = (Long) session.getValue( "UploadLastModified" );

						// The first poll only records the baseline time and an idle counter of 0.
						if ( days == null )
						{
                            OMALogging.getInstance( ).write( 7,
                                                            "UploadServlet.doPost: storing new upload values" );
                            
							session.putValue( "UploadLastModified", new Long( f.lastModified( ) ) );
							session.putValue( "UploadLastModifiedCount", new Integer( 0 ) );
						}
						else
						{
							// Check for last modified time...
							//
							long lm = f.lastModified( );

							if ( session.getValue( "UploadFailedCode" ) != null )
							{
							    complete = true;
							}
							else if ( days.longValue( ) != lm )
							{
                                OMALogging.getInstance( ).write( 7,
                                                                new StringBuffer( "UploadServlet.doPost: last upload " ).append( lm )
																										                .append( " for " )
																										                .append( f.getAbsolutePath( ) )
																										                .toString( ) );
                                // A changed time means data is still arriving: the new time is
                                // stored and the counter removed, so the next unchanged poll
                                // restarts it at 0.
                                session.putValue( "UploadLastModified", new Long( lm ) );
                                session.removeValue( "UploadLastModifiedCount" );
							}
							else
							{
								// Each unchanged poll raises the counter by one, and completion
								// comes once it exceeds 30. Traced from the baseline: polls
								// reading 0 through 30 store 1 through 31, and the poll reading 31
								// completes, so 32 unchanged polls are needed, about half a minute
								// at the one-second reload below.
								Integer delta = (Integer) session.getValue( "UploadLastModifiedCount" );

								if ( delta == null )
								{
								    session.putValue( "UploadLastModifiedCount", new Integer( 0 ) );
								}
								else if ( delta.intValue( ) > 30 )
								{
                                    OMALogging.getInstance( ).write( 7,
                                                                    "UploadServlet.doPost: idle for 30 tries.  Consider it done!" );
                                    complete = true;
								}
								else
								{
                                    OMALogging.getInstance( ).write( 7,
                                                                     new StringBuffer( "UploadServlet.doPost: idle for " ).append( delta.intValue( ) )
																										                  .append( " tries." )
																										                  .toString( ) );
		  							session.putValue( "UploadLastModifiedCount", new Integer( delta.intValue( ) + 1 ) );
								}
							}
						}

						// On completion the page either forwards the parent to the general failure
						// plugin with the recorded reason or calls the parent's uploadCompleted,
						// and the tracking values are removed so the next upload starts from a
						// fresh baseline.
						if ( complete )
						{
						    if ( session.getValue( "UploadFailedCode" ) != null )
						    {
						    	pw.println( "parent.location.href='/servlet/DataArea?plugin=com.selnenia.oma.webplugins.GeneralFailureWebPlugin&reason="
										+ (String) session.getValue( "UploadFailedCode" )
										+ "&caller=email"
										+ "'" );
						    }
						    else
						    {
						    	pw.println( "parent.uploadCompleted ();" );
						    }

                            session.removeValue( "UploadLastModified" );
                            session.removeValue( "UploadLastModifiedCount" );
                            session.removeValue( "UploadFailedCode" );

						}
						else
						{
						    // Not finished: the page reloads itself after 1000 ms, which triggers
						    // the next poll.
						    pw.println( "window.setTimeout (_reload, 1000);" );
						    pw.println( "function _reload () { document.location.reload (true); }" );
						}
					}

					pw.println( "</script></head><body></body></html>" );
					pw.close( );

					return;
				}
            }
        }
        catch ( Exception fe )
        {
        }

        // UploadInProgress is published before parsing so that concurrent polls can find the
        // temporary directory, and the finally block removes it however this block ends; tracking
        // values from an earlier upload are cleared first.
        try
        {
            boolean isharsh = true;
            res.setContentType("text/html");
            String tmpdir = omacsutil.getOMAUploadPath(session.getId());

            session.removeValue( "UploadLastModified" );
            session.removeValue( "UploadLastModifiedCount" );
            session.removeValue( "UploadFailedCode" );
            session.putValue( "UploadInProgress", tmpdir );

            Hashtable files = MultiPartForm.parse(req, tmpdir, max_content_length);
            
            Enumeration fileNames = files.keys( );
        
            try{
            	// The rights check runs after the whole body has been parsed into the temporary
            	// directory; when checkUserRights with 3 returns false, noaccess.xsl is rendered
            	// and the method returns, and an IOException from the check is rethrown to the
            	// outer catch.
            	if (omawputil.checkUserRights(req, 3) == true)
            	{
            	}
            	else{ 
            		sUtil.processOEMInfo (req, res, this.getLocale (req, res),
	 						OMAHttpServlet.getContentHeader(),
	 						this.getDocumentBase (req, res), prefs, "noaccess.xsl");
            		return;
            	}
            }
            catch (IOException e) {          
                throw e;
            }
             
            // dir is found in a separate pass first because Hashtable enumeration order is
            // unspecified, so a file part met before the dir field would otherwise be handled as
            // having no directory; the last dir value wins.
            for ( Enumeration keys = files.keys( ); keys.hasMoreElements( ); )
            {
                String key = (String) keys.nextElement( );
                Vector dirValues = (Vector) files.get( key );

                if ( key.equalsIgnoreCase( "dir" ) && !dirValues.isEmpty( ) )
                    dir = (String) dirValues.lastElement( );
            }

            while ( fileNames.hasMoreElements( ) )
            {


                String fEntry = (String) fileNames.nextElement( );
                Vector sVector = (Vector) files.get( fEntry );

                for ( int i  = 0; i < sVector.size( ); i++ )
                {
                    Object o = sVector.elementAt( i );
                    
                    // Extracting redirect and directory entries
                    if ( fEntry.equalsIgnoreCase( "redirectURL" ) )
		                rurl = (String) o;
		
		    if ( fEntry.equalsIgnoreCase( "dir" ) )
                        dir = (String) o;
                     
                    if ( o instanceof FileUpload )
                    {
                        FileUpload f = (FileUpload) o;
                        File outfile = null;

                        // Checking the file name
                        String fileName = f.getRemoteFilePath();
                        OMALogging.getInstance ().write (9, "sValue Name : " + fileName);
                        if (fileName == null)
                            continue;
                        int idx = fileName.lastIndexOf ("\\");
                        if (idx != -1)
                            fileName = fileName.substring (idx + 1);
                        else
                            fileName = fileName.substring (fileName.lastIndexOf("/") + 1);
                        OMALogging.getInstance ().write (9, "fileName : " + fileName);
		
		    // Checking the directory path
		    if (dir.length() != 0)
		    {
		    	
			    try {
			    String dirPath = omacsutil.getOMAUploadPath() + "/" + dir;
                            File dirPathF = new File(dirPath);
                            String rootPath = new File(omacsutil.getOMAUploadPath()).getCanonicalPath();
                            String targetPath = dirPathF.getCanonicalPath();
                            // Both paths are canonicalized, so .. segments are resolved before the
                            // comparison, and the root-plus-separator test keeps a sibling such as
                            // upload2 from passing as inside upload; a rejection is caught below,
                            // logged, and the file is not moved.
                            if (!targetPath.equals(rootPath) && !targetPath.startsWith(rootPath + File.separator))
                                throw new IOException("Directory outside upload area: " + dir);
                            
                            dirPathF.mkdirs();
                            outfile = new File(tmpdir + "/" + fileName);
                            File outfile2 = new File(dirPath + "/" + fileName);
                            
                            // File already exists in the directory
                            if (outfile2.exists() && outfile2.length() > 0)
                            {
                            	// An existing non-empty target is deleted first; a failed rename
                            	// then throws and is only logged by the catch below, and after a
                            	// successful move the temporary directory is removed once it is
                            	// empty.
                            	outfile2.delete();

                            	//Moving the temporary file to the directory specified
                            	if (!outfile.renameTo(outfile2))
                            	    throw new IOException("Rename to " + outfile2.getCanonicalPath() + " failed");
                            	
                            	File tempDir = new File(tmpdir);
                            	outfile.delete();
                            	if (tempDir.list().length == 0)
                                    tempDir.delete();
                            }
                            else if ( outfile2.length() == 0 )
                            {
                                // This branch also covers a missing target, since File.length
                                // returns 0 for a file that does not exist; here a failed rename
                                // is only logged, without throwing.
                                if ( !outfile.renameTo( outfile2 ) )
                                {
                                	OMALogging.getInstance()
			                         .write( 9,
                                             new StringBuffer("UploadServlet : Rename from: ")
                                                               .append( outfile.getCanonicalPath( ) )
                                                               .append( " to: " )
                                                               .append( outfile2.getCanonicalPath( ) )
                                                               .append( " Failed\n") 
		                                                       .toString( ) );
                                } 
                                else 
                                {
                                    File tempDir = new File(tmpdir);
                                    
                                    if (tempDir.list().length == 0)
                                        tempDir.delete();
                                }
                            }
                            
                            // ufile is overwritten for each file, so with several uploads the
                            // redirect carries only the last path.
                            ufile = dir + "/" + fileName;
                            OMALogging.getInstance ().write (9, "filePath : " + ufile);
                        } catch (Exception e) {
                        		OMALogging.getInstance ().write (1,
                                                              "UploadServlet.doPost: " + e.toString ());
                        }
		    }
		    else
                                ufile = fileName;
		    
                        // Cleared even when the move above failed, because the inner catch only
                        // logs and the loop carries on.
                        isharsh = false;
                    }
                } 
            }

            // redirectURL must already carry a query string, because &ufile= is appended directly;
            // the path is URL-encoded as UTF-8.
            if (isharsh == false)
            {
                // Go back to the "app specified redirect url" page
            	res.sendRedirect(rurl + "&ufile=" + URLEncoder.encode(ufile, "UTF-8"));
                
            }
            else
            {
                // No file was uploaded; look for a package entry of the form device/package/file
                Enumeration entries = files.keys( );

                while ( entries.hasMoreElements( ) )
                {
                    String entry = (String) entries.nextElement( );
                    Vector values = (Vector) files.get( entry );

                    for ( int i = 0; i < values.size( ); i++ )
                    {
                        Object o = values.elementAt( i );

                        if ( entry.equalsIgnoreCase( "LUPKG" ) )
                        {
                            String DOWNLOADTYPE = (String) o;
                            String DEVICENAME = "None";
                            String OS = "";

                            if ( DOWNLOADTYPE != null )
                            {
                                // Example: NIC/LinuxPkg/drv.bin gives DEVICENAME NIC, DOWNLOADTYPE
                                // LinuxPkg/drv.bin and OS Linux, the package name before Pkg. Each
                                // pass takes three tokens, so a longer value keeps its last
                                // triple, while a token count not divisible by three, or a package
                                // name without Pkg, throws into the outer catch.
                                StringTokenizer st = new StringTokenizer(DOWNLOADTYPE , "/");

                                while(st.hasMoreTokens()){
                                    DEVICENAME = st.nextToken();
                                    String PACKAGENAME = st.nextToken();
                                    DOWNLOADTYPE = PACKAGENAME + "/" + st.nextToken();
                                    OS =  PACKAGENAME.substring( 0, PACKAGENAME.indexOf("Pkg"));
                                }
                                res.sendRedirect("/servlet/DataArea?plugin=com.selnenia.lu.webplugins.LUVerifyWebPlugin&" + "cts="+OS+"&Device="+DEVICENAME+"&help="+OS +"Verify&"+"ufile="+DOWNLOADTYPE);
                                return;
                            }
                        }
                    }
                }

                // ufile is always empty here, since it is only set where isharsh is cleared;
                // unlike the branch above, this redirect does not URL-encode it.
                res.sendRedirect(rurl + "&ufile=" + ufile);
            }
        }
    	catch ( Exception e )
    	{ 
			OMALogging.getInstance( ).write( 1,
                                             "UploadServlet.doPost: " + e.toString( ) );
			OMALogging.getInstance( ).write( 9,
                                             "UploadServlet.doPost: Cleaning input request" );
            String failCode = "";

            // The failure code is chosen by searching the exception text; the disk-space test runs
            // second and so overrides a size match, and with neither phrase present the code stays
            // empty and the redirect has an empty reason.
            if ( e.toString( ).indexOf( "Content length exceeds maximum" ) != -1 )
            	failCode = "UploadFileSizeExceedsLimit";
            if ( e.toString( ).indexOf( " There is not enough space on the disk" ) != -1 )
            	failCode = "NotEnoughSpaceForUpload";

            // Stored for loadcheck polls, which take its presence as completion; it stays in the
            // session until a completing poll or the next upload clears it.
            session.putValue( "UploadFailedCode", new String( failCode ) );
			InputStream in = req.getInputStream( );
            final int nSZ = 64 * 1024;
            byte buffer[] = new byte[nSZ];
            // The rest of the request body is read in 64 KB blocks and discarded before the
            // redirect is sent.
            int nBytesRead = 0;

            // Drain the rest of the request body
            while ( ( nBytesRead = in.read( buffer ) ) != -1 );
			// Each plain file in the session's temporary directory is deleted, then the directory
			// itself; File.delete leaves a directory in place while it still has entries such as
			// subdirectories.
			File sessionLockDir = new File( omacsutil.getOMAUploadPath( session.getId( ) ) );

			if ( sessionLockDir.exists( ) )
			{
			    File f;
			    String files[] = sessionLockDir.list( );

			    for ( int i = 0; i < files.length; i++ )
			    {
					f = new File( sessionLockDir + File.separator +
									files[ i ] );

					if ( f.exists( ) && !f.isDirectory( ) )
					{
					    f.delete( );
					}
			   	 }
			    	sessionLockDir.delete( );
			}

            res.sendRedirect( "/servlet/DataArea?plugin=com.selnenia.oma.webplugins.GeneralFailureWebPlugin&reason="
                                                                  + (String) session.getValue( "UploadFailedCode" )
                                                                  + "&caller=email"
                           );
		}
		finally
		{
		    // Runs on every outcome, including the no-access return and both redirects, so
		    // progress tracking always ends with the POST.
		    session.removeValue( "UploadInProgress" );
		}
    
    }


	public void
	doGet( HttpServletRequest req,
	       HttpServletResponse res )
		throws ServletException, IOException
	{
		doPost( req, res );
	}



    //---------------------------------------------------------
    /*
     * Return a readable string.
     * @return servlet info.
     */
    public String
    getServletInfo ()
    {
        return "UploadServlet";
    }
}
