package com.selnenia.oma.servlet.unsecure;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.servlet.common.OMAHttpServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
* HelpViewer Retrieves the correct help file based on the client locale
*/
public class HelpViewer extends OMAHttpServlet
{
    public HelpViewer()
    {
        super();
    }

  /**
  * Processes HTTP <code>GET</code> requests by redirecting to the localized help file.
  *
  * @param  request servlet request
  * @param  response servlet response
  */
  public void doGet (HttpServletRequest request, HttpServletResponse response) throws javax.servlet.ServletException, java.io.IOException
  {
      response.getOutputStream();

      String    temp = null;
      String    helpFile = request.getParameter("file");

      String app = request.getParameter("app");
      if(app == null) app = "";
      temp = new OMACSUtil().getHelpDocPath(getLocale(request, response), app, helpFile);

      if (temp != null && (temp.indexOf('\r') >= 0 || temp.indexOf('\n') >= 0))
      {
          response.sendError(javax.servlet.http.HttpServletResponse.SC_BAD_REQUEST);
          return;
      }

      response.setContentType(getServletContext().getMimeType(temp));

      response.setStatus(javax.servlet.http.HttpServletResponse.SC_MOVED_TEMPORARILY);
      response.setHeader("Location", temp);


     return;
  }




} /* end HelpViewer */
