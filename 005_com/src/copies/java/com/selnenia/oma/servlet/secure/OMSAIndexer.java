/*
 * Builds the index page for the current session and hands it to processOEMInfo with index.xsl and
 * an optional XML fragment. When "load" is "body", it looks up a start link for the session's
 * CurrentProgram: first in the private ini "Products" section, which redirects to logout if empty
 * (the "pref" program skips this step), then in the program's oem ini, which overrides it when
 * found. It then records the query string in "queryMode" and the chosen program in
 * "CurrentProgram", and starts a new "SessionHistory" stack when the program changes. GET is
 * handled the same way as POST.
 */
package com.selnenia.oma.servlet.secure;

import com.selnenia.oma.common.Inimodifier;
import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMAUserPreferences;
import com.selnenia.oma.servlet.common.OMASecureServlet;
import com.selnenia.oma.servlet.common.OMAServletUtil;

import java.io.IOException;
import java.util.Stack;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * This servlet renders the OMSA index page.
 * @see com.selnenia.oma.servlet.common.OMASecureServlet
 */
public class OMSAIndexer extends OMASecureServlet
{

    /**
     * Processes a POST.
     *
     * @param request  The HttpServletRequest object.
     * @param response  The HttpServletResponse object.
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
       HttpSession session = request.getSession(false);
       OMAUserPreferences prefs = (OMAUserPreferences)session.getValue("Preferences");

       OMAServletUtil omsUtil = new OMAServletUtil();

	String load = request.getParameter("load");
	String xml = null;
	if(load != null) {
		if(load.equalsIgnoreCase("body")) {
			String reloadURL = null;
			OMACSUtil iniUtil = new OMACSUtil();
			String program = (String)session.getValue("CurrentProgram");
			OMALogging.getInstance().write(9, new StringBuffer("OMSAIndexer.doPost: program is ")
            				.append(program).toString());

			if(program != null) {
				if(program.compareTo("pref") != 0) {
					String privateIni = iniUtil.getOMAPrivateIniPath();
					OMALogging.getInstance().write(9, new StringBuffer("OMSAIndexer.doPost: using ")
            						.append(privateIni).toString());
					try {
						Inimodifier ini = new Inimodifier(privateIni);
						reloadURL = ini.getBlcContent("Products", program);
					}
					catch(Exception e) {
						OMALogging.getInstance().write(9, new StringBuffer("OMSAIndexer.doPost: exception opening ")
            						.append(privateIni).append(" - ").append(e.toString()).toString());
					}

					// private ini doesn't have what we need, so log out
					if(reloadURL == null || reloadURL.equalsIgnoreCase("")) {
						response.sendRedirect("/servlet/OMSALogout");
						return;
        					}
					}
				// This runs for every non-null program, "pref" included. A startlink found here
				// replaces the private ini value, and on an exception the earlier value is kept.
				// For program "ABC" the path is the web root, then /oem/, then getOEMInfo("abc"),
				// then /ini/abcoem.ini.
				try {
					String oemini = new StringBuffer().append (iniUtil.getOMAWWWRootPath())
						.append("/oem/")
						.append(iniUtil.getOEMInfo(program.toLowerCase()))
						.append("/ini/")
						.append(program.toLowerCase())
						.append("oem.ini")
						.toString();
					Inimodifier oemINI = new Inimodifier(oemini);
					reloadURL = oemINI.getBlcContent("data", "startlink");
				}
				catch(Exception e) {
					OMALogging.getInstance().write(9, new StringBuffer("OMSAIndexer.doPost: exception ")
	                				.append(e.toString()).toString());
				}
			}
			// Opens the load element, which is closed at the next step. A reloadURL of "x" gives
			// "<load>x</load>", while a null or empty one gives "<load>default</load>".
			if(reloadURL != null && !reloadURL.equalsIgnoreCase("")) {
				xml = new StringBuffer("<load>").append(reloadURL).toString();
			}	
			else { 
				xml = new StringBuffer("<load>").append("default").toString();
			}
			xml = new StringBuffer(xml).append("</load>").toString();
			OMALogging.getInstance().write(9, new StringBuffer("OMSAIndexer.doPost: custom XML is ")
            .append(xml).toString());
		}
	}

        boolean sameMode = false;

        // Get the last query mode from Session
        String strCurrentPgm = null;

        strCurrentPgm = (String)session.getValue("queryMode");
        String queryString = request.getQueryString();

        // indexOf matches "mode" anywhere in the raw query string. A string equal to the stored
        // one (ignoring case) sets sameMode so the existing history survives; any other string, or
        // an empty stored value, replaces "queryMode".
        if(queryString != null && queryString.indexOf("mode") != -1) {
           if(strCurrentPgm.equalsIgnoreCase("")) {
                   session.putValue("queryMode", queryString);
           }
           else if(strCurrentPgm.equalsIgnoreCase(queryString)) {
                   sameMode = true;
           }
           else {
                   session.putValue("queryMode", queryString);
           }
        }

       // Try to get the mode
       String mode = null;
       // "pref" only adds the Preference element, appended after any load element, and leaves
       // CurrentProgram unchanged. Any other mode is stored lowercased, and it clears the history
       // unless the query string matched the stored one.
       if ((mode = request.getParameter("mode")) != null)
       {
          if (mode.equalsIgnoreCase("pref") == true) {
		if(xml == null) {
                  xml = "<Preference>true</Preference>";
          	}
          	else {
                  xml = new StringBuffer(xml).append("<Preference>true</Preference>").toString();
          	}
          }
          else  {

             if(session != null)   {
             // Store CurrentProgram into session so we can access it from everywhere else
	        	session.putValue("CurrentProgram", mode.toLowerCase());
                if (sameMode == false)
                {
                    Stack history = new Stack();
                    session.putValue("SessionHistory", history);
                }
	     }
	  }
       }
       else {
          // Without "mode", a "programName" value is stored exactly as given, not lowercased, and
          // it always starts a fresh history stack.
          String programName = request.getParameter("programName");
          if (programName != null && session != null) {
             // Store CurrentProgram into session so we can access it from everywhere else
                session.putValue("CurrentProgram", programName);
                Stack history = new Stack();
                session.putValue("SessionHistory", history);
         }
       }

	// xml is still null here when "load" was not "body" and "mode" was not "pref".
	omsUtil.processOEMInfo(request,
                               response,
                               getLocale(request, response),
                               getContentHeader(),
                               getDocumentBase(request, response),
                               prefs,
                               "index.xsl",
                               xml);
    }
    /**
     * Processes a GET.
     *
     * @param request  The HttpServletRequest object.
     * @param response  The HttpServletResponse object.
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        doPost(request, response);
    }
}
