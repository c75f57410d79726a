/*
 * Runs a command-line upgrade step against the root directory given as its first argument. It
 * first opens a log file under that root, then migrates keystore data. With a second argument of
 * "iwstotomcat" it also copies port, address, SSL scheme, session timeout and cipher suites from
 * ini files in a backup folder into the web server configuration. It then copies the key signing
 * settings into omprv32.ini and deletes the backup folder. Logging goes through the static
 * logInfo, which stays silent until the constructor has attached a file handler.
 */
package com.selnenia.oma.common;

import java.io.File;
import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public class OMSAUpgradeUtility {

	/**
	 * Static and set only by the constructor, so it is shared by every instance and stays null
	 * until one is built.
	 */
	public static Logger logger;
	/**
	 * Turns true only after the log file handler opened, so logInfo never touches a null logger.
	 */
	private static boolean log=false;
	
	public OMSAUpgradeUtility(String arguments) {
		String folderPath = null;		
	    // Windows roots get <root>/oma/log/upgrade.log; others get
	    // <root>/var/log/openmanage/upgrade.log, e.g. "/opt" gives
	    // "/opt/var/log/openmanage/upgrade.log".
	    String omsaOS = System.getProperty("os.name");
	    FileHandler fh = null;
	    if(omsaOS.startsWith("Windows") ) {
	    	 folderPath = arguments + "/oma/log/upgrade.log";
	    }else {
	    	folderPath = arguments + "/var/log/openmanage/upgrade.log";
         }
         try {
        	 // If the log directory is missing the IOException is caught below, so construction
        	 // still succeeds with logging left off.
        	 fh = new FileHandler(folderPath);
              fh.setFormatter(new SimpleFormatter());              
              logger = Logger.getLogger("DellUpgrade");
              logger.addHandler(fh);
              log=true;
          }
          catch(IOException ex) {
              ex.printStackTrace();
          }
	}
	
	private void migrateKeystore(){
	
	OMAKeystore keystore = new OMAKeystore();
	keystore.migrate();
	
	}
	
	
	/**
	 * Loads the Tomcat parameters first, applies every value read from the backup ini files, and
	 * persists them only at saveParameters near the end.
	 */
	public void migrateWebserverProperties(String filePath) {
		logInfo("In migrateWebserverProperties method");
		logInfo("filePath:"+filePath);
		String omprvIniPath = null;				
		String webserverrootPath = null;
		String backupPath=null;		
		if (System.getProperty("os.name").startsWith("Windows")) {
			omprvIniPath = filePath +"/oma/ini/omprv32.ini" ;
		} else {
			omprvIniPath = filePath + "/etc/openmanage/oma/ini/omprv32.ini";
		}
		logInfo("omprviniPath:"+omprvIniPath);
		backupPath = filePath+"/backup";
		WebServerConfigModifier tomCatConfig = WebServerConfigModifier.getInstance();
		Inimodifier omprvIniMod = new Inimodifier(omprvIniPath);
		if (omprvIniMod != null) {
			// "apache-tomcat" is appended with no separator, so the stored webserverrootpath must
			// already end in one.
			webserverrootPath = omprvIniMod.getContent("webserverrootpath") + "apache-tomcat";
		}
		logInfo("webserverrootPath:"+webserverrootPath);
		tomCatConfig.loadParameters(webserverrootPath);
		
		
		logInfo("backupPath:"+backupPath);
		Inimodifier iwsinimod = new Inimodifier(backupPath + "/iws.ini");
		if (iwsinimod != null) {
			String iwsPort = iwsinimod.getContent("port");
			logInfo("iws_portNum:"+iwsPort);
			String address = iwsinimod.getContent("ip_address");
			iwsinimod.getContent("ssl");
			String scheme = null;
			// An ssl value of "y" in any case selects https; any other value selects http.
			if (iwsinimod.getContent("ssl").equalsIgnoreCase("y")) {
				scheme = "https";
			} else {
				scheme = "http";
			}
			tomCatConfig.setServerConfiguration("port", iwsPort);
			tomCatConfig.setServerConfiguration("address", address);
			tomCatConfig.setServerConfiguration("scheme", scheme);
			iwsinimod.flush();
		}
		
		
		Inimodifier sessionIniModifier = new Inimodifier(backupPath + "/session.ini");
		if (sessionIniModifier != null) {
			String sessiontimeout = sessionIniModifier.getContent("timeout") ;
			logInfo("iws_sessionTimeout :"+sessiontimeout);
			tomCatConfig.setWebConfiguration("session-timeout", sessiontimeout);
			sessionIniModifier.flush();
		}
		
		
		// Declared outside the keystore block so the omprv32.ini step below can write them.
		String omprv_supportedKeySigningAlgo = null;
		String omprv_keySigningAlgo = null;
		Inimodifier keystoreIniModifier = new Inimodifier(backupPath + "/keystore.ini");
		if (keystoreIniModifier != null) {
			String stringList = keystoreIniModifier.getContent("cipher_suites");
			
			omprv_supportedKeySigningAlgo = keystoreIniModifier.getContent("supported_key_signing_algorithms");
			omprv_keySigningAlgo = keystoreIniModifier.getContent("key_signing_algorithm");
			tomCatConfig.setServerConfiguration("ciphers", stringList);
			keystoreIniModifier.flush();
		}
		
		if (omprvIniMod != null) {
			logInfo("Modifying ini file contents as required");
			omprvIniMod.modifycontent("certificates", "supported_key_signing_algorithms", omprv_supportedKeySigningAlgo);
			omprvIniMod.modifycontent("certificates", "key_signing_algorithm", omprv_keySigningAlgo);
			logInfo("omprvIniMod.getContent : key_signing_algorithm: "+ omprvIniMod.getContent("key_signing_algorithm") );
			
			// When modifycontent returns false, the key is appended to the certificates section as
			// a key=value line.
			if(false == omprvIniMod.modifycontent("certificates", "supported_key_signing_algorithms", omprv_supportedKeySigningAlgo)){
				omprvIniMod.appendcontent("certificates", "supported_key_signing_algorithms=" + omprv_supportedKeySigningAlgo);
			}
			omprvIniMod.flush();
		}		
		tomCatConfig.saveParameters();
		
		// Only top-level entries are deleted; the folder itself is removed only if nothing is
		// left, so a subfolder or an undeletable file keeps it.
		File f=new File(backupPath);
		if(f.exists() && f.isDirectory()) { 
		     File[] files =f.listFiles();
		     for(int i=0;i<files.length;i++) {
		    	 files[i].delete();
		     }
		     if(f.list().length==0){
		    	 f.delete();
		     }
		     logInfo("Files deleted");
		}
		
	}

	public static void logInfo(String msg) {
		if(log){
			logger.info(msg);
		}
	}
	public static void main(String[] args) {
		

		try{
		// Without a first argument this throws before any logger exists, so only the stack trace
		// and exit status 1 report it.
		OMSAUpgradeUtility migrate = new OMSAUpgradeUtility(args[0]);
		
		// The mode name is matched case-insensitively; the keystore is migrated in both branches,
		// after the web server step here.
		if (args.length > 1 && args[1] != null && args[1].equalsIgnoreCase( "iwstotomcat")) {
				logInfo("Command arguments:" + args[0] + ";" +args[1]);
				logInfo("calling migrateWebserverProperties for iwstotomcat");
				migrate.migrateWebserverProperties(args[0]);
				logInfo("calling migrateKeystore for iwstotomcat");	
				migrate.migrateKeystore();
				logInfo("upgrade successful for iwstotomcat");
		} else {
			logInfo("calling migrateKeystore");	
			migrate.migrateKeystore();
			logInfo("upgrade successful");
		}
		}
		catch(Exception ex){
			logInfo("upgrade unsuccessful");
			ex.printStackTrace();
			System.exit(1);
		}
	}
}
