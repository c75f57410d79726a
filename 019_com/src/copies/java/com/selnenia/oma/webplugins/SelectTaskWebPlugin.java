/*
 * Handles the form submit that picks the active application: it takes the "application" parameter
 * (default "omsa") and returns the start servlet URL with that value as its mode.
 */
package com.selnenia.oma.webplugins;

import java.util.Stack;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class SelectTaskWebPlugin extends OMASubmitWebPlugin{
    
    public int getRequiredUserRights() {
        return 1;
    }

    public String setDataFromForm(HttpServletRequest request) {
        // Passing false means no new session is created; without one, the attributes are skipped
        // but the URL is still returned.
        HttpSession session = request.getSession(false);
        String mode = null;
        String url = "";
        String defaultURL = "/servlet/OMSAStart";
                
        mode = request.getParameter("application");
        if (mode == null) {
            mode = "omsa";
        }
        
        if (session != null) {
            session.setAttribute("CurrentProgram", mode);
            session.setAttribute("PrevProgram", mode);
            // A fresh empty stack discards any earlier navigation history.
            session.setAttribute("SessionHistory", new Stack());
        }
        
        url = defaultURL + "?mode=" + mode;
        return url;
    }

    public String getXMLStringFromWebPlugin(HttpServletRequest request) {
        return null;
    }
    
}
