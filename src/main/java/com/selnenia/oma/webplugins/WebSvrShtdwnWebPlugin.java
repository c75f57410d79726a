package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.registration.OMAWebServer;

import javax.servlet.http.HttpServletRequest;

public class WebSvrShtdwnWebPlugin extends OMASubmitWebPlugin
implements Runnable{

    private Thread m_webServerThread = null;

    /**
     * empty constructor
     */
    public WebSvrShtdwnWebPlugin(){

    }

    /**
     * required user rights
     */
    public int getRequiredUserRights()
    {
        // Shutting the server down needs rights level 7, higher than the level 1 of the view
        // pages.
        return 7;
    }

    /**
     * return null
     * @param req
     * @return null
     */
    public String getXMLStringFromWebPlugin(HttpServletRequest req)
    {
       return null;
    }
    
    
    /** 
     * Submit form: starts the thread that stops the web server
     * @param req
     * @return the page to show while the server stops
     */
    public String setDataFromForm(HttpServletRequest req) 
    {
      // Stopping runs on a separate named thread so this request can return the stop page before
      // the server goes down.
      m_webServerThread = new Thread (this, "StopWebServerThread");
      m_webServerThread.start();
      
      return "/oma/svrstop.html"; 
    }


    /** 
     * Stops the web server after a delay.
     * NOTE - since the server is to be shutdown, we need to have this thread started up
     * beforehand so that the actual shutdown code is never called in line with a regular
     * synchronous code path.
     */
    public void run()
    {
      // Check if the thread is "StopWebServerThread".				
      if (Thread.currentThread().getName().equalsIgnoreCase("StopWebServerThread")) 
      {
        OMALogging.getInstance().write(OMALogging.cTraceApplicationHigh, "OMAWebServer.exit: Stopping OMAWebServer after a while.");
  			
        // Sleep for 10 seconds. 
        try { Thread.sleep(10000); } catch (InterruptedException e) {}
	
        // Stop the web server. 
        OMALogging.getInstance().write(OMALogging.cTraceApplicationHigh, "OMAWebServer.exit: Stopping OMAWebServer now.");

        //if windows, call JSW, else process execute
        if (System.getProperty("os.name").startsWith("Windows")) {   
          // On Windows the server is stopped in-process; other systems stop it through the
          // omconfig command line.
          OMAWebServer.shutdown();
        } else {
          OMACSUtil oma = new OMACSUtil();
          oma.execRuntimeCmd("omconfig system webserver action=stop");
        }

       
      }
    }

}
