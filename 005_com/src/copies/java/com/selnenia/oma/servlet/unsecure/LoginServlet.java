package com.selnenia.oma.servlet.unsecure;

import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMANtlmAuthenticate;
import com.selnenia.oma.servlet.common.OMAHttpServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
* LoginServlet Handles the login process.
*/
public class LoginServlet extends OMAHttpServlet
{
  /**
  * Processes requests for both HTTP <code>GET</code> and <code>POST</code> methods.
  *
  * @param  request servlet request
  * @param  response servlet response
  */
  public void doPost (HttpServletRequest request, HttpServletResponse response) 
    throws javax.servlet.ServletException, java.io.IOException
  {
    OMALogging.getInstance().write(9, "LoginServlet.doPost, request=" + request);
    OMALogging.getInstance().write(9, "LoginServlet.doPost, method=" + request.getMethod());
    OMALogging.getInstance().write(9, "LoginServlet.doPost, session=" + request.getSession(false));
    OMALogging.getInstance().write(9, "LoginServlet.doPost, user=" + request.getParameter("user"));
    OMALogging.getInstance().write(9, "LoginServlet.doPost, domain=" + request.getParameter("domain"));
    // Only log whether credentials are present, never their value
    OMALogging.getInstance().write(9, "LoginServlet.doPost, authorization="
                                      + (request.getHeader("Authorization") != null ? "<present>" : "null"));
    OMALogging.getInstance().write(9, "LoginServlet.doPost, WWW-Authenticate=" + request.getHeader("WWW-Authenticate"));
    OMALogging.getInstance().write(9, "LoginServlet.doPost, application=" + request.getHeader("application"));
    OMALogging.getInstance().write(9, "LoginServlet.doPost, authType=" + request.getParameter("authType"));

    if (OMANtlmAuthenticate.isAuthorizationHeaderSSO(request) && request.getMethod().equals("POST"))
    {
      OMALogging.getInstance().write(9, "LoginServlet.doPost, performing SSO handshake in order to access posted params.");
      Object handShakeResult = processNtlmHandShakeOnly(request, response);
      OMALogging.getInstance().write(9, "In LoginServlet.doPost, after processNtlmHandShakeOnly, object=" + handShakeResult);
      if (!(handShakeResult instanceof HttpSession))
      {
        return;
      }
    }

    //Logout current user retaining system session
    logoutUser(request, response);

    //Process user login and redirect to the resulting location
    redirectLocation( loginUser(request, response)
                     ,response );
  }

  /**
  * Handles HTTP <code>GET</code> requests by delegating to doPost.
  */
  public void doGet (HttpServletRequest request, HttpServletResponse response) 
    throws javax.servlet.ServletException, java.io.IOException
  {
      doPost (request, response);
  }

} /* end LoginServlet */
