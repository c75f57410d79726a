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
 *<P> This servlet renders the about page with the about.xsl stylesheet.
 *<P>
 */
 
public class OMSAAboutServlet extends OMAHttpServlet {


  /**
   * The method is invoked by the servlet container to handle POST requests for
   * the about page
   *
   * @param request - HttpServletRequest Object	
   * @param response - HttpServletResponse Object	
	 *
   * @throws javax.servlet.ServletException - if error occurs handling the request to
	 *																				view the about page
   * @throws IOException - if error occurs handling the request to view the
	 *												 about page
   */
	public void doPost(HttpServletRequest request, HttpServletResponse response)
											throws ServletException, IOException {
		OMAUserPreferences omap = new OMAUserPreferences("system");
		OMAServletUtil s = new OMAServletUtil();
		s.processOEMInfo(request, response, getLocale(request, response),
								getContentHeader(), getDocumentBase(request, response), omap,
								"about.xsl","<Login>true</Login>");
	}
	
	public void doGet(HttpServletRequest request, HttpServletResponse response)
											throws ServletException, IOException {
		doPost(request, response);
	}
}
