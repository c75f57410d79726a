/*
 * Answers GET and POST the same way: it builds a one-element XML document holding the host name
 * and location attributes, then transforms it into the response writer with a stylesheet chosen by
 * the request locale and the skin of the "system" preferences. The stylesheet path is resolved
 * before the XML is built. An exception thrown while building or transforming is written as plain
 * text into the same response, and then the writer is closed.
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
 * Servlet that renders the server host name through the unsecure stylesheet.
 */
public class ServerNameServlet extends OMAHttpServlet 
{

    public void doPost(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {
        response.setContentType(getContentHeader());
        PrintWriter out = response.getWriter();
        request.getSession(false);
        OMACSUtil oCSUtil = new OMACSUtil();
        Locale localeInput = getLocale( request, response );

        OMAUserPreferences pref = new OMAUserPreferences("system");
        String sPath = oCSUtil.getXSLDocPath( localeInput, "oma","web",pref.getSkin(),"ServerNameUnsecure.xsl");

        OMAStylesheetLoader sheet = new OMAStylesheetLoader(sPath);
        try {
            // For host "srv1" this yields <Server ...location attributes... name="srv1"></Server>;
            // the name attribute carries its own leading space.
            StringBuffer xmlInput = new StringBuffer("<Server " + oCSUtil.getLocationAttributes(pref, localeInput) );  
            xmlInput.append(" name=\"");
            xmlInput.append(oCSUtil.getHostName());
            xmlInput.append("\"");
            xmlInput.append(">");
            xmlInput.append("</Server>");
            StringReader xmlReader = new StringReader(xmlInput.toString());

            // The transform writes straight into the response, so a failure partway can leave
            // partial output ahead of the error text.
            sheet.process(xmlReader, out);

        } catch (Exception e) {
            out.println("ServerNameServlet.doPost: " + e.toString());
        }
        out.close();
    }

    public void doGet(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {
        doPost(request, response);
    }
}
