/*
 * Builds an XML list of the sessions that carry a user, for display through SessionMgmt.xsl. Every
 * session in every servlet context is scanned, and each attribute whose name starts with UserInfo
 * yields one user element. That element holds the attribute value, a running counter, the
 * session's creation time and its id. The entries are wrapped in a sessionList element whose count
 * attribute equals the final counter, which is then reset for the next call.
 */
package com.selnenia.oma.webplugins;

import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import stec.iws.ServletContextImpl;
import stec.iws.ServletContextManager;

/**
 * Class which implements the webplugin for SessionMgmt
 */
public class SessionMgmtWebPlugin extends OMADataAreaWebPlugin
{
	/**
	 * Running number of user entries; it lives on the instance, so calls on the same plugin object
	 * share it until it is reset at the end of each call.
	 */
	private int countUsers = 0;

    public String getXSLPath()
    {
        return getXSLDocPath("oma","common", "SessionMgmt.xsl");
    }

    public int getRequiredUserRights()
    {
        return 7;
    }

    public String getXMLStringFromWebPlugin(HttpServletRequest request)
    {
        Enumeration contexts = null;
        ServletContextImpl servletcontext = null;
        DateFormat sdf = null;
        contexts = ServletContextManager.getServletContexts();
        Map<String,String> tmpMap=new HashMap<String,String>();

		StringBuffer sbSessionMgmt=new StringBuffer();
		StringBuffer sbUserTmp=new StringBuffer();

        while(contexts.hasMoreElements())
        {
            servletcontext = (ServletContextImpl) contexts.nextElement();
            Enumeration sessions=servletcontext.getSessions();
            String sKey = null;

            while(sessions.hasMoreElements())
            {
            	HttpSession tmpSession=null;
				Enumeration attributes=null;

				// A session that fails while being fetched or read, such as one already
				// invalidated, is skipped rather than ending the listing.
				try
				{
                	tmpSession = (HttpSession) sessions.nextElement();
                	attributes=tmpSession.getAttributeNames();
                }
                catch(Exception e)
                {
                    continue;
                }

                // Formats creation times as a medium-style time of day in the default locale, with
                // no date part.
                sdf = DateFormat.getTimeInstance(DateFormat.MEDIUM);

                while(attributes.hasMoreElements())
                {
                    String attrName=(String)attributes.nextElement();

                    if(attrName.startsWith("UserInfo"))
                    {
                        String sUserInfo=tmpSession.getAttribute(attrName).toString();
						String strKey=sUserInfo+" is currently bound to a session";
                        tmpMap.put(tmpSession.getId(), strKey);
                        String strValue;

                        // The map always holds at least the id just put, so with the break this
                        // body runs exactly once, giving one entry per matching attribute.
                        for(Iterator<String> i=tmpMap.keySet().iterator();i.hasNext();)
                        {
                            sKey=(String)i.next();
                            countUsers++; //user Count for user session can be incremented
                        	strValue="<user>\n"+
                                    	"<userName>"+tmpSession.getAttribute(attrName)+"</userName>\n"+
          								"<counter>"+countUsers+"</counter>"+
 										"<time>"+ sdf.format(new Date(tmpSession.getCreationTime())) +"</time>\n"+
         								"<sessionKey>"+tmpSession.getId()+"</sessionKey>\n"+
             							"</user>\n";
                            sbUserTmp.append(strValue);
							break;
                        }
                    }
                }
            }
        }

		// For example, two sessions with one UserInfo attribute each give counters 1 and 2 and
		// count="2".
		sbSessionMgmt.append("<sessionList count=\""+countUsers+"\">\n");
		sbSessionMgmt.append(sbUserTmp);
		sbSessionMgmt.append("</sessionList>\n");
		countUsers=0;

		return sbSessionMgmt.toString();
    }
}
