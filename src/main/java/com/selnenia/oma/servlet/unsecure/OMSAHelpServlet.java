package com.selnenia.oma.servlet.unsecure;

import com.selnenia.oma.common.OMAUserPreferences;
import com.selnenia.oma.servlet.common.OMAHttpServlet;
import com.selnenia.oma.servlet.common.OMAServletUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
* OMSAHelpServlet Transforms help.xsl and applies the appropriate information to the
* layout and skin.
*/
public class OMSAHelpServlet extends OMAHttpServlet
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
        String                     sNoScript     = null;
        String                     sNoScriptXml  = "";

        sNoScript = request.getParameter("noscript");
        if (sNoScript != null)
        {   
            if((sNoScript.equalsIgnoreCase("true")))
            {
                sNoScriptXml = sNoScriptXml + "<noscript>true</noscript>";
            }
        }

        OMAUserPreferences prefs = new OMAUserPreferences("system");

        OMAServletUtil util = new OMAServletUtil();

        String login = "<Login>true</Login>";

        util.processOEMInfo(  request,
                                      response,
                                      getLocale(request, response),
                                      getContentHeader(),
                                      getDocumentBase(request, response),
                                      prefs,
                                      "help.xsl",
                                      sNoScriptXml + login);
    }

    /**
    * Handles HTTP <code>GET</code> requests by delegating to doPost.
    */
    public void doGet (HttpServletRequest request, HttpServletResponse response) 
      throws javax.servlet.ServletException, java.io.IOException
    {
        doPost (request, response);
    }

} // end OMSAHelpServlet.java
