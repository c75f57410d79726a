/*
 * Serves the about page by passing one of two web plugin class names to the inherited convertXml,
 * picked by the "page" request parameter. GET requests are handled the same way as POST.
 */
package com.selnenia.oma.servlet.unsecure;

import com.selnenia.oma.servlet.common.OMAHttpServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AboutServlet extends OMAHttpServlet {

	public AboutServlet() {

	}

	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
	  	
    String sPage = null;
    
    // If reading the parameter throws, the page becomes empty, so the request falls through to the
    // general about plugin.
    try {
      sPage = request.getParameter("page");
    } catch(Exception ex) {
      sPage = "";
    }
    
    // The constant goes first so a missing parameter (null) is compared without error and also
    // gets the general page.
    if ("detail".equals(sPage)) {  	
	    convertXml(request, response, "com.selnenia.oma.webplugins.DetailAboutWebPlugin");
	    // Returning here stops the general plugin from rendering as well.
	    return;
    }
	
    convertXml(request, response, "com.selnenia.oma.webplugins.AboutWebPlugin");
	  
	}

	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {

	  doPost(request, response);
		
	}	
}
