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
 *<P> This servlet logs the user out and renders the login page with the
 * login.xsl stylesheet.
 *<P>
 */
public class OMSALoginServlet extends OMAHttpServlet
{

	public void doPost(HttpServletRequest request, HttpServletResponse response)
						throws ServletException, IOException {
		// logout the user before logging them in.
		logoutUser(request, response);

		OMAUserPreferences omap = new OMAUserPreferences("system");
		OMAServletUtil s = new OMAServletUtil();
		s.processOEMInfo(request, response, getLocale(request, response),
								getContentHeader(), getDocumentBase(request, response), omap,
								"login.xsl");

	} 

  public void doGet(HttpServletRequest request, HttpServletResponse response)
  					throws ServletException, IOException {
  	doPost(request, response);		
  } 
}
