/*
 * Applies a submitted server-preferences form, then writes an audit entry of what changed. The
 * session timeout is kept between -1 and 30, and a changed HTTPS port is test-bound first, before
 * anything is modified. Timeout, bind address, port and support link go through OMADiscovery. SMTP
 * host, delimiter and DNS suffix go through the session's user preferences, and the command-log
 * size is sent with sendCmdToDA. The applied values are then read back and compared with the
 * OMAServerPreferences snapshot held in the session. This builds Parameter elements for the
 * command log and sets needUpdate when a read-back value differs from the one requested. The
 * returned path is the failure page on a bad port, a reload page when the support flag is set, or
 * the server preference page otherwise.
 */
package com.selnenia.oma.webplugins;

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
 * This generic data submit web plugin updates the server preferences of
 * the current user.
 */
public class SetSvrPrefWebPlugin extends OMASubmitWebPlugin {
   
	public int getRequiredUserRights()
	{
		return 7;
	}

    /**
     * Returns the path the caller redirects to; the port checks below return early, before any
     * setting is changed.
     */
    public String
    setDataFromForm(HttpServletRequest req)
    {
        HttpSession session = req.getSession(false);
        OMACSUtil cSUtil = new OMACSUtil();
		OMAWPUtil wpUtil = new OMAWPUtil();
		OMADiscovery discovery = new OMADiscovery();
		// Every port failure appends mode=port and the raw port text, e.g. "&mode=port&msg=abc".
		String postPlugin = "/servlet/DataArea?plugin=com.selnenia.oma.webplugins.FailureWebPlugin";

		String sessionVal = req.getParameter("sessionvalue");
		// Stays "-1" unless the form enables the session timer, so a disabled timer is stored as
		// -1.
		String timerVal = "-1";
		String defaultValue = "30";
		int maxVal = 30;
		int minVal = -1;
		String sessionTimeOut = "";
		String supportVal =  "";
		String ipAddress = "";
		String plugin = "/servlet/DataArea?plugin=com.selnenia.oma.webplugins.SvrPrefWebPlugin";
		String svcRst = req.getParameter("restart");
		String clBrowser = req.getParameter("clbrowser");
		String plType = req.getParameter("logoutBtn");
		String refType = (String)session.getValue("CurrentProgram");
		if (refType == null){refType = "";};

		String supportFlag = req.getParameter("supportflag");
		if (supportFlag == null){supportFlag = "false";};
        
		// Show the logout button unless told otherwise
		if (plType == null)
			plType = "true";
		session.putValue("logoutBtn",plType);
        
		// Accepts only whole numbers from -1 to 30 inclusive: "20" is kept, "45" or "abc" becomes
		// "30".
		if (sessionVal.compareTo("enable") == 0){
			timerVal = req.getParameter("timer");
			try {
				int timer = new Integer(timerVal).intValue();
				if (timer > maxVal || timer < minVal)
					timerVal = defaultValue;
			} catch (NumberFormatException e) {
				timerVal = defaultValue;
			}
		}
        String portVal = req.getParameter("httpsport");
        String uiVal = req.getParameter("ipaddr");
		// "*" means bind to every address; choosing "specific" with the value "All" is folded back
		// to "*".
		String ipAddr = "*";
		if (uiVal.compareTo("specific") == 0 ){    
			ipAddr  = req.getParameter("IPAddress");
			if (ipAddr.compareTo("All") == 0){
				ipAddr = "*";
			}             
		}
		String smtpName = req.getParameter("smtp");
		String oldDelimiter = req.getParameter("oldcustomdelimiter");
		String newDelimiter = req.getParameter("newcustomdelimiter");
		String dnsSuffix = req.getParameter("dns");
		String cmdLogs = req.getParameter("cmdlog");
		String supportLink = req.getParameter("support");

		//Make sure the Https port is allowed to be binded to
		int currentPort = req.getServerPort();
		int newPort;
		// Non-numeric port text, e.g. "abc", goes straight to the failure page with nothing
		// changed.
		try { newPort = Integer.parseInt(portVal); }
		catch (NumberFormatException e)
		{
			return new StringBuffer(postPlugin)
								.append("&mode=port&msg=")
								.append(portVal).toString();
		}
		// The bind test runs only when the port differs from the one this request arrived on, e.g.
		// current 443, new 8443; opening a ServerSocket on the new port proves it can be bound,
		// and finally closes it again.
		if (currentPort!= newPort)
		{
			ServerSocket server = null;
			try
			{
				server = new ServerSocket(Integer.parseInt(portVal));
			}
			catch (IOException e)
			{
				return new StringBuffer(postPlugin)
									.append("&mode=port&msg=")
									.append(portVal).toString();
			}
			catch (SecurityException s)
			{
				return new StringBuffer(postPlugin)
									.append("&mode=port&msg=")
									.append(portVal).toString();
			}
			catch (Exception e)
			{
				// Only unexpected exception types are logged; I/O and security failures just
				// redirect.
				OMALogging.getInstance().write(1, e.toString());
				return new StringBuffer(postPlugin)
									.append("&mode=port&msg=")
									.append(portVal).toString();
			}
			finally
			{
				try
				{server.close();}
				catch(Exception e){}
				finally{server = null;}
			}
		}
		// Now modify the discovery parameters
		discovery.setSessionTimeout(timerVal);
		discovery.setServerIPAddr(ipAddr);
		discovery.setServerPort(portVal);
		discovery.setSupportLink("",supportLink);
        
        // Updating the server preferences
        OMAUserPreferences userPrefs = 
			(OMAUserPreferences)session.getValue("Preferences");
        if (userPrefs!=null)
            userPrefs.setSMTPHost(smtpName);
        if (userPrefs!=null)
            userPrefs.setDelimiter(newDelimiter);
        if (userPrefs!=null)
        	userPrefs.setDNSSuffix(dnsSuffix);
        if (userPrefs!=null)
            userPrefs.storeServerPreferences();

		// Set the command log size
		String csResult = "";
		// The command argument is "omacmd=setcmdlogmaxsize" and the size goes in as
		// "logsize=<cmdlog>"; csResult is checked later for SMStatus.
		String[] camArgs = new String[2];
		camArgs[0] = "omacmd=setcmdlogmaxsize";
		camArgs[1] = new StringBuffer("logsize=")
								.append(cmdLogs).toString();
		csResult = sendCmdToDA("csda", camArgs);
			
		cSUtil.setOEMInfo();

		// Any value other than exactly "false" requests a restart; "false" leaves the flag
		// untouched rather than clearing it.
		if (svcRst.compareTo("false") != 0)
			// Service is to be restarted
			wpUtil.setServiceRstFlag(req,"true");

		// Only the exact text "false" turns the close-browser flag off.
		if (clBrowser.compareTo("false") == 0)
			wpUtil.setCloseBrowserFlag(req,"false");
		else
			wpUtil.setCloseBrowserFlag(req,"true");
            
		// Recording that the server preferences have changed for the 
		// current user
        String cnsltInfo = ""; 
		if (session != null) {
			try{ cnsltInfo = (String)session.getValue("UserInfo"); }
			catch (Exception e){}
		}
		// Built from the session's UserInfo so the SMTP host, delimiter and DNS suffix can be read
		// back after the update.
		OMAUserPreferences userinfo = new OMAUserPreferences(cnsltInfo);
		String newtime = discovery.getSessionTimeout();
		String newip = discovery.getServerIPAddr();
		String newport = discovery.getServerPort();
		String newsLink = discovery.getSupportLink("");
		String newsmtp = userinfo.getSMTPHost();
		String newdelim = userinfo.getDelimiter();
		String newDNSSuffix = userinfo.getDNSSuffix();
		int outputSize = 0;
		
		// Asks for the size actually in effect; outputSize stays 0 when there is no reply or it
		// has no CurMaxLogSizeMB.
		String[] caArgs = new String[1];
		caArgs[0] = "omacmd=getcmdlogmaxsize";
		String result = sendCmdToDA("csda", caArgs);
		if (result != null)
		{
			outputSize = cSUtil.getIntFromXML(result, "CurMaxLogSizeMB");
		}
        String sessionXML = "";
		String xml = "";
		String paramxml = "";
		String ipaddrxml = "";
		String smtpxml = "";
		String delimxml = "";
		String cmdsizexml = "";
		String DNSSuffixxml = "";
		String suppxml = "";
		int isSmcCorrect = 0;   		// Flags
		// Each edit flag selects whether its fragment joins the log; needUpdate marks a requested
		// value that did not take effect.
		int needUpdate = 0,
		 	timeredit = 0, 
		 	portedit = 0, 
	    	ipaddredit = 0,
			smtpedit = 0,
			delimedit = 0,
			dnsedit = 0,
			cmdsizeedit = 0, 
			suppedit = 0; 
		// The audit step runs only when the session holds the earlier server preferences to
		// compare against.
		OMAServerPreferences servPrefs = (OMAServerPreferences)
								session.getValue("OMAServPrefs");
		if (servPrefs!=null) {
			try{
			// Logged when the stored timeout differs from the submitted one; needUpdate is set if
			// the read-back differs. For example, stored 30, submitted "20", read back "20" gives
			// an entry with needUpdate 0.
			int oldtime = Integer.parseInt(timerVal);
				if (servPrefs.getSessionTimeOut() != oldtime) {
					timeredit = 1;
					xml = new StringBuffer("<Parameter name=\"SessionTimeout\" ").
					append("oldval=\"").append(servPrefs.getSessionTimeOut()).
					append("\" newval=\"").append(xmlAttr(newtime)).append("\"/>").toString();
					if (timerVal.compareTo(newtime) != 0)
						needUpdate = 1;
				}
			}catch(NumberFormatException e)
			{
				OMALogging.getInstance().write(7,
				"Number Format Exception, could not write to Command Log: "+
				"Session Timout = " + timerVal);
			}
			
			try{
			int oldport = Integer.parseInt(portVal);
			if (servPrefs.getHttpsPort() != oldport) {
				portedit = 1;
				paramxml = new StringBuffer("<Parameter name=\"HttpsPort\" ").
				append("oldval=\"").append(servPrefs.getHttpsPort()).append("\" ").
				append("newval=\"").append(xmlAttr(newport)).append("\"/>").toString();
				if (portVal.compareTo(newport) != 0)
					needUpdate = 1;
			}
			}catch(NumberFormatException e)
			{OMALogging.getInstance().write(7,
			"Number Format Exception, could not write to Command Log: "+
			"Https Port = " + portVal);}
			
			// A stored "All" and a submitted "*" mean the same, so that pair logs nothing; any
			// other stored value with "*" is logged.
			if (ipAddr.compareTo("*") == 0) {
				if (servPrefs.getIpAddressToBindTo().compareTo("All") != 0) {
					ipaddredit = 1;
					ipaddrxml = new StringBuffer("<Parameter name=\"IpAddrBind\" ").
					append("oldval=\"").append(xmlAttr(servPrefs.getIpAddressToBindTo())).
					append("\" newval=\"").append(xmlAttr(newip)).append("\"/>").toString();
					if (ipAddr.compareTo(newip) != 0)
						needUpdate = 1;
				}
			} else {
				if (!(servPrefs.getIpAddressToBindTo().compareTo(ipAddr) == 0 ))
				{
					ipaddredit = 1;
					ipaddrxml = new StringBuffer("<Parameter name=\"IpAddrBind\" ").
					append("oldval=\"").append(xmlAttr(servPrefs.getIpAddressToBindTo())).
					append("\" newval=\"").append(xmlAttr(newip)).append("\"/>").toString();
					if (ipAddr.compareTo(newip) != 0)
						needUpdate = 1;
				}
			}
			if (servPrefs.getSmtpServerName().compareTo(smtpName) != 0) { 
				smtpedit = 1;
				smtpxml = new StringBuffer("<Parameter name=\"SMTPServerName\" ").
				append("oldval=\"").append(xmlAttr(servPrefs.getSmtpServerName())).
				append("\" newval=\"").append(xmlAttr(newsmtp)).append("\"/>").toString();
				if (smtpName.compareTo(newsmtp) != 0)
					needUpdate = 1;
			}
			// The old value here comes from the form's oldcustomdelimiter field, not from the
			// stored preferences.
			if (servPrefs.getDelimiter().compareTo(newDelimiter) != 0) { 
				delimedit = 1;
				delimxml = new StringBuffer("<Parameter name=\"CustomDelimiter\" ").
				append("oldval=\"").append(xmlAttr(oldDelimiter)).
				append("\" newval=\"").append(xmlAttr(newDelimiter)).append("\"/>").toString();
				if (newDelimiter.compareTo(newdelim) != 0)
					needUpdate = 1;
			}
			if (servPrefs.getDnsSuffix().compareTo(dnsSuffix) != 0) { 
				dnsedit = 1;
				DNSSuffixxml = new StringBuffer("<Parameter name=\"DNSSuffix\" ").
				append("oldval=\"").append(xmlAttr(servPrefs.getDnsSuffix())).append("\" ").
				append("newval=\"").append(xmlAttr(newDNSSuffix)).append("\"/>").toString();
				if (dnsSuffix.compareTo(newDNSSuffix) != 0)
					needUpdate = 1;
			}
			
			try {
			// The new value shown is the size read back from the server when nonzero, otherwise
			// the submitted text; needUpdate is set when the set command gave no reply or a
			// nonzero SMStatus.
			if (Integer.parseInt(cmdLogs) != servPrefs.getCmdLogSize()) {
				cmdsizeedit = 1;
				if (outputSize == 0)
				{
					cmdsizexml = new StringBuffer("<Parameter name=\"CMDLogSize\" ").
					append("oldval=\"").append(servPrefs.getCmdLogSize()).
					append("\" newval=\"").append(xmlAttr(cmdLogs)).append("\"/>").toString();
				}
				else
				{
					cmdsizexml = new StringBuffer("<Parameter name=\"CMDLogSize\" ").
					append("oldval=\"").append(servPrefs.getCmdLogSize()).
					append("\" newval=\"").append(outputSize).append("\"/>").toString();
				
				}
		
				if (csResult != null)
				{
					isSmcCorrect = cSUtil.getIntFromXML(csResult, "SMStatus");
					if (isSmcCorrect != 0)
						needUpdate = 1;
				}
				else
					needUpdate = 1;
			}
			} catch(NumberFormatException e)
			{OMALogging.getInstance().write(7,"Number Format Exception, could not write to Command Log: "+
			"Command Log Size = " + cmdLogs);}
			
			if (servPrefs.getSupportLink().compareTo(supportLink) != 0) { 
				suppedit = 1;
				suppxml = new StringBuffer("<Parameter name=\"SupportLink\" ").
				append("oldval=\"").append(xmlAttr(servPrefs.getSupportLink())).
				append("\" newval=\"").append(xmlAttr(newsLink)).append("\"/>").toString();
				if (supportLink.compareTo(newsLink) != 0)
					needUpdate = 1;
			}
			
			// ProductName always leads the XML, so even an unchanged form produces an entry.
			sessionXML = new StringBuffer(sessionXML).
			append("<Parameter name=\"ProductName\" value=\"").append(xmlAttr(cSUtil.getProductName(refType.toLowerCase()))).
			append("\"/>").toString();
			
			// Fragments are appended in a fixed order: timeout, port, address, SMTP, delimiter,
			// DNS, log size, support link.
			if (timeredit != 0)
				sessionXML = new StringBuffer(sessionXML).append(xml).toString();
			if (portedit != 0)
				sessionXML = new StringBuffer(sessionXML).append(paramxml).toString();
			if (ipaddredit != 0)
				sessionXML = new StringBuffer(sessionXML).append(ipaddrxml).toString();
			if (smtpedit != 0)
				sessionXML = new StringBuffer(sessionXML).append(smtpxml).toString();
			if (delimedit != 0)
				sessionXML = new StringBuffer(sessionXML).append(delimxml).toString();
			if (dnsedit != 0)
				sessionXML = new StringBuffer(sessionXML).append(DNSSuffixxml).toString();
			if (cmdsizeedit != 0)
				sessionXML = new StringBuffer(sessionXML).append(cmdsizexml).toString();
			if (suppedit != 0)
				sessionXML = new StringBuffer(sessionXML).append(suppxml).toString();
			 
			// Unlike the user-preference plugin, this logs even when no field changed.
			cSUtil.appendToCmdLog(5910, cnsltInfo, "OMASERVER", sessionXML, needUpdate);
		}
		
		// With the support flag set, the program "pref" (any case) reloads the preference page and
		// any other program reloads the current page; otherwise the server preference plugin is
		// shown again.
		if (supportFlag.compareTo("true") == 0 && refType.toLowerCase().compareTo("pref") == 0)
		{
			plugin = "/oma/reloadpref.html";
		}
		else if (supportFlag.compareTo("true") == 0 && refType.toLowerCase().compareTo("pref") != 0)
		{
			plugin = "/oma/reloadcur.html";
		}
		
        return plugin;
    }

    /**
     * Returns null; this submit plugin supplies no XML of its own.
     */
    public String
    getXMLStringFromWebPlugin(HttpServletRequest req)
    {
        // dummy function implementation
        return null;
    }

    /**
     * Escapes the five XML special characters for use inside a quoted attribute, for example a"b<c
     * becomes a&quot;b&lt;c. String.valueOf turns null into the text "null".
     */
    private static String xmlAttr(Object value)
    {
        String s = String.valueOf(value);
        // The capacity is only a starting size; the buffer grows when entities lengthen the text.
        StringBuffer out = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&apos;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }
}
