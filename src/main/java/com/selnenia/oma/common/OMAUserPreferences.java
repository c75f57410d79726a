/*
 * Loads and saves one user's display preferences (skin, scheme, to address) and the system-wide
 * settings (SMTP host, delimiter, DNS suffix, command log size) in ini/oma.properties under the
 * install path. On Windows the constructor rewrites the user name and sets static flags, and these
 * flags decide which property keys loadPreferences and storePreferences read and write. Because
 * the flags are shared, an instance's load and store follow whichever instance was constructed
 * last. Setters change only fields. storePreferences writes the user keys and
 * storeServerPreferences writes the system keys, and each reads the whole file first and then
 * rewrites it. A missing file or an I/O error leaves the fields as they were, with no report.
 */
package com.selnenia.oma.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

public class OMAUserPreferences
{
	private String m_sUserName;

	/**
	 * Used as the skin when the file has neither a system skin key nor a user skin key.
	 */
	private String m_sSkin = "au";

	private String m_sScheme = "";
	
	private String m_sSMTPHost = "";

	private String m_sToAddress = "";
	
	private String m_sDNSSuffix = "";

	private String m_sDelimiter = "";
        
        /**
         * Starts at the 1 MB minimum. loadPreferences keeps the loaded value between
         * OCSLOG_MIN_SIZE and OCSLOG_MAX_SIZE.
         */
        private int m_cmdLogMaxSize = OCSLOG_MIN_SIZE;
	
	private static final String PREFERENCES_CMDLOGMAXSIZE = "preferences.system.cmdlogmaxsize";

        private static final int OCSLOG_MIN_SIZE = 1048576; // 1 MB

        private static final int OCSLOG_MAX_SIZE = 4194304; // 4 MB
	
	/**
	 * These flags are static, so they are shared by every instance. The constructor resets them
	 * before each user name is examined, so each instance takes the paths for its own user.
	 */
	private static boolean localMcFlag=false;
	private static boolean userSearchFlg=false;
	/**
	 * Only the constructor sets this, and only to true on Windows. Nothing in this class sets it
	 * back to false. storePreferences uses it to decide whether to lower-case the user name when
	 * matching keys.
	 */
	private static boolean m_windowsOS=false;


	/**
	 * The flags must be reset before modifyUserName runs, because that method only ever sets them
	 * to true. Loading runs last so that it sees the final user name and flags.
	 */
	public OMAUserPreferences(String sUserName)
	{
		
		OMALogging.getInstance().write(OMALogging.cTraceCoreHigh,  
				"OMAUserPreferences.OMAUserPreferences: loading preferences for " + sUserName);
		String strOSName = System.getProperty("os.name");
		localMcFlag = false;
		userSearchFlg = false;
		
		// For example, "Windows 10" matches. On other systems the name is kept as given and both
		// flags stay false, so loading uses the full-name keys.
		if(strOSName.startsWith("Windows")){
			this.m_sUserName = modifyUserName(sUserName);
			m_windowsOS = true;
		}
		else {
			m_sUserName = sUserName;
		}
		loadPreferences();
	}
	
	/**
	 * On host "PC1", the bare name "bob" becomes "pc1\bob" and sets both flags. "PC1\bob" becomes
	 * "pc1\bob" and sets only localMcFlag, since the domain is compared ignoring case. "CORP\bob"
	 * comes back unchanged with both flags false. The split is at the first backslash.
	 */
	private String modifyUserName(String userName)
	{
		OMACSUtil clUtil = new OMACSUtil();
		int iloc = userName.indexOf("\\");
		String localMcName = clUtil.getHostName();
		if(iloc == -1) {
			userName = localMcName.toLowerCase() + "\\" + userName ;
			localMcFlag = true;
			userSearchFlg = true;
		} else {
			String domain = userName.substring(0,iloc).toLowerCase();
		
			if(domain.compareTo(localMcName.toLowerCase()) == 0) {
				userName = domain + "\\" + userName.substring(iloc+1);
				localMcFlag = true;
			}
  
		}
	return userName;
	}	

	/**
	 * Each getter writes its value to the trace log at cTraceCoreHigh. Setters only assign;
	 * nothing reaches the file until a store method runs.
	 */
	public String getScheme()
	{
		OMALogging.getInstance().write(OMALogging.cTraceCoreHigh, 
			"OMAUserPreferences.getScheme: scheme = " + m_sScheme);
		return m_sScheme;
	}

	public void setScheme(String sScheme)
	{
		m_sScheme = sScheme;
	}

	public String getSkin()
	{
		OMALogging.getInstance().write(OMALogging.cTraceCoreHigh, 
			"OMAUserPreferences.getSkin: skin = " + m_sSkin);
		return m_sSkin;
	}

	public void setSkin(String sSkin)
	{
		m_sSkin = sSkin;
	}
	
	public String getSMTPHost()
	{
		OMALogging.getInstance().write(OMALogging.cTraceCoreHigh, 
			"OMAUserPreferences.getSkin: skin = " + m_sSMTPHost);
		return m_sSMTPHost;
	}

	public void setSMTPHost(String sSMTPHost)
	{
		m_sSMTPHost = sSMTPHost;
	}
	
	public void setDelimiter(String sDelimiter)
	{
		m_sDelimiter = sDelimiter;
	}
	
	public String getDelimiter()
	{
		OMALogging.getInstance().write(OMALogging.cTraceCoreHigh, 
			"OMAUserPreferences.getDelimiter: delimiter = " + m_sDelimiter);
		return m_sDelimiter;
	}
	
	public String getToAddress()
	{
		OMALogging.getInstance().write(OMALogging.cTraceCoreHigh, 
			"OMAUserPreferences.getSkin: skin = " + m_sToAddress);
		return m_sToAddress;
	}

	public void setToAddress(String sToAddress)
	{
		m_sToAddress = sToAddress;
	}
	
	public String getDNSSuffix()
	{
		OMALogging.getInstance().write(OMALogging.cTraceCoreHigh, 
			"OMAUserPreferences.getSkin: skin = " + m_sDNSSuffix);
		return m_sDNSSuffix;
	}

	public void setDNSSuffix(String sDNSSuffix)
	{
		m_sDNSSuffix = sDNSSuffix;
	}
        
        public int getCmdLogMaxSize() {

		OMALogging.getInstance().write(OMALogging.cTraceCoreHigh, 
                        "OMAUserPreferences.getCmdLogMaxSize: cmdLogMaxSize = " + m_cmdLogMaxSize);
                return m_cmdLogMaxSize;
        }

        /**
         * Any value is accepted here. Only loadPreferences applies the 1–4 MB range, so a value
         * outside it that storeServerPreferences saves is read back as 1 MB.
         */
        public void setCmdLogMaxSize(int cmdLogMaxSize) {
                
                this.m_cmdLogMaxSize = cmdLogMaxSize;
                OMALogging.getInstance().write(OMALogging.cTraceCoreHigh, 
                        "OMAUserPreferences.setCmdLogMaxSize: cmdLogMaxSize = " + this.m_cmdLogMaxSize);
        }

	public void loadPreferences ( )
	{
		OMACSUtil clUtil = new OMACSUtil();
		boolean entryFound = false;

		String sInstallPath = clUtil.getOMAInstallPath();
		File properties = new File(sInstallPath + "/ini/oma.properties");
		
		// If the file is absent, every field keeps its current value.
		if(properties.exists())
		{
			try
			{
				Properties aProperties = new Properties();

				FileInputStream in = new FileInputStream(properties);
				try
				{
					aProperties.load(in);
				}
				finally
				{
					in.close();
				}

				// "pc1\bob" becomes "pc1.bob", and the short key becomes "preferences.bob", cut
				// after the first '.'. If the name has no '.', indexOf gives -1, so the whole name
				// is kept.
				String sModifiedUserName = m_sUserName.replace('\\','.');
				String sProperty = "preferences." + 
					sModifiedUserName.substring(sModifiedUserName.indexOf(".") + 
					1);
				// Only a local-machine user is checked for short-form keys. entryFound then
				// selects the short-key read at the end of this method.
				if(localMcFlag) {
					/*
					    Determines whether an entry exists for the specified user.
					*/
					Enumeration eNames = aProperties.propertyNames();
					for( ; eNames.hasMoreElements(); )
					{
						String sName = (String )eNames.nextElement();
						// This is a substring test on the name followed by '.', so "preferences.bob"
						// does not match "preferences.bobby.skin".
						if(sName.indexOf(sProperty + ".") != -1)
						{
							entryFound = true;
							break;
						}
					}
				}

				// System keys are read before user keys, so user keys can override skin, scheme
				// and to. Scheme and to fall back to "" rather than to their current values, so a
				// reload clears them when the key is absent.
				m_sDelimiter = aProperties.getProperty("preferences.system.customdelimiter",m_sDelimiter);
				
				m_sSkin = aProperties.getProperty("preferences.system.skin",m_sSkin);
				m_sScheme = aProperties.getProperty("preferences.system.scheme","");
				m_sSMTPHost = aProperties.getProperty("preferences.system.smtp",m_sSMTPHost);
				m_sToAddress = aProperties.getProperty("preferences.system.to","");
                                m_sDNSSuffix = aProperties.getProperty("preferences.system.dnssuffix", m_sDNSSuffix);
				
                                try {
                                      // A value that is not a number gives 1 MB. The range check
                                      // then resets, for example, "8388608" (8 MB) to 1048576.
                                      m_cmdLogMaxSize = Integer.parseInt(aProperties.getProperty(PREFERENCES_CMDLOGMAXSIZE, Integer.toString(m_cmdLogMaxSize)));
                                } catch ( NumberFormatException numex ) {
                                      m_cmdLogMaxSize = OCSLOG_MIN_SIZE;
                                }

                                if (m_cmdLogMaxSize < OCSLOG_MIN_SIZE || m_cmdLogMaxSize > OCSLOG_MAX_SIZE)
                                      m_cmdLogMaxSize = OCSLOG_MIN_SIZE;

				// There are three paths. The bare Windows names path scans for keys containing
				// "pc1.bob.", ignoring case. The non-bare, non-short path reads the exact
				// full-name keys. The short-entry path reads keys such as "preferences.bob.skin".
				if(entryFound==false) {
				    if(userSearchFlg) {
					    Enumeration ePrefNames = aProperties.propertyNames();
					    for( ; ePrefNames.hasMoreElements(); )
					    {
						  String sPrefName = (String )ePrefNames.nextElement();
						  if(sPrefName.toLowerCase().indexOf(sModifiedUserName.toLowerCase() + ".") != -1) {
							  // The field is chosen by substring tests in the order scheme, skin,
							  // to. A key containing more than one of these words goes to the
							  // first that matches.
							  if(sPrefName.indexOf("scheme") != -1) {
								m_sScheme = aProperties.getProperty(sPrefName,m_sScheme);
								continue;
							  }
							  if(sPrefName.indexOf("skin") != -1) {
								m_sSkin = aProperties.getProperty(sPrefName,m_sSkin);
								continue;
							  }
							  if(sPrefName.indexOf("to") != -1) {
								m_sToAddress = aProperties.getProperty(sPrefName,m_sToAddress);
								continue;
							  }
						
						  }
					    }
				    } else {
						// On non-Windows the name "bob" gives keys such as "preferences.bob.skin".
						// A domain user "CORP\bob" gives "preferences.corp.bob.skin" only if the
						// stored key has the same case.
						m_sSkin = aProperties.getProperty("preferences." + sModifiedUserName + 
									 ".skin",m_sSkin);
						m_sScheme = aProperties.getProperty("preferences." + sModifiedUserName + 
									 ".scheme",m_sScheme);
						m_sToAddress = aProperties.getProperty("preferences." + sModifiedUserName + 
									 ".to",m_sToAddress);
				    }
				}
				else {
					m_sSkin = aProperties.getProperty("preferences." + 
						sModifiedUserName.substring(sModifiedUserName.indexOf(".") + 
						1) +
						".skin",m_sSkin);

					m_sScheme = aProperties.getProperty("preferences." + 
						sModifiedUserName.substring(sModifiedUserName.indexOf(".") + 
						1) +
						".scheme",m_sScheme);
						
					m_sToAddress = aProperties.getProperty("preferences." + 
						sModifiedUserName.substring(sModifiedUserName.indexOf(".") + 
						1) +
						".to",m_sToAddress);
				}
			}
			catch(FileNotFoundException e)
			{
			}
			catch(IOException e)
			{
			}
		}
	}
	

	/**
	 * Reads the file and decides whether to update the existing full-name keys or add new ones. It
	 * then rewrites the file, and if short-form keys were found, passes them to removeContent.
	 */
	public void storePreferences ()
	{
		OMACSUtil clUtil = new OMACSUtil();
		boolean entryFound = false;
		boolean matchFound = false;
		
		String sInstallPath = clUtil.getOMAInstallPath();

		File properties = new File(sInstallPath + "/ini/oma.properties");
			
		if(properties.exists())
		{
			try
			{
				Properties aProperties = new Properties();

				FileInputStream in = new FileInputStream(properties);
				try
				{
					aProperties.load(in);
				}
				finally
				{
					in.close();
				}

				String sModifiedUserName = m_sUserName.replace('\\','.');
				// This length is used to check that the match is followed by '.', so "host.bob"
				// does not match "host.bobby.skin". A name that ends exactly at the end of the key
				// is not taken as a match.
				int iUserLength = sModifiedUserName.length();
				String sProperty = "preferences." + 
					sModifiedUserName.substring(sModifiedUserName.indexOf(".") + 
					1);
				// Each key is first tested for the short form, which ends the scan. Otherwise it
				// is tested for the full name. matchFound can still be set by keys seen before
				// that break.
				if(localMcFlag) {
					Enumeration eNames = aProperties.propertyNames();
					for( ; eNames.hasMoreElements(); )
					{
						String sName = (String )eNames.nextElement();
						if(sName.indexOf(sProperty + ".") != -1)
						{
							entryFound = true;
							break;
						}
						// Take the key "preferences.pc1.bob.skin" and the name "pc1.bob". The name
						// is found at index 12, and 12 + 7 = 19 is less than 24. The character at
						// index 19 is '.', so the key matches.
						if((sName.toLowerCase().indexOf((m_windowsOS ? sModifiedUserName.toLowerCase() : sModifiedUserName)) != -1) &&
						(sName.toLowerCase().indexOf((m_windowsOS ? sModifiedUserName.toLowerCase() : sModifiedUserName)) + iUserLength < sName.length()) &&
						(sName.charAt(sName.toLowerCase().indexOf((m_windowsOS ? sModifiedUserName.toLowerCase() : sModifiedUserName)) + iUserLength)== '.'))
						{
							matchFound = true;
						}

					}
				}
				// Existing full-name keys are overwritten in place using the same scheme, skin, to
				// substring order as in loading. If there are none, three new keys are added.
				if (matchFound) {
					Enumeration eNames = aProperties.propertyNames();
					for( ; eNames.hasMoreElements(); )
					{
						String sName = (String )eNames.nextElement();
						if(sName.toLowerCase().indexOf((m_windowsOS ? sModifiedUserName.toLowerCase() : sModifiedUserName) + ".") != -1) {
							if(sName.indexOf("scheme") != -1) {
							aProperties.put(sName,m_sScheme);
							continue;
							}
							if(sName.indexOf("skin") != -1) {
							aProperties.put(sName,m_sSkin);
							continue;
							}
							if(sName.indexOf("to") != -1) {
							aProperties.put(sName,m_sToAddress);
							continue;
							}
						}
					}
				}
				else {
					aProperties.put("preferences." + sModifiedUserName + 
							".skin",m_sSkin);

					aProperties.put("preferences." + sModifiedUserName + 
							".scheme",m_sScheme);
							
					aProperties.put("preferences." + sModifiedUserName + 
							".to",m_sToAddress);
				}
				// Properties.save is deprecated and swallows write errors. The stream is
				// closed once the save has run.
				FileOutputStream out = new FileOutputStream(properties);
				try
				{
					aProperties.save(out, 
					"Properties last modified by " + 
					sModifiedUserName);
				}
				finally
				{
					out.close();
				}
				
				// This runs after the save and its close, so removeContent works on the file that
				// now holds the full-name keys. The effect is to move short-form entries over to
				// full-name keys.
				if(entryFound)
				{
					String sFileName = sInstallPath + "/ini/oma.properties";
					String[] sTags = new String[3];
					sTags[0] = "preferences." + 
						sModifiedUserName.substring(sModifiedUserName.indexOf(".") +
						1) +
						".skin";

					sTags[1] = "preferences." + 
						sModifiedUserName.substring(sModifiedUserName.indexOf(".") +
						1) +
						".scheme";
					sTags[2] = "preferences." + 
						sModifiedUserName.substring(sModifiedUserName.indexOf(".") +
						1) +
						".to";
					OMADiscovery clDiscovery = new OMADiscovery();
					clDiscovery.removeContent(sTags,sFileName);
				}
			}
			catch(FileNotFoundException e)
			{
			}
			catch(IOException e)
			{
			}
		}
	}
	
	/**
	 * Writes the four system keys from the current fields and keeps all other keys as they were
	 * read. The file header is saved empty.
	 */
	public void storeServerPreferences ()
	{
		OMACSUtil clUtil = new OMACSUtil();

		String sInstallPath = clUtil.getOMAInstallPath();

		File properties = new File(sInstallPath + "/ini/oma.properties");
		
		if(properties.exists())
		{
			try
			{
				Properties aProperties = new Properties();

				FileInputStream in = new FileInputStream(properties);
				try
				{
					aProperties.load(in);
				}
				finally
				{
					in.close();
				}

				aProperties.put("preferences.system.smtp",m_sSMTPHost);
				aProperties.put("preferences.system.customdelimiter",
					m_sDelimiter);
				aProperties.put(PREFERENCES_CMDLOGMAXSIZE,
					Integer.toString(m_cmdLogMaxSize));
                                aProperties.put("preferences.system.dnssuffix",
                                        m_sDNSSuffix);
					
				FileOutputStream out = new FileOutputStream(properties);
				try
				{
					aProperties.save(out, "");
				}
				finally
				{
					out.close();
				}
			}
			catch(FileNotFoundException e)
			{
			}
			catch(IOException e)
			{
			}
		}
	}
}
