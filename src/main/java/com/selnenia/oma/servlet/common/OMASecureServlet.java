/*
 * Gates every request behind a login and a rights check. service first lets loginUser return or
 * create the session, and redirects to the login page or an invalid page when none results. It
 * forwards GET and POST to the normal HttpServlet dispatch only if the session's UserRights
 * contain every bit the method requires. Any other case renders the noaccess.xsl page.
 */
package com.selnenia.oma.servlet.common;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMAUserPreferences;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public abstract class OMASecureServlet extends OMAHttpServlet
{

    /**
     * Instance field set on each request from the session's Preferences, so it holds whatever the
     * latest request stored.
     */
    OMAUserPreferences preferences;
    /**
     * Default masks: GET needs bit 1, and POST needs bits 1 and 2 (value 3).
     */
    public int doGetRights = 1;
    public int doPostRights = 3;

    protected OMASecureServlet()
    {
    }

    protected OMASecureServlet(int getRights, int postRights)
    {
        doGetRights = getRights;
        doPostRights = postRights;
    }

    protected final void service(HttpServletRequest httpservletrequest, HttpServletResponse httpservletresponse)
        throws ServletException, IOException
    {
        int userRights = 0;
        HttpSession httpsession = loginUser(httpservletrequest, httpservletresponse);
        OMACSUtil omacsutil = new OMACSUtil();
        // On this path setHeader replaces any Location that loginUser already set for a refused
        // login.
        if(httpsession == null || httpsession.getValue("UserRights") == null)
        {
            String nbflag = httpservletrequest.getParameter("nbflag");
            if(nbflag == null) {
                nbflag = "false";
            }
            if(nbflag.compareTo("true") != 0)
            {
                httpservletresponse.setStatus(302);
                httpservletresponse.setHeader("Location", "/omalogin.html");
            } else
            {
                httpservletresponse.setStatus(302);
                httpservletresponse.setHeader("Location", omacsutil.getDocPath(getLocale(httpservletrequest, httpservletresponse), "oma", "invalid.html"));
            }
            return;
        }
        userRights = ((Integer)httpsession.getValue("UserRights")).intValue();
        OMAUserPreferences omauserpreferences = (OMAUserPreferences)httpsession.getValue("Preferences");
        preferences = omauserpreferences;
        // All required bits must be present: rights 3 with doPostRights 3 gives 3 & 3 = 3 and
        // passes, while rights 1 gives 1 & 3 = 1 and is refused. Methods other than GET and POST
        // always reach the noaccess page.
        if(httpservletrequest.getMethod().equals("GET") && (userRights & doGetRights) == doGetRights)
        {
            super.service(httpservletrequest, httpservletresponse);
            return;
        }
        if(httpservletrequest.getMethod().equals("POST") && (userRights & doPostRights) == doPostRights)
        {
            super.service(httpservletrequest, httpservletresponse);
            return;
        }
        else
        {
            new OMAServletUtil().processOEMInfo(httpservletrequest, httpservletresponse, getLocale(httpservletrequest, httpservletresponse), OMAHttpServlet.getContentHeader(), getDocumentBase(httpservletrequest, httpservletresponse), omauserpreferences, "noaccess.xsl");
            return;
        }
    }

    public String getServletInfo()
    {
        return "OMASecureServlet";
    }

}
