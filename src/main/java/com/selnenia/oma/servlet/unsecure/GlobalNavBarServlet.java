package com.selnenia.oma.servlet.unsecure;

import com.selnenia.oma.common.OMAUserPreferences;
import com.selnenia.oma.servlet.common.OMAHttpServlet;
import com.selnenia.oma.servlet.common.OMAServletUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
*
* GlobalNavBarServlet Retrieves the appropriate XML documents and the appropriate
* XSL style sheet for the GlobalNavBar.
*/
public class GlobalNavBarServlet extends OMAHttpServlet
{

  /**
  * Processes requests for HTTP <code>GET</code> methods.
  *
  * @param  request servlet request
  * @param  response servlet response
  */
  public void doGet (HttpServletRequest request, HttpServletResponse response) throws javax.servlet.ServletException, java.io.IOException
  {
      String xmlDoc = "";

      OMAUserPreferences userPrefs = new OMAUserPreferences("system");

      /*
      *
      * Allow the calling Page to control the output of
      *
      * 1. About Link
      * 2. Help Link
      * 3. Login/Logout Link
      * 4. OSIA Image
      *
      * Using the parameters about, help, login, websvrstop and noscript.
      *
      */

      String about = request.getParameter("about");
      if( about != null)
      {
          if(about.equalsIgnoreCase("true"))
          {
            xmlDoc = xmlDoc + "<About>true</About>";
          }
      }

      String login = request.getParameter("login");
        // status of the web server
        String sWebServerStatus = request.getParameter("websvrstop");

      if(login != null)
      {
          if( login.equalsIgnoreCase("true"))
          {
                        if (sWebServerStatus != null && sWebServerStatus.equalsIgnoreCase("true"))
                        {
                            xmlDoc = xmlDoc + "<Login webserverstop=\"true\">true</Login>";
                        }
                        else
                        {
                                xmlDoc = xmlDoc + "<Login>true</Login>";
                        }
              xmlDoc = xmlDoc + "<OSIA>true</OSIA>";

          }
      }

      String help = request.getParameter("help");
      if( help != null)
      {
          if( help.equalsIgnoreCase("true"))
          {
            xmlDoc = xmlDoc + "<Help>true</Help>";
          }
      }

      // noscript variant of the login link
      String sNoScript = request.getParameter("noscript");
      if (sNoScript != null)
      {
          if (sNoScript.equalsIgnoreCase("true"))
          {
              xmlDoc = xmlDoc + "<Login noscripts=\"true\">true</Login>";
          }
     }

      OMAServletUtil util = new OMAServletUtil();

      util.processOEMInfo(request,
                          response,
                          getLocale(request, response),
                          getContentHeader(),
                          getDocumentBase(request, response),
                          userPrefs,
                          "Gnavbar.xsl",
                          xmlDoc);
  }

} /* end GlobalNavBarServlet */
