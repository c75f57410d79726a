/*
 * Sends the browser back to the start page for the program the session last recorded. doPost reads
 * the "CurrentProgram" session value, which the other servlets here set, and answers with a 302
 * redirect that carries that value as the mode parameter. doGet delegates to doPost.
 */
package com.selnenia.oma.servlet.secure;

import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.servlet.common.OMASecureServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class OMSARedirectServlet extends OMASecureServlet {

    public void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        
    	// getSession(false) does not create a session, so a request without one gets no status or
    	// Location header from this servlet.
    	HttpSession httpSession = request.getSession(false);
                      
        if (httpSession != null) {
            // start the user's program
            response.setStatus(HttpServletResponse.SC_MOVED_TEMPORARILY);
            String currentProgram = (String)httpSession.getValue("CurrentProgram");

            OMALogging.getInstance().write(OMALogging.cDebug,
            		"OMSARedirect.doPost: program is " + currentProgram);

            // With no recorded program, the redirect goes to the bare start page, e.g.
            // "/servlet/OMSAStart" rather than "/servlet/OMSAStart?mode=omsa".
            if (currentProgram != null) {
            	response.setHeader("Location", "/servlet/OMSAStart?mode="
                        + currentProgram);
            } else {
            	response.setHeader("Location", "/servlet/OMSAStart");
            }
        } 
        
    }
    
    public void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
    	
    	doPost(request, response);
    }
}
