/*
 * Holds web-server preferences with no setters. The constructor stores the session timeout, HTTPS
 * port, bind address, SMTP server, DNS suffix, delimiter, command log size and support link, and
 * each getter logs its value at level 7 before returning it.
 */
package com.selnenia.oma.common;

public class OMAServerPreferences {

	/**
	 * Stores each argument as given; null strings replace the empty-string defaults, so the
	 * getters can return null.
	 */
	public OMAServerPreferences(int nSessionTimeOut, int nHttpsPort,
			String sIpAddressToBindTo,String sSmtpServerName,
			String sDnsSuffix,String sDelimiter,int nCmdLogSize,String sSupportLink) {
		
		OMALogging.getInstance().write(7,"OMAServerPreferences.OMAServerPreferences: loading preferences for");
		
		sessionTimeOut = nSessionTimeOut;
		httpsPort = nHttpsPort;
		ipAddressToBindTo = sIpAddressToBindTo;
		smtpServerName = sSmtpServerName;
		dnsSuffix = sDnsSuffix;
		cmdLogSize = nCmdLogSize;
		supportLink = sSupportLink;
		delimiter = sDelimiter;
		
	}
	
	
	public int getSessionTimeOut() {
		OMALogging.getInstance().write(7,
				"OMAServerPreferences.getSessionTimeOut: Session Timeout = " + sessionTimeOut);
		return sessionTimeOut;
	}
	
	public int getHttpsPort() {
		OMALogging.getInstance().write(7,
				"OMAServerPreferences.getHttpsPort: Https Port = " + httpsPort);
		return httpsPort;
	}
	
	public String getIpAddressToBindTo() {
		OMALogging.getInstance().write(7,
				"OMAServerPreferences.getIpAddressToBindTo: Ipaddress to bind to = " + ipAddressToBindTo);
		return ipAddressToBindTo;
	}
	
	public String getSmtpServerName() {
		OMALogging.getInstance().write(7,
				"OMAServerPreferences.getSmtpServerName: SMTP Server Name = " + smtpServerName);
		return smtpServerName;
	}
	public String getDelimiter() {
		OMALogging.getInstance().write(7,
				"OMAServerPreferences.getDelimiter: Sdelimiter\t= " + delimiter);
		return delimiter;
	}
	public String getDnsSuffix() {
		OMALogging.getInstance().write(7,
				"OMAServerPreferences.getDnsSuffix: DNS Suffix = " + dnsSuffix);
		return dnsSuffix;
	}
	public int getCmdLogSize() {
		OMALogging.getInstance().write(7,
				"OMAServerPreferences.getCmdLogSize: Command Log Size = " + cmdLogSize);
		return cmdLogSize;
	}
	public String getSupportLink() {
		OMALogging.getInstance().write(7,
				"OMAServerPreferences.getSupportLink: Support Link = " + supportLink);
		return supportLink;
	}
	
	/**
	 * The constructor always overwrites the empty-string initialisers below, so they never reach a
	 * caller.
	 */
	private int sessionTimeOut;
	private int httpsPort;
	private String ipAddressToBindTo = "";
	private String smtpServerName = "";
	private String dnsSuffix = "";
	private String supportLink = "";
	private String delimiter = "";
	private int cmdLogSize;
}
