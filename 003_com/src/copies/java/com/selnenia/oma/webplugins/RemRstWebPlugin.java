package com.selnenia.oma.webplugins;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * This class provides the reminder data (mode, logout button and
 * current program) for the reminder page.
 */
public class RemRstWebPlugin extends OMADataAreaWebPlugin
{
    /**
     * Returns the name of the XSL file to be used to transform the output of this webplugin
     * @return The path of the XSL file 
     */
    public String getXSLPath()
    {
        String sPath = getXSLDocPath("oma", "common", "Reminder.xsl");
        return sPath;
    }

    /**
     * This returns the required user rights
     * to view this page
     */
    public int getRequiredUserRights()
    {
        // Rights mask 7 is needed to view this page.
        return 7;
    }
    
    public String getXMLStringFromWebPlugin(HttpServletRequest request)
    {
        HttpSession session = request.getSession(false);
        String logoutBtn = null;
        String currentprog = "";
        if( session != null )
        {
            logoutBtn = (String)session.getValue("logoutBtn");
            currentprog = (String)session.getValue("CurrentProgram");
        }
        // A missing CurrentProgram attribute becomes an empty attribute value.
        if ( currentprog == null )
        {
            currentprog = "";
        }
        // The logout button defaults to "true" when the session has no value.
        if (logoutBtn == null)
            logoutBtn = "true";

        String mode = ((ServletRequest)request).getParameter("mode");
                
        //XML Start
        String xml = "";
        // String.valueOf turns a missing mode into the text "null" before escaping; the logout and
        // program values are escaped as well.
        xml += "<Reminder mode=\"" + escapeXmlAttribute(String.valueOf(mode)) + "\"" +
               " logoutBtn=\"" + escapeXmlAttribute(logoutBtn) + "\"" +
               " currentprog=\"" + escapeXmlAttribute(currentprog) + "\"" +
               ">\n" ;
        
        //Close out the XML
        xml += "</Reminder>\n";
                        
        return ( (xml) );
    }

    /**
     * Escapes the five XML special characters so the value is usable inside a double-quoted
     * attribute.
     */
    private static String escapeXmlAttribute(String s)
    {
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
                case '&':  sb.append("&amp;");  break;
                case '<':  sb.append("&lt;");   break;
                case '>':  sb.append("&gt;");   break;
                case '"':  sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default:   sb.append(c);
            }
        }
        return sb.toString();
    }
    //for testing alone
    public static void unitTest(String[] args)
    {
        RemRstWebPlugin web = new RemRstWebPlugin();
        web.setWebPlugin();
    }
}
