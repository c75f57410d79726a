/*
 * Reads and writes web server settings through the WebServerConfigModifier held in scm, and
 * per-product keys in an ini file under the OEM web root. Every server or web getter returns a
 * fixed default when the stored value is null or empty, so callers never get null from them. Each
 * ini setter opens the product's file, updates or appends the key, flushes it and then asks
 * OMACSUtil to reset its OEM info XML. The global version is fetched by sending a command through
 * OMACSUtil, parsed from the XML reply and cached in a static field that all instances share.
 */
package com.selnenia.oma.common;

public final class OMADiscovery {
    // Configuration keys
    private final static String IPADDRESS_STR = "address";
    private final static String PORT_STR = "port";
    private final static String TIMEOUT_STR = "session-timeout";
    private final static String SUPPORT_LINK_STR = "wwwsupport";
	private final static String SCHEME_STR = "scheme";
	private final static String CIPHER_SUITES = "ciphers";
	private final static String SSLSUPPORT = "SSLEnabled";

    // IP address is wildcard default..
    private final static String IPADDRESS_DEFAULT = "*";
    private final static String PORT_DEFAULT = "1311";
    private final static String TIMEOUT_DEFAULT = "30";
	private final static String SCHEME_DEFAULT = "https";
	private final static String CIPHER_DEFAULT = "";
	private final static String SSLSUPPORT_DEFAULT = "true";
	
    /**
     * Shared by all instances; null means the version has not been fetched yet or the last fetch
     * failed, and either case makes getGlobalVersion try again.
     */
    private static String _globalVersion = null;

    private OMALogging _logger=null;
    private OMACSUtil _ocsu=null;

    /**
     * Public and set in the constructor; every getter and setter for address, port, scheme,
     * ciphers, SSL flag and timeout goes through it.
     */
    public WebServerConfigModifier scm=null;

    public OMADiscovery()
    {
        _logger=OMALogging.getInstance();
        _ocsu=OMACSUtil.getInstance();
        scm=WebServerConfigModifier.getInstance();
    }

    protected void finalize() throws Throwable{
        _logger=null;
        _ocsu=null;
        super.finalize();
    }

    public String getServerIPAddr()
    {
        // A null value falls back to the wildcard default without logging; an empty string is
        // replaced by the same default, e.g. "" becomes "*", and is logged.
        String ipAddr=scm.getServerConfiguration(IPADDRESS_STR);

        if(ipAddr!=null){
            if(ipAddr.isEmpty()){
                ipAddr=IPADDRESS_DEFAULT;
            }

            _logger.write(9,"OMADiscovery.getServerIPAddr: ipAddr=" + ipAddr);
            return ipAddr;
        }
        else
        {
            return IPADDRESS_DEFAULT;
        }
    }
    
    public void setServerIPAddr(String ipAddr){
        scm.setServerConfiguration(IPADDRESS_STR, ipAddr);
        _logger.write(9,"OMADiscovery.setServerIPAddr: ipAddr=" + ipAddr);
    }

    public String getServerPort()
    {
        // Same null and empty fallback as the address; the default is the text "1311", returned as
        // a string and never parsed.
        String portNum=scm.getServerConfiguration(PORT_STR);

        if(portNum!=null){
            if(portNum.isEmpty()){
                portNum=PORT_DEFAULT;
            }

            _logger.write(9,"OMADiscovery.getServerPort: port=" + portNum);
            return portNum;
        }
        else
        {
            return PORT_DEFAULT;
        }
    }
	
	public String getSSLSupport()
    {
        // Reads the SSLEnabled key; the result is the text "true" when the key is absent or empty,
        // otherwise whatever string is stored, not a parsed boolean.
        String sslsupport=scm.getServerConfiguration(SSLSUPPORT);

        if(sslsupport!=null){
            if(sslsupport.isEmpty()){
                sslsupport=SSLSUPPORT_DEFAULT;
            }

            _logger.write(9,"OMADiscovery.getServerPort: ssl support=" + sslsupport);
            return sslsupport;
        }
        else
        {
            return SSLSUPPORT_DEFAULT;
        }
    }

    public void setServerPort(String portNum)
    {
        scm.setServerConfiguration(PORT_STR,portNum);
        _logger.write(9,"OMADiscovery.setServerPort: port=" + portNum);
    }
	
    public String getCiphers()
    {
        // The default is an empty string, so a null, empty or absent cipher list always comes back
        // as "".
        String ciphers=scm.getServerConfiguration(CIPHER_SUITES);

        if(ciphers!=null){
            if(ciphers.isEmpty()){
                ciphers=CIPHER_DEFAULT;
            }

            _logger.write(9,"OMADiscovery.getServerPort: port=" + ciphers);
            return ciphers;
        }
        else
        {
            return CIPHER_DEFAULT;
        }
    }

    public void setCiphers(String cipher)
    {
        scm.setServerConfiguration(CIPHER_SUITES,cipher);
        _logger.write(9,"OMADiscovery.setServerPort: ciphers=" + cipher);
    }

    public  String getServerScheme()
    {
        String scheme=scm.getServerConfiguration(SCHEME_STR);

        if(scheme!=null){
            if(scheme.isEmpty()){
                scheme=SCHEME_DEFAULT;
            }

            _logger.write(9,"OMADiscovery.getServerScheme: scheme=" + scheme);
            return scheme;
        }
        else
        {
            return SCHEME_DEFAULT;
        }

    }


    public String getSessionTimeout()
    {
        // Unlike the other settings, the timeout is read from the web configuration rather than
        // the server configuration, and it defaults to "30".
        String timeout=scm.getWebConfiguration(TIMEOUT_STR);

        if(timeout!=null){
            if(timeout.isEmpty()){
                timeout=TIMEOUT_DEFAULT;
            }

            _logger.write(9,"OMADiscovery.getSessionTimeout: timeout=" + timeout);
            return timeout;
        }
        else
        {
            return TIMEOUT_DEFAULT;
        }
    }
    
    public void setSessionTimeout(String timeout)
    {
        _logger.write(9,"OMADiscovery.setSessionTimeout: timeout=" + timeout);
        scm.setWebConfiguration(TIMEOUT_STR,timeout);
    }

    public synchronized String getSupportLink(String productKey)
    {
        Inimodifier iniModifier = null;

        // Looks up the wwwsupport key in the product's own ini file, whose path is rebuilt from
        // productKey on each call.
        iniModifier = new Inimodifier(getOEMFilePath(productKey));
        String supportLink = iniModifier.getContent(SUPPORT_LINK_STR);
        _logger.write(9,"OMADiscovery.getsupportLink: supportLink="+supportLink);
        return supportLink;
    }

    /**
     * Message and access flags share one lookup: both pass the flag name unchanged to
     * getProgramIniData as the ini key.
     */
    public synchronized String getMessageFlag(String productKey, String flag){
        return getProgramIniData(productKey, flag);
    }

    public synchronized String getAccessFlag(String productKey, String flag){
        return getProgramIniData(productKey, flag);
    }

    public synchronized String getProgramIniData(String productKey, String flag)
    {
        Inimodifier iniModifier = null;

        iniModifier = new Inimodifier(getOEMFilePath(productKey));
        String key = iniModifier.getContent(flag);
        _logger.write(9,"OMADiscovery.getProgramIniData: " +flag+"="+key);
        return key;
    }
    
    public synchronized void setSupportLink(String productKey, String supportLink)
    {
        Inimodifier iniModifier = null;

         iniModifier = new Inimodifier(getOEMFilePath(productKey));
         // When modcontwoblc reports false, the key is appended as a new "key=value" line, so a
         // setting that was never in the file gets created.
         if( !iniModifier.modcontwoblc(SUPPORT_LINK_STR, supportLink))
             iniModifier.appcontwoblc(SUPPORT_LINK_STR+"="+supportLink);
         iniModifier.flush();
         // Runs only after the flush, so the OEM info reset comes after the new value is written.
         _ocsu.resetOEMInfoXML();
        _logger.write(9,"OMADiscovery.setSupportLink: supportLink="+supportLink);
    }

    public synchronized void setMessageFlag(String productKey, String flag, String value){
        Inimodifier iniModifier = null;

         iniModifier = new Inimodifier(getOEMFilePath(productKey));
         if( !iniModifier.modcontwoblc(flag, value))
             iniModifier.appcontwoblc(flag+"="+value);
         iniModifier.flush();
         _ocsu.resetOEMInfoXML();
        _logger.write(9,"OMADiscovery.setMessageFlag: "+flag+"="+value);
    }

     public synchronized void setAccessFlag(String productKey, String flag, String value){
        Inimodifier iniModifier = null;

         iniModifier = new Inimodifier(getOEMFilePath(productKey));
         if( !iniModifier.modcontwoblc(flag, value))
             iniModifier.appcontwoblc(flag+"="+value);
         iniModifier.flush();
         _ocsu.resetOEMInfoXML();
        _logger.write(9,"OMADiscovery.setAccessFlag: "+flag+"="+value);
    }

    /**
     * Works on any ini path the caller gives, not the product file; each key is deleted in turn
     * and the file is flushed once at the end, so an empty array only flushes.
     */
    public synchronized void removeContent(String removeArray[], String filePath){
        Inimodifier iniModifier = new Inimodifier(filePath);

        for ( int i = 0; i < removeArray.length; i++) {
            iniModifier.delcontwoblc(removeArray[i]);
            _logger.write(9,"OMADiscovery.removeContent: "+ removeArray[i]);
        }
        iniModifier.flush();
    }
    /**
     * Example: root R, OEM info O and brand B give R/wwwroot/oem/O/ini/B/oem.ini; the brand is
     * always looked up for the loopback address 127.0.0.1.
     */
    private String getOEMFilePath(){
        return _ocsu.getOMAINIRootPath()+ "/wwwroot/oem/"+
            _ocsu.getOEMInfo() + "/ini/"
                +_ocsu.getBrandNameFor("127.0.0.1") + "/oem.ini";

    }


    /**
     * Lowercases productKey both for the OEM info lookup and as the file name prefix, e.g. key
     * "Abc" gives .../ini/B/abcoem.ini, so keys that differ only in case map to the same file.
     */
    private String getOEMFilePath(String productKey){
        return _ocsu.getOMAINIRootPath()+ "/wwwroot/oem/"+
            _ocsu.getOEMInfo(productKey.toLowerCase()) + "/ini/"
                +_ocsu.getBrandNameFor("127.0.0.1") + "/"+productKey.toLowerCase()+"oem.ini";

    }
    
    public synchronized String getGlobalVersion()
    {
        // Lazy fetch: the first call, or any call after a failed fetch, sends a command; later
        // calls return the cached string.
        if(_globalVersion==null)
            setGlobalVersion();
        return _globalVersion;
    }
    
    public synchronized void setGlobalVersion(){
        // A null reply or an exception leaves _globalVersion unchanged; errors are logged at level
        // 9 and never thrown to the caller.
        try {
            // Sends two arguments, an about-info command and a product ID, to the csda target
            // through OMACSUtil.
            String refName = "csda";
            String refArgssim []=new String[2];
            refArgssim[0]="omacmd=getaboutinfo";
            refArgssim[1]="ProductID=omsa";

            String response = _ocsu.OMACSSendCmdToDA(refName, refArgssim);
            _logger.write(9,"OMADiscovery.setGlobalVersion: response("+response+")");

            if(response!=null){
                // Wrapping the reply in one root element lets getAstrFromXML parse it as a single
                // document even when the reply has several top-level elements.
                response="<dummy>"+response+"</dummy>";
				_globalVersion = _ocsu.getAstrFromXML(response, "ProductVersion");
	            _logger.write(9,"OMADiscovery.setGlobalVersion: globalVersion="+_globalVersion);
	        }
        }catch (Exception exe) {
			_logger.write(9,"OMADiscovery.setGlobalVersion: exception\n"+exe.toString());
		}
    }
    public static void unitTest(String args[])
    {
        // Writes address, port and timeout, fetches the version, then reads everything back
        // through the getters and prints it.
        OMADiscovery dnd=new OMADiscovery();
        dnd.setServerIPAddr("*");
        dnd.setServerPort("8080");
        dnd.setSessionTimeout("25");
        dnd.setGlobalVersion();
        System.out.println("IP Address : "+dnd.getServerIPAddr());
        System.out.println("Port : "+dnd.getServerPort());
        System.out.println("Session timeout : "+dnd.getSessionTimeout());
        System.out.println("Global version : "+dnd.getGlobalVersion());
        
    }
}
