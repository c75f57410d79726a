package com.selnenia.oma.servlet.secure;

import com.selnenia.oma.common.OMAUserPreferences;
import com.selnenia.oma.servlet.common.OMAHttpServlet;
import com.selnenia.oma.servlet.common.OMASecureServlet;
import com.selnenia.oma.servlet.common.OMAServletUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Servlet for displaying the about page
 * 
 */
public class OMSAAboutServlet extends OMASecureServlet {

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
        OMAUserPreferences userPrefs = null;

        session = request.getSession(false);

        // retrieve the user preferences from the session
        userPrefs = (OMAUserPreferences) session
                .getValue("Preferences");
        OMAServletUtil servletUtil = new OMAServletUtil();
        servletUtil.processOEMInfo(request, response, this
                .getLocale(request, response), OMAHttpServlet
                .getContentHeader(), this
                .getDocumentBase(request, response), userPrefs,
                "about.xsl");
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

        doPost(request, response);
    }
}
