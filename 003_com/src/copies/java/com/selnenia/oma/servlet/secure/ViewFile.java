/*
 * Answers a GET with a temporary redirect (302) to the localized document URL that OMACSUtil
 * builds from the path, app and file parameters and the request locale.
 */
package com.selnenia.oma.servlet.secure;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.servlet.common.OMASecureServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

//----------------------------------------------------------
/**
* Redirect to the localized document for the requested
* path, application and file.
*/

public class
	ViewFile
	extends OMASecureServlet
{
	//----------------------------------------------------------
	public void
	doGet( HttpServletRequest req,
	             HttpServletResponse res )
  	throws ServletException, IOException
	{
		res.getOutputStream( );

		String file = req.getParameter( "file" );
		String newurl = null;
		String path = req.getParameter( "path" );

		// A missing path or app parameter becomes an empty string before the lookup, while file is
		// passed on as given, possibly null.
		if ( path == null )
			path = "";

		String app = req.getParameter( "app" );

		if ( app == null )
            app = "";

		OMACSUtil omacsutil = new OMACSUtil( );
        newurl = omacsutil.getDocPath( path, getLocale( req, res ), app, file );
 		// The content type comes from the servlet context's MIME mapping of the redirect URL.
 		res.setContentType( getServletContext( ).getMimeType( newurl ) );
		res.setStatus( HttpServletResponse.SC_MOVED_TEMPORARILY );
		res.setHeader( "Location", newurl );
	}
}
