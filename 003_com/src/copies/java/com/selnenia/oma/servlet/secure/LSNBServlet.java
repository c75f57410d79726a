package com.selnenia.oma.servlet.secure;

import com.selnenia.oma.common.IOMAComponent;
import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMAMenuItem;
import com.selnenia.oma.common.OMAStylesheetLoader;
import com.selnenia.oma.common.OMAUserPreferences;
import com.selnenia.oma.servlet.common.OMASecureServlet;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Servlet for LSNB
 * 
 */
public class LSNBServlet extends OMASecureServlet {

    /**
     * POST method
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
        // Set headers to disable client caching
        response.setContentType(getContentHeader());
        // HTTP 1.1 browsers
        response.setHeader("Cache-Control", "no-cache");
        response.addHeader("Cache-Control", "no-store");
        // HTTP 1.0 browsers
        response.setHeader("Pragma", "no-cache");
        response.setHeader("Expires", "-1");
        PrintWriter out = response.getWriter();

        StringReader sReader = null;
        FileReader fReader = null;
        HttpSession session = null;
        IOMAComponent rootComp = null;
        OMAUserPreferences userPrefs = (OMAUserPreferences) request
                .getSession(false).getValue("Preferences");
        String userSkin = userPrefs.getSkin();
        try {
            // Get the current session
            session = request.getSession(false);
            OMACSUtil csUtil = new OMACSUtil();
            Locale locale = this.getLocale(request, response);

            // Get the XSLT file for the LSNB based on the skin
            String xslFile = csUtil.getXSLDocPath(locale, "oma", "web", userSkin,
                    "LSNB.xsl");
            OMAStylesheetLoader loader = new OMAStylesheetLoader(xslFile);
            if (request.getParameter("xml") == null) {

                // Get the current component from the parameter passed
                // and get all the sub components of the component returned.
                rootComp = (IOMAComponent) session.getValue("componentTree");
                String compName = null;
                compName = request.getParameter("component");
                IOMAComponent currComp = rootComp.getComponent(compName);
                Enumeration menuComponents = currComp.getMenuItemList()
                        .elements();

                // get the menu subarea selected
                String menuName = request.getParameter("snb");

                // get the LSNB menu too
                String lsnbName = request.getParameter("lsnb");

                // Get SNB XML based on the sub components retrieved 
                StringBuffer menuXml = new StringBuffer("<MenuList lsnb='"
                    + escapeXmlAttr(lsnbName) + "' "
                    + csUtil.getLocationAttributes(userPrefs, locale)
                    + ">");
              
                // Get the submenu area menu and then add. 
                while (menuComponents.hasMoreElements())
                {
                	OMAMenuItem child = (OMAMenuItem) menuComponents.nextElement();
                	if (child.getItemName().equalsIgnoreCase(menuName))
                	{
                		menuXml.append(OMAMenuItem.getXMLString(child.getMenuItemList()));
                    
                		break;
                	}
                }
                menuXml.append("</MenuList>");

                sReader = new StringReader(menuXml.toString());
            } else {
                // When we reload the page, assuming it is a static page
                StringBuffer xmlPath = new StringBuffer("");
                String staticXMLPath = csUtil.getOMAWEBDocsPath();
                xmlPath.append(staticXMLPath + "/" + request.getParameter("xml"));
                request.getParameter("component");
                request.getParameter("snb");
                File baseDir = new File(staticXMLPath + "/").getCanonicalFile();
                File xmlFile = new File(xmlPath.toString()).getCanonicalFile();
                if (!isInsideDir(baseDir, xmlFile)) {
                    throw new FileNotFoundException(xmlPath.toString());
                }
                fReader = new FileReader(xmlFile);
            }

            if (fReader != null || sReader != null) {
                if (fReader != null) {
                    loader.process(fReader, out);
                } else {
                    loader.process(sReader, out);
                }
            } else {
                out.println("<html><body onLoad=\""
                        + "javascript:parent.da.location.href='/oma/loading.html'\">"
                        + "</body></html>");
            }

        } catch (Exception e) {
            // If an exception, send the browser back to the start page
            out.println("<html><body onLoad=\""
                    + "javascript:top.location.href='/servlet/OMSAStart?mode="
                    + (String) session.getValue("CurrentProgram") + "'\">"
                    + "</body></html>");
        } finally {
            if (fReader != null) {
                try {
                    fReader.close();
                } catch (IOException e) {
                    // ignore close failure
                }
            }
        }
        out.close();

        // Get the help context URL and store in the session
        String helpSet = null;
        if ((helpSet = request.getParameter("help")) == null
                || helpSet.equals("undefined")) {
            helpSet = "nohelp";
            OMALogging.getInstance().write(1,
                    "DataAreaServlet.doGet: No Help available.");
        }
        try {
            session.putValue("helpContextName", helpSet);
        } catch (Exception e) {
            OMALogging.getInstance().write(9,
                    "DataAreaServlet.doGet: Exception during Help setting "
                            + e.toString());
        }

        // Get the application name that is part of the help URL
        String appName = null;
        if ((appName = request.getParameter("app")) == null
                || appName.equals("undefined")) {
            appName = "oma";
            OMALogging.getInstance().write(1,
                    "DataAreaServlet.doGet: No AppName available.");
        }
        try {
            session.putValue("applicationName", appName);
        } catch (Exception e) {
            OMALogging.getInstance().write(9,
                    "DataAreaServlet.doGet: Exception during Application setting "
                            + e.toString());
        }
    }

    /**
     * GET method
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

    /**
     * Escapes a value for use inside an XML attribute.
     */
    private static String escapeXmlAttr(String s) {
        if (s == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '&': sb.append("&amp;"); break;
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '\'': sb.append("&apos;"); break;
            case '"': sb.append("&quot;"); break;
            default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Checks whether a file lies within the given directory.
     */
    private static boolean isInsideDir(File baseDir, File file) {
        String basePath = baseDir.getPath();
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        return file.getPath().startsWith(basePath);
    }
}
