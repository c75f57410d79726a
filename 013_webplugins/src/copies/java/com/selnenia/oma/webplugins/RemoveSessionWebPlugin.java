/*
 * Finds the HTTP session named by the request's oid parameter and ends it. Every session in every
 * servlet context is scanned. Each attribute whose name starts with UserInfo adds that session's
 * id to a map, and the map's ids are compared with oid, ignoring case. On a match the session
 * being scanned is invalidated and logged under the requesting user's name, and the method returns
 * at once; an unmatched scan also returns an empty string.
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

import stec.iws.ServletContextImpl;
import stec.iws.ServletContextManager;

/**
 * Class which implements the webplugin for RemoveSession
 */
public class RemoveSessionWebPlugin extends OMADataAreaWebPlugin
{
    @Override
	public int getRequiredUserRights()
    {
        // Rights level this plugin asks of the caller; the session list plugin asks for 7.
        return 1;
    }

    public String getXSLPath()
    {
        return getXSLDocPath("oma","common", "RemoveSession.xsl");
    }

    public String getXMLStringFromWebPlugin(HttpServletRequest request)
    {
        String sMsg="";
        // May be null when the parameter is absent; equalsIgnoreCase then never matches, so
        // nothing is invalidated.
        String sOID=request.getParameter("oid");
        Enumeration contexts = null;
        ServletContextImpl servletcontext = null;
        String sUserInfo=null;

        contexts = ServletContextManager.getServletContexts();
        // Maps session id to a description for sessions seen so far in this call; only its keys
        // are read.
        Map<String,String> tmpMap=new HashMap<String,String>();

        while(contexts.hasMoreElements())
        {

            servletcontext = (ServletContextImpl) contexts.nextElement();
            Enumeration sessions=servletcontext.getSessions();
            String sKey = null;

            while(sessions.hasMoreElements())
            {
                HttpSession tmpSession = (HttpSession) sessions.nextElement();

                Enumeration attributes=tmpSession.getAttributeNames();
                DateFormat.getTimeInstance(DateFormat.MEDIUM);
                while(attributes.hasMoreElements())
                {
                    String attrName=(String)attributes.nextElement();
                    if(attrName.startsWith("UserInfo"))
                    {
                        sUserInfo=tmpSession.getAttribute(attrName).toString();
                        String strKey=sUserInfo+" is currently bound to a session";
                        tmpMap.put(tmpSession.getId(), strKey);

                        // Walks every id collected so far, not only the current session's, so a
                        // session with several UserInfo attributes is checked once per attribute.
                        for(Iterator<String> i=tmpMap.keySet().iterator();i.hasNext();)
                        {
                            sKey=(String)i.next();

                            // invalidate the session whose id matches the requested oid and log it
                            if(sKey.equalsIgnoreCase(sOID))
                            {
                                int        iErrorCode = 0;
                                int        iCmd =6051;
                                String    sUserName = "";
                                String sError = "";

                                OMACSUtil commonUtil = new OMACSUtil();
                                String strParamList = sError;

                                // Records the removed user's info as a Parameter element for the
                                // command log entry.
                                strParamList += "<Parameter\tname=\"sessionmgmt\" value=\""+sUserInfo+"\"/>";
                                // Passing false keeps this lookup from creating a session for the
                                // caller; with no session or a failing read, the logged user name
                                // stays empty.
                                HttpSession session = request.getSession(false);
                                try
                                {
							    	if(session !=null)
							    	{
										sUserName=(String)session.getValue("UserInfo");
							    	}
                            	}
                                catch(Exception e)
                            	{
                                   	//do nothing
                            	}

                                tmpSession.invalidate();
                                OMALogging.getInstance().write(8, "RemoveSessionWebPlugin.getXMLStringFromWebPlugin: The session for the user\t"+sUserInfo+" has been invalidated.");

                                commonUtil.appendToCmdLog(iCmd, sUserName, "SESSIONMGMT", strParamList, iErrorCode);

                                // Returning here stops the scan, so at most one session is
                                // invalidated per request.
                                return "";
                            }

                        }


                    }

                }


            }
        }

        return sMsg;

    }

}
