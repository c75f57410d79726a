package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.OMALogging;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/** 
 * A Web Plugin to restart the OMAServer Web Server
 * <P>
 */
public class RstServiceWebPlugin extends OMASubmitWebPlugin implements Runnable
{
	/**
	 * Written by the request thread and read by the restart thread, with no synchronization.
	 */
	private String m_szSrvcName = ""; 
	/* Thread to restart the OMAServer Web Server */
	private Thread m_webServerThread;
	private File m_sFile=null;
	
	/**
	 * Default Constructor
	 */
	 public RstServiceWebPlugin()
	{			
		if(System.getProperty("os.name").startsWith("Windows"))
		{
			try
			{
				// On Windows this creates an empty marker file that stays in place until the
				// restart thread deletes it just before sending the restart command.
				m_sFile= new File("c:\\temp\\sStat.txt");
			    BufferedOutputStream sapiStat = new BufferedOutputStream(new FileOutputStream(m_sFile));
			    sapiStat.flush();
			    sapiStat.close();
			}
			catch (IOException e) 
			{
				
			}
		}
	}
	 /**
	  * Get the User Rights of the user    
	  * @return An int indicating the user rights required for the task.
	  * 
	  */
	public int getRequiredUserRights()
	{
		// The rights level the user needs to run this restart task.
		return 7;
	}
	
	/**
	 * Read the service name from the session and fork the thread that restarts the web server.
	 * <P>
	 * @param request   A HttpServletRequest object containing the data to be used to set
	 * @return A String containing the redirect page
	 */
	public String setDataFromForm(HttpServletRequest request)
	{
		HttpSession session = request.getSession(false);
		m_szSrvcName = null;
		if (null != session)
			m_szSrvcName = (String) session.getAttribute("ServiceName");
		
		// Also covers a missing session, which leaves the field null, so then the default
		// applies.
		if (null == m_szSrvcName)
			m_szSrvcName = "\"server administrator\"";
		
		//Fork a thread for the sole purpose of restarting OMAWebServer
		m_webServerThread = new Thread(this, "WebServerThread");
		m_webServerThread.start();
		
		// If only the browser is to be closed, use the corresponding redirect page. 
		if(request.getParameter("closeBrowserOnly") != null)
			return "/oma/svrredirectclb.html";
		
		return "/oma/svrredirect.html";
	}
	
	/**
	 * Wait for sometime so that the browser can pickup the message corresponding to redirection. 
	 * Then restart the OMAWebServer.
	 */ 
	public void run() 
	{
		// Only the thread named in setDataFromForm sends the restart, so calling run directly does
		// nothing.
		if(Thread.currentThread().getName().equalsIgnoreCase("WebServerThread"))
		{
			OMALogging.getInstance().write( 8, 
				"OMAWebServer.exit: " + "Restarting OMAWebServer after a while.");
			try {
				if(System.getProperty("os.name").startsWith("Windows"))
				{
					// The delay gives the browser time to load the redirect page before the server
					// goes down; both branches wait 3 seconds.
					Thread.sleep(3000);
				}
				else
				{
					Thread.sleep(3000);
				}
			} catch (InterruptedException e) {
			}
		
			OMALogging.getInstance().write( 8, 
					"OMAWebServer.exit: " + "Restarting OMAWebServer now. Service name:" + m_szSrvcName);

			if(System.getProperty("os.name").startsWith("Windows"))
			{
				m_sFile.delete();
			}
			String[] paramList = new String[3];
			paramList[0] = "omacmd=webserver";
			paramList[1] = "action=restartasync";
			paramList[2] = "servicename=" + m_szSrvcName;
			this.sendCmdToDA("csda", paramList);

		}
	}
	
	/**
	 * Not used
	 */
	public String getXMLStringFromWebPlugin(HttpServletRequest request)
	{
		return null;
	}
}
