package com.selnenia.oma.servlet.unsecure;

import com.selnenia.oma.servlet.common.OMAHttpServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
*
* AboutServlet Generates the appropriate XML documents to the AboutWebPlugin
* & DetailAboutWebPlugin.
*/
public class AboutServlet extends OMAHttpServlet
{
  public AboutServlet()
  {
      super();
  }

  /**
  * Processes requests for both HTTP <code>GET</code> and <code>POST</code> methods.
  *
  * @param  request servlet request
  * @param  response servlet response
  */
  public void doPost (HttpServletRequest request, HttpServletResponse response)
     throws javax.servlet.ServletException, java.io.IOException
  {
      String pageParam = null;

      try
      {
          pageParam = request.getParameter("page");
      }
      catch (Exception ignored)
      {
         pageParam = "";
      }

      if ("detail".equals(pageParam))
      {
          convertXml(request, response, "com.selnenia.oma.webplugins.DetailAboutWebPlugin");
      }
      else
      {
          convertXml(request, response, "com.selnenia.oma.webplugins.AboutWebPlugin");
      }
  }

  /**
  * Handles HTTP <code>GET</code> requests by delegating to doPost.
  */
  public void doGet (HttpServletRequest request, HttpServletResponse response)
     throws javax.servlet.ServletException, java.io.IOException
  {
      doPost (request, response);
  }


} /* end AboutServlet */
