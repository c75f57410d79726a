/*
 * Finds and invalidates the session whose ID matches the request parameter "oid", searching every
 * servlet context that OMACSUtil exposes. Sessions are reached by reflection: each context is cast
 * to the utility's configured context class, and the configured session method is called on it.
 * Only sessions holding an attribute whose name starts with "UserInfo" are recorded in sessionMap,
 * and that map is re-scanned after each one is added. On a match, the session being examined is
 * invalidated, the removal is logged and written to the command log, and the method returns. Every
 * path returns an empty string.
 */
package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;

import java.text.DateFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class RemoveSessionWebPlugin extends OMADataAreaWebPlugin {
    
    @Override
    public int getRequiredUserRights() {
        return 7;
    }

    @Override
    public String getXSLPath() {
        return getXSLDocPath("oma", "common", "RemoveSession.xsl");
    }
    
	  /**
	   * Matching against oid is case-insensitive. If oid is absent, it is null, equalsIgnoreCase
	   * always returns false, and nothing is invalidated.
	   */
	  public String getXMLStringFromWebPlugin(HttpServletRequest req) {
		    String oid = req.getParameter("oid");
		    Enumeration enumContexts = null;
		    StringBuffer xml = null;
		    Object context = null;
		    
	            
			OMACSUtil util = OMACSUtil.getInstance();
		    StringBuffer bufxml = new StringBuffer();

		    Object sessionobj = null;
		    util.setOMPRVPath();
	      	// The returned enumeration supplies the raw servlet context objects walked by the
	      	// outer loop.
	      	enumContexts = util.setServletContextVariables();
	      	Map sessionMap = new HashMap();
	      	
	      	bufxml = new StringBuffer();
	      		      	
	      	while(enumContexts.hasMoreElements()) {
	      		Object rawContext = enumContexts.nextElement();
	      		context = util.servletContextclass.cast(rawContext);
	      		try { 
	      			// If the reflective call throws, the error is logged and sessionobj keeps its
	      			// value from the previous context, or null on the first one.
	      			sessionobj = util.servletContextclass.getMethod(util.sessionfunction).invoke(context);
	      		} catch(Exception smex1) {
	                OMALogging.getInstance().write(1,"RemoveSessionWebPlugin.java:Error occured :"+smex1.toString());
	      		} 
                Enumeration valEnum = null;
                // The result is read as an Enumeration only when the configured iterator kind is
                // "Enumeration", in any case. Otherwise valEnum stays null and this context is
                // skipped.
                if (util.sessioniterator.equalsIgnoreCase("Enumeration")) {
                    valEnum = (Enumeration)sessionobj;
                }
                while(valEnum != null && valEnum.hasMoreElements()) {
	
                    HttpSession session = (HttpSession) valEnum.nextElement();
                    Enumeration attrEnum = session.getAttributeNames();

                    DateFormat df = DateFormat.getTimeInstance(DateFormat.MEDIUM);
                    while (attrEnum.hasMoreElements()) {
                        String name = (String) attrEnum.nextElement();
                        if (name.startsWith("UserInfo")) {
                            String val = session.getAttribute(name).toString();
                            String msg = val+
				" is currently bound to a session";
                            // The map is keyed by session ID, so a later UserInfo attribute on the
                            // same session overwrites the earlier message. Entries persist across
                            // sessions and contexts.
                            sessionMap.put(session.getId(), msg);
                            msg = null;
                            Iterator keys = sessionMap.keySet().iterator();
                            while (keys.hasNext()) {
                                String sesId = (String) keys.next();
                                
                                if (sesId.equalsIgnoreCase(oid)) {
                                    // write to cmd.log the session invalidation info
                                    int devId = 0;
                                    int cmdId = 6051;
                                    String user = "";
                                    String filterFile = "";

                                    OMACSUtil omacsutil = new OMACSUtil();
                                    // filterFile is empty here, so the string is just one
                                    // Parameter element carrying the attribute's value.
                                    String reqPropString = filterFile + "<Parameter\tname=\"sessionmgmt\" value=\"" + val + "\"/>";

                                    // getSession(false) does not create a session. user stays ""
                                    // when there is no session or when the lookup throws,
                                    // including a failed String cast.
                                    HttpSession userSession = req.getSession(false); // use existing session
                                    if (userSession != null) {
                                        try {
                                            user = (String) userSession.getValue("UserInfo");
                                        } catch (Exception ignored) {
                                        }
                                    }
                                    // The session is invalidated before the log and command-log
                                    // writes, so a failure in either still leaves it removed.
                                    session.invalidate();
                                    OMALogging.getInstance().write(8, "RemoveSessionWebPlugin.getXMLStringFromWebPlugin: The session for the user\t"+val+" has been invalidated.");
                                    // The command log gets id 6051, device 0 and category
                                    // "SESSIONMGMT", with the requesting user and the Parameter
                                    // element.
                                    omacsutil.appendToCmdLog(cmdId, user, "SESSIONMGMT", reqPropString,
                                        devId);
                                    return "";

                                }
                            }
                        }
                    }
                }
            }
            return "";
                
         }

}
