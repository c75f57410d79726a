/*
 * Serves an about page for GET and POST alike by passing one of two plugin class names to the
 * inherited convertXml method. The page request parameter picks which name is passed.
 */
package com.selnenia.oma.servlet.secure;

import com.selnenia.oma.servlet.common.OMASecureServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AboutServlet extends OMASecureServlet {
	public void doPost(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException {
		
		String pagename = null;
		
		try {
			pagename = request.getParameter("page");			
		} catch (Exception e) {
			pagename = "";
		}

		// Comparing from the literal means a null parameter cannot throw. Any value other than
		// detail, including null or empty, gets the plain about plugin.
		if ("detail".equals(pagename)) {
			convertXml(request
				 , response
				 , "com.selnenia.oma.webplugins.DetailAboutWebPlugin");			
		} else {
			convertXml(request
				 , response
				 , "com.selnenia.oma.webplugins.AboutWebPlugin");			
		}
	}

	public void doGet(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException {
			doPost(request, response);
	}
}
