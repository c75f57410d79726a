/*
 * Handles the server preferences form. It reads the posted fields, checks the session timeout and
 * HTTPS port, and writes the cipher suites and signing algorithm. It then saves the other settings
 * through OMADiscovery and the session's OMAUserPreferences. Next it reads the saved values back
 * and compares them with the OMAServerPreferences snapshot kept in the session under OMAServPrefs,
 * which gives an XML change record for the command log. The record carries a restart trap flag,
 * raised when a submitted value differs from the value read back or when setting the signing
 * algorithm fails. Restart and close-browser flags are set through OMAWPUtil, and the returned
 * string is the page to redirect to.
 */
package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.Inimodifier;
import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMADiscovery;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMAServerPreferences;
import com.selnenia.oma.common.OMAUserPreferences;
import com.selnenia.oma.servlet.common.OMAWPUtil;

import java.io.IOException;
import java.net.ServerSocket;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * This is a Web Plugin derived from the abstract web plugin OMASubmitWebPlugin.
 */
public class SetSvrPrefWebPlugin extends OMASubmitWebPlugin {
	public SetSvrPrefWebPlugin() {
		super();
	}

	/**
	 * Reports the fixed rights level 7 that a user needs for this submit plugin.
	 */
	public int getRequiredUserRights() {
		return(7);
	}

	/**
	 * Processes one submission and returns the redirect target: a FailureWebPlugin URL when the
	 * port fails its checks, otherwise the SvrPrefWebPlugin page or one of two reload pages.
	 * Values are stored before they are read back, so the change log can compare the submitted
	 * value, the stored value and the value the session snapshot held before.
	 */
	public String setDataFromForm(HttpServletRequest request) {
		// A disabled session timeout is stored as -1, and an out-of-range one becomes 30; the
		// accepted range is -1 through 30 inclusive.
		String Def_Session_Timeout = "-1";
		String Def_Max_TimeOut = "30";
		int Max_Timeout = 30;
		int Min_Timeout = -1;
		String currentProgram = null;
		String currentSession = null;
		String sessionTimeout = Def_Session_Timeout;
		String port = "";
		String ip = "";
		String support = "";

		// Default redirect back to the server preferences page; it changes only for a port failure
		// or a reload page.
		String strRedirect = "/servlet/DataArea?plugin=com.selnenia.oma.webplugins.SvrPrefWebPlugin";
		String restart = null ;
		String clBrowser = null;
		String logoutBtn = null;
		String strTemp = "";
		// Passed to appendToCmdLog. It is set to 1 when setting the signing algorithm fails or
		// when a submitted value differs from the value read back, and reset to 0 when the signing
		// algorithm is set.
		int trapRestart = 0 ;
		int flgSignAlgo = 0; // set the flag to FALSE, assuming the Signing was not done.
		String signingXml = "";

		String strArgs[];
		String strResponce = null;

		// getSession(false) returns the existing session without creating one; attributes are read
		// from it below, so a session must already exist.
		HttpSession session = request.getSession(false);
		OMACSUtil cSUtil = new OMACSUtil();
		OMAWPUtil wpUtil = new OMAWPUtil();
		OMADiscovery omsaDiscovery = new OMADiscovery();

		currentSession = request.getParameter("sessionvalue"); // Currentsession flag will return either enable/disable.
		restart = request.getParameter("restart"); // restart flag is used to restart the DWS.
		clBrowser = request.getParameter("clbrowser"); // clbrowser flag is used to close/kill the browser.
		logoutBtn = request.getParameter("logoutBtn"); // logoutBtn flag used to handle the settings of Logout button on header frame.

		// CurrentProgram picks the product name for the change log and, together with supportflag,
		// the reload page; null becomes empty so that it can be lowercased later.
		currentProgram = (String)session.getAttribute("CurrentProgram");
		if (currentProgram == null) currentProgram = "";

		String supportFlag = request.getParameter("supportflag");
		if (supportFlag == null) supportFlag = "false";

		// An absent logoutBtn field counts as true, and the value is saved in the session on every
		// submit.
		if (logoutBtn == null) logoutBtn = "true";
		session.setAttribute("logoutBtn", logoutBtn);

		// Only an enabled session reads the timer field; otherwise the timeout stays -1. Example:
		// timer 45 is above 30, so 30 is stored; timer -5 is below -1, so 30 is stored too; timer
		// 0 is kept.
		if(currentSession.compareTo("enable") == 0)
		{
			sessionTimeout=request.getParameter("timer");
			/* a timeout outside the allowed range falls back to the maximum timeout */
			int timeOut = (new Integer(sessionTimeout)).intValue();
			if(timeOut > Max_Timeout || timeOut < Min_Timeout)
			sessionTimeout = Def_Max_TimeOut;
		}
		port = request.getParameter("httpsport");

		ip = request.getParameter("ipaddr");
		// For the bind address, the specific choice uses the IPAddress field. An IPAddress of All,
		// or any other ipaddr choice, becomes the wildcard *.
		if(ip.compareTo("specific") == 0)
		{
			ip = request.getParameter("IPAddress");
			if(ip.compareTo("All") == 0)
			{
				ip = "*";
			}
		}
		else
			ip = "*";

		/* Setting SMTP server name */
		String smtp = request.getParameter("smtp");

	    /*	Setting the custom / oldCustom delimiter */
	    String oldCustomDelimiter = request.getParameter("oldcustomdelimiter");
	    // The new delimiter is the one stored; the old one is used only as the oldval in the
	    // change log.
	    String newCustomDelimiter = request.getParameter("newcustomdelimiter");

		/* Setting DNS Suffix */
		String dns = request.getParameter("dns");

		/* Setting Support Link */
		String support_link = request.getParameter("support");


		/*
		 *  If a different port is requested, check that it can be bound before saving it.
		 */
		try {
			// A non-numeric port such as abc redirects to the failure page with msg=abc before
			// anything is saved.
			Integer.parseInt(port);
		} catch (NumberFormatException nfe) {
			strRedirect = "/servlet/DataArea?plugin=com.selnenia.oma.webplugins.FailureWebPlugin&mode=port&msg=" + port;
			return strRedirect;
		}
		// The port the request arrived on is already bound by this server, so only a different
		// port is probed by opening a ServerSocket on it. If that bind fails for any reason, the
		// same failure redirect is returned and nothing is saved.
		if (request.getServerPort() != Integer.parseInt(port)) {
			ServerSocket socket = null;
			try {
				socket = new ServerSocket(Integer.parseInt(port));
			} catch (IOException io) {
				strRedirect = "/servlet/DataArea?plugin=com.selnenia.oma.webplugins.FailureWebPlugin&mode=port&msg=" + port;
				return strRedirect; 
			} catch (SecurityException io) {
				strRedirect = "/servlet/DataArea?plugin=com.selnenia.oma.webplugins.FailureWebPlugin&mode=port&msg=" + port;
				return strRedirect;
			} catch (Exception ex) {
				OMALogging.getInstance().write(1, ex.toString());
				strRedirect = "/servlet/DataArea?plugin=com.selnenia.oma.webplugins.FailureWebPlugin&mode=port&msg=" + port;
				return strRedirect;
			} finally {
				// The finally block runs on every path and releases the probe socket, so the port
				// is free for later use; errors while closing are ignored.
				try {
					// Close the probe socket.
					socket.close();
				} catch(Exception e) {
				}
			}
		}

		/* Setup cipher suites (auto/128) */
		strTemp = request.getParameter("setencryption");

		String tempCipherSuites = null;
		// Cipher suites change only when setencryption is sent: auto maps to an empty list and 128
		// to the fixed suite list.
		if(strTemp != null)
	    {
		    if ( strTemp.equalsIgnoreCase("auto") )
			tempCipherSuites  = "";
		    else if ( strTemp.equalsIgnoreCase("128") )
			tempCipherSuites = "SSL_DHE_RSA_WITH_3DES_EDE_CBC_SHA,TLS_DHE_RSA_WITH_AES_128_CBC_SHA,SSL_RSA_WITH_3DES_EDE_CBC_SHA,TLS_RSA_WITH_AES_128_CBC_SHA,TLS_DHE_DSS_WITH_AES_128_CBC_SHA,SSL_DHE_DSS_WITH_3DES_EDE_CBC_SHA";

			// keystore.ini sits under the path from getOMAINIRootPath, at iws/config/keystore.ini.
			String modifiedMApp = cSUtil.getOMAINIRootPath();
		 	 String keyStorePath = modifiedMApp + "/iws/config/keystore.ini";

	    	/* Write the cipher suites to keystore.ini and secure its file permissions */
		    Inimodifier keystore = new Inimodifier(keyStorePath);
		    // When keystore.ini has no cipher_suites value yet, it is written only for a non-empty
		    // list, so auto leaves it empty. When a value exists it is always overwritten, so auto
		    // clears it. Each write is flushed before csda is asked to set secure permissions on
		    // the file.
		    if(keystore.getContent("cipher_suites").compareTo("") == 0)
		    {
			    if(tempCipherSuites.compareTo("") != 0)
			    {
				    keystore.modifycontent("", "cipher_suites",tempCipherSuites);
				    keystore.flush();
					String[] strArgsForSP = {"omacmd=setsecureperms",
						"filepath="+keyStorePath};
				    OMACSUtil.getInstance().OMACSSendCmdToDA("csda", strArgsForSP);
					OMALogging.getInstance().write(9, "SetSvrPreferences:-" + "Setting file permission for :" + keyStorePath);
			    }
		    }
		    else
	        {
			    keystore.modifycontent("", "cipher_suites",tempCipherSuites);
				keystore.flush();
				String[] strArgsForSP = {"omacmd=setsecureperms",
					"filepath="+keyStorePath};
				OMACSUtil.getInstance().OMACSSendCmdToDA("csda", strArgsForSP);
				OMALogging.getInstance().write(9, "SetSvrPreferences:-" + "Setting file permission for :" + keyStorePath);
	        }
	    }

        /* Setup signing algorithm */
        strTemp = request.getParameter("setSignAlgo");
        if(strTemp != null)
        {
            // The stored algorithm comes back as an XML fragment. Wrapping it in an oma root lets
            // getAstrFromXML pull out the keysignalgorithm value, which is then compared with the
            // form value ignoring case.
            String currentSigningAlgo = cSUtil.getSigningAlgorithm(false); 
            currentSigningAlgo = "<oma>" + currentSigningAlgo + "</oma>";
            currentSigningAlgo = cSUtil.getInstance().getAstrFromXML(currentSigningAlgo,
                    "keysignalgorithm");
		    if(!strTemp.equalsIgnoreCase(currentSigningAlgo))
	        {
                flgSignAlgo = 1; // set the flag to TRUE, the signing algorithm change is logged.
		 		// Both outcomes record the old and new values in signingXml; only a failed set
		 		// raises trapRestart, and a successful set resets it to 0.
		 		if( false == cSUtil.setSigningAlgorithm(strTemp) )
			    {
                    signingXml = "<Parameter name=\"SigningAlgorithm\" oldval=\"" + currentSigningAlgo + "\" newval=\"" + strTemp + "\"/>";
                    OMALogging.getInstance().write(9, "SetSvrPrefWebPlugin: Setting signing algo failed");
			        trapRestart= 1;
				}
			    else
				{
                    signingXml = "<Parameter name=\"SigningAlgorithm\" oldval=\"" + currentSigningAlgo + "\" newval=\"" + strTemp + "\"/>";
                    trapRestart= 0;
				}//if-else ends
	        }
	    } // SignAlgo Ends

		/* Store the server settings */
		omsaDiscovery.setSessionTimeout(sessionTimeout);
		// The timeout, bind address, port and support link are stored through OMADiscovery, and
		// the same object is read back below for the change log.
		omsaDiscovery.setServerIPAddr(ip);
		omsaDiscovery.setServerPort(port);
		omsaDiscovery.setSupportLink("", support_link);

		// SMTP host, delimiter and DNS suffix are kept in the session's Preferences object and
		// persisted by storeServerPreferences; without that attribute none of the three is saved.
		OMAUserPreferences userPrefs = (OMAUserPreferences)session.getAttribute("Preferences");

		if(userPrefs != null)
			userPrefs.setSMTPHost(smtp);

		    if(userPrefs != null)
			userPrefs.setDelimiter(newCustomDelimiter);

		if(userPrefs != null)
			userPrefs.setDNSSuffix(dns);

		if(userPrefs != null)
			userPrefs.storeServerPreferences();

		String manageDWS = (String)session.getAttribute("manageDWS");
		// The command log size goes to csda only when the session has manageDWS set to true and
		// the form has cmdlog.
		if(manageDWS != null && manageDWS.equalsIgnoreCase("true")) {
			strTemp = request.getParameter("cmdlog");

			if (null != strTemp) {
				strResponce = null;
				strArgs = new String[2];
				strArgs[0] = "omacmd=setcmdlogmaxsize";
				strArgs[1] = "logsize=" + strTemp;
				strResponce = sendCmdToDA("csda", strArgs);
				OMALogging.getInstance().write(9, "SetSvrPrefWebplugin: Set Cmd Log size:"+strResponce );
			}

		}

        /* Update the OEM information. */
		cSUtil.setOEMInfo();

		/*
		 * if the user wants to restart the DWS, set the flag to restart the servers
		 */
		if(restart.compareTo("false") != 0)
		{
			// Any restart value other than false requests the service restart.
			wpUtil.setServiceRstFlag(request, "true");
		}

        /* Set the flag that tells whether the browser is to be closed */
		if(clBrowser.compareTo("false") == 0) {
		    // A clbrowser value of false clears the close-browser flag; any other value sets it.
		    wpUtil.setCloseBrowserFlag(request,"false");
		}
		else
		{
		    wpUtil.setCloseBrowserFlag(request,"true");
		}

		/********Logging and CSXML parsing for the Server Preferences modules *********/

		String userInfo = "";
 		try {
	        // UserInfo selects whose preferences are read back and is written into the command log
	        // entry; an exception while reading it leaves the empty string.
	        if(session != null)userInfo = (String)session.getAttribute("UserInfo");
		}
		catch(Exception e) {}

		// A fresh OMAUserPreferences for this user reads back the stored SMTP host, delimiter and
		// DNS suffix, which become the newval in their change entries.
		OMAUserPreferences prefs = new OMAUserPreferences(userInfo);
		String tempSessionTimeout = omsaDiscovery.getSessionTimeout();
		//Retrieve Server Address
		String serverIPAddr = omsaDiscovery.getServerIPAddr();
		String httpsPort = omsaDiscovery.getServerPort();

		//Retrieve Support Link.
		String supportlink = omsaDiscovery.getSupportLink("");

		//Server Preferences - Mail Preferences
		String smtpServer = prefs.getSMTPHost();

		//Get the existing Custom Delimter
		String prevDelimiter = prefs.getDelimiter();

		String existingDNSSuffix = prefs.getDNSSuffix();

		String XMLSessionTimeout = "";
		String XMLServerIPAddr = "";
		String XMLHttpsPort = "";
		String XMLSmtpServer = "";
		String XMLDelimiter = "";
		String XMLDnsSuffix = "" ;
		String XMLSupportLink = "";
        	// OMAServPrefs holds the settings as they were before this submit. Without it no
        	// change entry is logged, not even the signing algorithm change.
        	OMAServerPreferences servPrefInfo =
            	(OMAServerPreferences)session.getAttribute("OMAServPrefs");

        	boolean IPAddrChanged = false, SessionTimeoutChanged = false, SMTPServerChanged = false;
 		boolean httpsPortChanged = false, delimiterChanged = false, dnsSuffixChanged = false, supportLinkChanged = false;


		if(null != servPrefInfo)
		{
            try {
                    // Example: the snapshot holds 30 and the form sent 20, so an entry with old 30
                    // and the read-back value as new is built; if the read-back value is not 20,
                    // the trap is raised. A non-numeric timeout only writes a log message and
                    // skips this entry.
                    int actualSessionTimeout = Integer.parseInt(sessionTimeout);
                    if(servPrefInfo.getSessionTimeOut() != actualSessionTimeout) {
                        SessionTimeoutChanged= true;
                        XMLSessionTimeout = "<Parameter name=\"SessionTimeout\" oldval=\"" + servPrefInfo.getSessionTimeOut() + "\" newval=\"" + tempSessionTimeout + "\"/>";

                        if(sessionTimeout.compareTo(tempSessionTimeout) != 0)
                    	trapRestart = 1;
                    }
		}
                catch (NumberFormatException ne)
                {
                    OMALogging.getInstance().write(7, "Number Format Exception, could not write to Command Log: Session Timout = " + sessionTimeout);
                }

        	        try
       	      		{
				// The port follows the same rule: a changed port is logged with the read-back port
				// as newval, and a mismatch between the submitted and read-back values raises the
				// trap.
				int httpsPortNumber = Integer.parseInt(port);

				if (servPrefInfo.getHttpsPort() != httpsPortNumber)
				{
            				httpsPortChanged = true;
            				XMLHttpsPort = "<Parameter name=\"HttpsPort\" oldval=\"" + servPrefInfo.getHttpsPort() + "\" newval=\"" + httpsPort	+ "\"/>";

            				if(port.compareTo(httpsPort) != 0)
                        			trapRestart = 1;
        			}
       	      		}
       	      		catch (NumberFormatException ne)
       	      		{
       	      			OMALogging.getInstance().write(7, "Number Format Exception, could not write to Command Log: Https Port = " + port);
       	      		}

			// The snapshot names the wildcard All while the form side uses *, so a wildcard submit
			// counts as a change only when the snapshot is not All; a specific address is compared
			// as is.
			if(ip.compareTo("*") == 0)
			{
				if(servPrefInfo.getIpAddressToBindTo().compareTo("All") != 0)
				{
     				IPAddrChanged = true;
					XMLServerIPAddr ="<Parameter name=\"IpAddrBind\" oldval=\"" + servPrefInfo.getIpAddressToBindTo() + "\" newval=\"" + serverIPAddr + "\"/>";

                                	if(ip.compareTo(serverIPAddr) != 0)
                                	    trapRestart= 1;
				}
			}
                        else if (servPrefInfo.getIpAddressToBindTo().compareTo(ip) != 0)
	                {
     				IPAddrChanged = true;
      				XMLServerIPAddr = "<Parameter name=\"IpAddrBind\" oldval=\"" + servPrefInfo.getIpAddressToBindTo() + "\" newval=\"" + serverIPAddr + "\"/>";

        			if(ip.compareTo(serverIPAddr) != 0)
                        	    trapRestart= 1;
	                }

       			// SMTP server, DNS suffix and support link each compare the snapshot with the
       			// submitted value, log the read-back value as newval, and raise the trap when the
       			// submitted and read-back values differ.
       			if (servPrefInfo.getSmtpServerName().compareTo(smtp) != 0)
			{
       				SMTPServerChanged = true;
         			XMLSmtpServer =	"<Parameter name=\"SMTPServerName\" oldval=\"" + servPrefInfo.getSmtpServerName() + "\" newval=\"" + smtpServer + "\"/>";

        			if(smtp.compareTo(smtpServer) != 0)
                    			trapRestart = 1;
			}

		        if (servPrefInfo.getDelimiter().compareTo(newCustomDelimiter) != 0)
       			{
       				delimiterChanged = true;
       				// The delimiter entry takes its oldval from the oldcustomdelimiter field
       				// rather than the snapshot, and it never raises the trap.
       				XMLDelimiter = "<Parameter name=\"CustomDelimiter\" oldval=\"" + oldCustomDelimiter + "\" newval=\"" + newCustomDelimiter + "\"/>";

       				if(newCustomDelimiter.compareTo(oldCustomDelimiter) != 0)
       				{
       				}
       			}

			if (servPrefInfo.getDnsSuffix().compareTo(dns) != 0)
       			{
       				dnsSuffixChanged = true;
       				XMLDnsSuffix = "<Parameter name=\"DNSSuffix\" oldval=\"" + servPrefInfo.getDnsSuffix() + "\" newval=\"" + existingDNSSuffix + "\"/>";

       				if(dns.compareTo(existingDNSSuffix) != 0)
                    			trapRestart = 1;
       			}
    		        if (servPrefInfo.getSupportLink().compareTo(support_link) != 0)
	        	{
	            		supportLinkChanged = true;
		        	XMLSupportLink = "<Parameter name=\"SupportLink\" oldval=\"" + servPrefInfo.getSupportLink() + "\" newval=\"" + supportlink + "\"/>";

	            		if(support_link.compareTo(supportlink) != 0)
                    		   trapRestart = 1;
		       	}


       			// The record always starts with the ProductName entry, then adds each changed
       			// setting in a fixed order, with the signing change last.
       			String xmlCmdLogString = "";
			xmlCmdLogString = xmlCmdLogString + "<Parameter name=\"ProductName\" value=\"" + cSUtil.getProductName(currentProgram.toLowerCase()) + "\"/>";

       			if(SessionTimeoutChanged)
               			xmlCmdLogString = xmlCmdLogString+XMLSessionTimeout;

       			if(httpsPortChanged)
            		xmlCmdLogString = xmlCmdLogString +XMLHttpsPort;
       			if(IPAddrChanged)
            		xmlCmdLogString = xmlCmdLogString +XMLServerIPAddr;
       			if(SMTPServerChanged)
            		xmlCmdLogString = xmlCmdLogString +XMLSmtpServer;
       			if(delimiterChanged)
            		xmlCmdLogString = xmlCmdLogString +XMLDelimiter;
       			if(dnsSuffixChanged)
            		xmlCmdLogString = xmlCmdLogString +XMLDnsSuffix;
       			if(supportLinkChanged)
            		xmlCmdLogString = xmlCmdLogString +XMLSupportLink;
			if(flgSignAlgo == 1)
                           xmlCmdLogString = xmlCmdLogString + signingXml;

        	// The record goes to the command log with code 5910, the user, the OMASERVER source
        	// and the trap flag.
        	cSUtil.appendToCmdLog(5910,userInfo,
                "OMASERVER", xmlCmdLogString, trapRestart);
        } // if ends



        // Without a DWS restart, pick the page that reloads the frames
        if(restart.compareTo("false") == 0) {
			// Without a restart, a supportflag of true picks a whole-frame reload: reloadpref.html
			// when the current program is pref in any letter case, reloadcur.html otherwise. In
			// every other case the SvrPrefWebPlugin page is returned.
			if(supportFlag.compareTo("true") == 0 && currentProgram.toLowerCase().compareTo("pref") == 0)
                strRedirect = "/oma/reloadpref.html";// For loading the whole frame
            else if(supportFlag.compareTo("true") == 0 && currentProgram.toLowerCase().compareTo("pref") != 0 )
				strRedirect = "/oma/reloadcur.html";// For loading the whole frame
		}
		return strRedirect;
	}




	/**
	 [virtual] This method has not been implemented and returns null.
	 * @param request object of HttpServletRequest
	 * @return the null string
	 */
	public String getXMLStringFromWebPlugin(HttpServletRequest request) {
		return(null);
	}
}
