/*
 * Restarts a service from a web form by handing the work to a background thread, so the browser
 * can be redirected to logout at once. setDataFromForm stores the service name in an instance
 * field and starts a thread running this same object. run waits 3000 ms, then asks the "csda" data
 * agent to restart the webserver asynchronously. On Windows the constructor creates an empty
 * status file at c:\temp\sStat.txt, which run deletes just before sending the command.
 */
package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.OMALogging;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * This class is used to restart omawebserver service.
 *
 */

public class RstServiceWebPlugin extends OMASubmitWebPlugin implements Runnable {

    /**
     * Written by setDataFromForm on the request thread and read by run on the worker thread.
     */
    private String m_szSrvcName = "";
    private Thread m_webServerThread;
    private File m_sFile = null;

    public RstServiceWebPlugin() {
        if(System.getProperty("os.name").startsWith("Windows")) {
            // Create an empty temporary status file
            try {
                // An IOException is ignored, but m_sFile is already assigned, so run still calls
                // delete on it.
                m_sFile = new File("c:\\temp\\sStat.txt");
                BufferedOutputStream m_oOutStream = new BufferedOutputStream(new FileOutputStream(m_sFile));
                
                m_oOutStream.flush();
                m_oOutStream.close();
            } catch (IOException ie) {
                
            }
        }
    }

    public int getRequiredUserRights() {
        return 7;
    }

    public String getXMLStringFromWebPlugin(HttpServletRequest request) {
        // This plugin only submits, so it supplies no XML.
        return null;
    }

    public String setDataFromForm(HttpServletRequest request){
        String redirectURL = null;
        
        // get service name from the session
        HttpSession session = request.getSession(false);
        // Reset first so that a name from an earlier request on this instance is not reused when
        // the session has no ServiceName.
        m_szSrvcName = null;
        if (null != session) {
            m_szSrvcName = (String)session.getAttribute("ServiceName");
        }
        // fall back to the default service name
        if (null == m_szSrvcName) {
            // The default carries literal double quotes, which become part of the servicename=
            // argument.
            m_szSrvcName = "\"server administrator\"";
        }
        
        // The restart is done in a background thread that waits a while and
        // then sends the restart service command (see run).
        m_webServerThread = new Thread(this, "WebServerThread");
        m_webServerThread.start();
        
        
        // Only the parameter's presence matters; any value, even empty, selects the
        // closeBrowserOnly redirect.
        if (request.getParameter("closeBrowserOnly") != null) {
            redirectURL = "/servlet/OMSALogout?autorestart=1&closeBrowserOnly=1";
        } else {
            redirectURL = "/servlet/OMSALogout?autorestart=1";
        }
        return redirectURL;
    }

    public void run() {
        // Only a thread named "WebServerThread" (case-insensitive), as started in setDataFromForm,
        // does the restart. Calling run on any other thread does nothing.
        if (Thread.currentThread().getName().equalsIgnoreCase("WebServerThread")) {
            OMALogging.getInstance().write(8, "OMAWebServer.exit: Restarting OMAWebServer after a while.");
            try {
                if (System.getProperty("os.name").startsWith("Windows")) {
                    // Both branches wait 3 * 1000 = 3000 ms. An interrupt ends the wait early, and
                    // the restart still goes ahead.
                    Thread.sleep(3 * 1000);
                } else {
                    Thread.sleep(3 * 1000);
                }
            } catch (InterruptedException ex) {
            }
            OMALogging.getInstance().write(8, "OMAWebServer.exit: Restarting OMAWebServer now. Service name:"+m_szSrvcName);

            if (System.getProperty("os.name").startsWith("Windows")) {
                m_sFile.delete();
            }
            // The argument strings are passed to sendCmdToDA as name=value pairs.
            String args[] = {"omacmd=webserver", "action=restartasync", "servicename="+m_szSrvcName};
            sendCmdToDA("csda", args);
       }
    }
}
