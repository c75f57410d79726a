/*
 * Handles a submitted server-preferences form and returns the URL to show next. It reads the
 * request parameters, bounds the session timeout, and test-binds the requested HTTPS port before
 * saving anything. It then writes the settings through OMADiscovery and the session's
 * OMAUserPreferences, and sends a command-log size command. It sets the restart and close-browser
 * flags and reads the stored values back. When the session holds an OMAServerPreferences snapshot,
 * each changed setting becomes an XML Parameter element in one command-log entry; changeFlag is
 * raised when a submitted value differs from the value read back or when the command reports
 * failure.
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

public class SetSvrPrefWebPlugin extends OMASubmitWebPlugin {

    public String setDataFromForm(HttpServletRequest req) {
        // Passing false returns the existing session and never creates one; every session lookup
        // below depends on this session.
        HttpSession session = req.getSession(false);
        OMADiscovery disc = new OMADiscovery();
        OMACSUtil csutil = new OMACSUtil();
        OMAWPUtil wputil = new OMAWPUtil();

        String cmdLogSize;
        String cmd;
        String response;
        String sessionvalue=req.getParameter("sessionvalue");
        // "-1" is the value saved when the timeout form field is not enabled.
        String timerval="-1";
        String httpsport;
        String onsuccessurl;
        // Fallback used when a submitted timeout is out of range or not a number.
        String oldtimerval = "30";
        String restart;
        String ipaddr;
        // "*" is the bind-all value handed to OMADiscovery; the form's "All" choice is mapped to
        // it below.
        String ipaddressbind="*";
        String smtp;
        String portxtag=""; 
        String ipxtag="";
        String smtpxtag="";
        String delimiterxtag="";
        String dnsxtag="";
        String cmdlogsizexml="";
        String supportxtag= "";
        String support;
        String oldcustomdelimiter;
        String newcustomdelimiter;
        String dns;
        String clBrowser;
        String currentProgram;
        String logoutBtn;
        String supportflag;
        ServerSocket tempsocket = null;
        
        // Default destination, replaced by a failure URL on port errors or by a reload page near
        // the end.
        onsuccessurl="/servlet/DataArea?plugin=com.selnenia.oma.webplugins.SvrPrefWebPlugin";

        restart = req.getParameter("restart");
        clBrowser = req.getParameter("clbrowser");
        logoutBtn = req.getParameter("logoutBtn");
        
        // An absent CurrentProgram becomes "", so the toLowerCase comparisons near the end always
        // have a string.
        currentProgram = (String) session.getValue("CurrentProgram");
    	if (currentProgram == null) {
        	currentProgram = "";
        }

    	supportflag = req.getParameter("supportflag");
    	if (supportflag == null) {
    		supportflag = "false";
    	}

        // Defaults to "true" and is stored in the session on every submit, whether or not the form
        // sent it.
        if (logoutBtn == null) {
            logoutBtn = "true";
        } 
        session.putValue("logoutBtn", logoutBtn);

        // The timeout is only read from the form when sessionvalue is "enable". Values above 30 or
        // below -1 fall back to "30": "45" becomes "30", "-1" is kept, and "abc" becomes "30".
        if (sessionvalue.compareTo("enable")==0) {
            timerval=req.getParameter("timer");
            // check for minimum timeout and max timeout
            try {
            Integer isInt = new Integer(timerval);

            if ((isInt.intValue() > 30) ||
                   (isInt.intValue() < -1)) {

              timerval = oldtimerval;
           }
            } catch (NumberFormatException nfe) {
              timerval = oldtimerval;
            }
        }

        httpsport    = req.getParameter("httpsport"); 

        ipaddr       = req.getParameter("ipaddr");
        ipaddressbind = "*" ;
        // Only the "specific" choice reads the IPAddress field; any other ipaddr value leaves
        // ipaddressbind at "*".
        if ( ipaddr.compareTo("specific") == 0) {
            ipaddressbind = req.getParameter("IPAddress");
            if ( ipaddressbind.compareTo("All") == 0 ) {
                ipaddressbind = "*" ;
            }
        }

        smtp         = req.getParameter("smtp");
        oldcustomdelimiter    = req.getParameter("oldcustomdelimiter");
        newcustomdelimiter    = req.getParameter("newcustomdelimiter");
        dns           = req.getParameter("dns");
        cmdLogSize    = req.getParameter("cmdlog");

        // support url
        support = req.getParameter("support");

        // make sure the requested port is free before switching to it
        int requestedport;
        // A non-numeric port ends the request here, and the raw text is appended as msg to the
        // failure page before any setting is saved.
        try {
            requestedport = Integer.parseInt(httpsport);
        } catch (NumberFormatException nfe) {
            return "/servlet/DataArea?plugin=com.selnenia.oma.webplugins.FailureWebPlugin&mode=port&msg=" + httpsport;
        }
        // The probe only runs when the requested port differs from the one this request arrived
        // on. Binding a ServerSocket proves the port is free; an IOException (for example, port in
        // use), a SecurityException or any other error returns the failure URL, with other errors
        // also logged.
        if (req.getServerPort() != requestedport) {
            try {
                tempsocket = new ServerSocket(Integer.parseInt(httpsport));
            } catch (IOException ie) {
                onsuccessurl = "/servlet/DataArea?plugin=com.selnenia.oma.webplugins.FailureWebPlugin&mode=port&msg=";
                onsuccessurl += httpsport;
                return onsuccessurl;
            }
            catch (SecurityException se) {
                onsuccessurl = "/servlet/DataArea?plugin=com.selnenia.oma.webplugins.FailureWebPlugin&mode=port&msg=";
                onsuccessurl += httpsport;
                return onsuccessurl;
            } catch (Exception e) {
                OMALogging.getInstance().write(OMALogging.cError, e.toString());
                onsuccessurl = "/servlet/DataArea?plugin=com.selnenia.oma.webplugins.FailureWebPlugin&mode=port&msg=";
                onsuccessurl += httpsport;
                return onsuccessurl;
            } finally {
                // The probe socket is closed whether or not binding worked, so the port is
                // released for the server to switch to; any exception from close is ignored.
                try{
                        tempsocket.close();
                } catch (Exception ee) {
                }
            }
        }

        // The new timeout, bind address, port and support link are written here; the same values
        // are read back from disc further down for comparison.
        disc.setSessionTimeout(timerval);
        disc.setServerIPAddr(ipaddressbind);
        disc.setServerPort(httpsport);
        // support url
        disc.setSupportLink("", support);

        // SMTP host, delimiter, DNS suffix and log size are written only when the session holds a
        // Preferences object. The log size arrives in MB and is stored in bytes, so 5 becomes
        // 5*1024*1024 = 5242880.
        OMAUserPreferences userPref = (OMAUserPreferences) session.getValue("Preferences");
        if (userPref != null) {
            userPref.setSMTPHost(smtp);
        }
        if (userPref != null) {
            userPref.setDelimiter(newcustomdelimiter);
        }
        if (userPref != null) {
            userPref.setDNSSuffix(dns);
        }
        if (userPref != null) {
            int val = Integer.parseInt(cmdLogSize);
            userPref.setCmdLogMaxSize(val*1024*1024); // cmdlogsize is in MB. convert to bytes when storing
        }
        if (userPref != null) {
            userPref.storeServerPreferences();
        }

        // The response is kept so its SMStatus value can decide changeFlag for the command-log
        // size below.
        cmd = "csda";
        String args[] = {"omacmd=setcmdlogmaxsize",
                         "logsize=" + cmdLogSize, "CalledFromWeb=true"};

        // send the command to DataAccess
        response = sendCmdToDA(cmd, args);

        csutil.setOEMInfo();

        // restart = true
        if (restart.compareTo("false")!=0) {
            wputil.setServiceRstFlag(req,"true");
        }

        // browser should be closed now
        if (clBrowser.compareTo("false") == 0) {
            wputil.setCloseBrowserFlag(req,"false");
        } else { 
            wputil.setCloseBrowserFlag(req,"true");
        }

        // Any exception while reading UserInfo is swallowed and leaves the user name empty.
        String username = "";
        if (session != null) {
            try {
                username = (String) session.getValue("UserInfo");
            } catch (Exception exc) {
            }
        }

        // The comparison values come from a fresh OMAUserPreferences for this user and from disc,
        // both read after the writes above.
        OMAUserPreferences prefs = new OMAUserPreferences(username);

        String newsessiontimeout = disc.getSessionTimeout();
        String newipaddressbind  = disc.getServerIPAddr();
        String newport           = disc.getServerPort();
        String newsupport        = disc.getSupportLink("");

        String newsmtp           = prefs.getSMTPHost();
        prefs.getDelimiter();
        String newdns            = prefs.getDNSSuffix();
        int newcmdsize           = prefs.getCmdLogMaxSize();

        int changeFlag = 0;
        boolean sessionTimeoutChange = false;
        boolean portChange = false;
        boolean ipAddrChange = false;
        boolean smtpChange = false;
        boolean delimiterChange = false;
        boolean dnsChange = false;
        boolean cmdSetLogChange = false;
        boolean supportChange = false;

        String oldtimer     = "";

        // Snapshot of the server settings as they were before this submit; when it is absent,
        // nothing is written to the command log.
        OMAServerPreferences oldProps = (OMAServerPreferences) session.getValue("OMAServPrefs");

        if (oldProps != null) {

            try {
                // oldval is the snapshot value and newval is the read-back value. changeFlag
                // becomes 1 when the submitted text differs from the read-back text; for example,
                // submitting "20" and reading back "30" sets it.
                if ( oldProps.getSessionTimeOut() != Integer.parseInt(timerval) ) {
                   sessionTimeoutChange = true;
                   oldtimer = "<Parameter name=\"SessionTimeout\"" +
                              " oldval=\"" + oldProps.getSessionTimeOut() +
                              "\" newval=\"" + xmlAttr(newsessiontimeout) + "\"" +
                              "/>";

                   if (timerval.compareTo(newsessiontimeout) != 0) {
                       changeFlag = 1;
                   }
                }
            } catch (NumberFormatException nfe) {
                OMALogging.getInstance().write(OMALogging.cTraceCoreHigh,
                "Number Format Exception, could not write to Command Log: Session Timout = " + timerval);
            }

            // Same pattern as the timeout: an unparsable port is traced and this parameter is
            // skipped, not logged.
            try {
                if ( oldProps.getHttpsPort() != Integer.parseInt(httpsport) ) {
                   portChange = true;
                   portxtag = "<Parameter name=\"HttpsPort\"" +
                              " oldval=\"" + oldProps.getHttpsPort() +
                              "\" newval=\"" + xmlAttr(newport) + "\"" +
                              "/>";
                   if (httpsport.compareTo(newport) != 0) {
                       changeFlag = 1;
                   }
                }
            } catch (NumberFormatException nfe) {
                OMALogging.getInstance().write(OMALogging.cTraceCoreHigh,
                "Number Format Exception, could not write to Command Log: Https Port = " + httpsport);
            }

            // The snapshot records bind-all as "All" while the form value is "*", so the two are
            // matched explicitly here.
            if (ipaddressbind.compareTo("*") == 0) {
                if (oldProps.getIpAddressToBindTo().compareTo("All") != 0) {
                   ipAddrChange = true;
                   ipxtag = "<Parameter name=\"IpAddrBind\"" +
                            " oldval=\"" + xmlAttr(oldProps.getIpAddressToBindTo()) +
                            "\" newval=\"" + xmlAttr(newipaddressbind) + "\"" +
                            "/>";
                   if (ipaddressbind.compareTo(newipaddressbind) != 0) {
                       changeFlag = 1;
                   }
                }
            }
            else if (oldProps.getIpAddressToBindTo().compareTo(ipaddressbind) != 0) {
                   ipAddrChange = true;
                   ipxtag = "<Parameter name=\"IpAddrBind\"" +
                            " oldval=\"" + xmlAttr(oldProps.getIpAddressToBindTo()) +
                            "\" newval=\"" + xmlAttr(newipaddressbind) + "\"" +
                            "/>";
                   if (ipaddressbind.compareTo(newipaddressbind) != 0) {
                       changeFlag = 1;
                   }
            }

            if (oldProps.getSmtpServerName().compareTo(smtp) != 0) {
               smtpChange = true;
               smtpxtag = "<Parameter name=\"SMTPServerName\"" +
                          " oldval=\"" + xmlAttr(oldProps.getSmtpServerName()) +
                          "\" newval=\"" + xmlAttr(newsmtp) + "\"" +
                          "/>";
               if (smtp.compareTo(newsmtp) != 0) {
                   changeFlag = 1;
               }
            }
            // This tag takes its oldval from the form's oldcustomdelimiter, not from the snapshot,
            // and a delimiter change never touches changeFlag.
            if (oldProps.getDelimiter().compareTo(newcustomdelimiter) != 0) {
               delimiterChange = true;
               delimiterxtag = "<Parameter name=\"CustomDelimiter\"" +
                          " oldval=\"" + xmlAttr(oldcustomdelimiter) +
                          "\" newval=\"" + xmlAttr(newcustomdelimiter) + "\"" +
                          "/>";
               if (newcustomdelimiter.compareTo(oldcustomdelimiter) != 0) {
               }
            }
            if (oldProps.getDnsSuffix().compareTo(dns) != 0) {
               dnsChange = true;
               dnsxtag = "<Parameter name=\"DNSSuffix\"" +
                          " oldval=\"" + xmlAttr(oldProps.getDnsSuffix()) +
                          "\" newval=\"" + xmlAttr(newdns) + "\"" +
                          "/>";
               if (dns.compareTo(newdns) != 0) {
                   changeFlag = 1;
               }
            }

            // newval shows the submitted MB text when the read-back size is 0; otherwise it shows
            // the read-back size. changeFlag is set when the command returned no response or a
            // nonzero SMStatus.
            try {
                if ( Integer.parseInt(cmdLogSize) != oldProps.getCmdLogSize() ) {
                    cmdSetLogChange = true;
                    if (newcmdsize == 0) {
                        cmdlogsizexml = "<Parameter name=\"CMDLogSize\"" +
                                        " oldval=\"" + oldProps.getCmdLogSize() +
                                        "\" newval=\"" + cmdLogSize + "\"" +
                                        "/>";
                    } else {

                        cmdlogsizexml = "<Parameter name=\"CMDLogSize\"" +
                                        " oldval=\"" + oldProps.getCmdLogSize() +
                                        "\" newval=\"" + newcmdsize + "\"" +
                                        "/>";
                    }
                    if (response != null) {
                        int cmdLogSizeStat = csutil.getIntFromXML(response, "SMStatus");
                        if (cmdLogSizeStat != 0) {
                            changeFlag = 1; 
                        }
                    } else {
                        changeFlag = 1; 
                    }
                }
            } catch (NumberFormatException nfe) {
                OMALogging.getInstance().write(OMALogging.cTraceCoreHigh,
                "Number Format Exception, could not write to Command Log: Command Log Size = " + cmdLogSize);
            }

          

            // support url
            if (oldProps.getSupportLink().compareTo(support) != 0) {
               supportChange = true;
               supportxtag = "<Parameter name=\"SupportLink\"" +
                          " oldval=\"" + xmlAttr(oldProps.getSupportLink()) +
                          "\" newval=\"" + xmlAttr(newsupport) + "\"" +
                          "/>";
               if (support.compareTo(newsupport) != 0) {
                   changeFlag = 1;
               }
            }

            // ProductName always leads the entry, followed by the changed parameters in a fixed
            // order: timeout, port, address, SMTP, delimiter, DNS, log size, support link.
            String changedProps = "";
            changedProps = changedProps + "<Parameter" +  " name=" + "\"ProductName\"" + " value=\"" + csutil.getProductName(currentProgram.toLowerCase()) + "\"/>";
            if (sessionTimeoutChange) {
                changedProps = changedProps + oldtimer;
            }
            if (portChange) {
                changedProps = changedProps + portxtag;
            }
            if (ipAddrChange) {
                changedProps = changedProps + ipxtag;
            }
            if (smtpChange) {
                changedProps = changedProps + smtpxtag;
            }
            if (delimiterChange) {
                changedProps = changedProps + delimiterxtag;
            }
            if (dnsChange) {
                changedProps = changedProps + dnsxtag;
            }
            if (cmdSetLogChange) {
                changedProps = changedProps + cmdlogsizexml;
            }
            if (supportChange) {
                changedProps = changedProps + supportxtag;
            }
            // One log entry records every change from this submit, with changeFlag passed
            // alongside it.
            csutil.appendToCmdLog(5910, username, "OMASERVER",
                changedProps, changeFlag);
        }

        // restart not requested
        if (restart.compareTo("false")==0) {
            if ((supportflag.compareTo("true") == 0) &&
                (currentProgram.toLowerCase().compareTo("pref") == 0)) {
                onsuccessurl = "/oma/reloadpref.html";
            }
            else if ((supportflag.compareTo("true") == 0) &&
                     (currentProgram.toLowerCase().compareTo("pref") != 0)) {
                onsuccessurl = "/oma/reloadcur.html";
            }
        }
        return onsuccessurl;
    }

    /**
     * No XML view is produced; all of the work happens in setDataFromForm.
     */
    public String getXMLStringFromWebPlugin(HttpServletRequest req) {
        return null;
    }

    public int getRequiredUserRights() {
        return 7;
    }

    /**
     * Escapes the five XML special characters so values stay inside their quoted attributes. For
     * example, a"b&c becomes a&quot;b&amp;c. A null value becomes the text "null" through
     * String.valueOf.
     */
    private static String xmlAttr(Object value) {
        String s = String.valueOf(value);
        StringBuffer sb = new StringBuffer(s.length());
        // Each character is copied unchanged unless it is one of the five escaped ones, so the
        // output is at least as long as the input.
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&':  sb.append("&amp;");  break;
                case '<':  sb.append("&lt;");   break;
                case '>':  sb.append("&gt;");   break;
                case '"':  sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default:   sb.append(c);
            }
        }
        return sb.toString();
    }
}
