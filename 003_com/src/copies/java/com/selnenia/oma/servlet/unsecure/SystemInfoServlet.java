/*
 * Answers GET and POST the same way by handing the request to a shared utility that renders system
 * information through "SysInfo.xsl". It passes the request locale, the content header, the
 * document base and preferences loaded for "system".
 */
package com.selnenia.oma.servlet.unsecure;

import com.selnenia.oma.common.OMAUserPreferences;
import com.selnenia.oma.servlet.common.OMAHttpServlet;
import com.selnenia.oma.servlet.common.OMAServletUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet that renders the system information page with the system preferences.
 */
public class SystemInfoServlet extends OMAHttpServlet 
{

    public void doPost(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {
        // The preferences here are the "system" ones, not per-user ones, so every caller gets the
        // same skin and settings.
        OMAUserPreferences pref = new OMAUserPreferences("system");
        OMAServletUtil oServletUtil = new OMAServletUtil();
        oServletUtil.processSystemInfo( request, response, 
                                        getLocale(request, response),
                                        getContentHeader(), 
                                        getDocumentBase(request, response), 
                                        pref, 
                                        "SysInfo.xsl" );
    }
    
    public void doGet(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {
        doPost(request, response);
    }
}
