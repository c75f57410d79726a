package com.selnenia.oma.servlet.secure;

import com.selnenia.oma.registration.OMARegistrationEngine;
import com.selnenia.oma.registration.OMASessionEvent;
import com.selnenia.oma.servlet.common.OMASecureServlet;
import com.selnenia.oma.servlet.common.OMAWPUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * LogoutServlet that logs the user out. If a server or service restart is
 * pending, the user is first redirected to the restart warning page.
 * 
 */
public class LogoutServlet extends OMASecureServlet {

    /**
     * do get method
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
         // browser 
        if (request.getParameter("closebrowser") != null)
        {
            convertXml(request, response, "com.selnenia.oma.webplugins.ClBrowserWebPlugin");
            return;
        }
        OMAWPUtil wputil = null;

        // get the current session
        HttpSession session = request.getSession(false);

        // create the OMASessionEvent even if we don't know if we will logout or
        // not
        // Get the user and the user rights from the session object
        OMASessionEvent sessionEvent = new OMASessionEvent(
                (String) session.getValue("UserInfo"), (Integer) session
                        .getValue("UserRights"));
        String validate = null;
        // Unless auto restart mode is set, check for pending restarts first
        if ((validate = request.getParameter("autorestartmode")) == null) {
            wputil = new OMAWPUtil();

            String rst_page = "/servlet/DataArea?plugin=com.selnenia.oma.webplugins.RemRstWebPlugin&help=Restartwarnings";
            // trying to remove the restart flag, no need to check any more, do
            // it!
            if ((validate = request.getParameter("rstmode")) != null) {
                if (validate.compareTo("server") == 0) {
                    wputil.setServerRstFlag(request, "false");
                } else if (validate.compareTo("service") == 0) {
                    wputil.setServiceRstFlag(request, "false");
                }
            }

            String servRst = wputil.getServerRstFlag(request);
            String servsRst = wputil.getServiceRstFlag(request);
            if (servRst.compareTo("true") == 0) {
                // server restart required, override
                response.sendRedirect(rst_page + "&mode=svr");
                return;
            } else if (servsRst.compareTo("true") == 0) {
                // srv restart required, override
                response.sendRedirect(rst_page + "&mode=svc");
                return;
            }
        }

        // There should be no restart pending at this point
        // Determine if continue or out is parameter to continue without any
        // warnings - just logout
        if (request.getParameter("out") != null) {
            // clean up the session membership
            response.sendRedirect("/servlet/OMSALogout");
            return;
        }

        // Log the user out
        if (this.logoutUser(request, response) == true) {

            // Notify OMAs that a user has logged out
            OMARegistrationEngine.getInstance().notifyUserLoggedOut(
                    sessionEvent);
            convertXml(request, response,
                    "com.selnenia.oma.webplugins.LogoutWebPlugin");
        } else {
            // show logout failed
            convertXml(request, response,
                    "com.selnenia.oma.webplugins.LogoutFailedWebPlugin");
        }
    }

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
        doGet(request, response);
    }
}
