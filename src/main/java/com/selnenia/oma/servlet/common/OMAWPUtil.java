/*
 * Serves web-plugin requests for a servlet and keeps related values in the HTTP session.
 * processWebPlugin maps the fmt parameter to an output format and loads a matching XSL stylesheet.
 * It then instantiates the plugin class named by the plugin parameter and checks the session's
 * rights bitmask against the rights the plugin requires. Finally it wraps the plugin's XML in an
 * OMA root and writes it raw, streams a file, or runs it through a stylesheet. submitWebPlugin
 * makes the same class and rights checks for form posts and redirects to the URL the plugin
 * returns. The other helpers read or write single session values, test rights masks, or pick
 * values out of the data engine's XML answers.
 */
package com.selnenia.oma.servlet.common;

import com.selnenia.oma.common.GenericXMLParser;
import com.selnenia.oma.common.InitializationException;
import com.selnenia.oma.common.InvalidRequestException;
import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.SetResponseException;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMAStylesheetLoader;
import com.selnenia.oma.common.OMAUserPreferences;
import com.selnenia.oma.db.DataBridgeBroker;
import com.selnenia.oma.db.IOMADataBridge;
import com.selnenia.oma.webplugins.IOMADataAreaFilePlugin;
import com.selnenia.oma.webplugins.IOMADataAreaWebPlugin;
import com.selnenia.oma.webplugins.IOMAHelpWebPlugin;
import com.selnenia.oma.webplugins.IOMASubmitWebPlugin;
import com.selnenia.oma.webplugins.IOMAWebPlugin;

import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.EmptyStackException;
import java.util.Locale;
import java.util.Stack;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Utility class to handle WebPlugin requests
 * and WebPlugin form submissions.
 */
public class OMAWPUtil {

	/**
	 * Output format codes chosen from the fmt request parameter; being final ints with constant
	 * initializers, they can serve as case labels in getStylesheet.
	 */
	public final int c_DataAreaFormat = 1;
	public final int c_ListFormat = 2;
	public final int c_TableFormat = 3;
	public final int c_SSVFormat = 4;
	public final int c_XMLFormat = 5;
	public final int c_CustomDelimiterFormat = 6;
	
	/**
	 * Gets the webpluginname and other params from request.
	 * Processes the WebPlugin.
	 */
	public void processWebPlugin(HttpServletRequest request,
								 HttpServletResponse response, 
								 Locale locale,
								 String contentType,
								 String stylesheetPath)
				throws ServletException, IOException {
		
		// Start time for the elapsed-time log written at the very end; the early returns below
		// skip that log.
		long lStartTime = System.currentTimeMillis();
		
		Object oTriplet = null;
		String strWebPluginName = null;
		boolean bPreLogged = false;
		
		// addHeader keeps the no-cache value, so both Cache-Control values are sent.
		response.setContentType(contentType);
		response.setHeader("Cache-Control", "no-cache");
		response.addHeader("Cache-Control", "no-store");
		response.setHeader("Pragma","no-cache");
		response.setHeader("Expires","-1");
		PrintWriter out = response.getWriter();
		// getSession(false) never creates a session, so every session use below is guarded for
		// null and falls back to defaults.
		HttpSession session = request.getSession(false);
		
		String componentName = 
			request.getParameter( "ct" );
		String strSelectedNodeBean = 
			request.getParameter( "snb" );
		String strLastSelectedNodeBean = 
			request.getParameter( "lsnb" );
		
		String strExportDataSP = request.getParameter( "expsphandle" );
		
		String strUserAgent = request.getHeader("User-Agent");
		
		// A ct parameter means the request carries a new GUI state; it is saved so later requests
		// without ct can restore it.
		if (componentName != null){
			
			OMALogging.getInstance().write( OMALogging.cTraceCoreHigh,
					"OAMWPUtil.processWebPlugin: Get GUI triplet");
			
			Stack historyList=null;
			if(session!=null) {
				historyList = 
					(Stack)session.getValue("SessionHistory");

				if(historyList==null) {
					historyList = new Stack();
					session.putValue("SessionHistory", 
							historyList);
				}
			}

			String[] saGUIStateTriplet = new String[3];
			saGUIStateTriplet[0] = componentName; 
			saGUIStateTriplet[1] = strSelectedNodeBean;
			saGUIStateTriplet[2] = strLastSelectedNodeBean;

			OMALogging.getInstance().write( OMALogging.cTraceCoreHigh,
					"OAMWPUtil.processWebPlugin: Pushing triplet: "+
					saGUIStateTriplet[0]+":"+
					saGUIStateTriplet[1]+":"+
					saGUIStateTriplet[2]);

			// Popping and then pushing replaces the top entry, so repeated requests do not grow
			// the stack; popping an empty stack throws, which is ignored so the push still
			// happens.
			if (historyList != null) {
				try {
					historyList.pop();
				} catch (EmptyStackException e) {}
				historyList.push(saGUIStateTriplet);
			}
		}
		
		OMAServletUtil omasutil = new OMAServletUtil();
		OMAUserPreferences oomaup = null;
		
		// Rights default to 0 with user OMACSUser; if UserRights is missing or not an Integer, the
		// exception is logged and these defaults stay.
		int iUserRights = 0;
		String strUserRights = String.valueOf(iUserRights);
		String strUser = "OMACSUser";
		if (session != null){
			
			oomaup =
					(OMAUserPreferences)session.getValue("Preferences");
			
			try{
				
				iUserRights = ((Integer)session.getValue("UserRights")).intValue();
				strUserRights = ((Integer)session.getValue("UserRights")).toString();
				strUser = (String)session.getValue("UserInfo");
				
			} catch(Exception e) {
				
				OMALogging.getInstance().write(OMALogging.cError,
						"OAMWPUtil.processWebPlugin: Exception during UserRights extraction "+
						e.toString());
				
			}
		} else{
			// Without a session, default preferences built from an empty string supply the skin
			// name.
			oomaup = new OMAUserPreferences("");
		}
		
		String strSkinName = "";
		if (oomaup != null){
			strSkinName =
					oomaup.getSkin();
		}
		
		String strCustomDelimiterXML = "";

		int iLinkFormat = 0;
		// Case-insensitive mapping, for example "TBL" gives c_TableFormat; a missing or
		// unrecognised value falls back to the data-area format.
		String strLinkFormat = request.getParameter("fmt");
		if(strLinkFormat != null) {
			if(strLinkFormat.equalsIgnoreCase("daw")) {
				iLinkFormat = c_DataAreaFormat;
			} else if (strLinkFormat.equalsIgnoreCase("lst")) {
				iLinkFormat = c_ListFormat;
			} else if (strLinkFormat.equalsIgnoreCase("tbl")) {
				iLinkFormat = c_TableFormat;
			} else if (strLinkFormat.equalsIgnoreCase("ssv")) {
				iLinkFormat = c_SSVFormat;
			} else if (strLinkFormat.equalsIgnoreCase("xml")) {
				iLinkFormat = c_XMLFormat;
			} else if (strLinkFormat.equalsIgnoreCase("cdsv")) {
				iLinkFormat = c_CustomDelimiterFormat;
			} else {
				/**
				 * Handle Web Based Navigation
				 */
				iLinkFormat = c_DataAreaFormat;
			}
		} else {
			iLinkFormat = c_DataAreaFormat;
		}
		
		/**
		 * Get stylesheet based on user selected format
		 */
		OMAStylesheetLoader osl = 
									getStylesheet( iLinkFormat, locale, 
													session, strSkinName );		
		IOMAWebPlugin iwp = null;
		
		// The data-area and XML formats write no wrapper here; the text formats open a PRE block,
		// which is closed after the try block when bPreLogged is set.
		if(iLinkFormat == c_DataAreaFormat) {
			// do nothing
		} else if ((iLinkFormat == c_ListFormat)
				|| (iLinkFormat == c_TableFormat)
				|| (iLinkFormat == c_SSVFormat)
				|| (iLinkFormat == c_CustomDelimiterFormat)) {
			// For cdsv the response is a small page whose onload hands the PRE contents to a
			// function in the parent window.
			if(iLinkFormat == c_CustomDelimiterFormat) {
				/*
				 * Output the javascript code to this link window
				 * For creation of a text layer.
				 */
				bPreLogged = true;
				out.println("<HTML>");
				out.println("<HEAD>");
				out.println("<SCRIPT language=\"javascript\">");
				// For Mozilla on Linux the export data is handed to the
				// parent's saveExportDataSP instead of saveExportData.
				if (session != null 
                        && strUserAgent != null && strExportDataSP != null 
                        && (strUserAgent.toLowerCase().indexOf("mozilla") != -1 ) 
                        && (strUserAgent.toLowerCase().indexOf("linux") != -1 )
                        && strExportDataSP.compareTo("true") == 0 ){
                    out.println("function init(){ parent.saveExportDataSP( document.getElementById(\"preid\").innerHTML);}");
                } else {
                    out.println("function init(){ parent.saveExportData( document.getElementById(\"preid\").innerHTML );}");
                }
                out.println("</SCRIPT>");
				out.println("</HEAD>");
				out.println("<BODY onload=\"javascript:init();\">");
				out.println("<PRE id=\"preid\">");
			} else {
				bPreLogged = true;
				out.println("<PRE>");
			}
		}
		
		try{
			
			Object oWebPlugin = null;
			strWebPluginName = request.getParameter("plugin");
			
			// With no plugin parameter the no-access page is produced and the method returns at
			// once, so the wrapper closing, out.close and the help bookkeeping below are skipped.
			if (strWebPluginName == null){

				omasutil.processOEMInfo(request, response, 
															locale, 
															contentType,
															stylesheetPath,
															oomaup, 
										   "noaccess.xsl");
				return;

			} else {

				if(OMALogging.getInstance().getLogLevel() >= OMALogging.cTraceCoreHigh){
					OMALogging.getInstance().write(OMALogging.cTraceCoreHigh,
							"OAMWPUtil.processWebPlugin: plugin "+strWebPluginName);
				}
				
				// Loading with initialize false and checking the interface before newInstance
				// means a class that is not a web plugin is never instantiated; a
				// ClassCastException goes to the outer catch.
				Class cPlugin = Class.forName(strWebPluginName, false,
						OMAWPUtil.class.getClassLoader());
				if (!IOMAWebPlugin.class.isAssignableFrom(cPlugin)) {
					throw new ClassCastException(strWebPluginName);
				}
				oWebPlugin = cPlugin.newInstance();
				iwp = (IOMAWebPlugin)oWebPlugin;
				
				
				int iRequired_Rights = iwp.getRequiredUserRights();

				// Every required bit must be present, for example user rights 3 against required
				// 7: 3 & 7 = 3, not 7, so access is refused.
				if((iUserRights & iRequired_Rights) != iRequired_Rights) {

					omasutil.processOEMInfo(request, response, 
																locale, 
																contentType,
																stylesheetPath,
																oomaup,
											"noaccess.xsl" );
					return;
				}
				
				// The plugin receives rights, user, locale and current program before any XML is
				// requested from it; the program defaults to OMSA when the session has none.
				iwp.setWebPlugin();
				iwp.setUserRights(strUserRights);
				iwp.setUserInfo(strUser);
				iwp.setLocale(locale);
				String strCurrentProgram = null;
				if(session != null) {
				 strCurrentProgram = (String) session.getValue("CurrentProgram");
				}
				if(strCurrentProgram == null) {
					strCurrentProgram = "OMSA";
				}
				
				iwp.setCurrentProgram(strCurrentProgram);

				String strXML = "";
				
				// The XML format sends the plugin's own XML under a bare OMA root, without the
				// state attributes used by the other formats.
				if(iLinkFormat == c_XMLFormat) {
					strXML = (new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?><OMA>")
							.append(iwp.getXMLStringFromWebPlugin(request))
							.append("</OMA>")).toString();
				} else {

					// Without ct, the GUI state triplet saved by an earlier request is restored
					// from the top of the session history.
					if ((session != null) && (componentName == null)){

						Stack historyList = 
							(Stack)session.getValue("SessionHistory");

						if (historyList == null) oTriplet = null;
						else oTriplet = historyList.peek();

						if (oTriplet != null){
							String[] saGUIStateTriplet = (String[])oTriplet;
							componentName = saGUIStateTriplet[0];
							strSelectedNodeBean = saGUIStateTriplet[1];
							strLastSelectedNodeBean = saGUIStateTriplet[2];
						}
					}
					
					OMACSUtil ocsutil = new OMACSUtil();
					// The location attributes are placed into the OMA start tag unescaped, while
					// component, snb and lsnb are escaped because they come from request
					// parameters.
					strCustomDelimiterXML = ocsutil.getLocationAttributes( oomaup, locale );
					String strDelimiter = "";
					if(iLinkFormat == c_CustomDelimiterFormat) {
						strDelimiter = getCustomDelimiter( session );
					}
					// The fmt attribute carries the custom delimiter for cdsv and is empty for
					// every other format; type is always web.
					strXML = (new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?><OMA ")
							.append(strCustomDelimiterXML)
							.append(" userrights=\'" ).append( strUserRights )
							.append( "\' component=\'" ).append((componentName!=null)?escapeXmlAttribute(componentName):"")
							.append( "\' snb=\'" ).append((strSelectedNodeBean!=null)?escapeXmlAttribute(strSelectedNodeBean):"")
							.append( "\' lsnb=\'" ).append((strLastSelectedNodeBean!=null)?escapeXmlAttribute(strLastSelectedNodeBean):"")
							.append("\' fmt=\'")
							.append(strDelimiter)
							.append("\' type=\'")
							.append("web").append("\'>")
							.append(iwp.getXMLString(request)).append("</OMA>")).toString();
						
				}
			
				if(OMALogging.getInstance().getLogLevel() >= OMALogging.cTraceCoreHigh) {
					OMALogging.getInstance().write( OMALogging.cTraceCoreHigh, 
							"OAMWPUtil.strXML: "+strXML );
				}

				if(iLinkFormat == c_XMLFormat) {
					
					// A file plugin's XML names a file under the Path element, and that file is
					// sent character by character instead of the XML.
					if(iwp instanceof IOMADataAreaFilePlugin) {
						GenericXMLParser gxp = new GenericXMLParser("astring", strXML, "Path");
						FileReader fr = 
							new FileReader( gxp.get_astring() );
						try {
						response.setContentType("text/xml");
						int iToken;
						while ( ( iToken = fr.read() ) != -1 ) {
							out.write((char)iToken);
						}						
						} finally {
							fr.close();
						}
					} else {
						out.println(strXML);

					}

				} else {
					
					/*
					 * Here we have a choice... 
					 * We can process based on the contents of a file (path embedded in the strxml)
					 * Or based on the stylesheet associated with the iwp
					 */
					if(iwp instanceof IOMADataAreaFilePlugin) {
						// For the other formats a file plugin names its input under FilePath, and
						// that file, not strXML, is transformed by the format's stylesheet.
						GenericXMLParser gxp = new GenericXMLParser("astring", strXML, "FilePath");
						FileReader frFile = new FileReader( gxp.get_astring() );
						try {
							osl.process( frFile, out );
						} finally {
							frFile.close();
						}
					} else if(iwp instanceof IOMADataAreaWebPlugin) {
						osl.process( new StringReader( strXML ), out );
						/*
						 * For Mozilla on Linux the custom delimited export data
						 * is also kept in the session under "exportdatacontentsp".
						 */
						if (session != null 
								&& strUserAgent != null && strExportDataSP != null 
			    				&& (strUserAgent.toLowerCase().indexOf("mozilla") != -1 ) 
			    				&& (strUserAgent.toLowerCase().indexOf("linux") != -1 )
			    				&& strExportDataSP.compareTo("true") == 0 
			    				&& iLinkFormat == c_CustomDelimiterFormat){
                        	StringWriter stringwriterSP = new StringWriter();
							osl.process( new StringReader( strXML ), stringwriterSP );
							StringBuffer stringbufferSP = stringwriterSP.getBuffer();
							if(session.getValue("exportdatacontentsp") != null ){
								
								// try to remove the value from that key.
								session.removeValue("exportdatacontentsp");
								// then try to add that value in that key.
								session.putValue( "exportdatacontentsp", stringbufferSP.toString() );
								
							} else {
								if (session != null){
									session.putValue( "exportdatacontentsp", stringbufferSP.toString() );
								}
							}
							// close string writer
							stringwriterSP.close();
						} 
					} else {
						// Plugins of neither data-area kind supply their own stylesheet path,
						// which is loaded fresh on each request.
						String strLoadURL = iwp.getXSLPath();
						OMALogging.getInstance().write( OMALogging.cTraceCoreHigh,
								"OMAWPUtil.processWebPlugin: using "+strLoadURL);
						OMAStylesheetLoader lsl = new OMAStylesheetLoader( strLoadURL );
						lsl.process( new StringReader( strXML ), out );
					}
				}
			}

		} catch(Exception e) {
            OMALogging.getInstance().write(OMALogging.cError,
            		"OAMWPUtil.processWebPlugin: Exception during transformation "+e.toString());
		}
		
		// Closes the tags opened before the try block, matching the cdsv page or the plain PRE
		// block.
		if(bPreLogged) {
			if(iLinkFormat == c_CustomDelimiterFormat) {
				out.println("</PRE></BODY></HTML>");					
			} else {
				out.println("</PRE>");
			}
		}
		out.close();
        
        /*
         * Ignores the error return possibility. 
         * Assumes the error return page did not correctly specify a new help context.
         */
        boolean bNoHelp = false;
        String strHelpContextName;
        // Help context precedence: the help parameter, then the plugin's value; if the plugin is
        // null or its value is null or undefined, the session's previous value is kept, or nohelp
        // when there is no session.
        if( (strHelpContextName = request.getParameter("help")) == null) {
        	if( iwp == null || (strHelpContextName = iwp.getHelpContextName(request)) == null 
					        		|| strHelpContextName.equals("undefined") ) {
        		
        		bNoHelp = true;
        		if(session != null) {
                    strHelpContextName = 
                    	(String)session.getValue("helpContextName");
        		} else {
        			strHelpContextName = "nohelp";
        		}
				OMALogging.getInstance().write( OMALogging.cError,
						"OAMWPUtil.processWebPlugin: No Help available for "+
				        strWebPluginName );
        	}
        }
        
        String strApplicationName = "oma";
        // When the help context came from the session, the application name is taken from the
        // session too, so the two stay paired; otherwise the app parameter, then the plugin, then
        // oma.
        if(bNoHelp) {
        	if(session != null) {
                strApplicationName = 
                	(String)session.getValue("applicationName");
        	} else {
        		strApplicationName = "oma";
        	}
        } else if( (strApplicationName = request.getParameter("app")) == null) {
        	if( iwp == null || (strApplicationName = iwp.getApplicationName()) == null 
        							|| strApplicationName.equals("undefined") ){
        		
        		strApplicationName = "oma";
				OMALogging.getInstance().write( OMALogging.cError,
						"OAMWPUtil.processWebPlugin: No Application Name available for "+
				        strWebPluginName );
        	}
        }
        
        try {
            
	        // Help plugins do not overwrite the stored context, so opening help keeps the context
	        // of the page it was opened from.
	        if( !(iwp instanceof IOMAHelpWebPlugin) && session != null) {
	            
	            session.putValue("helpContextName", strHelpContextName);
	            session.putValue("applicationName", strApplicationName);

	        }

        } catch (Exception e) {

            OMALogging.getInstance().write(OMALogging.cError,
					"OAMWPUtil.processWebPlugin: Exception during Help setting "+e.toString());
			
		}
		
        long lEndTime = System.currentTimeMillis();
        OMALogging.getInstance().write( 
        		OMALogging.cInformation,
				"OAMWPUtil.processWebPlugin: Elapsed time "+(lEndTime - lStartTime));
        
	}

	/**
	 * Gets the submit and other params from request.
	 * Processes the form data to set the user data.
	 */
	public void submitWebPlugin(HttpServletRequest request,
								HttpServletResponse response, 
								Locale locale,
								String contentType,
								String stylesheetPath)
				throws ServletException, IOException {
		
        response.setContentType(contentType);
        PrintWriter out = response.getWriter();
		// Rights stay an empty string without a session; parseInt then throws, and the outer catch
		// writes the message instead of redirecting.
		HttpSession session = request.getSession(false);
        OMAUserPreferences oomaup = null;
        OMAServletUtil omasutil = new OMAServletUtil();
        String strUserRights = "";
        String strUser = "OMACSUser";


		if (session != null){
			oomaup =
					(OMAUserPreferences)session.getValue("Preferences");
			
			try{
				strUserRights = 
					((Integer)session.getValue("UserRights")).toString();
				strUser = 
					(String)session.getValue("UserInfo");
						
			} catch(Exception e) {
                
                out.println("OMAWPUtil.submitWebPlugin : "+e.toString());
				
			}
		}

		if (strUser == null) {
			strUser = (String)session.getValue("UserInfo");
		}
        
        try{
            
			String strPluginName = request.getParameter("plugin");
			Class cPlugin = Class.forName(strPluginName, false,
					OMAWPUtil.class.getClassLoader());
			// The class must implement both interfaces, because rights come from IOMAWebPlugin and
			// form handling from IOMASubmitWebPlugin.
			if (!IOMASubmitWebPlugin.class.isAssignableFrom(cPlugin)
					|| !IOMAWebPlugin.class.isAssignableFrom(cPlugin)) {
				throw new ClassCastException(strPluginName);
			}
			IOMASubmitWebPlugin iwp = 
	       		(IOMASubmitWebPlugin)cPlugin.newInstance();

			/* Check if the required rights by the IOMASubmitWebPlugin are met */
			
			IOMAWebPlugin iWebPlugin = (IOMAWebPlugin)iwp;
			
			int iRequired_Rights = iWebPlugin.getRequiredUserRights();

				// The same all-bits rule as processWebPlugin; for example rights 7 against
				// required 3 gives 7 & 3 = 3, so the submit proceeds.
				if((Integer.parseInt(strUserRights) & iRequired_Rights) != iRequired_Rights) {

					omasutil.processOEMInfo(request, response, 
																locale, 
																contentType,
																stylesheetPath,
																oomaup, 
												"noaccess.xsl");
					return;
				}
            
            try{
                
                /* Set the user rights and Info */
                
                iWebPlugin.setUserRights(strUserRights);
                iWebPlugin.setUserInfo(strUser);
                
            } catch (ClassCastException cce){}
			
            // setDataFromForm applies the posted form and returns the URL the browser is
            // redirected to.
            response.sendRedirect(iwp.setDataFromForm(request));
                
        } catch (Exception e){
            
            // Errors are written into the response body as text and the writer is closed.
            out.println("OMAWPUtil.submitWebPlugin : "+e.toString());
            out.close();
        }
		
	}
	
	/**
	 * Gets the user rights from the session.
	 * Checks if the rights passed are granted.
	 * @param request
	 * @param iRequiredRights
	 */
	public boolean checkUserRights(HttpServletRequest request,
			int iRequiredRights)
	throws ServletException, IOException {

		HttpSession session = request.getSession(false);

		boolean bRet = false;

		// Rights stay 0 when there is no session or UserRights is missing, so only a requirement
		// of 0 passes (0 & 0 == 0).
		int iUserRights = 0;
		String strUserRights = String.valueOf(iUserRights);

		if (session != null){
			try{

				strUserRights = 
					((Integer)session.getValue("UserRights")).toString();
				iUserRights = 
					((Integer)session.getValue("UserRights")).intValue();
			} catch(Exception e) {

				OMALogging.getInstance().write(OMALogging.cError,
						"OMAWPUtil.checkUserrights: Exception during UserRights extraction "+
						e.toString());

			}
		}

		String strUser = "OMACSUser";
		if (session != null){
			try{
				strUser = 
					(String)session.getValue("UserInfo");
			} catch(Exception e) {

				OMALogging.getInstance().write(OMALogging.cError,
						"OMAWPUtil.checkUserrights: Exception during UserInfo extraction "+
						e.toString());

			}
		}

		try {
			// True only when every required bit is set in the user's rights.
			if( (iUserRights & iRequiredRights) == iRequiredRights) bRet = true;
		} catch (Exception e) {

			OMALogging.getInstance().write(OMALogging.cError,
					"OMAWPUtil.checkUserrights: Exception during UserRights checking "+
					e.toString());
		}

		return bRet;
	}

	/**
	 * Stores the help context named by the request's "help" parameter
	 * and the given application name in the session.
	 * @param request
	 * @param applicationName
	 */
	public void setSessionHelpContext(HttpServletRequest request,
											String applicationName) {
		
        String strContextName;
        // A missing or undefined help parameter is stored as nohelp.
        if( 
           (strContextName = request.getParameter("help")) == null
           || strContextName.equals("undefined") ) {
            
            strContextName = "nohelp";
			OMALogging.getInstance().write( OMALogging.cError,
					"OAMWPUtil.setSessionHelpContext: No Help available");
        }

        setSessionHelpContext(request, strContextName, applicationName);
		
	}
    
	/**
	 * Stores the help context and application name in the session.
	 * @param request
	 * @param helpContextName
	 * @param applicationName
	 */
	public void setSessionHelpContext(HttpServletRequest request,
											String helpContextName, 
											String applicationName) {

		HttpSession session = request.getSession(false);

		// Without a session nothing is stored.
		if(session != null) {

			session.putValue("helpContextName", helpContextName);
			session.putValue("applicationName", applicationName);

		}
	}	
	
	/**
	 * True when the rights mask holds the administrator rights (7).
	 */
	public static boolean isTrueAdmin(String rightsMask) {
		// Requires all three low bits: "7" passes, "5" fails since 5 & 7 = 5.
		return hasRights(rightsMask, 7);
	}

	/**
	 * True when the rights mask holds the power user rights (3).
	 */
	public static boolean isPowerUser(String rightsMask) {
		// Requires the two low bits, so "3" and "7" pass while "2" fails.
		return hasRights(rightsMask, 3);
	}

	private static boolean hasRights(String rightsMask, int iRequiredRights) {
		try {
			// A null or non-numeric mask throws inside the try and counts as lacking the rights;
			// surrounding spaces are trimmed first.
			return (Integer.parseInt(rightsMask.trim()) & iRequiredRights) == iRequiredRights;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * The logged-in user's name and rights from the session.
	 */
	public static String getLoginXML(HttpServletRequest request) {
		HttpSession session = request.getSession(false);
		if (session == null) return "<Login/>";
		// Values are concatenated without escaping, and a missing attribute appears as the text
		// null.
		return "<Login><UserInfo>" + session.getValue("UserInfo") + "</UserInfo><UserRights>"
				+ session.getValue("UserRights") + "</UserRights></Login>";
	}

	/**
	 * The virtual-directory id the current request carries (parameter vid), "" when none.
	 */
	public static String currentVID(HttpServletRequest request) {
		String vid = request.getParameter("vid");
		return vid == null ? "" : vid;
	}

	/**
	 * The WS-Man error code in the data engine's answer (element WSManErrorCode), 0 when none.
	 */
	public static int checkForWsManError(String xml) {
		// The value starts 16 characters after the match, the length of the opening tag; for
		// example "<WSManErrorCode> 5 </WSManErrorCode>" gives 5, and an absent or unparsable
		// value gives 0.
		int i = xml == null ? -1 : xml.indexOf("<WSManErrorCode>");
		if (i < 0) return 0;
		try {
			return Integer.parseInt(xml.substring(i + 16, xml.indexOf("</WSManErrorCode>", i)).trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Throws SetResponseException when the answer to a set command reports a non-zero SMStatus.
	 */
	public static void checkForSetError(String xml) {
		int i = xml == null ? -1 : xml.indexOf("<SMStatus>");
		// Checks every SMStatus element in turn, starting each search past the previous match; the
		// first value other than "0" after trimming throws, and none found means no error.
		while (i >= 0) {
			String status = xml.substring(i + 10, xml.indexOf("</SMStatus>", i)).trim();
			if (!status.equals("0")) {
				throw new SetResponseException("SMStatus " + status);
			}
			i = xml.indexOf("<SMStatus>", i + 10);
		}
	}

	/**
	 * The ID of the product installed here, as the data engine lists it.
	 */
	public static String getInstalledProduct() {
		OMACSUtil csUtil = OMACSUtil.getInstance();
		// Sends getinstalledproducts to the csda bridge and reads the ID element from the answer
		// wrapped in an OMA root.
		return csUtil.getAstrFromXML("<OMA>" + csUtil.OMACSSendCmdToDA("csda",
				new String[] {"omacmd=getinstalledproducts"}) + "</OMA>", "ID");
	}

	/**
	 * Gets UserInfo from session
	 */
	public String getUserName(HttpServletRequest request) {
		String strUserName;
		String strUser = null;
		int iPos;
		HttpSession session = request.getSession(false);
		
		if(session != null) {
			try{
				strUser = (String)session.getValue("UserInfo");
			} catch(Exception e) {}
		}

		if(strUser == null) strUserName = "Unknown";
		else if( (iPos = strUser.lastIndexOf("\\")) != -1) {
			strUserName = strUser.substring(iPos+1).trim();
		} else {
			strUserName = strUser;
		}
	
		return strUserName;
	}

    public String getServerRstFlag(HttpServletRequest request){
		    	
		HttpSession session = request.getSession(false);
		String strServerRst = null;
		if(session != null){
			try{
				strServerRst = (String)session.getValue("ServerRst");
			} catch(Exception e){}
		}
		// An absent value reads as false, so callers always receive a string.
		return (strServerRst != null) ? strServerRst : "false";
    }

	public void setServerRstFlag(HttpServletRequest request,
									String strServerRst){
		
		HttpSession session = request.getSession(false);
		
		if(session != null){
			try{
				// Any failure while storing is ignored.
				session.putValue("ServerRst", strServerRst);
			} catch(Exception e){}
		}
	}

	public String getServiceRstFlag(HttpServletRequest request){
		
		HttpSession session = request.getSession(false);
		String strServiceRst = null;
		
		if(session != null){
			try{
				strServiceRst = (String)session.getValue("ServiceRst");
			} catch(Exception e){}
		}

		// Defaults to false when the session or the value is missing.
		return (strServiceRst != null) ? strServiceRst : "false";
	}

	public void setServiceRstFlag(HttpServletRequest request,
									String strServiceRst){
		
		HttpSession session = request.getSession(false);
		
		if(session != null){
			try{
				session.putValue("ServiceRst", strServiceRst);
			} catch(Exception e){}
		}
	}

	public String getCloseBrowserFlag(HttpServletRequest request){
		
		HttpSession session = request.getSession(false);
		String strCloseBrowser = null;
		
		if(session != null){
			try{
				strCloseBrowser = (String)session.getValue("closebrowser");
			} catch(Exception e){}
		}

		// Defaults to false when the session or the value is missing.
		return (strCloseBrowser != null) ? strCloseBrowser : "false";
	}

	public void setCloseBrowserFlag(HttpServletRequest request,
									String strCloseBrowser){
		
		HttpSession session = request.getSession(false);
		

		if(session != null){
			try{
				session.putValue("closebrowser", strCloseBrowser);
			} catch(Exception e){}
		}
	}

	public String getFromAddress(HttpServletRequest request){
		
		HttpSession session = request.getSession(false);
		OMAUserPreferences oomaup = 
							(OMAUserPreferences)session.getValue("Preferences");
		
		// Combines the user name from getUserName with the DNS suffix from the session
		// preferences.
		return getUserName(request) + "@" + oomaup.getDNSSuffix();
	}
    
    public String getRemoteIPAddress(HttpServletRequest request) {
       return request.getRemoteHost();
    }

	protected OMAStylesheetLoader getStylesheet(int iLinkFormat, Locale locale, HttpSession session,
			String strSkinName) {
		
		OMACSUtil ocsu = new OMACSUtil();
		String strLoadURL = null;
		OMAStylesheetLoader osl = null;
		
		switch(iLinkFormat) {
		// Only the data-area loader is cached, under DAStylesheet in the session, so it is built
		// once per session; the other formats build a new loader on each call.
		case c_DataAreaFormat:
			if(session != null) osl = (OMAStylesheetLoader)session.getValue("DAStylesheet");
			if(osl == null) {
				strLoadURL =
					ocsu.getXSLDocPath(locale, 
							"oma", 
							"web",
							strSkinName,
							"DataArea.xsl");
				OMALogging.getInstance().write( OMALogging.cDebug,
						"OAMWPUtil.processWebPlugin: Using " + strLoadURL );
				
				osl = new OMAStylesheetLoader(strLoadURL);
				if(session != null) session.putValue("DAStylesheet", osl);
			}
			return osl;
		case c_ListFormat:
			strLoadURL =
				ocsu.getXSLDocPath(locale, 
						"oma", 
						"common",
						"dalist.xsl");
			break;
		case c_TableFormat:
			strLoadURL =
				ocsu.getXSLDocPath(locale, 
						"oma", 
						"common",
						"datable.xsl");
			break;
		case c_SSVFormat:
			ocsu.getXSLDocPath(locale, 
					"oma", 
					"common",
					"dassv.xsl");
			// Deliberate fall through
		case c_CustomDelimiterFormat:
			strLoadURL =
				ocsu.getXSLDocPath(locale, 
						"oma", 
						"common",
						"dacdv.xsl");
			break;
		// An unknown code is served as the data-area format through a recursive call.
		default:
			/**
			 * It shouldn't happen that we get an unknown format
			 */
			return getStylesheet( c_DataAreaFormat, 
					locale, session, strSkinName);
		}
	
		OMALogging.getInstance().write( OMALogging.cDebug,
				"OAMWPUtil.processWebPlugin: Using " + strLoadURL );
		return new OMAStylesheetLoader(strLoadURL);
	}
	
	private String getCustomDelimiter(HttpSession session) {
		String DefaultDelimiter = "semicolon";
		String sDelimiterXML;
		String sDelimiter;
		String sOmaCmd = "omacmd=getcustomdelimiter";
		String sUserMask = null;
		String sUserInfo = null;
		IOMADataBridge iodb;
		boolean bProcess = true;
		
		DataBridgeBroker dbb = DataBridgeBroker.getInstance();

		// Without a bridge broker, session or UserRights, no request is sent and the delimiter
		// stays semicolon.
		if (dbb != null && session != null) {
			try {
				iodb = dbb.getDataBridge("csda");
				if (iodb != null && session.getValue("UserRights") != null) {
					sUserMask = 
						((Integer)session.getValue("UserRights")).toString();
					sUserInfo = 
						(String)session.getValue("UserInfo");

					// The request carries the command plus the user's rights mask and user info as
					// key=value strings.
					String [] saCommandArray = 
						new String[3];

					saCommandArray[0] = sOmaCmd;
					saCommandArray[1] = (new StringBuffer("omausrmask=").append(sUserMask)).toString();
					saCommandArray[2] = (new StringBuffer("omausrinfo=").append(sUserInfo)).toString();

					try {
						sDelimiterXML = iodb.sendCmd( saCommandArray );
						// A null or empty answer leaves the default; otherwise the answer is
						// wrapped in an OMA root so the CustomDelimiter element can be read.
						if (sDelimiterXML != null && sDelimiterXML.compareTo("") != 0) {
							// valid string returned
							sDelimiterXML = 
								(new StringBuffer("<OMA>").append(sDelimiterXML).append("</OMA>")).toString();
							OMACSUtil ocsu = new OMACSUtil();
							sDelimiter = ocsu.getUstrFromXML(sDelimiterXML,"");
							sDelimiter = ocsu.getUstrFromXML(sDelimiterXML,"CustomDelimiter");
							if (sDelimiter != null) {
								if (sDelimiter.compareTo("") != 0) {
									// Only a non-empty delimiter replaces the default, and
									// clearing bProcess keeps the fallback below from resetting
									// it.
									DefaultDelimiter = sDelimiter;
									bProcess = false;
								}
							}
							OMALogging.getInstance().write( OMALogging.cDebug,
									"OMAWPUtil.getCustomDelimiter: sDelimiter " + sDelimiter );
						}

						OMALogging.getInstance().write( OMALogging.cDebug,
								"OMAWPUtil.getCustomDelimiter: sDelimiterXML " + sDelimiterXML );
					}
					catch (InvalidRequestException ex) {
						OMALogging.getInstance().write( OMALogging.cDebug,
								"OMAWPUtil.getCustomDelimiter: " + ex.toString() );
   					}
				}
			}
			catch (InitializationException ex) {
				OMALogging.getInstance().write( OMALogging.cDebug,
						"OMAWPUtil.getCustomDelimiter: " + ex.toString() );
			}
		}		

		if (bProcess == true) {
			// default delimiter not found, return ; as delimiter
			DefaultDelimiter = "semicolon";
		}

		return DefaultDelimiter;
	}

	/**
	 * Escapes a value for use inside a single-quoted XML attribute.
	 */
	private String escapeXmlAttribute(String value) {
		// Replaces the five XML special characters with entities; for example, "a'b<c" becomes
		// "a&apos;b&lt;c". The value must not be null, and callers check for null first.
		StringBuffer sb = new StringBuffer(value.length());
		// Builds the result one character at a time so each special character is replaced in a
		// single pass.
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '\'': sb.append("&apos;"); break;
			case '"': sb.append("&quot;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
