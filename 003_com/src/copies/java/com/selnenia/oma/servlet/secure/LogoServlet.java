package com.selnenia.oma.servlet.secure;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMAStylesheetLoader;
import com.selnenia.oma.common.OMAUserPreferences;
import com.selnenia.oma.servlet.common.OMAHttpServlet;
import com.selnenia.oma.servlet.common.OMASecureServlet;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * LogoServlet that returns the logo page to display on the site along with
 * the OEM info
 * 
 */
public class LogoServlet extends OMASecureServlet {

    /**
     * doPost method
     * 
     * @param request
     *                Servlet Request
     * @param response
     *                Servlet Response
     * @exception ServletException
     * @exception IOException
     * @see javax.servlet.http.HttpServlet#doPost(HttpServletRequest,
     *      HttpServletResponse)
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        // HTML
        response.setContentType(OMAHttpServlet.getContentHeader());
        PrintWriter out = response.getWriter();

        // Retrieve the session object
        HttpSession session = request.getSession(false);

        // First get the current program
        String program = (String) session.getValue("CurrentProgram");
        if (program == null) {
            program = "";
        }

        // get the skin
        OMAUserPreferences userPrefs = (OMAUserPreferences) session
                .getValue("Preferences");
        String userSkin = userPrefs.getSkin();

        try {
            OMACSUtil csUtil = new OMACSUtil();
            Locale locale = this.getLocale(request, response);
            // Get the XSLT file based on the skin set for the user
            String xslFile = csUtil.getXSLDocPath(locale, "oma", "web", userSkin,
                    "logo.xsl");
            OMAStylesheetLoader loader = new OMAStylesheetLoader(xslFile);
            StringBuffer xmlReturn = new StringBuffer("<OMA "
                    + csUtil.getLocationAttributes(userPrefs, locale)
                    + ">");
            // Get the OEM information
            xmlReturn.append("<OEM name='" + 
                    csUtil.getOEMInfo(program.toLowerCase()) + "' />");
            xmlReturn.append("</OMA>");
            OMALogging.getInstance().write(
                    7,
                    "LogoServlet.doPost: returning\n" + xmlReturn.toString());
            loader.process(new StringReader(xmlReturn.toString()), out);

        } catch (Exception e) {
            out.println("LogoServlet.doPost: " + e.toString());
        }
        out.close();
    }

    /**
     * do Get method
     * 
     * @param request
     *                Servlet Request
     * @param response
     *                Servlet Response
     * @exception ServletException
     * @exception IOException
     * @see javax.servlet.http.HttpServlet#doGet(HttpServletRequest,
     *      HttpServletResponse)
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        doPost(request, response);
    }
}
