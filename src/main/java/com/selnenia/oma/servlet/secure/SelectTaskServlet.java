/*
 * Records the chosen application in the session and redirects to the start page for it. The
 * "application" parameter defaults to "omsa". It is stored as both "CurrentProgram" and
 * "PrevProgram", next to an empty "SessionHistory", and then appended as the mode. A request with
 * no parameter therefore ends at "/servlet/OMSAStart?mode=omsa".
 */
package com.selnenia.oma.servlet.secure;

import com.selnenia.oma.servlet.common.OMASecureServlet;

import java.io.IOException;
import java.util.Stack;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class SelectTaskServlet extends OMASecureServlet {
    
    public void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        
        StringBuffer sbRedirectURL;
        
        HttpSession httpSession = request.getSession(false);
        String app;
        
        sbRedirectURL = new StringBuffer();
        sbRedirectURL.append("/servlet/OMSAStart");

        // determine if user is requesting a specific application directly
        if ((app = request.getParameter("application")) == null) {
            app = "omsa";
        }
        
        // Without an existing session nothing is stored, but the redirect below is still issued.
        if (httpSession != null) {
        	// store app as current program
        	httpSession.putValue("CurrentProgram", app);
        	// Both keys get the same value, so the previous and current program agree right after
        	// a selection.
        	httpSession.putValue("PrevProgram", app);
        	httpSession.putValue("SessionHistory", new Stack());        	
        }
        
        sbRedirectURL.append("?mode=");
        sbRedirectURL.append(app);
        
        response.setStatus(HttpServletResponse.SC_MOVED_TEMPORARILY);
        response.setHeader("Location", sbRedirectURL.toString());
    }
    
    public void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        
        doPost(request, response);
    }
}
