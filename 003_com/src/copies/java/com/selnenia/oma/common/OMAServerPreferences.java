/*
 * Holds the server settings handed to the constructor and returns them through getters, each of
 * which writes the value to the shared OMALogging instance at level 7 before returning it. No
 * setters exist, so the values are fixed once the object is built.
 */
package com.selnenia.oma.common;

/**
* Data structure of OMAServer preferences.
*/
public class OMAServerPreferences
{

    /**
     * Five of the eight parameters are Strings taken by position, so a caller that swaps, for
     * example, the DNS suffix and the delimiter still compiles; the delimiter comes sixth but is
     * assigned last here.
     */
    public OMAServerPreferences(int nSessionTimeOut, int nHttpsPort, String strIpAddressToBindTo,String strSTMPServerName,String strDNSSuffix,String strDelimiter,int nCmdLogSize, String strSupportLink)
    {
		OMALogging.getInstance().write(7,"OMAServerPreferences.OMAServerPreferences: loading preferences for");

		this.sessionTimeOut = nSessionTimeOut;
        this.httpsPort = nHttpsPort;
        this.ipAddressToBindTo = strIpAddressToBindTo;
        this.smtpServerName = strSTMPServerName;
        this.dnsSuffix = strDNSSuffix;
        this.cmdLogSize = nCmdLogSize;
        this.supportLink = strSupportLink;
        this.delimiter = strDelimiter;
    }

    public int getSessionTimeOut()
    {
        // Every getter logs on each call, so reading a preference in a loop writes one log entry
        // per read.
        OMALogging.getInstance().write(7,"OMAServerPreferences.getSessionTimeOut: Session Timeout = "+sessionTimeOut);
        return sessionTimeOut;
    }

    public int getHttpsPort()
    {
        OMALogging.getInstance().write(7,"OMAServerPreferences.getHttpsPort: Https Port = "+httpsPort);
		return httpsPort;
    }

    public String getIpAddressToBindTo()
    {
        OMALogging.getInstance().write(7,"OMAServerPreferences.getIpAddressToBindTo: Ipaddress to bind to = "+ipAddressToBindTo);
		return ipAddressToBindTo;
    }

    public String getSmtpServerName()
    {
        OMALogging.getInstance().write(7,"OMAServerPreferences.getSmtpServerName: SMTP Server Name = "+smtpServerName);
		return smtpServerName;
    }

    public String getDelimiter()
    {
	OMALogging.getInstance().write(7,"OMAServerPreferences.getDelimiter: Sdelimiter\t= "+delimiter);
	return delimiter;
    }

    public String getDnsSuffix()
    {
        OMALogging.getInstance().write(7,"OMAServerPreferences.getDnsSuffix: DNS Suffix = "+dnsSuffix);
		return dnsSuffix;
    }


    public int getCmdLogSize()
    {
        OMALogging.getInstance().write(7,"OMAServerPreferences.getCmdLogSize: Command Log Size = "+cmdLogSize);
		return cmdLogSize;
    }

    public String getSupportLink()
    {
        OMALogging.getInstance().write(7,"OMAServerPreferences.getSupportLink: Support Link = "+supportLink);
		return supportLink;
    }


    private int sessionTimeOut;
    private int httpsPort;
    private int cmdLogSize;
    /**
     * The constructor replaces these empty-string defaults with whatever is passed, so a null
     * argument leaves the field null rather than empty.
     */
    private String ipAddressToBindTo = "";
    private String smtpServerName = "";
    private String dnsSuffix = "";
    private String supportLink = "";
    private String delimiter = "";
}
