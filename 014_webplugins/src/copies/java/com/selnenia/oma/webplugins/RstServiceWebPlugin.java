package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.OMALogging;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Performs restart of the web server service.
 */
public class RstServiceWebPlugin extends OMASubmitWebPlugin implements Runnable {

	/**
	 * Stores the service name
	 */
	private String serviceName = "";

	/**
	 * Thread which will perform the actual restart of the service
	 */
	private Thread thread = null;

	/**
	 * Status file created on Windows and deleted just before the restart
	 * request is sent
	 */
	private File statusFile = null;

	public RstServiceWebPlugin() {
		super();
		// On Windows an empty status file is created at a fixed path. Creation errors are ignored
		// and statusFile stays set, so the later delete simply does nothing.
		if (System.getProperty("os.name").startsWith("Windows")) {
			try {
				statusFile = new File("c:\\temp\\sStat.txt");
				BufferedOutputStream bos = new BufferedOutputStream(
						new FileOutputStream(statusFile));
				bos.flush();
				bos.close();
			} catch (IOException ioe) {
			}
		}
	}

	public int getRequiredUserRights() {
		// Restarting the service needs rights level 7, against 1 for the log and logout pages.
		return 7; // user rights for
		// this page
	}

	/**
	 * Method to start the asynchronous restart thread
	 * 
	 * @param request
	 *            the HttpServletRequest object.
	 * @return the logout page URL to redirect to.
	 */
	public String setDataFromForm(HttpServletRequest request) {
		HttpSession ss = (HttpSession) request.getSession(false);
		serviceName = null;
		if (null != ss) {
			serviceName = (String) ss.getAttribute("ServiceName");
		}
		// The default name applies when there is no session or it lacks the attribute.
		if (null == serviceName) {
			serviceName = "\"server administrator\"";
		}
		// The restart runs on its own thread, so the logout redirect is returned before the
		// service goes down.
		thread = new Thread(this, "WebServerThread");
		thread.start();
		if (null != request.getParameter("closeBrowserOnly")) {
			return "./OMSALogout?autorestart=1&closeBrowserOnly=1";
		} else {
			return "./OMSALogout?autorestart=1";
		}
	}

	/**
	 * Waits for 3 seconds, deletes the status file on Windows and then asks
	 * the DA to restart the web server service asynchronously.
	 */
	public void run() {
		// Only the thread named WebServerThread restarts the service; calling run on any other
		// thread does nothing.
		if (Thread.currentThread().getName().equalsIgnoreCase(
				"WebServerThread")) {
			OMALogging.getInstance().write(
					8,
					"OMAWebServer.exit: Restarting OMAWebServer "
							+ "after a while.");
			try {
				if (System.getProperty("os.name").startsWith("Windows")) {
					// Both platforms wait 3000 ms. An interrupt only cuts the wait short.
					Thread.sleep(3000);
				} else {
					Thread.sleep(3000);
				}
			} catch (InterruptedException e) {
			}
			OMALogging.getInstance().write(8,
					"OMAWebServer.exit: Restarting OMAWebServer now. Service name:" + serviceName);
			if (System.getProperty("os.name").startsWith("Windows")) {
				// The status file is removed just before the restart request is sent.
				statusFile.delete();
			}

			String[] parameters = { "omacmd=webserver", "action=restartasync",
					"servicename=" + serviceName };
			sendCmdToDA("csda", parameters);
		}
	}

	public String getXMLStringFromWebPlugin(HttpServletRequest request) {
		return null;
	}
}
