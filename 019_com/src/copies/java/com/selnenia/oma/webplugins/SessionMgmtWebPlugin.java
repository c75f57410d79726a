/*
 * Builds the XML for a session management page listing logged-in users. It reflectively lists the
 * sessions of the first servlet context that OMACSUtil reports. For each session attribute whose
 * name starts with "UserInfo", it adds a user element with the name, a running count, the
 * session's creation time and its ID. The elements are wrapped in a sessionList whose count
 * attribute is the final tally.
 */
package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * This class is the Web Plug in for Data Area
 * from OpenManage Server Administrator.
 */
public class SessionMgmtWebPlugin extends OMADataAreaWebPlugin {

    /**
     * Instance field, so the tally lives across the scan and is reset only just before the XML is
     * returned.
     */
    private int countUsers = 0;

    public String getXSLPath() {
        return getXSLDocPath("oma", "common", "SessionMgmt.xsl");
    }

    public int getRequiredUserRights() {
        return 7;
    }

    public String getXMLStringFromWebPlugin(HttpServletRequest req) {
        Enumeration enumContexts = null;
        StringBuffer xml = null;
        Object context = null;

        OMACSUtil util = OMACSUtil.getInstance();
        StringBuffer bufxml = new StringBuffer();

        // stores the result of the session method invoked on the context
        Object sessionobj = null;
        util.setOMPRVPath();
        enumContexts = util.setServletContextVariables();
        Map sessionMap = new HashMap();
        bufxml = new StringBuffer();
        StringBuffer xml2 = new StringBuffer();
        // Only the first context is examined; with none, an empty string is returned.
        if (enumContexts.hasMoreElements()) {
            Object rawContext = enumContexts.nextElement();
            context = util.servletContextclass.cast(rawContext);
            try {
                // The method name comes from util.sessionfunction; if invocation fails, the error
                // is logged and sessionobj stays null.
                sessionobj = util.servletContextclass.getMethod(util.sessionfunction).invoke(context);
            } catch (Exception smex1) {
                OMALogging.getInstance().write(1,"SessionMgmtWebPlugin.java:Error occured :"+smex1.toString());
            }
            Enumeration valEnum = null;
            // The result is treated as an Enumeration only when util.sessioniterator names that
            // type, ignoring case.
            if (util.sessioniterator.equalsIgnoreCase("Enumeration")) {
                valEnum = (Enumeration)sessionobj;
            }

            while (valEnum.hasMoreElements()) {
                HttpSession session = null;
                Enumeration attrEnum = null;
                // Entries that cannot be read as sessions, or whose attributes cannot be listed,
                // are skipped.
                try {
                    session = (HttpSession) valEnum.nextElement();
                    attrEnum = session.getAttributeNames();
                } catch (Exception ex) {
                    continue;
                }

                // Formats times like 3:07:05 PM, using the plugin's locale.
                SimpleDateFormat df = new SimpleDateFormat("h:mm:ss a", locale);
                while (attrEnum.hasMoreElements()) {
                    String name = (String) attrEnum.nextElement();
                    // One user element per matching attribute, so a session holding two such
                    // attributes is listed twice.
                    if (name.startsWith("UserInfo")) {
                        String val = session.getAttribute(name).toString();

                        String msg = val + " is currently bound to a session";
                        sessionMap.put(session.getId(), msg);
                        msg = null;
                        Iterator keys = sessionMap.keySet().iterator();
                        String sesId = null;
                        // The map is never empty right after put, so the count rises once per
                        // matching attribute; the third match gets counter 3.
                        if (keys.hasNext()) {
                            sesId = (String) keys.next();
                            countUsers++;
                        }
			// The time shown is when the session was created, not its last access.
			long userSessionTime = session.getCreationTime();
			Date date= new Date(userSessionTime);
			
			
                        bufxml = bufxml.append("<user>\n")
                                .append("<userName>").append(session.getAttribute(name)).append("</userName>\n")
                                .append("<counter>"+ countUsers + "</counter>")
                                .append("<time>").append(df.format(date)).append("</time>\n")
                                .append("<sessionKey>").append(session.getId()).append("</sessionKey>\n")
                                .append("</user>\n");
                    }
                }

            }

            // The count attribute equals the number of user elements appended.
            xml2.append("<sessionList count=\"").append(countUsers).append("\">\n")
                    .append(bufxml)
                    .append("</sessionList>\n");


            countUsers = 0;
            return xml2.toString();
        }

        return "";
    }
}
