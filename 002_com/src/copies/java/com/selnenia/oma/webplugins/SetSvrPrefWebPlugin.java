/*
 * Saves the server-preferences form in setDataFromForm, reading its values from request parameters
 * and from attributes of the current HTTP session. A port other than the one the request arrived
 * on must bind locally before anything is saved. After that the method may rewrite an ini entry
 * and report the file through OMACSSendCmdToDA, and it may change the signing algorithm. It pushes
 * timeout, IP, port and support link into OMADiscovery and stores SMTP host, delimiter, DNS suffix
 * and to address on the session's user preferences. When the session holds server preferences, it
 * compares them with the new values and writes one audit entry through appendToCmdLog.
 */
package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.Inimodifier;
import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMADiscovery;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMAServerPreferences;
import com.selnenia.oma.common.OMAUserPreferences;
import com.selnenia.oma.db.JniODB;
import com.selnenia.oma.servlet.common.OMAWPUtil;

import java.io.IOException;
import java.net.ServerSocket;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Submit-only plugin: no XML view is produced, and the form is handled entirely in
 * setDataFromForm.
 */
public class SetSvrPrefWebPlugin extends OMASubmitWebPlugin {
	@Override
	public int getRequiredUserRights() {
		return 7;
	}

	@Override
	public String getXMLStringFromWebPlugin(HttpServletRequest request) {
		return null;
	}

	@Override
	public String setDataFromForm(HttpServletRequest request) {

		// getSession(false) does not create a session, and curSession is dereferenced below
		// without a check, so a session must already exist when this runs.
		HttpSession curSession = request.getSession(false);
		OMACSUtil csUtil = new OMACSUtil();
		OMAWPUtil wputil = new OMAWPUtil();
		OMADiscovery dis = new OMADiscovery();
		String sessExpired = request.getParameter(JniODB.A_B_C_D(""));
		String timeout = JniODB.A_B_C_D("");
		String defaultTimeout = JniODB.A_B_C_D("");
		// The accepted session-timeout range is minTimeout to curTimeout, that is -1 to 30.
		int curTimeout = 30, minTimeout = -1;
		String port = JniODB.A_B_C_D("");
		String communication = JniODB.A_B_C_D("");
		String closeBrowser = JniODB.A_B_C_D("");
		String resetOnly = null;
		String msg = JniODB.A_B_C_D("");
		String isOMAStop = request.getParameter(JniODB.A_B_C_D(""));
		closeBrowser = request.getParameter(JniODB.A_B_C_D(""));
		resetOnly = request.getParameter(JniODB.A_B_C_D(""));
		boolean alertLog = false;
		int alertMsg = 0;
		String alertMsgDetail = JniODB.A_B_C_D("");
		String productName = null;
		String productFamily = null;
		String logBuf1 = null;
		String logBuf = null;

		// The product name comes from the session and falls back to a fixed default, so later
		// toLowerCase calls always have a value.
		productName = (String) curSession.getAttribute(JniODB.A_B_C_D(""));

		if (productName == null)
			productName = JniODB.A_B_C_D("");

		productFamily = request.getParameter(JniODB.A_B_C_D(""));
		if (productFamily == null)
			productFamily = JniODB.A_B_C_D("");

		if (resetOnly == null)
			resetOnly = JniODB.A_B_C_D("");
		// The reset flag is written back into the session even when the form omits it, using the
		// default set just above.
		curSession.setAttribute(JniODB.A_B_C_D(""), resetOnly);

		// The timeout is read from the form only in this case; otherwise the initial value is what
		// goes to OMADiscovery.
		if (sessExpired.compareTo(JniODB.A_B_C_D("")) == 0) {
			timeout = request.getParameter(JniODB.A_B_C_D(""));
			int timeoutInt = new Integer(timeout);
			// Out-of-range values fall back to the default, e.g. 45 > 30 and -5 < -1 are both
			// replaced, while 0 and 30 are kept.
			if (timeoutInt > curTimeout || timeoutInt < minTimeout)
				timeout = defaultTimeout;
		}

		port = request.getParameter(JniODB.A_B_C_D(""));

		String ipSettings = request.getParameter(JniODB.A_B_C_D(""));
		String ipAddr = JniODB.A_B_C_D("");
		// The IP address is taken from the form only for one choice of IP setting, and one
		// specific form value is replaced by a fixed string.
		if (ipSettings.compareTo(JniODB.A_B_C_D("")) == 0) {
			ipAddr = request.getParameter(JniODB.A_B_C_D(""));
			if (ipAddr.compareTo(JniODB.A_B_C_D("")) == 0)
				ipAddr = JniODB.A_B_C_D("");
		}

		String smtpServer = JniODB.A_B_C_D("");
		String fromAddress = request.getParameter(JniODB.A_B_C_D(""));
		if (fromAddress == null)
			fromAddress = JniODB.A_B_C_D("");
		smtpServer = request.getParameter(JniODB.A_B_C_D(""));
		// host is the same value as smtpServer; it is the one stored on the user preferences.
		String host = smtpServer;

		String delimiter = request.getParameter(JniODB.A_B_C_D(""));
		// tempString keeps the first parameter read here, and delimiter is then overwritten by a
		// second one; tempString is used later as the previous delimiter in the audit text.
		String tempString = delimiter;
		delimiter = request.getParameter(JniODB.A_B_C_D(""));
		String dnssuffix = null;
		dnssuffix = request.getParameter(JniODB.A_B_C_D(""));
		String supportLink = null;
		supportLink = request.getParameter(JniODB.A_B_C_D(""));
		{
			// a new port must be free before it is saved
			if (request.getServerPort() != Integer.parseInt(port)) {
				// Test-binding the new port: if it cannot be opened (IOException or
				// SecurityException), the method returns a message followed by the port and saves
				// nothing. For example, a request on 443 with form port 1311 tries to bind 1311.
				ServerSocket serverSocket = null;
				try {
					serverSocket = new ServerSocket(Integer.parseInt(port));
				} catch (java.io.IOException e) {
					return JniODB.A_B_C_D("") + port;
				} catch (java.lang.SecurityException e) {
					return JniODB.A_B_C_D("") + port;
				} catch (Exception e) {
					// Any other failure here is only logged, and the save continues.
					OMALogging.getInstance().write(1,
							e.toString());
				} finally {
					try {
						// Closing the test socket releases the port again, so only its
						// availability has been checked.
						serverSocket.close();
					} catch (Exception e) {
					}
				}
			}
		}
		String httpdOption = request.getParameter(JniODB.A_B_C_D(""));
		String iniinsertstr = null;

		// The ini file is touched only when the httpd option is posted; each of two option values
		// maps to its own insert string.
		if (httpdOption != null) {
			if (httpdOption.equalsIgnoreCase(JniODB.A_B_C_D("")))
				iniinsertstr = JniODB.A_B_C_D("");
			else if (httpdOption.equalsIgnoreCase(JniODB.A_B_C_D("")))
				iniinsertstr = JniODB.A_B_C_D("");
			String filel = csUtil.getOMAINIRootPath() + JniODB.A_B_C_D("");
			Inimodifier m = new Inimodifier(filel);
			String checkstr = m.getContent(JniODB.A_B_C_D(""));
			// When the current ini content matches one value, the entry is written only if the
			// insert string differs from another value; any other current content is overwritten
			// unconditionally in the else branch.
			if (checkstr.compareTo(JniODB.A_B_C_D("")) == 0) {
				if (iniinsertstr.compareTo(JniODB.A_B_C_D("")) != 0) {
					m.modifycontent(JniODB.A_B_C_D(""), JniODB.A_B_C_D(""),
							iniinsertstr);
					// The file is flushed before the command naming it is sent, so the receiver
					// sees the new entry.
					m.flush();
					String args1[] = new String[2];
					args1[0] = JniODB.A_B_C_D("");
					args1[1] = JniODB.A_B_C_D("") + filel;
					OMACSUtil.getInstance().OMACSSendCmdToDA(
							JniODB.A_B_C_D(""), args1);
					OMALogging.getInstance().write(
							9,
							JniODB.A_B_C_D("") + filel);
				}
			} else {
				// Same write, flush and notify sequence as above, done without the insert-string
				// check.
				m.modifycontent(JniODB.A_B_C_D(""), JniODB.A_B_C_D(""),
						iniinsertstr);
				m.flush();
				String args1[] = new String[2];
				args1[0] = JniODB.A_B_C_D("");
				args1[1] = JniODB.A_B_C_D("") + filel;
				OMACSUtil.getInstance().OMACSSendCmdToDA(
						JniODB.A_B_C_D(""), args1);
				OMALogging.getInstance().write(
						9,
						JniODB.A_B_C_D("") + filel);
			}
		}
		String signingAlgorithm = request.getParameter(JniODB.A_B_C_D(""));
		int isNewSigningAlgorithm = 0;
		String newSigningAlgorithm = null;
		// The current algorithm's id is looked up in XML to get the attribute compared,
		// case-insensitively, with the requested algorithm; equal values leave everything
		// untouched.
		if (signingAlgorithm != null) {
			String curSigningAlgorithm = csUtil
					.getSigningAlgorithm(false);
			String xmlId = JniODB.A_B_C_D("")
					+ curSigningAlgorithm + JniODB.A_B_C_D("");
			String xmlAttr = OMACSUtil.getInstance().getAstrFromXML(xmlId,
					JniODB.A_B_C_D(""));
			if (!signingAlgorithm.equalsIgnoreCase(xmlAttr)) {
				// Both outcomes record old and new algorithm text for the audit entry, but only a
				// failed setSigningAlgorithm raises alertMsg to 1.
				if (false == csUtil.setSigningAlgorithm(signingAlgorithm)) {
					newSigningAlgorithm = JniODB.A_B_C_D("")
							+ xmlAttr + JniODB.A_B_C_D("")
							+ signingAlgorithm + JniODB.A_B_C_D("");
					OMALogging.getInstance().write(9,
							JniODB.A_B_C_D(""));
					alertMsg = 1;
					isNewSigningAlgorithm = 1;
				} else {
					isNewSigningAlgorithm = 1;
					newSigningAlgorithm = JniODB.A_B_C_D("")
							+ xmlAttr + JniODB.A_B_C_D("")
							+ signingAlgorithm + JniODB.A_B_C_D("");
					alertMsg = 0;
				}
			}
		}
		// OMADiscovery receives timeout and port as strings; timeout may still hold its initial
		// value if the session-expiry branch was skipped.
		dis.setSessionTimeout(timeout);
		dis.setServerIPAddr(ipAddr);
		dis.setServerPort(port);
		dis.setSupportLink(JniODB.A_B_C_D(""),
				supportLink);
		OMAUserPreferences userPref = (OMAUserPreferences) curSession
				.getAttribute(JniODB.A_B_C_D(""));
		// The previous to address is captured before setToAddress overwrites it. Without user
		// preferences, it falls back to the form address, so no change is detected.
		String oldToAddress = (userPref != null) ? userPref.getToAddress() : fromAddress;
		if (userPref != null)
			userPref.setSMTPHost(host);
		if (userPref != null)
			userPref.setDelimiter(delimiter);
		if (userPref != null)
			userPref.setDNSSuffix(dnssuffix);
		if (userPref != null)
			userPref.setToAddress(fromAddress);
		if (userPref != null) {
			// Server preferences are stored before user preferences, after all four setters have
			// run.
			userPref.storeServerPreferences();
			userPref.storePreferences();
		}
		String newFromAddress = fromAddress;
		String newToAddress = (userPref != null) ? userPref.getToAddress() : fromAddress;
		// A change is detected by comparing the old to address with the posted address; logBuf
		// then carries both for the audit detail.
		if (oldToAddress.compareTo(newFromAddress) != 0) {
			alertLog = true;
			logBuf = JniODB.A_B_C_D("")
					+ oldToAddress
					+ JniODB.A_B_C_D("")
					+ newToAddress + JniODB.A_B_C_D("");
		}
		String updateNTP = (String) curSession
				.getAttribute(JniODB.A_B_C_D(""));
		// The interval command is sent only when this session attribute matches and the form
		// supplies an interval; its status is logged at level 9.
		if (updateNTP != null
				&& updateNTP
						.equalsIgnoreCase(JniODB.A_B_C_D(""))) {
			String hourlyIntervel = request
					.getParameter(JniODB.A_B_C_D(""));
			if (hourlyIntervel != null) {
				String args1[] = new String[2];
				args1[0] = JniODB.A_B_C_D("");
				args1[1] = JniODB.A_B_C_D("") + hourlyIntervel;
				String cmdStatus = sendCmdToDA(
						JniODB.A_B_C_D(""), args1);
				OMALogging.getInstance().write(9,
						JniODB.A_B_C_D("") + cmdStatus);
			}
		}
		csUtil.setOEMInfo();
		// The service-restart flag is set only for a non-matching stop value, while the
		// close-browser flag is always set to one of two values.
		if (isOMAStop.compareTo(JniODB.A_B_C_D("")) != 0)
			wputil.setServiceRstFlag(request, JniODB.A_B_C_D(""));
		if (closeBrowser.compareTo(JniODB.A_B_C_D("")) == 0)
			wputil.setCloseBrowserFlag(request, JniODB.A_B_C_D(""));
		else
			wputil.setCloseBrowserFlag(request, JniODB.A_B_C_D(""));
	
		String modifiedBy = JniODB.A_B_C_D("");
		// If reading the user from the session throws, modifiedBy keeps its default and is still
		// used for the preferences lookup and the audit entry.
		if (curSession != null) {
			try {
				modifiedBy = (String) curSession
						.getAttribute(JniODB.A_B_C_D(""));
			} catch (Exception e) {
			}
		}
		// These values are read after the stores above; upref supplies the SMTP host and DNS
		// suffix, and dis supplies timeout, IP, port and support link for the audit text.
		OMAUserPreferences upref = new OMAUserPreferences(modifiedBy);
		String oldTimeout = dis.getSessionTimeout();
		String oldIpAddr = dis.getServerIPAddr();
		String oldHttpsPort = dis.getServerPort();
		String oldSupportLink = dis.getSupportLink(JniODB.A_B_C_D(""));
		String oldSMTPServer = upref.getSMTPHost();
		upref.getDelimiter();
		String oldDNSSuffix = upref.getDNSSuffix();
		boolean timeoutChanged = false;
		boolean httpsPortChanged = false;
		boolean ipAddrChanged = false;
		boolean smtpServerChanged = false;
		boolean delimiterChanged = false;
		boolean dnsSuffixChanged = false;
		boolean supportLinkChanged = false;
		String newTimeout = JniODB.A_B_C_D("");
		String newHpptsPort = JniODB.A_B_C_D("");
		String newIpAddr = JniODB.A_B_C_D("");
		String newSMTPServer = JniODB.A_B_C_D("");
		String newDelimeter = JniODB.A_B_C_D("");
		String newDNSSuffix = JniODB.A_B_C_D("");
		String newSupportLink = JniODB.A_B_C_D("");
		// The whole audit block runs only when the session holds server preferences; without them
		// no entry is written.
		OMAServerPreferences omasp = (OMAServerPreferences) curSession
				.getAttribute(JniODB.A_B_C_D(""));
		if (omasp != null) {
			try {
				// Each field follows one pattern: a difference from omasp marks it changed and
				// records text, but the alert is raised only when the form value also differs from
				// the second source. Example: omasp timeout 20, form 30, discovery 30 gives
				// changed text and no alert.
				int myNum = Integer.parseInt(timeout);
				if (omasp.getSessionTimeOut() != myNum) {
					timeoutChanged = true;
					newTimeout = JniODB.A_B_C_D("")
							+ omasp.getSessionTimeOut() + JniODB.A_B_C_D("")
							+ oldTimeout + JniODB.A_B_C_D("");
					if (timeout.compareTo(oldTimeout) != 0)
						alertMsg = 1;
				}
			} catch (NumberFormatException nfe) {
				// A non-numeric timeout or port is logged at level 7 and skipped in the
				// comparison.
				OMALogging.getInstance().write(7,
						JniODB.A_B_C_D("") + timeout);
			}
			try {
				int myNum = Integer.parseInt(port);
				if (omasp.getHttpsPort() != myNum) {
					httpsPortChanged = true;
					newHpptsPort = JniODB.A_B_C_D("")
							+ omasp.getHttpsPort() + JniODB.A_B_C_D("")
							+ oldHttpsPort + JniODB.A_B_C_D("");
					if (port.compareTo(oldHttpsPort) != 0)
						alertMsg = 1;
				}
			} catch (NumberFormatException nfe) {
				OMALogging.getInstance().write(7,
						JniODB.A_B_C_D("") + port);
			}
			// When the posted IP equals one value, omasp's address is compared with a fixed string
			// instead of with ipAddr.
			if (ipAddr.compareTo(JniODB.A_B_C_D("")) == 0) {
				if (omasp.getIpAddressToBindTo().compareTo(
						JniODB.A_B_C_D("")) != 0) {
					ipAddrChanged = true;
					newIpAddr = JniODB.A_B_C_D("")
							+ omasp.getIpAddressToBindTo() + JniODB.A_B_C_D("")
							+ oldIpAddr + JniODB.A_B_C_D("");
					if (ipAddr.compareTo(oldIpAddr) != 0)
						alertMsg = 1;
				}
			} else {
				if (omasp.getIpAddressToBindTo().compareTo(ipAddr) != 0) {
					ipAddrChanged = true;
					newIpAddr = JniODB.A_B_C_D("")
							+ omasp.getIpAddressToBindTo() + JniODB.A_B_C_D("")
							+ oldIpAddr + JniODB.A_B_C_D("");
					if (ipAddr.compareTo(oldIpAddr) != 0)
						alertMsg = 1;
				}
			}
			if (omasp.getSmtpServerName().compareTo(smtpServer) != 0) {
				smtpServerChanged = true;
				newSMTPServer = JniODB.A_B_C_D("")
						+ omasp.getSmtpServerName() + JniODB.A_B_C_D("")
						+ oldSMTPServer + JniODB.A_B_C_D("");
				if (smtpServer.compareTo(oldSMTPServer) != 0)
					alertMsg = 1;
			}
			// A delimiter change is recorded using tempString as the old value, but it never sets
			// alertMsg.
			if (omasp.getDelimiter().compareTo(delimiter) != 0) {
				delimiterChanged = true;
				newDelimeter = JniODB.A_B_C_D("")
						+ tempString + JniODB.A_B_C_D("")
						+ delimiter + JniODB.A_B_C_D("");
				if (delimiter.compareTo(tempString) != 0) {
					// a delimiter change does not raise the alert flag
				}
			}
			if (omasp.getDnsSuffix().compareTo(dnssuffix) != 0) {
				dnsSuffixChanged = true;
				newDNSSuffix = JniODB.A_B_C_D("")
						+ omasp.getDnsSuffix() + JniODB.A_B_C_D("")
						+ oldDNSSuffix + JniODB.A_B_C_D("");
				if (dnssuffix.compareTo(oldDNSSuffix) != 0)
					alertMsg = 1;
			}
			if (omasp.getSupportLink().compareTo(supportLink) != 0) {
				supportLinkChanged = true;
				newSupportLink = JniODB.A_B_C_D("")
						+ omasp.getSupportLink() + JniODB.A_B_C_D("")
						+ oldSupportLink + JniODB.A_B_C_D("");
				if (supportLink.compareTo(oldSupportLink) != 0)
					alertMsg = 1;
			}
			// The detail text starts with a header and the lowercased product name. Changes follow
			// in a fixed order: timeout, port, IP, SMTP, delimiter, DNS suffix, support link,
			// signing algorithm, then to address.
			logBuf1 = JniODB.A_B_C_D("");
			alertMsgDetail = logBuf1
					+ JniODB.A_B_C_D("")
					+ csUtil.getProductName(productName.toLowerCase())
					+ JniODB.A_B_C_D("");
			if (timeoutChanged) {
				alertMsgDetail = alertMsgDetail + newTimeout;
			}
			if (httpsPortChanged) {
				alertMsgDetail = alertMsgDetail + newHpptsPort;
			}
			if (ipAddrChanged) {
				alertMsgDetail = alertMsgDetail + newIpAddr;
			}
			if (smtpServerChanged) {
				alertMsgDetail = alertMsgDetail + newSMTPServer;
			}
			if (delimiterChanged) {
				alertMsgDetail = alertMsgDetail + newDelimeter;
			}
			if (dnsSuffixChanged) {
				alertMsgDetail = alertMsgDetail + newDNSSuffix;
			}
			if (supportLinkChanged) {
				alertMsgDetail = alertMsgDetail + newSupportLink;
			}
			if (isNewSigningAlgorithm != 0) {
				alertMsgDetail = alertMsgDetail + newSigningAlgorithm;
			}
			if (alertLog) {
				alertMsgDetail = alertMsgDetail + logBuf;
				// A changed to address raises the alert only when the stored to address differs
				// from the posted one.
				if (newToAddress.compareTo(newFromAddress) != 0)
					alertMsg = 1;
			}
			// Exactly one audit entry is written, carrying the accumulated detail and the final
			// alertMsg (0 or 1).
			csUtil.appendToCmdLog(5910,
					modifiedBy, JniODB.A_B_C_D(""),
					alertMsgDetail, alertMsg);
		}

		// The return message is replaced only for one stop value and specific product family and
		// name combinations; otherwise it keeps its initial value.
		if (isOMAStop.compareTo(JniODB.A_B_C_D("")) == 0) {
			if (productFamily.compareTo(JniODB.A_B_C_D("")) == 0
					&& productName.toLowerCase().compareTo(
							JniODB.A_B_C_D("")) == 0) {
				msg = JniODB.A_B_C_D("");
			} else {
				if (productFamily.compareTo(JniODB.A_B_C_D("")) == 0
						&& productName.toLowerCase().compareTo(
								JniODB.A_B_C_D("")) != 0)
					msg = JniODB.A_B_C_D("");
			}
		}

		return msg;
	}
}
