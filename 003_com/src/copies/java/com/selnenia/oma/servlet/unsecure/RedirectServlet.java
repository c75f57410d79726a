/*
 * Serves two kinds of request: a URI that is exactly "/" or empty goes to convertXml with the
 * redirect web plugin's class name, and every other URI is handed to a wrapped FileServlet. That
 * FileServlet is created once, initialised with this servlet's own config in init and destroyed in
 * destroy, so init must run before service.
 */
package com.selnenia.oma.servlet.unsecure;

import com.selnenia.oma.servlet.common.OMAHttpServlet;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import stec.iws.FileServlet;

public class RedirectServlet extends OMAHttpServlet {

    private FileServlet fileServlet;

    public void init(ServletConfig config)
        throws ServletException {
    	
    	super.init(config);
    	
        if (fileServlet == null) {
            fileServlet = new FileServlet();
        }
        this.fileServlet.init(config);
    }

    public void destroy() {
        this.fileServlet.destroy();
    }

    public void service(HttpServletRequest httpservletrequest, HttpServletResponse httpservletresponse)
        throws ServletException, IOException {

		java.lang.String cgi_env = httpservletrequest.getRequestURI();

		// Any exception from either branch is rethrown as a ServletException that keeps the
		// original as its cause.
		try {
		   
		    if((cgi_env.equalsIgnoreCase("/")) || (cgi_env.length() == 0)) { /* incomplete URL */
		        convertXml(httpservletrequest, httpservletresponse, "com.selnenia.oma.webplugins.RedirectWebPlugin");
			} else { //File request
			    fileServlet.service(httpservletrequest, httpservletresponse);
			}
		} catch (Exception e) { throw new ServletException(e.getMessage(), e); }
    }

    public java.lang.String getServletInfo() {
        return "Short description";
    }

}
