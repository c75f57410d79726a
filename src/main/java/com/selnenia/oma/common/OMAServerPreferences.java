package com.selnenia.oma.common;

/**
 * Holds the server preference values.
 * <p>
*/

public class OMAServerPreferences {
    
    /** Class constructor.  Initializes member variables.
     *
    */
    public OMAServerPreferences (   int     sessionTimeOut,
                                    int     httpsPort,
                                    String  ipAddressToBindTo,
                                    String  smtpServerName,
                                    String  dnsSuffix,
                                    String  delimiter,
                                    int     cmdLogSize,
                                    String  supportLink
                                )
    {
        // The log message ends at "for" with no name appended, so every construction writes the
        // same line at level 7.
        OMALogging.getInstance().write(OMALogging.cTraceCoreHigh, "OMAServerPreferences.OMAServerPreferences: loading preferences for");
        
        // Values are stored as given: no range check on ports, timeouts or log size, and a null
        // argument replaces the empty-string field default with null.
        this.sessionTimeOut = sessionTimeOut;
        this.httpsPort = httpsPort;
        this.ipAddressToBindTo = ipAddressToBindTo;
        this.smtpServerName = smtpServerName;
        this.dnsSuffix = dnsSuffix;
        this.cmdLogSize = cmdLogSize;
        this.supportLink = supportLink;
        this.delimiter = delimiter;
    }


    /** Logs and returns the session timeout.
    * @return Session Timeout
    */
    public int getSessionTimeOut ()
    {
        // Each getter writes a level-7 log line on every call, so calling getters in a loop also
        // fills the log.
        OMALogging.getInstance().write(OMALogging.cTraceCoreHigh, "OMAServerPreferences.getSessionTimeOut: Session Timeout = " + this.sessionTimeOut);
        return this.sessionTimeOut;
    }

    /** Logs and returns the HTTPS port.
    * @return Https Port
    */
    public int getHttpsPort ()
    {
        OMALogging.getInstance().write(OMALogging.cTraceCoreHigh, "OMAServerPreferences.getHttpsPort: Https Port = " + this.httpsPort);
        return this.httpsPort;
    }

    /** Logs and returns the IP address to bind to.
    * @return Ipaddress to bind to
    */
    public String getIpAddressToBindTo ()
    {
        OMALogging.getInstance().write(OMALogging.cTraceCoreHigh, "OMAServerPreferences.getIpAddressToBindTo: Ipaddress to bind to = " + this.ipAddressToBindTo);
        return this.ipAddressToBindTo;
    }

    /** Logs and returns the SMTP server name.
    * @return SMTP Server Name
    */
    public String getSmtpServerName ()
    {
        OMALogging.getInstance().write(OMALogging.cTraceCoreHigh, "OMAServerPreferences.getSmtpServerName: SMTP Server Name = " + this.smtpServerName);
        return this.smtpServerName;
    }

    /**
     * Unlike the other getters, this one has no doc comment and its log label reads "Sdelimiter"
     * followed by a tab.
     */
    public String getDelimiter() {
        OMALogging.getInstance().write(OMALogging.cTraceCoreHigh, "OMAServerPreferences.getDelimiter: Sdelimiter\t= " + this.delimiter);
        return this.delimiter;
    }

    /** Logs and returns the DNS suffix.
    * @return DNS Suffix
    */
    public String getDnsSuffix ()
    {
        OMALogging.getInstance().write(OMALogging.cTraceCoreHigh, "OMAServerPreferences.getDnsSuffix: DNS Suffix = " + this.dnsSuffix);
        return this.dnsSuffix;
    }

    /** Logs and returns the command log size.
    * @return Command Log Size
    */
    public int getCmdLogSize ()
    {
        OMALogging.getInstance().write(OMALogging.cTraceCoreHigh, "OMAServerPreferences.getCmdLogSize: Command Log Size = " + this.cmdLogSize);
        return this.cmdLogSize;
    }

    /** Logs and returns the support link.
    * @return Support Link
    */
    public String getSupportLink ()
    {
        OMALogging.getInstance().write(OMALogging.cTraceCoreHigh, "OMAServerPreferences.getSupportLink: Support Link = " + this.supportLink);
        return this.supportLink;
    }

    /** Private data members
    */
    private     int     cmdLogSize;
    private     int     sessionTimeOut;
    private     int     httpsPort;
    /**
     * These empty-string initializers are always overwritten by the constructor, the only
     * constructor, so they never survive to a getter.
     */
    private     String  supportLink = "";
    private     String  dnsSuffix = "";
    private     String  smtpServerName = "";
    private     String  ipAddressToBindTo = "";
    private     String  delimiter = "";

}
