package com.selnenia.oma.common;

/**
 * Reads and writes settings in the web server's iws.ini and session.ini files and in the per-OEM
 * ini files. Every public accessor is synchronized on the instance, so calls through one object do
 * not interleave their file updates.
 */
public final class OMADiscovery
{

    private static final String IWS_CONFIG_FILE_STR = "iws.ini";
    private static final String SESSION_CONFIG_FILE_STR = "session.ini";
    private static final String IPADDRESS_STR = "ip_address";
    private static final String PORT_STR = "port";
    private static final String TIMEOUT_STR = "timeout";
    private static final String SUPPORT_LINK_STR = "wwwsupport";
    private static final String SCHEME_STR = "ssl";

    /**
     * Static and therefore shared by all instances, but each method locks only its own instance.
     */
    private static String _globalVersion = null;

    private OMALogging _logger = null;

    private OMACSUtil _ocsu = null;

    public OMADiscovery()
    {
        _logger = OMALogging.getInstance();
        _ocsu = OMACSUtil.getInstance();
    }

    protected void finalize() throws Throwable
    {
        _logger = null;
        _ocsu = null;
        super.finalize();
    }



    /**
     * Gets the server IP address.
     * @return The IP address of the server from iws.ini.
     */
    public synchronized String getServerIPAddr()
    {
        String ipAddr;
        // A fresh Inimodifier is made on every call, so the file is reread each time and nothing
        // is cached.
        Inimodifier mod = new Inimodifier(getIWSConfigFilePath(IWS_CONFIG_FILE_STR));
        ipAddr = mod.getContent(IPADDRESS_STR);
        _logger.write(OMALogging.cDebug,"OMADiscovery.getServerIPAddr: ipAddr=" + ipAddr);
        return ipAddr;
    }

    /**
     * Sets the server IP address.
     * @param ipAddr The IP address of the server.
     */
    public synchronized void setServerIPAddr(final String ipAddr)
    {
        Inimodifier mod = new Inimodifier(getIWSConfigFilePath(IWS_CONFIG_FILE_STR));
        // Update-or-insert: modcontwoblc changes an existing key, and appcontwoblc appends
        // "key=value" when the key is absent. flush then writes the change. All setters below
        // follow this pattern.
        if (!mod.modcontwoblc(IPADDRESS_STR, ipAddr))
        {
            mod.appcontwoblc(IPADDRESS_STR + "=" + ipAddr);
        }
        mod.flush();
        _logger.write(OMALogging.cDebug,"OMADiscovery.setServerIPAddr: ipAddr="
                      + ipAddr);
    }

    /**
     * Gets the server port.
     * @return The server port from iws.ini
     */
    public synchronized String getServerPort()
    {
        String port;
        Inimodifier mod = new Inimodifier(getIWSConfigFilePath(IWS_CONFIG_FILE_STR));
        port =  mod.getContent(PORT_STR);
        _logger.write(OMALogging.cDebug,"OMADiscovery.getServerPort: port="
                      + port);
        return port;
    }

    /**
     * Sets the server port.
     * @param port The server port to store in iws.ini
     */
    public synchronized void setServerPort(final String port)
    {
        Inimodifier mod = new Inimodifier(getIWSConfigFilePath(IWS_CONFIG_FILE_STR));
        if (!mod.modcontwoblc(PORT_STR, port))
        {
            mod.appcontwoblc(PORT_STR + "=" + port);
        }
        mod.flush();
        _logger.write(OMALogging.cDebug,"OMADiscovery.setServerPort: port="
                      + port);
    }


    /**
     * @return The server scheme from iws.ini - https or http
     */
    public synchronized String getServerScheme()
    {
        StringBuffer sb = new StringBuffer();
        Inimodifier mod = new Inimodifier(getIWSConfigFilePath(IWS_CONFIG_FILE_STR));

        // Only an exact lowercase "y" selects https. Any other value gives http, while a null from
        // getContent gives http too.
        if ("y".equals(mod.getContent(SCHEME_STR)))
        {
            sb.append("https");
        }
        else
        {
        	sb.append("http");
        }
        _logger.write(OMALogging.cDebug,"OMADiscovery.getServerScheme: scheme="
        			+ sb.toString());

        return sb.toString();
    }

    /**
     * Gets the session timeout.
     * @return The session timeout from session.ini.
     */
    public synchronized String getSessionTimeout()
    {
        String timeout;
        Inimodifier mod = new Inimodifier(getIWSConfigFilePath(SESSION_CONFIG_FILE_STR));
        timeout =  mod.getContent(TIMEOUT_STR);
        _logger.write(OMALogging.cDebug,"OMADiscovery.getSessionTimeout: timeout="
                      + timeout);
        return timeout;
    }

    /**
     * Sets the session timeout.
     * @param timeout The session timeout to store in session.ini.
     */
    public synchronized void setSessionTimeout(final String timeout)
    {
        Inimodifier mod = new Inimodifier(getIWSConfigFilePath(SESSION_CONFIG_FILE_STR));
        if (!mod.modcontwoblc(TIMEOUT_STR, timeout))
        {
            mod.appcontwoblc(TIMEOUT_STR + "=" + timeout);
        }
        mod.flush();
        _logger.write(OMALogging.cDebug,"OMADiscovery.setSessionTimeout: timeout="
                      + timeout);
    }

    /**
     * Gets the support link.
     * @param oemName OEM name
     * @return The support link from the OEM configuration file.
     */
    public synchronized String getSupportLink(final String oemName)
    {
        String supportLink;
        Inimodifier mod = new Inimodifier(getOEMFilePath(oemName));
        supportLink =  mod.getContent(SUPPORT_LINK_STR);
        _logger.write(OMALogging.cDebug,"OMADiscovery.getsupportLink: supportLink="
                      + supportLink);
        return supportLink;
    }
    /**
     * Gets the message content of a given flag in oem config file.
     *
     * @param oemName OEM name
     * @param flagName Message flag name
     * @return The flag value in string format.
     */
    public synchronized String getMessageFlag(final String oemName,
                                              final String flagName)
    {
        return this.getProgramIniData(oemName, flagName);
    }

    /**
     * Gets the value of a given access flag in oem config file.
     *
     * @param oemName OEM name
     * @param flagName Access flag name
     * @return The flag value in string format.
     */
    public synchronized String getAccessFlag(final String oemName,
                                              final String flagName)
    {
        return this.getProgramIniData(oemName, flagName);
    }

    /**
     * Generic function to get a content for a given key in oem config file.
     *
     * @param oemName OEM name
     * @param key from oem.ini
     * @return The value.
     */
    public synchronized String getProgramIniData(final String oemName,
                                              final String key)
    {
        String keyValue;
        Inimodifier mod = new Inimodifier(getOEMFilePath(oemName));
        keyValue = mod.getContent(key);
        _logger.write(OMALogging.cDebug,
                      "OMADiscovery.getProgramIniData: " + key
                      + "=" + keyValue);
        return keyValue;

    }

    /**
     * Sets the support link.
     * @param oemName OEM name
     * @param supportLink The support link to store
     */
    public synchronized void setSupportLink(final String oemName,
                                            final String supportLink)
    {
        Inimodifier mod = new Inimodifier(getOEMFilePath(oemName));
        if (!mod.modcontwoblc(SUPPORT_LINK_STR, supportLink))
        {
            mod.appcontwoblc(SUPPORT_LINK_STR + "=" + supportLink);
        }
        mod.flush();
        // Cleared after each OEM file write so OMACSUtil rebuilds its OEM information from the
        // updated file.
        _ocsu.resetOEMInfoXML();

        _logger.write(OMALogging.cDebug,"OMADiscovery.setSupportLink: supportLink="
                      + supportLink);
    }

    /**
     * Sets the message content of a given flag in oem config file.
     *
     * @param oemName OEM name
     * @param flagName Message flag name
     * @param flagValue value (set or un-set) of flag
     */
    public synchronized void setMessageFlag(final String oemName,
                                            final String flagName, String flagValue)
    {
        Inimodifier mod = new Inimodifier(getOEMFilePath(oemName));
        if (!mod.modcontwoblc(flagName, flagValue) )
        {
            mod.appcontwoblc(flagName + "=" + flagValue );
        }
        mod.flush();
        _ocsu.resetOEMInfoXML();

        _logger.write(OMALogging.cDebug,"OMADiscovery.setMessageFlag: " + flagName + "="
                       + flagValue);
    }

    /**
     * Sets the access status flag to oem.ini.
     *
     * @param oemName OEM name
     * @param flagName Flag name
     * @param flagValue value (set or un-set) of flag
     */
    public synchronized void setAccessFlag(final String oemName,
                                            final String flagName, String flagValue)
    {
        Inimodifier mod = new Inimodifier(getOEMFilePath(oemName));
        if (!mod.modcontwoblc(flagName, flagValue) )
        {
            mod.appcontwoblc(flagName + "=" + flagValue );
        }
        mod.flush();
        _ocsu.resetOEMInfoXML();

        _logger.write(OMALogging.cDebug,"OMADiscovery.setAccessFlag: " + flagName + "="
                      + flagValue);
    }
    /**
     * This method accept an array of keys and path of the file from
     * which key should be removed.
     * @param keys Array of key
     * @param path OEM File path.
     */
    public synchronized void removeContent(final String keys[], final String path)
    {
        Inimodifier mod = new Inimodifier(path);
        for (int i=0; i<keys.length; i++)
        {
            mod.delcontwoblc(keys[i]);
            _logger.write(OMALogging.cDebug,
                      "OMADiscovery.removeContent: " + keys[i]);
        }
        mod.flush();
    }
    private String getIWSConfigFilePath(final String ConfigFileName)
    {
    	int length = 0;
    	int eLength = 0;
    	
        StringBuffer sb = new StringBuffer(_ocsu.getOMAINIRootPath());
        String path;
        sb.append("/");
        sb.append("iws");
        sb.append("/config");
        sb.append("/");
        sb.append(ConfigFileName);
        path = sb.toString();
        _logger.write(OMALogging.cDebug,"OMADiscovery.getIWSConfigFilePath: iws config file="
                      + path);
        return path;
    }

    private String getOEMFilePath()
    {
        StringBuffer sb = new StringBuffer(_ocsu.getOMAINIRootPath());
        String path;
        sb.append("/wwwroot");
        sb.append("/oem");
        sb.append("/");
        sb.append(_ocsu.getOEMInfo());
        sb.append("/ini/oem.ini");
        path = sb.toString();
        _logger.write(OMALogging.cDebug,"OMADiscovery.getIWSConfigFilePath: OEMPath="
                      + path);
        return path;
    }

    /**
     * Gives <root>/wwwroot/oem/<oem dir>/ini/<oemname>oem.ini, with the name lowercased. For
     * example, "ACME" gives ".../ini/acmeoem.ini". A null oemName throws.
     */
    private String getOEMFilePath(String oemName)
    {
        StringBuffer sb = new StringBuffer(_ocsu.getOMAINIRootPath());
        String path;
        sb.append("/wwwroot");
        sb.append("/oem");
        sb.append("/");
        
        sb.append(_ocsu.getOEMInfo(oemName.toLowerCase()));
        
        sb.append("/ini/");
        sb.append(oemName.toLowerCase());
        sb.append("oem.ini");
        path = sb.toString();
       
        _logger.write(OMALogging.cDebug,"OMADiscovery.getIWSConfigFilePath: OEMPath="
                      + path);
        return path;
    }

    public synchronized String getGlobalVersion()
    {
        // Loaded lazily on first use. If the load fails, the value stays null, so the load is
        // retried on the next call.
        if (_globalVersion == null)
            setGlobalVersion();
        return _globalVersion;
    }


    public synchronized void setGlobalVersion()
    {
        try
        {
            String[] cmdParams = {"omacmd=getaboutinfo","ProductID=omsa"};
            String response = _ocsu.OMACSSendCmdToDA("csda", cmdParams);
            _logger.write(OMALogging.cDebug,"OMADiscovery.setGlobalVersion: response("
                          + response + ")");

            if (response != null)
            {
                // Wrapped in a single root element so a response made of several sibling elements
                // still parses as one XML document.
                response = "<dummy>" + response + "</dummy>";
                _globalVersion = _ocsu.getAstrFromXML(response, "ProductVersion");
                _logger.write(OMALogging.cDebug, "OMADiscovery.setGlobalVersion: " +
                			  "globalVersion=" + _globalVersion);
            }
        }
        catch (Exception e)
        {
            _logger.write(OMALogging.cDebug, "OMADiscovery.setGlobalVersion: exception\n"
                          + e.toString());
        }
    }
    public static void unitTest(String args[])
    {
        OMADiscovery dclass = new OMADiscovery();
        // Writes to the real config files, so running this changes the installed settings.
        dclass.setServerIPAddr("*");
        dclass.setServerPort("8080");
        dclass.setSessionTimeout("25");

        dclass.setGlobalVersion();
        System.out.println("IP Address : " + dclass.getServerIPAddr());
        System.out.println("Port : " + dclass.getServerPort());
        System.out.println("Session timeout : " + dclass.getSessionTimeout());
        System.out.println("Global version : " + dclass.getGlobalVersion());
    }
}
