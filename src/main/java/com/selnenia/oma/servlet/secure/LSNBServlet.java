/*
 * Renders the left sub-navigation menu for a component. The document comes from one of two
 * sources: an XML file named by the xml parameter and read from the web docs directory, or a
 * MenuList built from the component tree in the session. It is transformed with the skin- and
 * locale-specific LSNB.xsl straight into the response. getSession(false) never creates a session,
 * so one must already hold Preferences and, for the built menu, componentTree. Any failure inside
 * the try block replaces the page with a script redirect to OMSAStart. After the response is
 * closed, the help and application parameters are stored in the session.
 */
package com.selnenia.oma.servlet.secure;

import com.selnenia.oma.common.IOMAComponent;
import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMAMenuItem;
import com.selnenia.oma.common.OMAStylesheetLoader;
import com.selnenia.oma.common.OMAUserPreferences;
import com.selnenia.oma.servlet.common.OMASecureServlet;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class LSNBServlet extends OMASecureServlet {

    /**
     * Processes a POST.
     *
     * @param request The HttpServletRequest object.
     * @param response The HttpServletResponse object.
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {

        response.setContentType(getContentHeader());
        response.setHeader("Cache-Control", "no-cache");
        response.addHeader("Cache-Control", "no-store");
        response.setHeader("Pragma", "no-cache");
        response.setHeader("Expires", "-1");
        PrintWriter out = response.getWriter();

        HttpSession session = request.getSession(false);

        OMACSUtil iniUtil = null;
        Enumeration menuList = null;
        StringBuffer xml = null;
        Reader reader = null;

        // This is read before the try block, so a missing session or Preferences value escapes as
        // an exception instead of producing the redirect page.
        OMAUserPreferences prefs = (OMAUserPreferences)session.getValue("Preferences");
        String skin = prefs.getSkin();

        try {

            // Check to see what kind of data we're going to process
            iniUtil = new OMACSUtil();

            Locale locale = getLocale(request, response);
            // The stylesheet path is resolved from the request locale and the user's skin, and the
            // one loader built from it serves both document sources.
            String xlsDir = iniUtil.getXSLDocPath(locale, "oma", "web", skin, "LSNB.xsl");

            OMAStylesheetLoader oma = new OMAStylesheetLoader(xlsDir);

            if (request.getParameter("xml") != null) {
                // The trailing slash lets plain concatenation form a path under the docs
                // directory, e.g. docs path /web plus menu/a.xml gives /web/menu/a.xml.
                String docsPath = iniUtil.getOMAWEBDocsPath()+"/";
                String xmlFile = docsPath+request.getParameter("xml");
                // Both sides are canonicalised first, so segments such as ../ and symbolic links
                // are resolved before the prefix comparison. A name that resolves outside the docs
                // directory reaches the catch block and produces the redirect page.
                if (!isWithin(new File(docsPath).getCanonicalFile(), new File(xmlFile).getCanonicalFile())) {
                    throw new IOException("Invalid document: " + request.getParameter("xml"));
                }

                String componentName = request.getParameter("component");
                String linktext = request.getParameter("snb");

                // The finally block closes this reader whether or not the transform succeeds.
                reader = new FileReader(xmlFile);
            }
            else {
            
                String componentName = request.getParameter("component");
                IOMAComponent rootComponent = (IOMAComponent) session.getValue("componentTree");
                // Looks up the requested component by name in the session's tree; its menu items
                // are the candidates for the snb match below.
                IOMAComponent component = rootComponent.getComponent(componentName);
                menuList = component.getMenuItemList().elements();

                String linktext = request.getParameter("snb");
                String currentItem = request.getParameter("lsnb");

                // A missing lsnb parameter passes null through the escaper, and string
                // concatenation writes it as the text null.
                xml = new StringBuffer("<MenuList lsnb='" + escapeXmlAttr(currentItem) + "' ");
                xml.append(iniUtil.getLocationAttributes(prefs, locale));
                xml.append(">");
                
                while (menuList.hasMoreElements()) {
                    OMAMenuItem menuItem = (OMAMenuItem) menuList.nextElement();

                    // Matching is case-insensitive and stops at the first item whose name equals
                    // snb. With no match, or no snb parameter, the MenuList holds only its
                    // attributes.
                    if (menuItem.getItemName().equalsIgnoreCase(linktext)) {
                        // Only the matched item's own child items are serialised, so the document
                        // lists the level beneath the selected entry.
                        xml.append(OMAMenuItem.getXMLString(menuItem.
                            getMenuItemList()));
                        break;
                    }
                }
                
                xml.append("</MenuList>");
                reader =  new StringReader(xml.toString());
            }
            
            if(reader != null)
                oma.process(reader, out);
            else
                out.println("<html><body onLoad=\"javascript:parent.da.location.href='/oma/loading.html'\"></body></html>");
                

        } catch (Exception e) {
            // Attempt to get back to the normal page if the servlet encounters a problem
            out.println("<html><body onLoad=\"javascript:top.location.href='/servlet/OMSAStart?mode=" + (String)session.getValue("CurrentProgram") +"'\"></body></html>");
            
        } finally {
            // Close failures are ignored because by then the page has already been written or
            // replaced.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // ignore close failure
                }
            }
        }

        // Closing here commits the response before the session updates below, so that bookkeeping
        // cannot change what the client receives.
        out.close();

        String helpID;
        String applicationName;
        // Check for and set Help Text
        // ---------------------------------------
        if((helpID = request.getParameter("help")) == null || helpID.equals("undefined"))
        {
        	// A missing help parameter and the literal string undefined both fall back to nohelp,
        	// which is then stored as helpContextName.
        	helpID = "nohelp";
        	OMALogging.getInstance().write(OMALogging.cError, "DataAreaServlet.doGet: No Help available.");
        }
        // Set the helpContextID for this item in the Session
        try
        {
        	// putValue is the older servlet session call corresponding to setAttribute. A failure
        	// is only logged at debug level and does not touch the page already sent.
        	session.putValue("helpContextName", helpID);
        }
        catch(Exception e)
        {
        	OMALogging.getInstance().write(OMALogging.cDebug, "DataAreaServlet.doGet: Exception during Help setting " + e.toString());
        }
        // ---------------------------------------

        // Check for and set Application Name
        // ---------------------------------------
        if((applicationName = request.getParameter("app")) == null || applicationName.equals("undefined"))
        {
        	// Uses the same defaulting rule as the help ID, with oma as the fallback application
        	// name.
        	applicationName = "oma";
        	OMALogging.getInstance().write(OMALogging.cError, "DataAreaServlet.doGet: No AppName available.");
        }
        // Set the applicationName for this item in the Session
        try
        {
        	session.putValue("applicationName", applicationName);
        }
        catch(Exception e)
        {
        	OMALogging.getInstance().write(OMALogging.cDebug, "DataAreaServlet.doGet: Exception during Application setting " + e.toString());
        }
        // ---------------------------------------
    }
    /**
     * Processes a GET.
     *
     * @param request The HttpServletRequest object.
     * @param response The HttpServletResponse object.
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {

        // GET and POST share one handler, so the menu can be requested either way.
        doPost(request, response);

    }

    /**
     * Escapes the five XML-special characters for a quoted attribute value, e.g. a'b&c becomes
     * a&apos;b&amp;c. A null value is returned as null rather than as an empty string.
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
     * Returns true when the file path lies below the base directory; callers pass canonical files
     * so the comparison is purely textual.
     */
    private static boolean isWithin(File base, File file) {
        String basePath = base.getPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return file.getPath().startsWith(basePath);
    }
}
