/*
 * Admits form submissions only for a fixed list of web plugins and passes those to
 * OMAWPUtil.submitWebPlugin. A missing or unlisted "plugin" parameter gets the no-access page,
 * rendered through processOEMInfo with "noaccess.xsl". The session's "Preferences" are read only
 * for that rendering and may be null. Only POST is handled here.
 */
package com.selnenia.oma.servlet.secure;

import com.selnenia.oma.common.OMAUserPreferences;
import com.selnenia.oma.servlet.common.OMASecureServlet;
import com.selnenia.oma.servlet.common.OMAServletUtil;
import com.selnenia.oma.servlet.common.OMAWPUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class SubmitFormServletUser extends OMASecureServlet {
	// plugins that may be submitted through this servlet
	private static final String[] specificPlugin = {"com.selnenia.oma.webplugins.SetUserPrefWebPlugin", "com.selnenia.oma.webplugins.SelectTaskWebPlugin"};

    public SubmitFormServletUser() {
        // The meaning of the two arguments is defined by OMASecureServlet.
        super(1, 1);  
    }

	public void doPost(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException {

	    // URL of the no-access page (not used further)
	    StringBuffer sbErrorURL = new StringBuffer();
	    sbErrorURL.append(getDocumentBase(request, response));
	    sbErrorURL.append("/noaccess.html");

	    String pluginName;

	    HttpSession httpSession = request.getSession(false);

	    pluginName = request.getParameter("plugin");
	    OMAUserPreferences userPrefs = null;
	    OMAServletUtil util = new OMAServletUtil();
	    
	    // initialize reference to session value of user preferences
	    if (httpSession != null) {
	    	// userPrefs stays null when no session exists, and that null is what processOEMInfo
	    	// receives.
	    	userPrefs = (OMAUserPreferences)httpSession.getValue("Preferences");
	    }

	    if (pluginName == null) {

	    	util.processOEMInfo(request,
                     response,
                     getLocale(request, response),
                     getContentHeader(),
                     getDocumentBase(request, response), userPrefs, "noaccess.xsl");
	    	
	    } else {
	    	
	    	// only the listed plugins are allowed
	    	boolean validPluginName = false;
	    	
	    	for (int i=0; i < SubmitFormServletUser.specificPlugin.length; i++) {
	    		// compareTo returns 0 only for identical strings, so
	    		// "com.selnenia.oma.webplugins.SelectTaskWebPlugin" matches while a differently
	    		// cased or padded name does not. The loop keeps going after a match, which does
	    		// not change the result.
	    		if (pluginName.compareTo(SubmitFormServletUser.specificPlugin[i])==0) {
	    			validPluginName = true;
	    		}
	    	}
	    	
	    	if (!validPluginName) {
	    		util.processOEMInfo(request,
                                    response,
                                    getLocale(request, response),
                                    getContentHeader(),
                                    getDocumentBase(request, response), userPrefs, "noaccess.xsl");
	    	} else {
	    		
			    OMAWPUtil wpUtil = new OMAWPUtil();
			    // Only after the name check passes does the submission reach the plugin mechanism.
			    wpUtil.submitWebPlugin(request, response, getLocale(request, response), getContentHeader(), getDocumentBase(request, response));
	    	}        
	    }
	}
}
