package com.selnenia.oma.servlet.secure;

import com.selnenia.oma.common.Inimodifier;
import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMAUserPreferences;
import com.selnenia.oma.servlet.common.OMAHttpServlet;
import com.selnenia.oma.servlet.common.OMASecureServlet;
import com.selnenia.oma.servlet.common.OMAServletUtil;

import java.io.IOException;
import java.util.Stack;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Servlet for displaying the Index page
 * 
 * 
 */
public class OMSAIndexer extends OMASecureServlet {

    /**
     * doPost method
     * 
     * @param request
     *                Servlet Request
     * @param response
     *                Servlet Response
     * @exception ServletException
     * @exception IOException
     * @see javax.servlet.http.HttpServlet#doPost(HttpServletRequest,
     *      HttpServletResponse)
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        HttpSession session = null;
        String customXml = null;
        OMAUserPreferences userPrefs = null;

        session = request.getSession(false);

        // retrieve the user preferences from the session
        userPrefs = (OMAUserPreferences) session.getValue("Preferences");
        OMAServletUtil servletUtil = new OMAServletUtil();

        // first check if a domain was passed
        String validate = null;
        if ((validate = request.getParameter("load")) != null)
            if (validate.equalsIgnoreCase("body")) {
                // redirect to the body plugin
                String loadAfter = null;
                OMACSUtil csUtil = new OMACSUtil();
                String program = (String) session.getValue("CurrentProgram");
                OMALogging.getInstance().write(OMALogging.cDebug,
                        "OMSAIndexer.doPost: program is " + program);
                if (program != null) {
                    Inimodifier iniMod = null;
                    String propiniPath;
                    // the preferences plugin is internal, every other program
                    // must be a valid product listed in omprv32.ini/omprv64.ini
                    if (program.compareTo("pref") != 0) {
                        if (program.length() > 100) {
                            response.sendRedirect("/servlet/OMSALogout");
                            return;
                        }
                        propiniPath = csUtil.getOMAInstallPath() + "/ini/"
                                + "omprv32.ini";

                        try {
                            iniMod = new Inimodifier(propiniPath);
                            loadAfter = iniMod.getBlcContent("Products",
                                    program);
                        } catch (Exception e) {
                            // no omprv32.ini, so try omprv64.ini
                            OMALogging.getInstance().write(
                                    OMALogging.cDebug,
                                    "OMSAIndexer.doPost: omprv32.ini does not exist.");
                            propiniPath = csUtil.getOMAInstallPath() + "/ini/"
                                    + "omprv64.ini";

                            try {
                                iniMod = new Inimodifier(propiniPath);
                                loadAfter = iniMod.getBlcContent("Products",
                                        program);
                            } catch (Exception ee) {
                                OMALogging.getInstance()
                                        .write(
                                                9,
                                                "OMSAIndexer.doPost: exception omprv64 "
                                                        + ee.toString());
                            }
                        }

                        if (loadAfter == null || loadAfter.compareTo("") == 0) {
                            response.sendRedirect("/servlet/OMSALogout");
                            return;
                        }
                    }

                    // now find the start link of the program in its OEM ini
                    // file
                    try {
                        propiniPath = csUtil.getOMAWWWRootPath() + "/oem/"
                                + csUtil.getOEMInfo(program.toLowerCase())
                                + "/ini/" + program.toLowerCase() + "oem.ini";
                        iniMod = new Inimodifier(propiniPath);
                        loadAfter = iniMod.getBlcContent("data", "startlink");
                    } catch (Exception e) {
                        OMALogging.getInstance().write(OMALogging.cDebug,
                                "OMSAIndexer.doPost: exception " + e.toString());
                    }
                }
                // get the blcontent
                customXml = "<load>";
                if (loadAfter != null && !loadAfter.equalsIgnoreCase("")) {
                    customXml += loadAfter;
                } else // the load after is empty, use the default startup
                       // page
                {

                    customXml += "default";
                }
                customXml += "</load>";
                OMALogging.getInstance()
                        .write(OMALogging.cDebug,
                                "OMSAIndexer.doPost: custom XML is "
                                        + customXml);
            }

        // Query String History
        boolean mode = false;

        String queryString = null;
        String oldQueryString = (String) session.getValue("queryMode");
        queryString = request.getQueryString();
        if (queryString != null && queryString.indexOf("mode") != -1) {
            if (oldQueryString.equalsIgnoreCase("")) {
                // The user just logged in
                session.putValue("queryMode", queryString);
            } else if (oldQueryString.equalsIgnoreCase(queryString)) {
                mode = true;
            } else {
                // The user's type of query was changed, so reset the history
                session.putValue("queryMode", queryString);
            }
        }

        // Get the program parameter
        if ((validate = request.getParameter("mode")) != null) {
            // If the mode is preference, then include that in the xml to be
            // transformed
            if (validate.equalsIgnoreCase("pref")) {
                if (customXml == null)
                    customXml = "<Preference>true</Preference>";
                else
                    customXml += "<Preference>true</Preference>";
            } else {
                if (session != null) {
                    // Store the current program name
                    session.putValue("CurrentProgram", validate.toLowerCase());

                    // Reset the history unless the same query is repeated
                    if (mode == false)
                        session.putValue("SessionHistory", new Stack());
                }
            }
        }
        else if ((validate = request.getParameter("programName")) != null) {
            if (session != null) {
                // Store the current program name
                session.putValue("CurrentProgram", validate);

                // Reset the history every time that a program runs
                session.putValue("SessionHistory", new Stack());

            }
        }

        servletUtil.processOEMInfo(request, response, this.getLocale(request,
                response), OMAHttpServlet.getContentHeader(), this
                .getDocumentBase(request, response), userPrefs, "index.xsl",
                customXml);
    }

    /**
     * doGet method
     * 
     * @param request
     *                Servlet Request
     * @param response
     *                Servlet Response
     * @exception ServletException
     * @exception IOException
     * @see javax.servlet.http.HttpServlet#doGet(HttpServletRequest,
     *      HttpServletResponse)
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        // Regardless of the request method send to doPost()
        doPost(request, response);
    }
}
