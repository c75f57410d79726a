package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.registration.OMAWebServer;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

/**
 * Restarts OMA WebServer and redirects to specified URL
 */
public class RstServiceWebPlugin extends OMASubmitWebPlugin implements Runnable {

    /**
     * Overwritten on each submit; earlier restart threads keep running.
     */
    private Thread m_webServerThread;

    /**
     * Returns the required user rights for this page
     * 
     * @return the required user rights
     */
    public int getRequiredUserRights() 
    {
        return 7;
    }

    /**
     * Implements set data for each page when a form is submitted.
     *
     * @param request http request containing the parameters to be set
     *@return the page to next transition to
     */
    public String setDataFromForm(HttpServletRequest request) 
    {
        //The restart runs in a separate thread, which waits before
        //restarting the Web Server.
        m_webServerThread = new Thread(this, "WebServerThread");
        // The restart runs on its own thread so the redirect page is returned before the server
        // goes down.
        m_webServerThread.start();

        // This determines which page the user sees next
        if (((ServletRequest)request).getParameter("closeBrowserOnly") != null)
            return("/oma/svrredirectclb.html");
        else
            return("/oma/svrredirect.html");
    }

    public void run()
    {
        // The thread name is checked so that a run() call from another thread does nothing.
        if (Thread.currentThread().getName().equalsIgnoreCase("WebServerThread"))
        {
            OMALogging.getInstance().write(8, "OMAWebServer.exit: Restarting OMAWebServer after a while.");
            //Wait before restarting OMAWebServer
            try
            {
                // The 8 second wait gives the redirect response time to reach the browser; an
                // interrupt cuts it short and the restart proceeds.
                Thread.sleep(8000);
            }
            catch ( InterruptedException e)
            {
            }

            OMALogging.getInstance().write(8, "OMAWebServer.exit: Restarting OMAWebServer now.");
            // Windows restarts in process; other systems run the omconfig command instead.
            if (System.getProperty("os.name").startsWith("Windows"))
                OMAWebServer.restart();
            else
            {
                OMACSUtil ocsu = new OMACSUtil();
                ocsu.execRuntimeCmd("omconfig system webserver action=restart");
            }
        }
    }

    /**
     * This is required to implement the abstract class OMAWebPlugin
     * But this doesn't do anything. This basically says that the XML will
     * be set using the form data submitted.
     *
     * @param request http request that will be used to get the XML data
     * @return null this web plugin does nothing
     */
    public String getXMLStringFromWebPlugin(HttpServletRequest request)
    {
        // Null: a submit plugin produces no XML of its own.
        return(null);
    }
}
