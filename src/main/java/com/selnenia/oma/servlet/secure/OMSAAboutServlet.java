/*
 * Renders the about page by passing the session's "Preferences" object and the about.xsl
 * stylesheet to processOEMInfo, together with the locale, content header and document base from
 * the inherited helpers. GET requests are handled the same way as POST.
 */
package com.selnenia.oma.servlet.secure;

import com.selnenia.oma.common.OMAUserPreferences;
import com.selnenia.oma.servlet.common.OMASecureServlet;
import com.selnenia.oma.servlet.common.OMAServletUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class OMSAAboutServlet extends OMASecureServlet
{
    /**
     * Processes the request.
     *
     * @param request The HttpServletRequest object.
     * @param response The HttpServletResponse object.
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
       HttpSession session = request.getSession(false);
       OMAUserPreferences prefs = (OMAUserPreferences)session.getValue("Preferences");

       OMAServletUtil omsUtil = new OMAServletUtil();

        // Unlike the index servlets, no XML fragment is passed here, so the about page depends
        // only on the preferences and the stylesheet.
        omsUtil.processOEMInfo(request,
                               response,
                               getLocale(request, response),
                               getContentHeader(),
                               getDocumentBase(request, response),
                               prefs,
                               "about.xsl");
    }
    /**
     * Processes the request.
     *
     * @param request The HttpServletRequest object.
     * @param response The HttpServletResponse object.
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
       doPost(request, response);
    }
}
