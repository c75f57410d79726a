package com.selnenia.oma.servlet.secure;

import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMAUserPreferences;
import com.selnenia.oma.servlet.common.OMAHttpServlet;
import com.selnenia.oma.servlet.common.OMAServletUtil;
import com.selnenia.oma.servlet.common.OMAWPUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * OMSALogoutServlet performs logout type functions. Since reboot and
 * shutdown are initiated from the logout pane, this servlet also records the
 * requested server action in the session. It also handles web server stop
 * requests and restart reminders.
 *
 */
public class OMSALogoutServlet extends OMAHttpServlet {

    /**
     * Handles GET requests, and does the processing.
     *
     * @param request The <code>HttpServletRequest</code> object
     *
     * @param response  The <code>HttpServletResponse</code> object
     *
     * @exception ServletException
     * @exception IOException
     */

    public void doGet(HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException {

		OMAUserPreferences prefs = new OMAUserPreferences("system");
		OMAServletUtil util = new OMAServletUtil();
		HttpSession session = request.getSession(false);

		String sVar = "";
		String xml = "";
		String strCurrentPgm = "";

		if (session != null) {
       			strCurrentPgm = (String)session.getValue("CurrentProgram");
		}

              	if (strCurrentPgm == null )
            		strCurrentPgm = "";

		xml = new StringBuffer("<CurrentProgram>").append(strCurrentPgm).append("</CurrentProgram>").toString();
      		String xlsFile = "locond.xsl";

		try   {
			if(request.getParameter("action") != null)  {
				String action = request.getParameter("action");
				if(action.equalsIgnoreCase("Reboot"))  {
					if (session != null)
						session.putValue("SVRACTION", "reboot");
					xml = "<Reboot>true</Reboot>";
	      			}
	      		else if(action.equalsIgnoreCase("Shutdown")) {
		  		if (session != null)
		  			session.putValue("SVRACTION", "shtdwn");
		  		xml = "<Shutdown>true</Shutdown>";
	      		}
			}

			else if(request.getParameter("autorestart") != null) {
	   			if (request.getParameter("closeBrowserOnly") != null) {
	       				xml = new StringBuffer(xml).append("<Login>false</Login>").toString();
					}
			}

            		else {
		    		// Check for "command=stop"
		    		if ((sVar = request.getParameter("command")) != null && sVar.equalsIgnoreCase("stop"))    {
				    	xml = new StringBuffer(xml).append("<WebServerStop>true</WebServerStop>").toString();
		    		}
                    else {
                        OMAWPUtil wpUtil = new OMAWPUtil();
                        String strServerFlag = wpUtil.getServerRstFlag(request);
                        String strServiceFlag = wpUtil.getServiceRstFlag(request);
                        if (strServerFlag.equalsIgnoreCase("true") ||
                            strServiceFlag.equalsIgnoreCase("true"))
                        {
              					xml = new StringBuffer(xml).append("<RestartReminder>true</RestartReminder>").toString();
                        }
                        xlsFile = "logout.xsl";
                    }

	    		}
        } catch (Exception e)     {
		// Swallow 'action' exceptions.
        }

	OMALogging.getInstance().write(OMALogging.cDebug, new StringBuffer("OMSALogoutServlet retXML : ")
        .append(xml).toString());

	util.processOEMInfo(request, response, getLocale(request, response), getContentHeader(),
		getDocumentBase(request, response), prefs, xlsFile, xml);
    }

    /**
     * Handles POST requests by delegating to doGet.
     *
     * @param request  The <code>HttpServletRequest</code> object
     * @param response The <code>HttpServletResponse</code> object
     *
     * @exception ServletException
     * @exception IOException
     */

    public void doPost(HttpServletRequest request, HttpServletResponse response)
        	throws ServletException, IOException
    {
           doGet(request, response);
    }
}
