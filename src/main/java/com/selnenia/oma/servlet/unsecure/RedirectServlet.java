/*
 * Dispatches each request by its URI. The root path "/" or an empty URI is rendered by convertXml
 * with the RedirectWebPlugin class name, and every other URI is handed to a FileServlet. That
 * FileServlet is created and initialised in init with this servlet's config, and it is torn down
 * in destroy, so init must run before service. Exceptions other than ServletException and
 * IOException are wrapped in a ServletException.
 */
package com.selnenia.oma.servlet.unsecure;

import com.selnenia.oma.servlet.common.OMAHttpServlet;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import stec.iws.FileServlet;

/**
* Serves the root URL through the redirect web plugin and all other URLs as files.
*/
public class RedirectServlet extends OMAHttpServlet 
{

    public void init(ServletConfig config) throws ServletException
    {
        super.init(config);
         
        // The FileServlet is created only when the field is still null, so a repeated init reuses
        // the same instance but initialises it again with the new config.
        if(null == fileServlet) fileServlet = new FileServlet();

        fileServlet.init(config);


    }

    public void destroy()
    {
       fileServlet.destroy();
    }

    public void service(HttpServletRequest request,
                      HttpServletResponse response)
                      throws ServletException, IOException
    {
       String destination = request.getRequestURI();

       try
       { 
         // getRequestURI excludes the query string, so "/?a=1" still counts as the root here.
         if(  destination.equalsIgnoreCase("/") 
              ||
              destination.length() == 0
           )
         {
            convertXml(request, response, "com.selnenia.oma.webplugins.RedirectWebPlugin");
         }
         else
         {
            // Every other path, for example "/images/a.gif", is served by FileServlet using the
            // same request and response objects.
            fileServlet.service(request,response);
         }
      } 
      catch (ServletException e) 
      { throw e; }
      catch (IOException e) 
      { throw e; }
      catch (Exception e) 
      { throw new ServletException(e.getMessage(), e); }

      return;
    }

    /**
    * Returns a short description of the servlet.
    */
    public String getServletInfo() 
    {
      return "Short description";
    }

  private FileServlet fileServlet=null;


} // end RedirectServlet
