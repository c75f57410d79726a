/*
 * Command-line upgrade step: main takes the install directory and an optional mode, and opens a
 * file log. It then either moves settings from backup ini files into the web server configuration
 * or carries the session timeout over from a saved web.xml backup, and in both cases it finishes
 * with a keystore migration. Logging goes through a static logger that the constructor sets up, so
 * the constructor must run before logInfo writes anything. Any exception in main is reported and
 * ends the process with status 1.
 */
package com.selnenia.oma.common;

import java.io.File;
import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public class OMSAUpgradeUtility {
	
	public static Logger logger;
	/**
	 * Set only after the file handler opens; while it is false, logInfo drops messages instead of
	 * touching the null logger.
	 */
	private static boolean log = false;

	public OMSAUpgradeUtility(String instDir)
	{
		
		FileHandler f = null;
		String logPath;
		String OSName = System.getProperty("os.name");
		if(OSName.startsWith("Windows")) {
			logPath = instDir + "/oma/log/upgrade.log";
		} else {
			logPath = instDir + "/var/log/openmanage/upgrade.log";
		}
		try{
			// A FileHandler built from just a pattern does not append, so any previous upgrade.log
			// is replaced; on IOException the stack trace is printed and logging stays off.
			f = new FileHandler(logPath);
			SimpleFormatter formatter = new SimpleFormatter();
			f.setFormatter(formatter);
			logger = Logger.getLogger("DellUpgrade");
			logger.addHandler(f);
			log = true;
		} catch (IOException ioex) {
			ioex.printStackTrace();
		}
	}
	
	private void migrateKeystore()
	{
		OMAKeystore keystore = new OMAKeystore();
		keystore.migrate();
	}
	
	public void migrateWebserverProperties(String instDir ) {
		logInfo("In migrateWebserverProperties method");
		logInfo("filePath:" + instDir);
        Inimodifier omprviniMod = null;
		String webserverrootPath=null;

		String OS=System.getProperty("os.name");
		String omprviniPath;
		if(OS.startsWith("Windows"))
		{
			omprviniPath = instDir+ "/oma/ini/omprv32.ini";
		}else
		{
			omprviniPath = instDir+"/etc/openmanage/oma/ini/omprv32.ini";
		}

		// Uses omprv32.ini when that file exists, otherwise the omprv64.ini path in the same
		// folder.
		File omprviniPathlocation = new File(omprviniPath);
		if(!omprviniPathlocation.exists()){
			if(OS.startsWith("Windows"))
			{
				omprviniPath = instDir + "/oma/ini/omprv64.ini";
			}else
			{
				omprviniPath = instDir+"/etc/openmanage/oma/ini/omprv64.ini"; 
			}
		}
		omprviniPathlocation = null;
		logInfo("omprviniPath:" + omprviniPath);
		String backupFoldername=instDir+"/backup";
		String backupPath =backupFoldername;
		WebServerConfigModifier webconfiguration=WebServerConfigModifier.getInstance();

    	omprviniMod = new Inimodifier(omprviniPath );
        if (omprviniMod != null) {
            // The ini's webserverrootpath value is joined to the apache-tomcat folder name with no
            // separator, so the stored path must end in a slash.
            webserverrootPath = omprviniMod.getContent("webserverrootpath")+"apache-tomcat";
        }

		logInfo("webserverrootPath:" + webserverrootPath);
		// Parameters must be loaded before any set call below; all of them are written back in one
		// saveParameters call at the end.
		webconfiguration.loadParameters(webserverrootPath);

		logInfo("backupPath:" + backupPath);
		Inimodifier iwsiniMod = new Inimodifier(backupPath+"/iws.ini");

		if(iwsiniMod!=null)
		 {
			String iws_portNum=iwsiniMod.getContent("port");
			logInfo("iws_portNum:"+iws_portNum);
			String iws_ipAddress=iwsiniMod.getContent("ip_address");
			String iws_sslenabled=iwsiniMod.getContent("ssl");
			String iws_sslActvie;
			// The ssl value is compared case-insensitively: "y" or "Y" gives scheme https, and any
			// other value gives http.
			if(iwsiniMod.getContent("ssl").equalsIgnoreCase("y"))
				iws_sslActvie="https";
			else
				iws_sslActvie="http";
			webconfiguration.setServerConfiguration("port",iws_portNum);
			webconfiguration.setServerConfiguration("address",iws_ipAddress);
			webconfiguration.setServerConfiguration("scheme",iws_sslActvie);
			iwsiniMod.flush();
		}
		Inimodifier sessioniniMod = new Inimodifier(backupPath+"/session.ini");
		if(sessioniniMod!=null)
		 {
			String iws_sessionTimeout=sessioniniMod.getContent("timeout");
			logInfo("iws_sessionTimeout :"+iws_sessionTimeout);
			webconfiguration.setWebConfiguration("session-timeout",iws_sessionTimeout);
			sessioniniMod.flush();
		}
		
		// The two signing algorithm values read from keystore.ini are kept for the certificates
		// section of the omprv ini further down; only the cipher list goes into the server
		// configuration.
		String keySigningAlgo=null;
		String ciphersuite=null;
		String supportedSigningAlo=null;
		Inimodifier keystoreIniMod = new Inimodifier(backupPath+"/keystore.ini");
		if(keystoreIniMod!=null)
		 {
			String iws_cipherSuite = keystoreIniMod.getContent("cipher_suites");
			supportedSigningAlo = keystoreIniMod.getContent("supported_key_signing_algorithms");
			keySigningAlgo = keystoreIniMod.getContent("key_signing_algorithm");
			webconfiguration.setServerConfiguration("ciphers",iws_cipherSuite);
			keystoreIniMod.flush();
		}
		
		if(omprviniMod!=null)
	 	{
			logInfo("Modifying ini file contents as required");
			// Only the status of the last modify call decides whether the supported algorithms
			// line is appended to the certificates section; the key signing algorithm line is
			// never appended.
			boolean iniModStatus = omprviniMod.modifycontent("certificates", "supported_key_signing_algorithms", supportedSigningAlo);
			iniModStatus = omprviniMod.modifycontent("certificates", "key_signing_algorithm", keySigningAlgo);
			logInfo("omprviniMod.getContent : key_signing_algorithm: " + omprviniMod.getContent("key_signing_algorithm"));
			iniModStatus = omprviniMod.modifycontent("certificates", "supported_key_signing_algorithms", supportedSigningAlo);
			if (false == iniModStatus)
				omprviniMod.appendcontent("certificates", "supported_key_signing_algorithms=" + supportedSigningAlo);
			omprviniMod.flush();
		}
		
		webconfiguration.saveParameters();

		// Deletes each entry directly inside the backup folder, then removes the folder only when
		// nothing is left; for example, a non-empty subfolder keeps the backup folder in place.
		File backupFolder = new File(backupFoldername);
		if(backupFolder.exists() && backupFolder.isDirectory())
		{
			File[] files = backupFolder.listFiles();
			for(int i=0; i < files.length; i++)
				files[i].delete();
			if(backupFolder.list().length == 0)
				backupFolder.delete();

            logInfo("Files deleted");
		}
	}
	
	public static void logInfo( String msg)
	{
		if(log) {
			logger.info(msg);
		}
	}
	
	/**
	 * Chooses the web server root from the OS: on non-Windows systems the lib64 tree is used when
	 * instDir/lib64 exists, and the lib tree otherwise.
	 */
	public void mergeWebConfigurationXML(String instDir) {
		logInfo("In mergeWebConfigurationXML method");
		logInfo("In mergeWebConfigurationXML:filePath-" + instDir);
		String OSName = System.getProperty("os.name");
		String webserverrootPath = "";
		if(OSName.startsWith("Windows"))
		{
			webserverrootPath = instDir+"/apache-tomcat";
		}else
		{
		    File lib64Location = new File(instDir+"/lib64");
		    if (lib64Location.exists())
		        webserverrootPath = instDir+"/lib64/openmanage/apache-tomcat";
		    else
                webserverrootPath = instDir+"/lib/openmanage/apache-tomcat"; 
		    lib64Location = null;
		}

		logInfo("In mergeWebConfigurationXML method:webserverrootPath-" + webserverrootPath);
		File webConfigurationTmpFile = new File(webserverrootPath+"/webapps/omsa/WEB-INF/web.xml.bak");
		if(webConfigurationTmpFile.exists())
		{
		logInfo("In mergeWebConfigurationXML method:web.xml.bak file is available:" + webserverrootPath+"/webapps/omsa/WEB-INF/web.xml.bak");
		// serverConfigFile and webConfigFile are static, so they must be set before each new
		// modifier loads: first to read the timeout from web.xml.bak, then back to web.xml for the
		// write.
		WebServerConfigModifier.serverConfigFile = "server.xml";
		WebServerConfigModifier.webConfigFile = "WEB-INF/web.xml.bak";
		WebServerConfigModifier webConfiguration = new WebServerConfigModifier();
		webConfiguration.loadParameters(webserverrootPath);
		String sessionTimeout = webConfiguration.getWebConfiguration("session-timeout");
		logInfo("In mergeWebConfigurationXML method:sessionTimeout value from web.xml.bak-" + sessionTimeout);
		WebServerConfigModifier.serverConfigFile = "server.xml";
		WebServerConfigModifier.webConfigFile = "WEB-INF/web.xml";
		WebServerConfigModifier webConfiguration1 = new WebServerConfigModifier();
		webConfiguration1.loadParameters(webserverrootPath);
		webConfiguration1.setWebConfiguration("session-timeout",sessionTimeout);
		webConfiguration1.saveParameters();
		logInfo("In mergeWebConfigurationXML method:session configuration added to web.xml");
		// The backup is deleted only after the merged web.xml is saved, so an exception before
		// this point leaves the backup in place for another run.
		webConfigurationTmpFile.delete();
		logInfo("In mergeWebConfigurationXML method:web.xml.bak file deleted");
		}
		else
			logInfo("In mergeWebConfigurationXML method:web.xml.bak not found in location " + webserverrootPath+"/webapps/omsa/WEB-INF/web.xml.bak");
		webConfigurationTmpFile = null;
	}
	public static void main(String args[]){
		try {
			// args[0] is the install directory; a missing argument throws inside the try and ends
			// in exit status 1.
			OMSAUpgradeUtility	upgrade = new OMSAUpgradeUtility(args[0]);
			// Only a second argument equal to iwstotomcat, ignoring case, selects the ini
			// migration; any other value, or no second argument, runs the web.xml merge.
			if(args.length > 1 && args[1] != null && args[1].equalsIgnoreCase("iwstotomcat")) 
			{
				logInfo("Command arguments:" + args[0] + ";" + args[1]);
				logInfo("calling migrateWebserverProperties for iwstotomcat");
				upgrade.migrateWebserverProperties(args[0]);
				logInfo("calling migrateKeystore for iwstotomcat");
				upgrade.migrateKeystore();
				logInfo("upgrade successful for iwstotomcat");
			}else
			{
				logInfo("calling mergeWebConfigurationXML");
				upgrade.mergeWebConfigurationXML(args[0]);
				logInfo("calling migrateKeystore");
				upgrade.migrateKeystore();
				logInfo("upgrade successful");
			}
		}catch(Exception exe) {
			logInfo("upgrade unsuccessful");
			exe.printStackTrace();
			System.exit(1);
		}
	}
}
