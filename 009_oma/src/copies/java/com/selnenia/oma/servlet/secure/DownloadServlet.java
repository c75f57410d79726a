/*
 * Sends a file from the server to the browser as a download. doGet first requires user rights
 * level 3 and renders the noaccess page otherwise, then takes the path from the "file" parameter.
 * Callers without level 7 may only fetch files whose canonical path contains an iws/temp
 * directory. The download name is the last path segment; the method sets the type, disposition and
 * length headers, then copies the file byte by byte to the response.
 */
package com.selnenia.oma.servlet.secure;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMAUserPreferences;
import com.selnenia.oma.servlet.common.OMASecureServlet;
import com.selnenia.oma.servlet.common.OMAServletUtil;
import com.selnenia.oma.servlet.common.OMAWPUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * This Servlet Class is used to download the file from Server
 */
public class DownloadServlet extends OMASecureServlet {

	/**
	 * Streams the file named by the "file" request parameter to the client
	 * @param request HTTP request
	 * @param response HTTP response
	 * @throws java.io.IOException 
	 * @throws javax.servlet.ServletException 
	 */
	@Override
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws java.io.IOException, javax.servlet.ServletException {
			
        HttpSession session = request.getSession(false);
        OMAUserPreferences omaUserPrefs = null;
        OMACSUtil _ocsu = new OMACSUtil();
        OMAWPUtil _owpu = new OMAWPUtil();

        if(session!=null)
        {
            omaUserPrefs = (OMAUserPreferences)session.getAttribute("Preferences");
        }
        
        try
        {
            if(!_owpu.checkUserRights(request, 3))
            {
                OMAServletUtil _osu = new OMAServletUtil();
                _osu.processOEMInfo(request,response,getLocale(request,response),getContentHeader(), getDocumentBase(request,response),omaUserPrefs,"noaccess.xsl" ) ;
                return;
            }
        }
        catch(IOException ioe)
        {
            /*Any IOException while displaying access denied page will be skipped
             *and the request ends here without any further write operation.
             */
            return;
        }
        
        String inputFileName = request.getParameter("file");
        if ( null != inputFileName)
        {
                // A name that clearCRLF rejects with null gets a 403 before any file is touched.
                inputFileName = OMACSUtil.clearCRLF(inputFileName);
                if ( null == inputFileName )
                {
                        OMAWPUtil.sendError(response,HttpServletResponse.SC_FORBIDDEN);
                        return;
                }
        File fileToDownload = new File(inputFileName);
        if(false == _owpu.checkUserRights(request, 7))
        {
            // The canonical form resolves ".." and links first, so /x/../iws/temp/a is judged as
            // /iws/temp/a; contains() accepts the segment at any depth in the path.
            String canonicalPath = fileToDownload.getCanonicalPath();
            String allowedPathPrefix = File.separator + "iws" + File.separator + "temp" + File.separator;
            OMALogging.getInstance().write(9,"DownloadServlet : Canonical path :" +canonicalPath);
            if(!canonicalPath.contains(allowedPathPrefix))
            {
            // A rejected path ends the request with neither a body nor an error status.
            OMALogging.getInstance().write(9,"DownloadServlet : access denied to file :" +inputFileName);
            return;
        }
        }

        String sFileName = "";
        int iStrPos = 0;
            try
            {
                // Takes the text after the last '/', falling back to the last '\' for
                // Windows-style paths; C:\temp\log.txt gives log.txt, and a name with neither
                // separator is used whole.
                iStrPos = inputFileName.lastIndexOf("/");
                if ( iStrPos == -1 )
                {
                    iStrPos = inputFileName.lastIndexOf("\\");
                }
            }
            catch(NullPointerException ne)
            {
                /*Nothing to worry if exception happens*/
            }
        if (iStrPos == -1)
            sFileName = inputFileName;
        else
            sFileName = inputFileName.substring(iStrPos + 1);       	
	
	FileInputStream fileInputStream = null;
	ServletOutputStream stream = null;
	response.setContentType(getServletContext().getMimeType(inputFileName));
	String sUserAgent = request.getHeader("User-Agent");
	// Internet Explorer and Netscape user agents get an attachment disposition; all other agents
	// get only a filename.
	if(sUserAgent != null && sUserAgent.indexOf("MSIE") !=-1)
		response.setHeader("Content-Disposition","attachment; filename=\"" + sFileName + "\";");
	else if(sUserAgent != null && sUserAgent.indexOf("Netscape") != -1)
		response.setHeader("Content-Disposition","attachment; filename=\"" + sFileName + "\";");
        else
                response.setHeader("Content-Disposition","filename=\"" + sFileName + "\";");
	response.setContentLength((int)fileToDownload.length());
	
	stream = response.getOutputStream();
	try
	{
		// The file is opened only after the headers are set, so a missing file can still get a 404
		// as long as the response is not yet committed.
		fileInputStream = new FileInputStream(inputFileName);
		int i;
		while ((i=fileInputStream.read()) != -1) 
		{
			stream.write(i);
		}
	}
	catch(Exception e)
	{
		OMALogging.getInstance().write(1,e.toString());	
		if(!response.isCommitted())
			OMAWPUtil.sendError(response,HttpServletResponse.SC_NOT_FOUND);
	}
	finally
	{
		// The nested finally closes the input file even if flushing or closing the output stream
		// throws.
		try
		{
		stream.flush();
		stream.close();
		}
		finally
		{
		if(fileInputStream != null)
			fileInputStream.close();
		}
		
		}
	return;
        }
        // Reached only when no file parameter was given.
        OMAWPUtil.sendError(response,HttpServletResponse.SC_NOT_FOUND);

    }

}
