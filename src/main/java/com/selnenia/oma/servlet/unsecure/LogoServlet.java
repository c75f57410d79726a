/*
 * Builds a small XML document holding location attributes and the OEM name for the session's
 * current program, then transforms it with the skin's logo.xsl directly into the response. GET
 * requests are passed to doPost, so both methods give the same page. Failures inside the
 * transformation step are written into the page as text rather than rethrown, and the writer is
 * closed afterwards.
 */
package com.selnenia.oma.servlet.unsecure;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMAStylesheetLoader;
import com.selnenia.oma.common.OMAUserPreferences;
import com.selnenia.oma.servlet.common.OMAHttpServlet;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
* LogoServlet Retrives the information used by the XSL transformations to
* generate the logo page.
*/
public class LogoServlet extends OMAHttpServlet
{
  /**
  * Processes requests for both HTTP <code>GET</code> and <code>POST</code> methods.
  *
  * @param  request servlet request
  * @param  response servlet response
  */
  public void doPost (HttpServletRequest request, HttpServletResponse response) throws javax.servlet.ServletException, java.io.IOException
  {
      // The content type is set before getWriter is called so that the writer picks up the
      // encoding from this header.
      response.setContentType(getContentHeader());
      PrintWriter out = response.getWriter();
      // getSession(false) never creates a session; with no session, or no CurrentProgram
      // attribute, thisProgram ends up as "", so the toLowerCase call below never sees null.
      HttpSession session = request.getSession(false);
      String thisProgram = "";
      if (session != null)
      {
          thisProgram =(String) session.getValue("CurrentProgram");
      }
      if(thisProgram == null)
      {
          thisProgram = "";
      }
      
      // The preferences object is built for the fixed name "system" instead of being read from the
      // session, so the skin chosen here does not depend on the visitor.
      OMAUserPreferences prefs = new OMAUserPreferences("system");
      String skin = prefs.getSkin();

      OMACSUtil util;
      try
      {
          util = new OMACSUtil();
          
          Locale locale = getLocale(request, response);

          String xslPath = util.getXSLDocPath(locale, "oma", "web", skin, "logo.xsl");

          OMAStylesheetLoader loader = new OMAStylesheetLoader(xslPath);
          
          // The finished input has the form <OMA attrs><OEM name='value' /></OMA>, and logo.xsl is
          // applied to it.
          StringBuffer request_str = new StringBuffer("<OMA ");
		  request_str.append(util.getLocationAttributes(prefs,locale)).append(">");
          request_str.append("<OEM name='" + util.getOEMInfo(thisProgram.toLowerCase()) + "' />");
          request_str.append("</OMA>");

          OMALogging.getInstance().write(OMALogging.cTraceCoreHigh,"LogoServlet.doPost: returning\n"+ request_str.toString());

          // The stylesheet writes straight to the response writer, so nothing is buffered between
          // the transformation and the client.
          loader.process(new StringReader(request_str.toString()), out);
      }
      catch(Exception e)
      {
          // Any exception from the lookup, loading or transformation shows up as a line of text in
          // the page body, and the response status is not changed.
          out.println("LogoServlet.doPost: "+e.toString());
      }
      out.close();
  }

  /**
  * Handles HTTP <code>GET</code> requests by delegating to doPost.
  */
  public void doGet (HttpServletRequest request, HttpServletResponse response) throws javax.servlet.ServletException, java.io.IOException
  {
      doPost (request, response);
  }

} /* end LogoServlet */
