package com.selnenia.oma.servlet.secure;

import com.selnenia.oma.servlet.common.OMASecureServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

// ----------------------------------------------------------
/**
 * Starts the task plugin generator.  The task plugin
 * returns an xml document that is to be transformed.  Exposed to the web,
 * so a security-only servlet.
 */
public class
    TaskServlet
    extends OMASecureServlet
{
    // ----------------------------------------------------------
    /**
     * respond to a get request.
     * @param req incoming request.
     * @param res response.
     */
    public void
    doGet ( HttpServletRequest req,
            HttpServletResponse res )
        throws ServletException, IOException
    {
        convertXml( req, res, "com.selnenia.oma.webplugins.TaskWebPlugin" );
    }


    // ----------------------------------------------------------
    /**
     * respond to a post request.
     * @param req incoming request.
     * @param res response.
     */
    public void
    doPost ( HttpServletRequest req,
             HttpServletResponse res )
        throws ServletException, IOException
    {
        doGet( req, res );
    }
}
