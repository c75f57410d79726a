/*
 * Saves web server preferences posted from a form and returns the URL to show next.
 * setDataFromForm validates the session timeout and HTTPS port, writes cipher suites to
 * keystore.ini and changes the signing algorithm. Timeout, bind address, port and support link go
 * through OMADiscovery; mail, delimiter and DNS settings go through the session's user
 * preferences. It then reads the saved values back and, when the session holds server preferences,
 * records each changed setting as an escaped Parameter element in one command log entry, raising a
 * restart flag where a saved value differs from the requested one. The redirect depends on the
 * restart, supportflag and current program values.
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

//This class is used to set the Server preferences 
//of the webserver preferences.
public class SetSvrPrefWebPlugin extends OMASubmitWebPlugin
{
	public int getRequiredUserRights()
	{
		return 7;
	}

	public String setDataFromForm(HttpServletRequest request) {
		HttpSession session = request.getSession(false);
		String sessionvalue = null;
		OMACSUtil csutil =new OMACSUtil();
		OMAWPUtil wputil = new OMAWPUtil();
		OMADiscovery discover =new OMADiscovery();
		sessionvalue=request.getParameter("sessionvalue");
		// Stays "-1" unless the session timeout is enabled.
		String timer = "-1";
		String timerval = "30";
		int maxtimerval = 30;
		int mintimerval = -1;
		String ipaddrval = "";
		String time = "";
		String closebrowser = "";
		// Default destination; only the reload pages chosen at the end replace it.
		String redirectURL = "/servlet/DataArea?plugin=com.selnenia.oma.webplugins.SvrPrefWebPlugin";
		String serviceRstFlag =request.getParameter("restart");
		String closebrowserFlag = request.getParameter("clbrowser");
		String logoutBtnFlag = request.getParameter("logoutBtn");
		int svrrstflag = 0;
		int cmdLogChgd = 0;
		String cmdlogdetailxml = "";
		int i=0;
		String email = null;
		// Current program name, used for the product name in the command log
		String tmpstr = (String)session.getAttribute("CurrentProgram");
		if ( tmpstr == null )
		{
			tmpstr = "";
		}
		
		String supportFlag =request.getParameter("supportflag");
		
		if ( supportFlag == null )
		{
			supportFlag = "false";
		}
		// A missing logoutBtn is stored in the session as "true".
		if ( logoutBtnFlag == null)
		{
			logoutBtnFlag = "true";
		}
		session.setAttribute("logoutBtn",logoutBtnFlag);
		
		if(sessionvalue.compareTo("enable")==0)
		{
			timer=request.getParameter("timer");
			int timeout=new Integer(timer).intValue();
			// Enabled values outside -1 to 30 fall back to "30", so "45" and "-5" both become
			// "30".
			if((timeout > maxtimerval) || (timeout < mintimerval))
			{
				timer = timerval;
			}
		}
		String httpsport =request.getParameter("httpsport");
		String ipaddr = request.getParameter("ipaddr");
		String ipaddrtobindto = "*";
		// ipaddr "specific" binds to the posted IPAddress, with "All" mapped to "*"; any other
		// choice binds to all addresses.
		if(ipaddr.compareTo("specific")==0)
		{
			ipaddrtobindto=request.getParameter("IPAddress");
			if(ipaddrtobindto.compareTo("All")==0)
			{
				ipaddrtobindto="*";
			}

		}
		time = "";
		email = request.getParameter("mailto");
		if(email==null)
		{
			email="";
		}
		String smtphost=request.getParameter("smtp");
		String olddelimiter = request.getParameter("oldcustomdelimiter");
		String newdelimiter =request.getParameter("newcustomdelimiter");
		String dnssuffix =request.getParameter("dns");
		String supportlink =request.getParameter("support");	
		OMAUserPreferences prefs = null;
		// Check that a changed port can actually be bound
		int port = request.getServerPort();
		// A non-numeric port goes straight to the failure page, with the posted value as msg.
		try
		{
			Integer.parseInt(httpsport);
		}
		catch(NumberFormatException nfe)
		{
			return "/servlet/DataArea?plugin=com.selnenia.oma.webplugins.FailureWebPlugin&mode=port&msg=" + httpsport;
		}
		// A port other than the one this request arrived on is tested by opening a server socket
		// on it; if that fails, the failure page is returned and nothing has been saved yet.
		if ( port != Integer.parseInt(httpsport))
		{
			ServerSocket svrsox=null;
	   		try
	   		{
				svrsox = new ServerSocket(Integer.parseInt(httpsport));
	   		}
	   		catch(IOException iox)
	   		{
				String redirectURL1 = "/servlet/DataArea?plugin=com.selnenia.oma.webplugins.FailureWebPlugin&mode=port&msg=";
				redirectURL1 += httpsport;
				return redirectURL1;
	   		}
	 		catch(SecurityException seox)
	 		{
				String redirectURL1 = "/servlet/DataArea?plugin=com.selnenia.oma.webplugins.FailureWebPlugin&mode=port&msg=";
				redirectURL1 += httpsport;
				return redirectURL1;
			}
	 		catch(Exception ex)
	 		{
				OMALogging.getInstance().write(1, ex.toString());
				return "/servlet/DataArea?plugin=com.selnenia.oma.webplugins.FailureWebPlugin&mode=port&msg=" + httpsport;
			}
	 		finally
	 		{
	 			// Closes the probe socket so the port is free again; errors while closing are
	 			// ignored.
	 			try
	 			{
	 				svrsox.close();
		 			svrsox=null;
				}
	 			catch(Exception ex1)
	 			{
	 				//do nothing
	 			}
			}
		}
		String setcipheroptionRadioButton = request.getParameter("setencryption");
		String cipherSuites = null;
		if (setcipheroptionRadioButton != null)
		{
			// "auto" maps to an empty suite list and "128" to a fixed list of suites.
			if(setcipheroptionRadioButton.equalsIgnoreCase("auto"))
			{
				cipherSuites = "";
			}
			else if(setcipheroptionRadioButton.equalsIgnoreCase("128"))
			{
				cipherSuites = "SSL_DHE_RSA_WITH_3DES_EDE_CBC_SHA,TLS_DHE_RSA_WITH_AES_128_CBC_SHA,SSL_RSA_WITH_3DES_EDE_CBC_SHA,TLS_RSA_WITH_AES_128_CBC_SHA,TLS_DHE_DSS_WITH_AES_128_CBC_SHA,SSL_DHE_DSS_WITH_3DES_EDE_CBC_SHA";
			}
			String keystoreini = csutil.getOMAINIRootPath() + "/iws/config/keystore.ini";
               Inimodifier keyInimodifier = new Inimodifier(keystoreini);
			String sshkeystatus = keyInimodifier.getContent("cipher_suites");
			// When keystore.ini has no cipher_suites yet, the entry is written only for a
			// non-empty list; otherwise it is always rewritten, so choosing auto clears it.
			if ( sshkeystatus.compareTo("") == 0 )
			{
				if ( cipherSuites.compareTo("") != 0 )
				{
					//These entries not available in the keystore.ini file.
					keyInimodifier.modifycontent("","cipher_suites",cipherSuites);
					keyInimodifier.flush();
					
					// After each write, csda is asked to reset the permissions of the file.
					String cmdargs[] = new String[2]; 
					
					cmdargs[0]="omacmd=setsecureperms";
					cmdargs[1]="filepath=" + keystoreini;
					OMACSUtil.getInstance().OMACSSendCmdToDA("csda",cmdargs);
					OMALogging.getInstance().write(9, "SetSvrPreferences:-Setting file permission for :" + keystoreini);
				}
			}
			else
			{
				keyInimodifier.modifycontent("","cipher_suites",cipherSuites);
				keyInimodifier.flush();
				String cmdargs[] = new String[2];
				cmdargs[0]="omacmd=setsecureperms";
				cmdargs[1]="filepath=" + keystoreini;
				OMACSUtil.getInstance().OMACSSendCmdToDA("csda",cmdargs);
				OMALogging.getInstance().write(9, "SetSvrPreferences:-Setting file permission for :" + keystoreini);
			}
		}
		int sgnralgchanged = 0;
		String signingAlgochangedxml = "";
		String setsignaturepreliminaryRadioButton = request.getParameter("setSignAlgo");
		if (setsignaturepreliminaryRadioButton != null)
		{
			String previoussigningAlgo = csutil.getSigningAlgorithm(false);
			String tmpstring = "<oma>"+previoussigningAlgo+"</oma>";
			String oldsignAlgo = OMACSUtil.getInstance().getAstrFromXML(tmpstring,"keysignalgorithm");
			// The form value is compared case-insensitively with the algorithm read from the
			// current settings, and only a difference triggers a set.
			if(!setsignaturepreliminaryRadioButton.equalsIgnoreCase(oldsignAlgo))
			{	
				// The change is logged whether or not the new algorithm could be set.
				if(false == csutil.setSigningAlgorithm(setsignaturepreliminaryRadioButton))
				{
					signingAlgochangedxml = "<Parameter name=\"SigningAlgorithm\" oldval=\""+xmlAttr(oldsignAlgo)+"\" newval=\""+xmlAttr(setsignaturepreliminaryRadioButton)+"\"/>";
					OMALogging.getInstance().write(9, "SetSvrPrefWebPlugin: Setting signing algo failed");
					// A failed set raises the restart flag, while a success resets it to 0; later
					// checks may raise it again.
					svrrstflag = 1;
					sgnralgchanged = 1;
				}
				else
				{
					sgnralgchanged = 1;
					signingAlgochangedxml = "<Parameter name=\"SigningAlgorithm\" oldval=\""+xmlAttr(oldsignAlgo)+"\" newval=\""+xmlAttr(setsignaturepreliminaryRadioButton)+"\"/>";
					svrrstflag = 0;
				}
			}
		}
		// These settings go through OMADiscovery and are read back from it below to see what was
		// kept.
		discover.setSessionTimeout(timer);
		discover.setServerIPAddr(ipaddrtobindto);
		discover.setServerPort(httpsport);
		discover.setSupportLink("",supportlink);	

		prefs  = (OMAUserPreferences)session.getAttribute("Preferences");
		// Captured before setToAddress so that the later comparison sees the old address; without
		// session preferences it equals the posted address, so no change is logged.
		String previousToAddress = (prefs != null) ? prefs.getToAddress() : email;
		if(prefs != null)
			prefs.setSMTPHost(smtphost);
		if(prefs != null)
			prefs.setDelimiter(newdelimiter);
		if(prefs != null)
			prefs.setDNSSuffix(dnssuffix);
		if(prefs != null)
			prefs.setToAddress(email);

		if(prefs != null)
		{
			// Both the server preference store and the user preference store are written.
			prefs.storeServerPreferences();
			prefs.storePreferences();
		}

		String newToAddress = email;
		String finalToAddress = (prefs != null) ? prefs.getToAddress() : email;
		int toAddressChanged = 0;
		String toAddressXmlStr = "";
		if(previousToAddress.compareTo(newToAddress) != 0)
		{
			toAddressChanged = 1;
			toAddressXmlStr = "<Parameter name=\"toaddress\" oldval=\""+xmlAttr(previousToAddress)+"\" newval=\""+xmlAttr(finalToAddress)+"\"/>";
		}

		// The command log size is set only when the session's manageDWS is "true" and cmdlog was
		// posted.
		String manageDWSEnable =(String)session.getAttribute("manageDWS");
		if(manageDWSEnable != null)
		{
			//This changes will only be applied for "Manage Dell Sotfware"
			if (manageDWSEnable.equalsIgnoreCase("true"))
			{		
				String cmdlogsize = request.getParameter("cmdlog");
				if ( cmdlogsize != null )
				{
					String mesDWSSendCmdArg1 = "omacmd=setcmdlogmaxsize";
					String mesDWSSendCmdArg2 = "logsize="+cmdlogsize;

					String[] cmdargs1 = {mesDWSSendCmdArg1,mesDWSSendCmdArg2};
					String receivedCmdLogSize = sendCmdToDA("csda",cmdargs1);
			
					OMALogging.getInstance().write(9, "SetSvrPrefWebplugin: Set Cmd Log size:" + receivedCmdLogSize);
				}
			}
		}

		csutil.setOEMInfo();
		// Any restart value other than "false" sets the service restart flag.
		if ( serviceRstFlag.compareTo("false") != 0 )
		{
			wputil.setServiceRstFlag(request,"true");
		}

		// Close the browser unless explicitly told not to
		if ( closebrowserFlag.compareTo("false") == 0 )
		{
			wputil.setCloseBrowserFlag(request,"false");
		}
		else
		{
			wputil.setCloseBrowserFlag(request,"true");
		}
	
		// Re-read the stored preferences to record what was actually saved
		String userinfo = "";
		
		try
		{
			if (session != null)
				userinfo = (String)session.getAttribute("UserInfo");
		}
		catch (Exception ne)
		{
		}
					
		// Preferences built fresh from the session's UserInfo give the values actually stored,
		// which are compared with the request below.
		OMAUserPreferences origPrefs = new OMAUserPreferences(userinfo);
		String sessTimeout = discover.getSessionTimeout();
		String ipAddrToBind = discover.getServerIPAddr();
		String httpsPort = discover.getServerPort();
		String supLink = discover.getSupportLink("");
		String smtpServer = origPrefs.getSMTPHost();
		String cstDelimiter = origPrefs.getDelimiter();
		String dnsSuffix = origPrefs.getDNSSuffix();

		int timeoutchged = 0;
		int portchged = 0;
		int ipBindchged = 0;
		int smtpchged = 0;
		int delimchged = 0;
		int dnschged = 0;
		int linkchged = 0;
		String timeoutxml = "";
		String httpsportxml = "";
		String ipbindtoxml = "";
		String smtpxml = "";
		String delimiterxml = "";
		String dnsxml = "";
		String supportLinkxml = "";
		
		OMAServerPreferences serverPreferences =null;
		if (session != null)
		{
			serverPreferences = (OMAServerPreferences)session.getAttribute("OMAServPrefs");
		}
		// Changes are logged only when the session holds OMAServPrefs; without it, nothing is
		// written to the command log.
		if ( serverPreferences != null )
		{
			try{
				// Old values come from the session's server preferences and new ones from what was
				// read back. For example, a stored 30 and a posted 20 log oldval 30 with the saved
				// value, and the restart flag is raised only when the read-back value differs from
				// the posted one.
				int newTimer = Integer.parseInt(timer);

				if ( serverPreferences.getSessionTimeOut() != newTimer )
				{
					timeoutchged =1;
					timeoutxml = "<Parameter name=\"SessionTimeout\" oldval=\""+ serverPreferences.getSessionTimeOut() +"\" newval=\""+ xmlAttr(sessTimeout)+"\"/>";
	
					if ( timer.compareTo(sessTimeout) != 0 )
					{
						svrrstflag = 1;
					}
				}
			}
			catch(NumberFormatException nox1)
			{
				OMALogging.getInstance().write(7, "Number Format Exception, could not write to Command Log: Session Timout = "+ timer);
			}
			try{
			int newPort = Integer.parseInt(httpsport);
	
			if (serverPreferences.getHttpsPort() != newPort )
			{
				portchged =1;
				httpsportxml = "<Parameter name=\"HttpsPort\" oldval=\""+ serverPreferences.getHttpsPort() +"\" newval=\""+ xmlAttr(httpsPort)+"\"/>";
	
				if ( httpsport.compareTo(httpsPort) != 0 )
				{
					svrrstflag = 1;
				}
			}
			}catch(NumberFormatException nox1)
			{
				OMALogging.getInstance().write(7, "Number Format Exception, could not write to Command Log: Https Port = "+ httpsport);
			}
			// A bind of "*" counts as unchanged when the stored value is "All".
			if (ipaddrtobindto.compareTo("*") == 0 )
			{
				if (serverPreferences.getIpAddressToBindTo().compareTo("All") != 0 )
				{
					ipBindchged =1;
					ipbindtoxml = "<Parameter name=\"IpAddrBind\" oldval=\""+ xmlAttr(serverPreferences.getIpAddressToBindTo()) +"\" newval=\""+ xmlAttr(ipAddrToBind)+"\"/>";
					// If the requested and stored values end up the same,
					// no server restart is needed
					if ( ipaddrtobindto.compareTo(ipAddrToBind) != 0 )
					{
						svrrstflag = 1;
					}
				}
			}
			else
			{
				if (serverPreferences.getIpAddressToBindTo().compareTo(ipaddrtobindto) != 0 )
				{
					ipBindchged =1;
					ipbindtoxml = "<Parameter name=\"IpAddrBind\" oldval=\""+ xmlAttr(serverPreferences.getIpAddressToBindTo()) +"\" newval=\""+ xmlAttr(ipAddrToBind)+"\"/>";
					// If the requested and stored values end up the same,
					// no server restart is needed
					if ( ipaddrtobindto.compareTo(ipAddrToBind) != 0 )
					{
						svrrstflag = 1;
					}
				}
			}
			if (serverPreferences.getSmtpServerName().compareTo(smtphost) != 0 )
			{
				smtpchged =1;
				smtpxml = "<Parameter name=\"SMTPServerName\" oldval=\""+ xmlAttr(serverPreferences.getSmtpServerName()) +"\" newval=\""+ xmlAttr(smtpServer)+"\"/>";
				if ( smtphost.compareTo(smtpServer) != 0 )
				{	
					svrrstflag = 1;
				}
			}
			// The delimiter entry uses the form's old and new values and never raises the restart
			// flag.
			if (serverPreferences.getDelimiter().compareTo(newdelimiter) != 0 )
			{
				delimchged =1;
				delimiterxml = "<Parameter name=\"CustomDelimiter\" oldval=\""+ xmlAttr(olddelimiter) +"\" newval=\""+ xmlAttr(newdelimiter)+"\"/>";
				if ( newdelimiter.compareTo(olddelimiter) != 0 )
				{
				}
			}
			if (serverPreferences.getDnsSuffix().compareTo(dnssuffix) != 0 )
			{
				dnschged =1;
				dnsxml = "<Parameter name=\"DNSSuffix\" oldval=\""+ xmlAttr(serverPreferences.getDnsSuffix()) +"\" newval=\""+ xmlAttr(dnsSuffix)+"\"/>";
				if ( dnssuffix.compareTo(dnsSuffix) != 0 )
				{
					svrrstflag = 1;						
				}
			}
			if (serverPreferences.getSupportLink().compareTo(supportlink) != 0 )
			{
				linkchged =1;
				supportLinkxml = "<Parameter name=\"SupportLink\" oldval=\""+xmlAttr(serverPreferences.getSupportLink()) +"\" newval=\""+ xmlAttr(supLink) +"\"/>";
				if ( supportlink.compareTo(supLink) != 0 )
				{
					svrrstflag = 1;				
				}
			}


			cmdlogdetailxml = "";
			// The product name comes from the lower-cased CurrentProgram session value and always
			// leads the log detail.
			cmdlogdetailxml = cmdlogdetailxml + "<Parameter name=\"ProductName\" value=\"" + xmlAttr(csutil.getProductName(tmpstr.toLowerCase()))+"\"/>";
			if ( timeoutchged == 1 )
			{
				cmdlogdetailxml = cmdlogdetailxml+timeoutxml;
			}
			if ( portchged == 1 )
			{
				cmdlogdetailxml = cmdlogdetailxml+httpsportxml;
			}
			if ( ipBindchged == 1 )
			{
				cmdlogdetailxml = cmdlogdetailxml+ipbindtoxml;
			}
			if ( smtpchged == 1 )
			{
				cmdlogdetailxml = cmdlogdetailxml+  smtpxml;
			}
			if ( delimchged == 1 )
			{
				cmdlogdetailxml = cmdlogdetailxml + delimiterxml;
			}
			if ( dnschged == 1 )
			{
				cmdlogdetailxml = cmdlogdetailxml + dnsxml;
			}
			if ( linkchged == 1 )
			{
				cmdlogdetailxml = cmdlogdetailxml + supportLinkxml;
			}
			if ( sgnralgchanged == 1 )
			{
				cmdlogdetailxml = cmdlogdetailxml + signingAlgochangedxml;
			}
			if(toAddressChanged == 1)
			{
				cmdlogdetailxml = cmdlogdetailxml + toAddressXmlStr;
				// Request a restart when the stored address differs from the submitted one.
				if(finalToAddress.compareTo(newToAddress) != 0)
					svrrstflag = 1;
			}
			// All changed parameters are written as one command log entry together with the final
			// restart flag.
			csutil.appendToCmdLog(5910,userinfo,"OMASERVER",cmdlogdetailxml,svrrstflag);
		}
		
		// The reload pages replace the default URL only when no restart was requested and
		// supportflag is "true": reloadpref.html when the current program is "pref",
		// reloadcur.html otherwise.
		if(serviceRstFlag.compareTo("false") == 0)
		{
			if((supportFlag.compareTo("true")==0)&&(tmpstr.toLowerCase().compareTo("pref")==0))
			{
				redirectURL="/oma/reloadpref.html";
			}
			else if((supportFlag.compareTo("true")==0)&&(tmpstr.toLowerCase().compareTo("pref")!=0))
			{
				redirectURL="/oma/reloadcur.html";
			}
		}

		return redirectURL;
	}

	public String getXMLStringFromWebPlugin(HttpServletRequest request)
	{
		return null;
	}

	/**
	 * Escapes the five XML special characters so a value can sit inside a double-quoted attribute;
	 * for example, a"b&c becomes a&quot;b&amp;c. The Object cast selects String.valueOf(Object),
	 * which turns null into "null" instead of throwing.
	 */
	private static String xmlAttr(String value)
	{
		String str = String.valueOf((Object)value);
		StringBuffer sb = new StringBuffer(str.length());
		for (int k = 0; k < str.length(); k++)
		{
			char c = str.charAt(k);
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

}
