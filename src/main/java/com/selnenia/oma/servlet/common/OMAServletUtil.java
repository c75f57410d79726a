package com.selnenia.oma.servlet.common;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMAStylesheetLoader;
import com.selnenia.oma.common.OMAUserPreferences;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class OMAServletUtil {
	
	/**
	 * Process the OEM Info and pass it to the stylesheet
	 * 
	 * @param req the servlet request, required for getting the page parameters.
	 * @param rsp the servlet response.
	 * @param l the locale of the servlet.
	 * @param sHTMLType the type (content type) of the reponse page.
	 * @param sTitle is the title to display in the web browser's title bar.
	 * @param u the user preferences.
	 * @param sXSLDocName the name of the stylesheet document.
	 * @see com.selnenia.oma.common.OMAStylesheetLoader
	 * @see com.selnenia.oma.common.OMAUserPreferences
	 */
	public void processOEMInfo(HttpServletRequest req, HttpServletResponse rsp, Locale l, 
			String sHTMLType, String sTitle, OMAUserPreferences u, String sXSLDocName) 
		throws ServletException, IOException
	{
		processOEMInfo(req, rsp, l, sHTMLType, sTitle, u, sXSLDocName, null);
	}

	/**
	 * Process the OEM Info and pass it to the stylesheet
	 * 
	 * @param req the servlet request, required for getting the page parameters.
	 * @param rsp the servlet response.
	 * @param l the locale of the servlet.
	 * @param sHTMLType the type (content type) of the reponse page.
	 * @param sTitle is the title to display in the web browser's title bar.
	 * @param u the user preferences.
	 * @param sXSLDocName the name of the stylesheet document.
	 * @param sOEMInfo additional XML content placed before the OEM Info
	 * @see com.selnenia.oma.common.OMAStylesheetLoader
	 * @see com.selnenia.oma.common.OMAUserPreferences
	 */
	public void processOEMInfo(HttpServletRequest req, HttpServletResponse rsp, Locale l, 
			String sHTMLType, String sTitle, OMAUserPreferences u, String sXSLDocName, String sOEMInfo) 
		throws ServletException, IOException
	{
		String sSkin = u.getSkin();

		OMALogging.getInstance().write( OMALogging.cTraceCoreLow, "OMAServletUtil.processOEMInfo: loading skin - " + sSkin );

		/* Instruct the browser to get a new page */
		rsp.setHeader("Cache-Control", "no-cache");
		// addHeader keeps the no-cache value, so both Cache-Control values are sent.
		rsp.addHeader("Cache-Control", "no-store");
		rsp.setHeader("Pragma", "no-cache");
		// An unparsable Expires value such as -1 is treated by HTTP caches as already expired.
		rsp.setHeader("Expires", "-1");
		rsp.setContentType(sHTMLType);
		
		// The content type is set before the writer is obtained so that any charset it names
		// applies to the writer.
		PrintWriter out = rsp.getWriter();

		OMACSUtil omaCsUtility = new OMACSUtil();

		String sXSLDoc = omaCsUtility.getXSLDocPath(l, "oma", "web", sSkin, sXSLDocName);
		
		OMAStylesheetLoader stylesheet = new OMAStylesheetLoader(sXSLDoc);
		
	    // The OMA root element is opened here and closed only after the OEM block, so sOEMInfo and
	    // the OEM XML are inserted verbatim and must be well-formed fragments.
	    String sData = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><OMA " + omaCsUtility.getLocationAttributes(u, l) + ">";

		if ( sOEMInfo != null )
		{
			sData += sOEMInfo;
		}

		String sProgram = "";

		HttpSession pSession = req.getSession( false );

		// if a session is present
		if( pSession != null )
		{
			// get current session application
			String sCurrentProgram = ( String ) ( pSession.getValue( "CurrentProgram" ) );

			if( sCurrentProgram != null )
			{
				// The program name from the session is lowercased before it is used for the OEM
				// lookup.
				sProgram = sCurrentProgram.toLowerCase( );
			}
		}

		if( sProgram == null )
		{
			sProgram = "";
		}

		// OSIA request: no program
		if ( ( sOEMInfo != null ) && ( sOEMInfo.indexOf( "<OSIA>" ) != -1) )
		{
			sProgram = "";
		}

		// if application request
		if ( ( sOEMInfo != null ) && ( sOEMInfo.indexOf( "<Application>" ) != -1) )
		{
			sProgram = "";
		}

		String sOEMXML = omaCsUtility.getOEMInfoXML( sProgram );

		// An empty OEM result is replaced by a built-in OEM block, so the stylesheet always
		// receives an OEM element.
		if ( sOEMXML.compareTo("") == 0 )
		{
			OMALogging.getInstance().write( OMALogging.cError, "OMAServletUtil.processOEMInfo: csda returned null OEM info" );
			// hard code OEM string if CSDA returns no OEM info
			sOEMXML = "<OEM>" +
			                "<Name display='Dell'>dell</Name>" +
			                "<ProdName>OpenManage Server Administrator</ProdName>" +
			            "</OEM>";
		}

		sData += sOEMXML;

	    sData += "</OMA>";
		
		OMALogging.getInstance().write( OMALogging.cTraceCoreLow, "OMAServletUtil.processOEMInfo: OEM Info - " + sData );
		
		try
		{
			// Stylesheet failures are logged and reported to the caller as a ServletException.
			stylesheet.process(new StringReader(sData), out);
		}
		catch( Exception se )
		{
			/* Log an error message if things go wrong */
			OMALogging.getInstance().write( OMALogging.cError, "OMAServletUtil.processOEMInfo: Stylesheet Process Exception" + se.toString() );
			throw new ServletException( "OMAServletUtil.processOEMInfo: Stylesheet Process Exception", se );
		}
		
		out.close();
  	}

	/**
	 * Process the System Info and pass it to the stylesheet
	 * 
	 * @param req the servlet request, required for getting the page parameters.
	 * @param rsp the servlet response.
	 * @param l the locale of the servlet.
	 * @param sHTMLType the type (content type) of the reponse page.
	 * @param sTitle is the title to display in the web browser's title bar.
	 * @param u the user preferences.
	 * @param sXSLDocName the name of the stylesheet document.
	 * @see com.selnenia.oma.common.OMAStylesheetLoader
	 * @see com.selnenia.oma.common.OMAUserPreferences
	 */
	public void processSystemInfo(HttpServletRequest req, HttpServletResponse rsp, Locale l, 
			String sHTMLType, String sTitle, OMAUserPreferences u, String sXSLDocName) 
		throws ServletException, IOException
	{
		// The extra content argument is passed as null; the longer overload does not read it.
		processSystemInfo(req, rsp, l, sHTMLType, sTitle, u, sXSLDocName, null);
	}
  
	/**
	 * Process the System Info and pass it to the stylesheet
	 * 
	 * @param req the servlet request, required for getting the page parameters.
	 * @param rsp the servlet response.
	 * @param l the locale of the servlet.
	 * @param sHTMLType the type (content type) of the reponse page.
	 * @param sTitle is the title to display in the web browser's title bar.
	 * @param u the user preferences.
	 * @param sXSLDocName the name of the stylesheet document.
	 * @param sSysInfo additional content (not used)
	 * @see com.selnenia.oma.common.OMAStylesheetLoader
	 * @see com.selnenia.oma.common.OMAUserPreferences
	 */
	public void processSystemInfo(HttpServletRequest req, HttpServletResponse rsp, Locale l, 
			String sHTMLType, String sTitle, OMAUserPreferences u, String sXSLDocName, String sSysInfo) 
		throws ServletException, IOException
	{
		/* Decide on which skin to use */
		String sSkin = u.getSkin();

		OMALogging.getInstance().write( OMALogging.cTraceCoreLow, "OMAServletUtil.processOEMInfo: loading skin - " + sSkin );

		// The content type must precede getWriter so that its charset is used for the output.
		rsp.setContentType(sHTMLType);

		PrintWriter out = rsp.getWriter();
		
		OMACSUtil omaCsUtility = new OMACSUtil();	  
		
		String sXSLDoc = omaCsUtility.getXSLDocPath(l, "oma", "web", sSkin, sXSLDocName);
		
		/* Instantiate a new Stylesheet Loader */   
		OMAStylesheetLoader stylesheet = new OMAStylesheetLoader(sXSLDoc);
		
		// These headers are set after the writer is obtained; they reach the browser only while
		// the response is not yet committed.
		rsp.setHeader("Cache-Control", "no-cache");
		rsp.addHeader("Cache-Control", "no-store");
		rsp.setHeader("Pragma", "no-cache");
		rsp.setHeader("Expires", "-1");
		
		try
		{
			String sData = "<SystemInfo " + omaCsUtility.getLocationAttributes(u, l) + ">";
			
		    // System and user details are added only when the request carries a session or login
		    // parameter; otherwise an empty SystemInfo element is rendered.
		    if( ( req.getParameter("session") != null ) || ( req.getParameter("login") != null ) )
			{
				// The host name and chassis data are inserted unescaped inside the System element.
				sData += "<System name='" + omaCsUtility.getHostName() +"'>";
				sData += omaCsUtility.OMACSSendCmdToDA("hipda", new String[] {"omacmd=getchassisinfo"});
				sData += "</System>";
				
				HttpSession s = req.getSession(false);
				
				if (s != null)
				{
					String sUserName = ((String) s.getValue("UserInfo"));
					
					if (sUserName != null)
					{
						// The user name is escaped because it is placed inside a single-quoted
						// attribute.
						sData += "<User name='" + omaCsUtility.convertXMLReservedChars(sUserName);
					
						// get the user rights
						Integer userRights = (Integer) s.getValue("UserRights");
	
						if (userRights != null)
						{
							String sUserRights = "";
							
							// Only the values 1, 3 and 7 have a label; any other value produces an
							// empty rights attribute.
							switch (userRights.intValue())
							{
								case 1:
									sUserRights = "User";
									break;
			
								case 3:
									sUserRights = "Power User";
									break;
			
								case 7:
									sUserRights = "Admin";
									break;
									
								default:
									break;
							}
			
							// When no UserRights value is in the session, the rights attribute is
							// left out entirely.
							sData = sData + "' rights='" + sUserRights;
						}
	
						sData = sData + "' />";					
					}
				}
			}

			sData = sData + "</SystemInfo>";
			
			OMALogging.getInstance().write( OMALogging.cTraceCoreHigh, "OMAServletUtil.processSystemInfo: System Information Data " + sData );
			
			stylesheet.process(new StringReader(sData), out);
		}
		catch( Exception e )
		{
			// Errors are written into the page body as text instead of the styled output.
			out.println("OMAServletUtil.processSystemInfo: " + e.toString());
		}
		
		out.close();
	}
}
