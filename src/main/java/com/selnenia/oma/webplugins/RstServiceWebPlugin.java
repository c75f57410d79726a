package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

//=============================================================================
/**
 * Web plugin that restarts the OMA web server.
 * 
 */
public class RstServiceWebPlugin extends OMASubmitWebPlugin implements Runnable
{
    private Thread m_webServerThread;
	//============================================================================
	/**
	 * Create the webplugin; on Windows an empty marker file is created.
	 */
	public RstServiceWebPlugin()
	{
      String sOSName = System.getProperty("os.name");
      // The marker file exists only on Windows; run deletes it just before the restart.
      if( sOSName.startsWith("Windows") )
      {
        try
        {
            m_sFile = new File("c:\\temp\\sStat.txt");
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(m_sFile));
            bos.flush();
            bos.close();
        }
        catch (IOException e) {}
      }
	}// constructor

	/**
	 * The required user rights can be set as bit mask.
	 */
	public int getRequiredUserRights()
	{
		return 7;
	}

	/**
	 * This function restarts the OMAWebServer in a different thread
	 * and returns the redirect page.
	 */
	public String setDataFromForm(HttpServletRequest request)
	{
         // The restart runs on its own thread so that the redirect page is returned before the
         // server goes down.
         m_webServerThread = new Thread(this,"WebServerThread");
         m_webServerThread.start();
         String sCloseMessageOnly = request.getParameter( "closeBrowserOnly" );
         // Any closeBrowserOnly value, even an empty one, selects the close-browser redirect.
         if( sCloseMessageOnly != null)
         	return "/oma/svrredirectclb.html";
         else	
		 	return "/oma/svrredirect.html";
	}

	/**
         * Restart the OMA web server
         */
	public void run()
	{
		// take the cue from the thread name
		if(Thread.currentThread().getName().equalsIgnoreCase("WebServerThread"))
		{
            OMALogging.getInstance().write(OMALogging.cTraceApplicationHigh,"OMAWebServer.exit: Restarting OMAWebServer after a while.");
            try
            {
                // The eight-second pause gives the redirect response time to reach the browser; an
                // interrupt simply cuts the wait short.
                Thread.sleep(8000);
            }
            catch (InterruptedException interrupt) { }
            OMALogging.getInstance().write(OMALogging.cTraceApplicationHigh,"OMAWebServer.exit: Restarting OMAWebServer now.");
            OMACSUtil util = new OMACSUtil();
            String sOSName = System.getProperty("os.name");
            if( sOSName.startsWith("Windows") )
               m_sFile.delete();
            util.execRuntimeCmd("omconfig system webserver action=restart");
		}
	}
    /**
     * override this function so that the parent class doesn't process it.
     */
	public String getXMLStringFromWebPlugin(HttpServletRequest request)	 
    { return null; }

    /**
     * marker file for the OMA restart request in Windows. 
     */
    private File m_sFile = null;
	// end RstServiceWebPlugin class
}
