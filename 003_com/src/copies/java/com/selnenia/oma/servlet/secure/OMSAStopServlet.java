/*
 * Stops the web server when the session's UserRights value equals 7. In that case doGet starts a
 * background thread named StopWebServerThread and redirects to the logout servlet with
 * command=stop, which renders the web-server-stop page. Any other value, or no session at all,
 * gets a plain logout redirect.
 */
package com.selnenia.oma.servlet.secure;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.registration.OMAWebServer;
import com.selnenia.oma.servlet.common.OMASecureServlet;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * OMSAStopServlet is used to stop Server Administrator web server
 */

public class OMSAStopServlet extends OMASecureServlet implements Runnable
{

    public void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, java.io.IOException
	{
		HttpSession session = req.getSession(false);
		int userRights = 1;
		String sUserRights = "1";

		if (session != null)
		{
			sUserRights = session.getValue("UserRights").toString();
		}

		// Without a session the rights default to 1; a UserRights value whose string form is not
		// an integer throws NumberFormatException.
		userRights = (new Integer(sUserRights)).intValue();

		if (userRights == 7)
		{
			m_webServerThread = new Thread(this, "StopWebServerThread");
			m_webServerThread.start();
			resp.sendRedirect("/servlet/OMSALogout?command=stop");
		}
		else
		{
			resp.sendRedirect("/servlet/OMSALogout");
		}
	}

    public void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, java.io.IOException
    {
    	doGet(req, resp);
    }

	public void run()
	{
		// Only the thread started in doGet, recognized by its name, performs the stop; it waits
		// 10000 ms, which leaves ten seconds for the redirect to be served, and an interrupt only
		// shortens the wait.
		if (Thread.currentThread().getName().equalsIgnoreCase("StopWebServerThread"))
		{
			// will sleep for 10 seconds
			OMALogging.getInstance().write(8,"OMAWebServer.exit: Stopping OMAWebServer after a while.");
			try
			{
				Thread.sleep(10000);
			}
			catch (InterruptedException ie) {}

			OMALogging.getInstance().write(8,"OMAWebServer.exit: Stopping OMAWebServer now.");
			if(System.getProperty("os.name").startsWith("Windows"))
			{
				OMAWebServer.shutdown();
			}
			else
			{
				OMACSUtil csUtil = new OMACSUtil();
				csUtil.execRuntimeCmd("omconfig system webserver action=stop");
			}
		}
	}

	private Thread m_webServerThread = null;
	private String m_sUserRights ="1";
}
