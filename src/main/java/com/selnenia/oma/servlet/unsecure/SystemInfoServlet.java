/*
 * Hands all work to OMAServletUtil.processSystemInfo. It passes the locale, content header,
 * document base, "system" preferences and the "SysInfo.xsl" stylesheet name, and GET is routed to
 * POST.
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
 * Returns the system information to unauthenticated clients.
 */
public class SystemInfoServlet extends OMAHttpServlet
{
    /**
     * doPost - handles post's.
     */ 
    public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException
    {
        // As in the other unsecure servlet, preferences come from the fixed "system" account
        // rather than from a logged-in user.
        OMAUserPreferences prefs = new OMAUserPreferences("system");
        OMAServletUtil util = new OMAServletUtil();
        util.processSystemInfo(req, res, getLocale(req, res), getContentHeader(), getDocumentBase(req, res), prefs, "SysInfo.xsl");
    }

    /**
     * doGet - handles get's.
     */ 
    public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException
    {
        doPost(req, res);
    }
}
