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
 *<P> This servlet renders the global navigation bar with the Gnavbar.xsl stylesheet.
 *<P>
 */

public class GlobalNavBarServlet extends OMAHttpServlet {


  /**
   * The method is invoked by the servlet container to handle GET requests for
   * the global navigation bar
   *
   * @param request - HttpServletRequest Object	
   * @param response - HttpServletResponse Object	
	 *
   * @throws javax.servlet.ServletException - if error occurs handling the request to
	 *																				view the navigation bar
   * @throws IOException - if error occurs handling the request to view the
	 *												 navigation bar
   */
   
	public void doGet(HttpServletRequest request, HttpServletResponse response)
											throws ServletException,IOException {		

		OMAUserPreferences omap = new OMAUserPreferences("system");
		
		String strStr = "";

		String  about = null;
		String login = null;
		String help = null;

		about= request.getParameter("about");

		if (about != null && about.equalsIgnoreCase("true")) {
			strStr += "<About>true</About>";
		}

	  login = request.getParameter("login");
		String strWebServerStop = request.getParameter("websvrstop");

		if (login != null && login.equalsIgnoreCase("true")){
			if((strWebServerStop != null) && (strWebServerStop.equalsIgnoreCase("true")))
        strStr +="<Login webserverstop=\"true\">true</Login>";
      else
        strStr +="<Login>true</Login>";

			strStr = strStr + "<OSIA>true</OSIA>";
		}

		help = request.getParameter("help");

		if (help != null && help.equalsIgnoreCase("true")){
			 strStr = strStr + "<Help>true</Help>";
		}

		String noscript = request.getParameter("noscript");
		
		if (noscript != null && noscript.equalsIgnoreCase("true")) {
			strStr += "<Login noscripts=\"true\">true</Login>";
		}		
		

		OMAServletUtil s = new OMAServletUtil();		
		s.processOEMInfo(request, response, getLocale(request, response),
								getContentHeader(), getDocumentBase(request, response), omap,
								"Gnavbar.xsl",
								strStr);
	}
}
