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
 * This servlet gathers all the information it needs to display the logout box
 * and checks whether it is okay to log out. The servlet may also determine
 * if necessary to open a specific help item in the DA pane (when the reset/restart
 * reminder is pending).
 */
public class LogoutServlet extends OMASecureServlet
{
    /** Simple Constructor */
    public LogoutServlet() {}

    /**
     * Handles the logout request.
     *
     * @param request  The HttpServletRequest object.
     * @param response  The HttpServletResponse object.
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        if(request.getParameter("closebrowser") != null)
        {
            convertXml(request, response, "com.selnenia.oma.webplugins.ClBrowserWebPlugin");
            return;
        }
        else
        {
            HttpSession session = request.getSession(false);
            OMASessionEvent evt = new OMASessionEvent(
            (String)session.getValue("UserInfo"),
            (Integer)session.getValue("UserRights"),
            session.getId());

            if(request.getParameter("autorestartmode") == null)
            {
                // reset server and service restart flags if something has changed
                OMAWPUtil wpUtil = new OMAWPUtil();
                String strMode = "";
                String strQuery = "/servlet/DataArea?plugin=com.selnenia.oma.webplugins.RemRstWebPlugin&help=Restartwarnings";

                if ((strMode = request.getParameter("rstmode")) != null)
                {
                    if (strMode.compareTo("server") == 0)
                    {
                        wpUtil.setServerRstFlag(request,"false");
                    }
                    else if (strMode.compareTo("service") == 0)
                    {
                        wpUtil.setServiceRstFlag(request,"false");
                    }
                }

                String strServerFlag = wpUtil.getServerRstFlag(request);
                String strServiceFlag = wpUtil.getServiceRstFlag(request);

                if (strServerFlag.compareTo("true") == 0)
                {
                    strQuery = strQuery + "&mode=svr";
                    response.sendRedirect(strQuery);
                    return;
                }
                else if (strServiceFlag.compareTo("true") == 0)
                {
                    strQuery = strQuery + "&mode=svc";
                    response.sendRedirect(strQuery);
                    return;
                }
            }
            //out of autorestart parameter lookout.

            if(request.getParameter("out")!=null)
            {
                response.sendRedirect("/servlet/OMSALogout");
                return;
            }

            if(logoutUser(request, response))
            {
                OMARegistrationEngine.getInstance().notifyUserLoggedOut(evt);
                convertXml(request, response, "com.selnenia.oma.webplugins.LogoutWebPlugin");
            }
            else {
                convertXml(request, response, "com.selnenia.oma.webplugins.LogoutFailedWebPlugin");
            }
        }
    }
    /**
     * Performs a posting to invoke doGet.
     *
     * @param request  The HttpServletRequest object.
     * @param response  The HttpServletResponse object.
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        doGet(request, response);
    }
}
