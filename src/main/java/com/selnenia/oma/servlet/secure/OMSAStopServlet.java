package com.selnenia.oma.servlet.secure;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.registration.OMAWebServer;
import com.selnenia.oma.servlet.common.OMASecureServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class OMSAStopServlet extends OMASecureServlet implements Runnable {
	private String m_sUserRights = "1";
	
    // Thread that stops the web server after a delay
    private Thread m_webServerThread;

    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
      
    HttpSession httpSession = request.getSession(false);  
    
    String sUserRights = "1";
    // read the user's rights from the session
    if (httpSession != null) {
    	sUserRights = httpSession.getValue("UserRights").toString();
    }
    
	if ((new Integer(sUserRights)).intValue() == 7) {
        // clean up and stop web server, then logout
        m_webServerThread = new Thread(this, "StopWebServerThread");
        m_webServerThread.start();
        response.sendRedirect("/servlet/OMSALogout?command=stop");
    } else {
       	response.sendRedirect("/servlet/OMSALogout");
    }
        
    }
    
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    
    	doGet(request, response);
    }
	
	
	/**
	 * run
	 * 
	 * Thread method that stops the web server after a delay
	 */
	public void run() {
		// run if this is the correct thread
		if (Thread.currentThread().getName().equalsIgnoreCase("StopWebServerThread")) {
			
			// stop web server after about 10 seconds
			OMALogging.getInstance().write(OMALogging.cTraceApplicationHigh, "OMAWebServer.exit: Stopping OMAWebServer after a while.");
			try {
				Thread.sleep(10000);
			} catch (InterruptedException e) {
			}
			OMALogging.getInstance().write(OMALogging.cTraceApplicationHigh, "OMAWebServer.exit: Stopping OMAWebServer now.");
			if (System.getProperty("os.name").startsWith("Windows")) {
				OMAWebServer.shutdown();
			} else {
				OMACSUtil util = new OMACSUtil();
				util.execRuntimeCmd("omconfig system webserver action=stop");
			}
		}
	}
}
