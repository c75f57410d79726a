package com.selnenia.oma.servlet.unsecure;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMAStylesheetLoader;
import com.selnenia.oma.common.OMAUserPreferences;
import com.selnenia.oma.servlet.common.OMAHttpServlet;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * LogoServlet class is invoked by the management console to allow the
 * user to view the OMA Logo in the management console.
 *
 */

public class LogoServlet extends OMAHttpServlet {


  /**
   * The method is invoked by the management console to allow the user to view 
	 * the OMA Logo in the management console.
   *
   * @param request Object of type HttpServletRequest  
   *
   * @param response Object being returned
	 *
   * @throws javax.servlet.ServletException - if error occurs handling the request to
	 * 																					view the logo
   *
   * @throws java.io.IOException - if error occurs handling the request to view
	 *																	 the logo.
   *
   */
   
	public void doPost(HttpServletRequest request, HttpServletResponse response) 
					throws ServletException, IOException {

		response.setContentType(getContentHeader());

    // Used to sent character data to the client. 
		PrintWriter out = response.getWriter();

		String cp = "";		
		HttpSession s = request.getSession(false);
		if (s != null) {
			cp = ((String) s.getValue("CurrentProgram"));
		}
		if (cp == null) {
			cp = "";
		}

		// Create OMAUserPreferences class object.
		OMAUserPreferences omap = new OMAUserPreferences("system");
		String strSkin = omap.getSkin();	
		try {																		
																					// Create OMACSUtil class object.	
			OMACSUtil oma = new OMACSUtil();
																					// Get the locale of the current request.
			Locale loc = getLocale(request, response);

																					// Get the XSL document to be used for styling 
																					// the XML to be returned.
			String xslDocPath = oma.getXSLDocPath(loc, "oma", 
																				"web", strSkin, "logo.xsl");
																					// Create OMAStylesheetLoader class object.
			OMAStylesheetLoader xsl = new OMAStylesheetLoader(xslDocPath);
																					// Create StringBuffer class object.
			StringBuffer strBuffer = new StringBuffer("<OMA " +
													oma.getLocationAttributes(omap, loc) + ">");
			// Append OEM
			strBuffer.append("<OEM name='"+oma.getOEMInfo(cp.toLowerCase())+"' />");													
			strBuffer.append("</OMA>");

			OMALogging.getInstance().write(7,
													"LogoServlet.doPost: returning\n" + strBuffer.toString() );
											
			xsl.process(new StringReader(strBuffer.toString()), out);
		}
																				
		catch (Exception e) {										
			out.println("LogoServlet.doPost: " + e.toString());			
		}		

		out.close();
	}


  /**
   * The method is invoked by the management console to allow the user to view 
	 * the OMA Logo in the management console.
   *
   * @param request Object of type HttpServletRequest  
   *
   * @param response Object being returned   
	 *
   * @throws javax.servlet.ServletException - if error occurs handling the request to
	 * 																				 view the logo
   * @throws java.io.IOException - if error occurs handling the request to view the 
	 *																	 logo
   */

	public void doGet (HttpServletRequest request, HttpServletResponse response)
					throws ServletException, IOException {
		doPost(request, response);			
	}
}
