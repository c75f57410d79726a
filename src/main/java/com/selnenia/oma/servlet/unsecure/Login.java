/*
 * Chooses the login route by the request scheme. Over https the login page is rendered by passing
 * a plugin class name to convertXml. Over http the client is redirected to /servlet/AppletLogin.
 * Any other scheme gets no output from doGet.
 */
package com.selnenia.oma.servlet.unsecure;

import com.selnenia.oma.servlet.common.OMAHttpServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Login extends OMAHttpServlet {

  public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

    if ("https".equals(request.getScheme())) {

      convertXml(request, response, "com.selnenia.oma.webplugins.LoginWebPlugin");

    }

    else if ("http".equals(request.getScheme())) {
      // The scheme is always "http" here, so the redirect keeps the same scheme, server name and
      // port and changes only the path.
      StringBuffer sb = new StringBuffer();

      sb.append(request.getScheme());
      sb.append("://");
      sb.append(request.getServerName());
      sb.append(":");
      sb.append(request.getServerPort());
      sb.append("/servlet/AppletLogin");

      response.sendRedirect(sb.toString());
    }

  }

  public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    
    doGet(request, response);
  }

  public String getServletInfo() {

    // A fixed name, not tied to any request state.
    return "Login";
  }
}
