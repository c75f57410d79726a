package com.selnenia.oma.servlet.unsecure;

import com.selnenia.oma.common.OMAUserPreferences;
import com.selnenia.oma.servlet.common.OMAHttpServlet;
import com.selnenia.oma.servlet.common.OMAServletUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** 
 *<P>
 *<B>Description</B>
 *<P> This servlet renders the help page with the help.xsl stylesheet.
 *<P>
 */

public class OMSAHelpServlet extends OMAHttpServlet {


  /**
   * The method is invoked by the servlet container to handle POST requests for
   * the help page
   *
   * @param request - HttpServletRequest Object	
   * @param response - HttpServletResponse Object	
	 *
   * @throws javax.servlet.ServletException - if error occurs handling the request to
	 *																				view the help page
   * @throws IOException - if error occurs handling the request to view the
	 *												 help page
   */
   
	public void doPost(HttpServletRequest request, HttpServletResponse response)
											throws ServletException, IOException {
	
   		String strNoScript = "";
		String noscript = request.getParameter("noscript");

		if (noscript != null && noscript.equalsIgnoreCase("true")) {
			strNoScript += "<noscript>true</noscript>";
		}

		OMAUserPreferences omap = new OMAUserPreferences("system");
		OMAServletUtil s = new OMAServletUtil();
		s.processOEMInfo(request, response, getLocale(request, response),
								getContentHeader(), getDocumentBase(request, response), omap,
								"help.xsl", strNoScript+"<Login>true</Login>");
	}
	
	public void doGet(HttpServletRequest request, HttpServletResponse response)
											throws ServletException, IOException {
		doPost(request, response);
	}
}
