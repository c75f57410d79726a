package com.selnenia.oma.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

public class OMAUserPreferences {

   /**
    * Constructor
	* @param strUserName
    */
   public OMAUserPreferences(String strUserName) {

		OMALogging.getInstance().write(7, "OMAUserPreferences.OMAUserPreferences: loading preferences for " + strUserName);

		// Windows user names get the host prefix added or lowercased so that local accounts match
		// their stored keys.
		if (System.getProperty("os.name").startsWith("Windows"))
		{
			this.m_sUserName = modifyUserName(strUserName);
		}else
		{
			this.m_sUserName = strUserName;

		}

		loadPreferences();
	}

	private String modifyUserName(String strUserName)
	{
		OMACSUtil csutil = new OMACSUtil();
		int intUserNameIndex = strUserName.indexOf("\\");
		String strHostNameLocal = csutil.getHostName();

		// A name with no domain is a local account: "admin" becomes "host\admin", and a wildcard
		// key search is used when loading.
		if (intUserNameIndex == -1)
		{
			// This is a local user - so preferences are stored as localMC\Administrator
			strUserName = strHostNameLocal.toLowerCase() + "\\" + strUserName;
			localMcFlag = true;
			userSearchFlg = true;

		}else
		{
			String strDomain = strUserName.substring(0, intUserNameIndex).toLowerCase();
			// A domain equal to this host is lowercased so that keys keep one form for local
			// users.
			if(strDomain.compareTo(strHostNameLocal.toLowerCase()) == 0)
			{
				strUserName = strDomain + "\\" + strUserName.substring(intUserNameIndex+1);
				localMcFlag = true;
			}
		}
		return strUserName;
	}
   /**
	* This method returns the preferred scheme
	* @return String
	*/
   public String getScheme() {
		OMALogging.getInstance().write(7, "OMAUserPreferences.getScheme: scheme = " + m_sScheme);
		return m_sScheme;
	}

   /**
    * This method sets the preferred scheme
	* @param strUserPreference
    */
   public void setScheme(String strUserPreference) {
		this.m_sScheme = strUserPreference;
	}

   /**
	* This method returns the preferred skin
	* @return String
	*/
   public String getSkin() {
		OMALogging.getInstance().write(7, "OMAUserPreferences.getSkin: skin = " + m_sSkin);
		return m_sSkin;
	}

   /**
    * This method sets the preferred skin
	* @param strUserPreference
    */
   public void setSkin(String strUserPreference) {
		this.m_sSkin = strUserPreference;
	}

	/**
	 * This method returns the smtp server name
	 * @return String
	 */
	public String getSMTPHost() {
		OMALogging.getInstance().write(7, "OMAUserPreferences.getSkin: skin = " + m_sSMTPHost);
		return m_sSMTPHost;
	}

	/**
	 * This method sets the smtp server name
	 * @param strserverName
	 */
	public void setSMTPHost(String strserverName) {
		this.m_sSMTPHost = strserverName;
	}

	/**
	* This method sets the delimiter
	 * @param delimiter
	*/
	public void setDelimiter(String delimiter)
	{
		this.m_sDelimiter = delimiter;
	}

	/**
	 * This method returns the delimiter
	 * @return String
	 */
	public String getDelimiter()
	{
		OMALogging.getInstance().write(7, "OMAUserPreferences.getDelimiter: delimiter = " + m_sDelimiter);
		return m_sDelimiter;
	}

	/**
	 * This method returns the email address
	 * @return String
	 */
	public String getToAddress() {
		OMALogging.getInstance().write(7, "OMAUserPreferences.getSkin: skin = " + m_sToAddress);
		return m_sToAddress;
	}

	/**
	 * This method sets the email address
	 * @param strtoAddress
	 */
	public void setToAddress(String strtoAddress) {
		this.m_sToAddress = strtoAddress;
	}

	/**
	 * This method returns the DNS Suffix
	 * @return String
	 */
	public String getDNSSuffix()
	{
		OMALogging.getInstance().write(7, "OMAUserPreferences.getSkin: skin = " + m_sDNSSuffix);
		return m_sDNSSuffix;
	}

	/**
	 * This method sets the DNS Suffix
	 * @param strDNSSuffix
	 */
	public void setDNSSuffix( String strDNSSuffix)
	{
		this.m_sDNSSuffix = strDNSSuffix;
	}

   /**
    * Method name : loadPreferences
    *
    * Purpose: This method loads the oma.properties file into memory and loads the user preferences
    */
   public void loadPreferences() {
		Properties objPropertyList;
		Enumeration objPropertyIterator;
		String strKeyName;
		String strPath1 = new OMACSUtil().getOMAInstallPath();
		File fileOSProperties = new File(strPath1 + "/ini/oma.properties");
		if (fileOSProperties.exists()) {
			try {
				// Load the properties into memory
				objPropertyList = new Properties();
				FileInputStream objInputStream = new FileInputStream(fileOSProperties);
				try {
					objPropertyList.load(objInputStream);
				} finally {
					objInputStream.close();
				}

				// Now fetch the scheme/skin value
				String strUserName = m_sUserName.replace('\\', '.');
				// If the user name is of the type host\Administrator, strip off the host part
				String strKeyUserName =
					"preferences." + strUserName.substring(strUserName.indexOf(".") + 1);
				boolean local_mc = false;

				if (localMcFlag)
				{
					// For local users, any key holding the host-less name marks the stored entries
					// as belonging to the bare user name.
					for (	objPropertyIterator = objPropertyList.propertyNames();
							objPropertyIterator.hasMoreElements();
							)
					{
						strKeyName = (String) objPropertyIterator.nextElement();
						if (strKeyName.indexOf(strKeyUserName) != -1) {
							local_mc = true;
							break;
						}
					}

				}

				// Load the system-wide defaults
				m_sSkin = objPropertyList.getProperty("preferences.system.skin", m_sSkin);
				// Scheme and address fall back to empty rather than to the current value, so
				// reloading overwrites what was set earlier.
				m_sScheme = objPropertyList.getProperty("preferences.system.scheme", "");
				m_sSMTPHost = objPropertyList.getProperty("preferences.system.smtp", m_sSMTPHost);
				m_sToAddress = objPropertyList.getProperty("preferences.system.to", "");
				m_sDNSSuffix = objPropertyList.getProperty("preferences.system.dnssuffix", m_sDNSSuffix);


				if (!local_mc) {

					// Run the hashtable to find if there is a scheme/skin
					if (userSearchFlg) {

						for (	objPropertyIterator = objPropertyList.propertyNames();
							objPropertyIterator.hasMoreElements();
							) {
							strKeyName = (String) objPropertyIterator.nextElement();

							// Only keys for exactly this user name are picked up.
							if (strKeyName.toLowerCase().startsWith(("preferences." + strUserName + ".").toLowerCase())) {

								if (strKeyName.indexOf("scheme") != -1) {
									m_sScheme = objPropertyList.getProperty(strKeyName, m_sScheme);

								} else if (strKeyName.indexOf("skin") != -1) {
									m_sSkin = objPropertyList.getProperty(strKeyName, m_sSkin);

								} else if (strKeyName.indexOf("to") != -1) {
									m_sToAddress = objPropertyList.getProperty(strKeyName, m_sToAddress);

								}

							}

						}

					}else

					{
						m_sSkin =
							objPropertyList.getProperty("preferences."+strUserName + ".skin", m_sSkin);
						m_sScheme =
							objPropertyList.getProperty("preferences."+strUserName + ".scheme", m_sScheme);
						m_sToAddress =
							objPropertyList.getProperty("preferences."
								+ strUserName
								+ ".to", m_sToAddress);
					}

				}else
				{
					// Local administrator - remove the host part from the property name
					m_sSkin =
						objPropertyList.getProperty(
							"preferences."
								+ strUserName.substring(strUserName.indexOf(".") + 1)
								+ ".skin",
							m_sSkin);
					m_sScheme =
						objPropertyList.getProperty(
							"preferences."
								+ strUserName.substring(strUserName.indexOf(".") + 1)
								+ ".scheme",
							m_sScheme);
					m_sToAddress =
						objPropertyList.getProperty(
							"preferences."
								+ strUserName.substring(strUserName.indexOf(".") + 1)
								+ ".to",
							m_sToAddress);
				}
			} catch (FileNotFoundException objFileNotFoundException) {
				// preferences keep their defaults
			} catch (IOException objIOException) {
				// preferences keep their defaults
			}
		}
	}

   /**
    * Method name : storePreferences
    *
    * Purpose: This method stores the user preferences in the properties file
    */
   public void storePreferences() {
		Properties objPropertyList;
		String strKeyName;
		String strKey;
		File objOSPropertyFile;
		boolean blnLocalAdministrator = false;
		boolean boolUserPropertyFound;
		String strPreferencesFile = "ini/oma.properties";
			String strPath1 = new OMACSUtil().getOMAInstallPath();
			objOSPropertyFile = new File(strPath1 + "/" + strPreferencesFile);

		if (objOSPropertyFile.exists()) {
			try {
				objPropertyList = new Properties();
				FileInputStream objInputStream = new FileInputStream(objOSPropertyFile);
				try {
					objPropertyList.load(objInputStream);
				} finally {
					objInputStream.close();
				}
				// Now store the scheme/skin value
				String strUserName = m_sUserName.replace('\\', '.');
				String strKeyUserName =
					"preferences." + strUserName.substring(strUserName.indexOf(".") + 1);

				boolUserPropertyFound = false;
				if (localMcFlag)
				{
					for (	Enumeration objPropertyIterator =
								objPropertyList.propertyNames();
							objPropertyIterator.hasMoreElements();
							)
					{
						strKeyName = (String) objPropertyIterator.nextElement();
						// A key without the host means the entries are stored under the bare name;
						// they are removed again after the save below.
						if (strKeyName.indexOf(strKeyUserName) != -1) {
							blnLocalAdministrator = true;
							break;
						}

						// Existing keys are matched without regard to case.
						if (strKeyName.toLowerCase().startsWith(("preferences." + strUserName + ".").toLowerCase()))
						{
							boolUserPropertyFound = true;
						}

					}
				}

				if (boolUserPropertyFound)
				{
				for (	Enumeration objPropertyIterator =
								objPropertyList.propertyNames();
						objPropertyIterator.hasMoreElements();
						)
				{
					strKeyName = (String) objPropertyIterator.nextElement();
					if (strKeyName.toLowerCase().startsWith(("preferences." + strUserName + ".").toLowerCase())) {
					if (strKeyName.indexOf("scheme") != -1) {
						objPropertyList.put(strKeyName, m_sScheme);

					} else if (strKeyName.indexOf("skin") != -1){
						objPropertyList.put(strKeyName, m_sSkin);

					} else if (strKeyName.indexOf("to") != -1) {
						objPropertyList.put(strKeyName, m_sToAddress);

					}
				}
				}

				}else
				{
					// With no matching keys, new entries are written under the full host-qualified
					// name.
					objPropertyList.put("preferences." + strUserName + ".skin", m_sSkin);
				objPropertyList.put("preferences." + strUserName + ".scheme", m_sScheme);
				objPropertyList.put("preferences." + strUserName + ".to", m_sToAddress);
				}
				// Properties.save swallows write errors.
				FileOutputStream objOutputStream = new FileOutputStream(objOSPropertyFile);
				try {
					objPropertyList.save(
						objOutputStream,
						"Properties last modified by " + strUserName);
				} finally {
					objOutputStream.close();
				}
				// Remove the preferences entry from the properties file
				if (blnLocalAdministrator == false) {
					return;
				}
				strKey = strPath1 + "/"+ strPreferencesFile;
				String[] strUserProperties =
					{
						"preferences."
							+ strUserName.substring(strUserName.indexOf(".") + 1)
							+ ".skin",
						"preferences."
							+ strUserName.substring(strUserName.indexOf(".") + 1)
							+ ".scheme",
						"preferences."
							+ strUserName.substring(strUserName.indexOf(".") + 1)
							+ ".to"};
				// Runs after the save, so the old host-less entries are removed from the file that
				// was just written.
				OMADiscovery objDiscovery = new OMADiscovery();
				objDiscovery.removeContent(strUserProperties, strKey);
			} catch (FileNotFoundException objFileNotFoundException) {
				// preferences are not stored
			} catch (IOException objIOException) {
				// preferences are not stored
			}
		}
	}

	/**
	 * This method stores the Server preferences under the system entries
	 */
	public void storeServerPreferences()
	{
		Properties objPropertyList;
		File objOSPropertyFile;
		String strPath1 = new OMACSUtil().getOMAInstallPath();
		objOSPropertyFile = new File(strPath1 + "/ini/oma.properties");

		if (objOSPropertyFile.exists()) {
			try {
				objPropertyList = new Properties();
				FileInputStream objInputStream = new FileInputStream(objOSPropertyFile);
				try {
					objPropertyList.load(objInputStream);
				} finally {
					objInputStream.close();
				}
				// Only these system keys are rewritten; user entries in the file are kept as
				// loaded.
				objPropertyList.put("preferences.system.smtp", m_sSMTPHost);
				objPropertyList.put("preferences.system.customdelimiter", m_sDelimiter );
				objPropertyList.put("preferences.system.dnssuffix", m_sDNSSuffix);
				FileOutputStream objOutputStream = new FileOutputStream(objOSPropertyFile);
				try {
					objPropertyList.store(objOutputStream, "");
				} finally {
					objOutputStream.close();
				}
			} catch (FileNotFoundException objFileNotFoundException) {
				// preferences are not stored
			} catch (IOException objIOException) {
				// preferences are not stored
			}
		}

	}

   /** User name the preferences belong to */
   private String m_sUserName;
   /** Preferred skin */
   private String m_sSkin = "au";
   /** Preferred scheme */
   private String m_sScheme = "";
   /** SMTP server name */
   private String m_sSMTPHost = "";
   /** E-mail address */
   private String m_sToAddress = "";
	/** DNS Suffix */
   private String m_sDNSSuffix = "";
   /** Field Delimiter for Command Output Files*/
   private String m_sDelimiter = "";

   /** Set when the user belongs to the local machine */
   private boolean localMcFlag = false;
	/** Set when the user name was given without a domain */
	private boolean userSearchFlg = false;
}
