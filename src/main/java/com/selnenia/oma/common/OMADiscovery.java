package com.selnenia.oma.common;

import com.selnenia.oma.registration.OMAWebServer;

public final class OMADiscovery {
	
    private static final String IWS_CONFIG_FILE_STR = "iws.ini";
    private static final String SESSION_CONFIG_FILE_STR = "session.ini";
    private static final String IPADDRESS_STR = "ip_address";
	private static final String PORT_STR = "port";
	private static final String TIMEOUT_STR = "timeout";
	private static final String SUPPORT_LINK_STR = "wwwsupport";
	private static final String SCHEME_STR = "ssl";


	// constructor
    public OMADiscovery() {
        // Each instance asks the data agent for the version once; on failure the version stays
        // null.
        setGlobalVersion();     // Get global version from DA
    }

	protected void finalize() throws  Throwable {
		m_oLog = null;
		m_oOMACSUtilObj = null;
		super.finalize();
	}

	/**
	 * Registers OMA with TSR. The accepted server object is an com.selnenia.oma.registration.OMAWebServer
	 *
 	 * @param objServer Server to register as a com.selnenia.oma.registration.OMAWebServer object
	 * @return status extracted from the response, or -1
	 */
	public synchronized int registerOMA(Object objServer) { // return -1 if object type is not the expected one
		int iResult = -1;
		String sServerIPAddress = "";
		String sServerIPAddressMask = "";
		String sServerPortNumber = "";
		String sGlobalVersion = "";
		int cAttributes = 0;

		if (objServer instanceof OMAWebServer) {
			sServerIPAddress = getServerIPAddr();
			sServerPortNumber = getServerPort();
            sServerIPAddressMask = getServerIPAddrMask();
			sGlobalVersion = _globalVersion;
			// A missing version is sent as an empty value rather than the text "null".
			sGlobalVersion = (sGlobalVersion==null) ? "" : sGlobalVersion;   // empty string if null
			m_oLog.write(OMALogging.cDebug, "OMADiscovery.registerOMA: IPAddr(" + sServerIPAddress + ") IPAddrMask(" + sServerIPAddressMask + ") PortNum(" + sServerPortNumber + ") GlobalVersion(" + sGlobalVersion + ")" );

			// build and send SMSetAppDiscoveryInfo command to TSR
			String[] astrCmdTokens  = new String[5];
			// The counter fills the five tokens in order; the array length must match the number
			// of tokens added.
			astrCmdTokens[cAttributes++] = "omacmd=setappdiscoveryinfo";
			astrCmdTokens[cAttributes++] = "IpAddr=" + sServerIPAddress;
            astrCmdTokens[cAttributes++] = "IpAddrMask=" + sServerIPAddressMask;
			astrCmdTokens[cAttributes++] = "PortNum=" + sServerPortNumber;
			astrCmdTokens[cAttributes++] = "ProductGlobalVersion=" + sGlobalVersion;

			// Send OMACS command to DA
			String sResponse = m_oOMACSUtilObj.OMACSSendCmdToDA("hipda", astrCmdTokens);
			m_oLog.write(OMALogging.cDebug, "OMADiscovery.registerOMA: response(" + sResponse + ")");

			// extract SM status from TSR response
			if (sResponse != null) {
				iResult = extractSMStatus(sResponse);
			}
		}
		else
			m_oLog.write(OMALogging.cDebug, "OMADiscovery.registerOMA: failed, caller=" + objServer.toString());
		return (iResult);
	}

	/**
	  * Unregisters OMA with TSR.
	  *
	  * @param objServer Server to unregister as a com.selnenia.oma.registration.OMAWebServer object
 	  */
	public synchronized void unRegisterOMA(Object objServer)
	{
		if(objServer instanceof OMAWebServer) {
			// build and send SMSetAppDiscoveryInfo command to TSR
			String[] astrCmdTokens  = new String[4];
			// Unregistering sends the same command with empty launch point, language and version
			// values, clearing what registration stored.
			astrCmdTokens[0] = "omacmd=setappdiscoveryinfo";
			astrCmdTokens[1] = "ProductLaunchPoint=";
			astrCmdTokens[2] = "ProductLanguage=";
			astrCmdTokens[3] = "ProductGlobalVersion=";
			String sResponse = m_oOMACSUtilObj.OMACSSendCmdToDA("hipda", astrCmdTokens);
			m_oLog.write(OMALogging.cDebug, "OMADiscovery.unRegisterOMA:response[" + sResponse + "]");
		}
	}
    
    /**
     * Gets server IP Address Mask value
     */
    public synchronized String getServerIPAddrMask(){
        String sResult = "";
        String sRACPPPAddress = "";
        StringBuffer oStrBuf = new StringBuffer();

        String[] astrCmdTokens  = new String[1];
        astrCmdTokens[0] = "omacmd=getracpppaddress";

        String sResponse = m_oOMACSUtilObj.OMACSSendCmdToDA("drsda", astrCmdTokens);   // take it from DRSDA
        m_oLog.write(OMALogging.cDebug, "OMADiscovery.getServerIPAddrMask:drsda:response[" + sResponse + "]");
        if (sResponse != null){
            // The response is wrapped in one root element so it can be parsed as XML even when it
            // holds several top-level elements.
            sResponse = "<dummy>" + sResponse + "</dummy>";   //format it for XML parsing
            sRACPPPAddress = m_oOMACSUtilObj.getAstrFromXML(sResponse, "RACPPPAddress");
            m_oLog.write(OMALogging.cDebug, "OMADiscovery.getServerIPAddrMask:pppaddress[" + sRACPPPAddress + "]");
            oStrBuf.append(sRACPPPAddress);  
        }
       sResult = oStrBuf.toString();
       return sResult;
    }

	/**
	 * Gets server IP Address value
	 *
 	 * @return server IP Address
 	 */
	public synchronized String getServerIPAddr() {
		String sRetVal = null;

		Inimodifier oIniEdit = new Inimodifier(getIWSConfigFilePath(IWS_CONFIG_FILE_STR));
		sRetVal = oIniEdit.getContent(IPADDRESS_STR);
		m_oLog.write(OMALogging.cDebug, "OMADiscovery.getServerIPAddr: ipAddr=" + sRetVal);
		return sRetVal;
	}

	/**
	 * Sets server IP address
 	 *
 	 * @param serverIP server IP address to set
	 */
	public synchronized void setServerIPAddr(String serverIP) {
		// get the file
		Inimodifier oIniEdit = new Inimodifier(getIWSConfigFilePath(IWS_CONFIG_FILE_STR));
		// The key is modified in place when present and appended only when modification reports it
		// missing, so a key is never written twice. Changes reach disk only at flush.
		boolean bSetStatuc = oIniEdit.modcontwoblc(IPADDRESS_STR, serverIP);
		if (!bSetStatuc) {
			 oIniEdit.appcontwoblc("ip_address=" + serverIP);
		}
		oIniEdit.flush();
		m_oLog.write(OMALogging.cDebug, "OMADiscovery.setServerIPAddr: ipAddr=" + serverIP);
	}

	/**
	 * Gets server IP Port value
	 *
 	 * @return String value of the server port
	 */
	public synchronized String getServerPort() {
		String sRetVal = null;

		Inimodifier oIniEdit = new Inimodifier(getIWSConfigFilePath(IWS_CONFIG_FILE_STR));
		sRetVal = oIniEdit.getContent(PORT_STR);
		m_oLog.write(OMALogging.cDebug, "OMADiscovery.getServerPort: port=" + sRetVal);
		return sRetVal;
	}

	/**
	 * Sets server IP port. no error checking at this point
 	 *
 	 * @param s String value of the server port
	 */
	public synchronized void setServerPort(String s) {
		// get the file
		Inimodifier oIniEdit = new Inimodifier(getIWSConfigFilePath(IWS_CONFIG_FILE_STR));
		boolean bSetStatuc = oIniEdit.modcontwoblc(PORT_STR, s);
		if (!bSetStatuc)
			 oIniEdit.appcontwoblc("port=" + s);
		oIniEdit.flush();
		m_oLog.write(OMALogging.cDebug, "OMADiscovery.setServerPort: port=" + s);
	}

	/**
	 * Gets server scheme
	 *
 	 * @return "https" or "http"
	 */
	public synchronized String getServerScheme() {
		//if 'ssl' key has value 'y'
		//return https
		// otherwise
		// return http
		Inimodifier oIniEdit = new Inimodifier(getIWSConfigFilePath(IWS_CONFIG_FILE_STR));
		String sContent = oIniEdit.getContent(SCHEME_STR);
		String sScheme = "" ;
		// If the ini file has no "ssl" key and getContent returns null, http is used; only the
		// exact value "y" selects https.
		if("y".equals(sContent))
			sScheme = "https";
		else
			sScheme = "http";
		m_oLog.write(OMALogging.cDebug, "OMADiscovery.getServerScheme: scheme=" + sScheme);
		return sScheme;
	}

	/**
	 * Gets session timeout
	 *
 	 * @return String value of the session timeout
	 */
	public synchronized String getSessionTimeout() {
		String sRetVal = null;
		Inimodifier oIniEdit = new Inimodifier(getIWSConfigFilePath(SESSION_CONFIG_FILE_STR));
		sRetVal = oIniEdit.getContent(TIMEOUT_STR);

		m_oLog.write(OMALogging.cDebug, "OMADiscovery.getSessionTimeout: timeout=" + sRetVal);
		return sRetVal;
	}

	/**
	 * sets the session timeout
 	 *
 	 * @param sMin -- session timeout in minutes
	 */
	public synchronized void setSessionTimeout(String sMin) {
		// need value checking here:
		// could be any integer > 0, but MUST make sure it's positive or you will have bad things happen.
		// get the file
		Inimodifier oIniEdit = new Inimodifier(getIWSConfigFilePath(SESSION_CONFIG_FILE_STR));
		boolean bSetStatuc = oIniEdit.modcontwoblc(TIMEOUT_STR, sMin);
		if (!bSetStatuc)
			oIniEdit.appcontwoblc("timeout=" + sMin);
		oIniEdit.flush();
		m_oLog.write(OMALogging.cDebug, "OMADiscovery.setSessionTimeout: timeout=" + sMin);
	}

	/**
	 * Gets support link
	 *
 	 * @param sOEM - input oem name
 	 * @return String value of the support link
	 */
	public synchronized String getSupportLink(String sOEM) {
		String sRetVal = null;
		Inimodifier oIniEdit = new Inimodifier(getOEMFilePath(sOEM));
		sRetVal = oIniEdit.getContent(SUPPORT_LINK_STR);

		m_oLog.write(OMALogging.cDebug, "OMADiscovery.getsupportLink: supportLink=" + sRetVal);
		return sRetVal;
	}
	
	/**
	 * Gets message flag
	 *
	 * @param flagName name of the paramter to read
	 * @param oem oem String object
	 * @return String of the message flag
	 */
	public synchronized String getMessageFlag(String oem, String flagName) {
		String s = null;
		s = this.getProgramIniData(oem,flagName);
		return s;
	}
	
	
	/**
	 * Gets access flag
	 *
	 * @param flagName name of the paramter to read
	 * @param oemName name of the oem
	 * @return String value 
	 */
	public synchronized String getAccessFlag(String oemName, String flagName) {
		String s = null;
		s = getProgramIniData(oemName,flagName);
		return s;
	}
	
	/**
	 * Gets a specific parameter from the oem ini file of the specified oem.
	 * 
	 * @param flagName name of the paramter to read
	 * @param oemName name of the oem
	 * @return String value of the parameter
	 */
	public synchronized String getProgramIniData(String oemName,String flagName)
	{
		String sRetVal = null;
		
		Inimodifier oIniEdit = new Inimodifier(getOEMFilePath(oemName));
		sRetVal = oIniEdit.getContent(flagName);

		m_oLog.write(OMALogging.cDebug, "OMADiscovery.getProgramIniData: " + flagName + "=" + sRetVal);
		return sRetVal;
	}

	/**
	 * Sets support Link value
 	 *
 	 * @param oem oem name
 	 * @param link support link
	 */
	public synchronized void setSupportLink(String oem,String link) {
		// get the file
		Inimodifier oIniEdit = new Inimodifier(getOEMFilePath(oem));
		boolean bSetStatuc = oIniEdit.modcontwoblc(SUPPORT_LINK_STR, link);
		if (!bSetStatuc)
			 oIniEdit.appcontwoblc("wwwsupport=" + link);
		oIniEdit.flush();
		// reset the cached OEM info so the updated value is read next time
		m_oOMACSUtilObj.resetOEMInfoXML();
		m_oLog.write(OMALogging.cDebug, "OMADiscovery.setSupportLink: supportLink=" + link);
	}
	
	
	/**
	 * Sets message flag value
	 * 
 	 * @param oem oem name
 	 * @param flagName flag string to set
 	 * @param flagValue message to set
	 */
	public synchronized void setMessageFlag(String oem,String flagName,String flagValue) {
		// get the file
		Inimodifier oIniEdit = new Inimodifier(getOEMFilePath(oem));
		boolean bSetStatuc = oIniEdit.modcontwoblc(flagName, flagValue);
		if (!bSetStatuc)
			 oIniEdit.appcontwoblc(flagName +"=" + flagValue);
		oIniEdit.flush();
		// reset the cached OEM info so the updated value is read next time
		m_oOMACSUtilObj.resetOEMInfoXML();
		m_oLog.write(OMALogging.cDebug, "OMADiscovery.setMessageFlag: " + flagName +"=" + flagValue);
	}
	
	/**
	 * Sets access flag value
	 * 
 	 * @param oemName oem name
 	 * @param flagName flag string to set
 	 * @param flagValue message to set
	 */
	public synchronized void setAccessFlag(String oemName,String flagName,String flagValue) {
		// get the file
		Inimodifier oIniEdit = new Inimodifier(getOEMFilePath(oemName));
		boolean bSetStatuc = oIniEdit.modcontwoblc(flagName, flagValue);
		if (!bSetStatuc)
			 oIniEdit.appcontwoblc(flagName +"=" + flagValue);
		oIniEdit.flush();
		// reset the cached OEM info so the updated value is read next time
		m_oOMACSUtilObj.resetOEMInfoXML();
		m_oLog.write(OMALogging.cDebug, "OMADiscovery.setAccessFlag: " + flagName +"=" + flagValue);
	}

	
    /**
     * removes the content from the given ini file
     *
     * @param keyStr keyStrings to remove
     * @param filename filename where the keyString resides 
     */
    public synchronized void removeContent(String[] keyStr, String filename) {
    	Inimodifier oIniEdit = new Inimodifier(filename);
        // All keys are deleted in memory and the file is written once at the end; a null array
        // throws before anything is written.
        for (int i=0; i<keyStr.length; i++) {
        	oIniEdit.delcontwoblc(keyStr[i]);
        	m_oLog.write(OMALogging.cDebug, "OMADiscovery.removeContent: " + keyStr[i]);
        }
        oIniEdit.flush();
    }

	/**
	 * Builds the path of a config file next to the iws temp directory.
	 *
 	 * @param sFileStr config file name
 	 * @return String object representing iws file path
	 */
	private String getIWSConfigFilePath(String sFileStr) {
        // Now, go get the base directory for the rest of the work:
        int cBeginIndex = 0;
        int cEndIndex = 0;
        
    	try
    	{
    	    // fall back to the backslash separator if no forward slash is found
    		if ((cEndIndex = m_oOMACSUtilObj.getIWSTempDirPath().lastIndexOf("/")) == -1) {
    			cEndIndex = m_oOMACSUtilObj.getIWSTempDirPath().lastIndexOf("\\");
    		}
    	}
    	catch(NullPointerException e){
    		//ignore the NullPointerException
          }
        // If the temp path was null the NullPointerException above is swallowed and the path stays
        // null, so callers get a null file name. A path with no separator of either kind leaves
        // the end index at -1 and substring throws.
        String sFilePath = m_oOMACSUtilObj.getIWSTempDirPath();
        if (sFilePath != null)
        	sFilePath = sFilePath.substring(cBeginIndex, cEndIndex) + "/config/" + sFileStr;
		m_oLog.write(OMALogging.cDebug, "OMADiscovery.getIWSConfigFilePath: fileName=" + sFileStr + ", IWSConfigFilePath=" + sFilePath);
		return (sFilePath);
	}
	/**
	 * Get the oem temp file path.
	 *
	 */
	private String getOEMFilePath() {
		String sFilePath = m_oOMACSUtilObj.getOMAWWWRootPath() + "/oem/" + m_oOMACSUtilObj.getOEMInfo() + "/ini/oem.ini";
		m_oLog.write(OMALogging.cDebug, "OMADiscovery.getIWSConfigFilePath: OEMPath=" + sFilePath);
		return (sFilePath);
	}
	/**
	 * Get the oem temp file path.
	 *
	 */
	private String getOEMFilePath(String oem) {
		// The OEM name is lowercased both for the directory lookup and as the file name prefix, so
		// "ABC" reads ".../ini/abcoem.ini". A null name throws here.
		String sFilePath = m_oOMACSUtilObj.getOMAWWWRootPath() + "/oem/" + m_oOMACSUtilObj.getOEMInfo(oem.toLowerCase()) + "/ini/" + oem.toLowerCase() + "oem.ini";
		m_oLog.write(OMALogging.cDebug, "OMADiscovery.getIWSConfigFilePath: OEMPath=" + sFilePath);
		return (sFilePath);
	}

	/**
	 * Extracts the status from the last <SMStatus> element of the response.
	 *
 	 * @param sSMResponse The response from the sent TSR command
 	 * @return smCode smCode found in sSMResponse string, or -1
	 */
	private int extractSMStatus(String sSMResponse) {
		String sEndString  = "" ;
		String sBeginString  = "" ;
		String sStatus ="";
		int iResult = -1;
		int iSMCode = -1;
		int iBeginIndex = -1;
		int iEndIndex = -1;
		
		// get <SMStatus> string, the value runs up to the next '<'
		if (sSMResponse != null) {
			sBeginString = "<SMStatus>";
			sEndString = "<";
			// The last occurrence is used, so when a response carries several status elements only
			// the final one counts.
			iBeginIndex = sSMResponse.lastIndexOf(sBeginString);
			if (iBeginIndex >=0)
			{
				// The search starts one past the opening tag; that tag contains no further '<', so
				// the end index is the next tag's start.
				iEndIndex   = sSMResponse.indexOf(sEndString,(iBeginIndex+1));
				if(iEndIndex >=0)
				{
					try{
						// The value starts 10 characters past the match, the length of
						// "<SMStatus>", and runs to the first '<' after it. Surrounding whitespace
						// is trimmed before parsing.
						sStatus = sSMResponse.substring((iBeginIndex+10), iEndIndex);
						sStatus = sStatus.trim();
						iSMCode = Integer.parseInt(sStatus);
						iResult = iSMCode;
					}
					catch(Exception e){};
				}
			}
				
		} 	// sSMResponse != null)
		m_oLog.write(OMALogging.cDebug, "OMADiscovery.extractSMStatus: return(" + iResult + ")");
		return (iResult);
	}

	/**
	 * Gets just the global version value for this server.
	 *
 	 * @return The version number for this server
	 */
	public synchronized String getGlobalVersion() { return _globalVersion; }

	/**
	 * Sets just the global version value for this server.
	 */
	public synchronized void setGlobalVersion() {
		// Any failure is only logged, so construction never fails because of the version query.
		try {
			// build and send getaboutinfo command
		    String[] astrCmdTokens  = new String[2];

			astrCmdTokens[0] = "omacmd=getaboutinfo";
			astrCmdTokens[1] = "ProductID=omsa";

			// Send OMACS command to DA
			String sResponse = m_oOMACSUtilObj.OMACSSendCmdToDA("csda", astrCmdTokens);
			m_oLog.write(OMALogging.cDebug, "OMADiscovery.setGlobalVersion: response(" + sResponse  + ")");

			if (sResponse != null) {
				//From OMACSSendCmdToDA result getProductVersion string
				sResponse = "<dummy>" + sResponse + "</dummy>";   //format it for XML parsing
				_globalVersion = m_oOMACSUtilObj.getAstrFromXML(sResponse, "ProductVersion");
				m_oLog.write(OMALogging.cDebug, "OMADiscovery.setGlobalVersion: globalVersion=" + _globalVersion);
			}
		}

       	catch(Exception e) {

			// log the exception message
		    m_oLog.write(OMALogging.cDebug, "OMADiscovery.setGlobalVersion: exception\n" + e.toString());
		}
		return;
	}

    // private data members
	private OMALogging m_oLog = OMALogging.getInstance();
	//returns the Static reference to the OMACSUtil object
	private OMACSUtil m_oOMACSUtilObj = OMACSUtil.getInstance();	
	private String  _globalVersion = null;

    // unit test for OMADiscovery
    public static void unitTest(String[] args) {
		OMADiscovery oTestObj = new OMADiscovery();

		// These calls write the real config files, not a copy.
		oTestObj.setServerIPAddr("*");
		oTestObj.setServerPort("8080");
		oTestObj.setSessionTimeout("25");
		oTestObj.setGlobalVersion();
	    
        System.out.println("IP Address : " + oTestObj.getServerIPAddr());
		System.out.println("Port : " + oTestObj.getServerPort());
		System.out.println("Session timeout : " + oTestObj.getSessionTimeout());
		System.out.println("Global version : " + oTestObj.getGlobalVersion());
    }
}
