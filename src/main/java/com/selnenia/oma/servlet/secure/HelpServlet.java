package com.selnenia.oma.servlet.secure;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.servlet.common.OMAHttpServlet;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Servlet that redirects to the help page for the help context stored in the
 * session.
 * 
 */
public class HelpServlet extends OMAHttpServlet {

    /**
     * Do Get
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

        // Set headers to disable client caching
        response.setContentType(getContentHeader());
        // HTTP 1.1 browsers
        response.setHeader("Cache-Control", "no-cache");
        response.addHeader("Cache-Control", "no-store");
        // HTTP 1.0 browsers
        response.setHeader("Pragma", "no-cache");
        response.setHeader("Expires", "-1");

        OMACSUtil csUtil = new OMACSUtil();
        String domain = null;
        String requestedFile = null;

        // Get the current session
        HttpSession session = request.getSession(false);
        // Get the help context that was last set
        if (session != null) {
            domain = (String) session.getValue("helpContextName");
            if (domain != null) {
                if (domain.indexOf("nohelp") != -1) {
                    PrintWriter out = response.getWriter();
                    out.println("Help context not set by plugin: ");
                    out.println(domain.substring(domain.indexOf(":") + 1));
                    OMALogging.getInstance().write(OMALogging.cDebug,
                            "Help context not set by plugin\n");
                    return;
                }

                // Get the application name that is part of the help URL
                String appName = (String) session.getValue("applicationName");
                if (appName != null && appName.compareTo("") != 0) {
                    requestedFile = csUtil.getHelpDocPath(this.getLocale(
                            request, response), appName, domain);
                }
            }
        }

        if (domain == null || domain.compareTo("") == 0
                || requestedFile == null || requestedFile.compareTo("") == 0) {
            // no help available
            domain = "nohelp";
            requestedFile = csUtil.getHelpDocPath(this.getLocale(request,
                    response), "oma", domain);
        }

        OMALogging.getInstance().write(OMALogging.cDebug,
                "helpName: " + domain + "\n");
        OMALogging.getInstance().write(OMALogging.cDebug,
                "helpURL: " + requestedFile + "\n");
        // redirect to the help document
        response.setStatus(HttpServletResponse.SC_MOVED_TEMPORARILY);
        response.setHeader("Location", requestedFile);
    }

    /**
     * Do Post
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
        doGet(request, response);
    }

}
