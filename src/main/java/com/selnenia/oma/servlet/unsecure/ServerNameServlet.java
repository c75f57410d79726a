/*
 * Builds a one-element XML document with the host name and the location attributes for the system
 * preferences and request locale, then transforms it through a stylesheet picked by locale and
 * skin, writing the result straight to the response. GET requests take the same path as POST. Any
 * exception while building or transforming is written into the response body as text rather than
 * rethrown.
 */
package com.selnenia.oma.servlet.unsecure;

import com.selnenia.oma.common.OMACSUtil;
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

/**
 * Returns the server name to unauthenticated clients.
 */
public class ServerNameServlet extends OMAHttpServlet
{
    /**
     * doPost - handles post's.
     */ 
    public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException
    {
        // The content type is set before getWriter is called, because a charset set after the
        // writer is obtained no longer affects the response encoding.
        res.setContentType(getContentHeader());

        PrintWriter out = res.getWriter(); 
        req.getSession(false);

        OMACSUtil util = new OMACSUtil();

        Locale locale = getLocale(req, res);
        // Preferences come from the fixed "system" account, not from any session user.
        OMAUserPreferences prefs = new OMAUserPreferences("system");
        // The stylesheet path varies with both the locale and the skin from the system
        // preferences.
        String path = util.getXSLDocPath(locale, "oma", "web", prefs.getSkin(), "ServerNameUnsecure.xsl");
        OMAStylesheetLoader stylesheet = new OMAStylesheetLoader(path);
                
        try 
        {
            // Produces XML of the form <Server ...location attributes...
            // name="hostname"></Server>.
            StringBuffer retXml = new StringBuffer("<Server "+util.getLocationAttributes(prefs, locale));
            retXml.append(" name=\"");
            retXml.append(util.getHostName());
            retXml.append("\"");  
            retXml.append(">");
            retXml.append("</Server>");  
                    
            stylesheet.process(new StringReader(retXml.toString()), out);
        }
        catch (Exception exc)
        {
            // Errors from building or transforming appear in the page output rather than as an
            // HTTP error status.
            out.println("ServerNameServlet.doPost: "+exc.toString()); 
        }

        // Closing happens on both the success and the failure path.
        out.close();
    }

    /**
     * doGet - handles get's.
     */ 
    public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException
    {
        doPost(req, res);
    }
}
