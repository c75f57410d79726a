/*
 * Moves a JKS keystore to passwords derived from two library jars, and reads those passwords back.
 * migrate() edits the session and web-server ini files, then asks isMigrateRequired whether
 * keystore.db needs rewriting. If it does, migrateKeystore tries each older password scheme
 * through migrate(...) until one opens the store, and on success it drops the password entry from
 * keystore.ini. Every password comes from getHash: a jar's manifest value hashed with the jar name
 * gives that jar's key, the two jar keys hashed together give the store password, and that hashed
 * with a key's certificate signature gives the key password. getStorePass() and getKeyPass()
 * rebuild the same non-legacy values that a successful migration writes.
 */
package com.selnenia.oma.common;

import com.selnenia.oma.servlet.common.OMAWPUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public class OMAKeystore {

	/**
	 * Hashes the salt bytes followed by the password's UTF-8 bytes with SHA-256, then re-hashes
	 * the 32-byte result iterationCount more times. With the count of 1 used here, the result is
	 * SHA-256(SHA-256(salt followed by password)). The legacy flag only changes how the salt
	 * becomes bytes.
	 */
	private byte[] getHash(int iterationCount, String password, String salt, boolean bIsLegacy) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        
		// A null password or salt returns null. Every caller passes that null to a String
		// constructor, which throws, and the caller's catch then yields a null result.
		if (null == password || null == salt) {
    		OMALogging.getInstance().write(9, "OMAKeystore: creation of password failed due to null inputs");
		return null;
		}
	
	byte[] ret_bytname = null;
	
        MessageDigest  digest = MessageDigest.getInstance("SHA-256");
	digest.reset();
	// Legacy mode encodes the salt with the platform default charset, so a non-ASCII salt can give
	// different bytes, and so a different hash, than the UTF-8 path.
	if (true == bIsLegacy) {
    	digest.update(salt.getBytes());
        } else {
    	digest.update(salt.getBytes("UTF-8"));
        }
        ret_bytname = (byte[])digest.digest (password.getBytes("UTF-8"));
        // Each round hashes only the previous round's 32 bytes.
        for (int doIt = 0; doIt < iterationCount; doIt++) {
            digest.reset();
            ret_bytname = (byte[])digest.digest(ret_bytname);
        }        
        return ret_bytname;
    }
	
	/**
	 * Derives a key password by hashing pwd with salt and decoding the raw hash bytes as text,
	 * with the platform default charset in legacy mode and UTF-8 otherwise. Any failure, null
	 * inputs included, is logged and returns null.
	 */
	public String getKeyPass(String pwd, String salt, boolean bIsLegacy) {
        String ret_keypass = null; 
        try {
			if (true == bIsLegacy) {
				ret_keypass = new String(getHash(1, pwd, salt, bIsLegacy));
	        } else {
	    		String name = "UTF-8";		
	    		ret_keypass = new String(getHash(1, pwd, salt, bIsLegacy), Charset.forName(name));
	        }	        
    	} catch (Exception e) {
        	OMALogging.getInstance().write(9, "MigrateKeystore:getkeypass:Exception occured:" + e.getMessage());
        }		
    	return ret_keypass;
    }
	
	/**
	 * Opens the JKS store at keyloc with storepass, then derives the password of its first key
	 * entry from storepass and that entry's certificate signature, as migrate(...) does when it
	 * writes entries. Returns null when there is no key entry or anything fails.
	 */
	private String getKeyPassFromStore(String keyloc, String storepass, boolean isLegacy) {
		
		String keypass = null;
		String sigstr = null;
		try {
			
			Certificate c = null;   
	        String a = null; 					
			KeyStore.ProtectionParameter spp = new KeyStore.PasswordProtection(storepass.toCharArray());		
            FileInputStream fis = new FileInputStream(keyloc);
			KeyStore newStore = KeyStore.getInstance("JKS");
			newStore.load(fis, ((KeyStore.PasswordProtection)spp).getPassword());
			((KeyStore.PasswordProtection)spp).destroy();
			
			Enumeration<String> aliases = newStore.aliases();
			// Only the first alias that is a key entry is used; certificate-only entries are
			// passed over.
			while (aliases.hasMoreElements()) {
				a = aliases.nextElement();
				if (newStore.isKeyEntry(a)) {
					c = newStore.getCertificate(a);
					break;
				}
			}
			// no key entry in the store
			if (null == c) {
				return keypass;
			}
			// The signature bytes become the salt text, decoded per isLegacy and trimmed of
			// leading and trailing characters up to space, so both choices must match those used
			// when the key was stored.
			if (true == isLegacy) {
				sigstr = new String(((X509Certificate)c).getSignature()).trim();
				keypass = getKeyPass(storepass, sigstr, isLegacy);
	        } else {
	    		String name = "UTF-8";		
	    		sigstr = new String(((X509Certificate)c).getSignature(), Charset.forName(name)).trim();    		
	    		keypass = getKeyPass(storepass, sigstr, isLegacy);
	        }	    	
		} catch (Exception e) {
			OMALogging.getInstance().write(9, "MigrateKeystore:getKeyfromstore:Exception occured:" + e.getMessage());
		}
		return keypass;
	}
	
	/**
	 * Store password with bare jar file names as salts (see getKeyFromJar); the flag chooses
	 * legacy default-charset hashing.
	 */
	private String getStorePass(String omsajar, String omprefjar, boolean isLegacy) {
		return getStorePass(omsajar,omprefjar, false, isLegacy);
	}
	
	/**
	 * The first jar's key is hashed as the password with the second jar's key as salt, then
	 * decoded as text. A null key from either jar makes the result null.
	 */
	private String getStorePass(String omsajar, String omprefjar, boolean bIsFullPath, boolean isLegacy) {
		String store_pass = null;
		try {
			String key1 = getKeyFromJar(omsajar, bIsFullPath, isLegacy);
			String key2 = getKeyFromJar(omprefjar, bIsFullPath, isLegacy);
			if (true == isLegacy) {
				store_pass = new String(getHash(1, key1, key2, isLegacy));
	        } else {
	    		String name = "UTF-8";		
	    		store_pass = new String(getHash(1, key1, key2, isLegacy), Charset.forName(name));
	        }	    	
    	} catch (Exception e) {
        	OMALogging.getInstance().write(9, "MigrateKeystore:getStorePass:Exception occured:" + e.getMessage());
        }		
    	return store_pass;
    }
		
	/**
	 * Derives one jar's key by hashing the first attribute of a per-class manifest section as the
	 * password, with the jar's name as salt, then decoding the hash as text. A null name returns
	 * null, and any exception is logged and gives null.
	 */
	private String getKeyFromJar(String name1, boolean isFullPath, boolean isLegacy) {
		
		String ret = null;
		if (null == name1) {
			return null;
		}		
		
	    	JarFile jf = null;
		try {
			jf = new JarFile(name1, true);
			Manifest mf = jf.getManifest();
			if(mf == null){
				OMALogging.getInstance().write(9, "MigrateKeystore:getKeyfromJar:No Manifest");
			}   
			Attributes atrb = null;		
			// Paths containing the lower-cased OMSA jar name read OMAWPUtil.class's section; all
			// others read OMACSUtil.class's section.
			if (name1.toLowerCase().indexOf("omsa.jar") != -1) {
				atrb = mf.getAttributes("com/selnenia/oma/servlet/common/OMAWPUtil.class");
			} else {
				atrb = mf.getAttributes("com/selnenia/oma/common/OMACSUtil.class");
			}
						
			byte[] ret_bytename = null;
			Iterator<Object> it = atrb.keySet().iterator();
			// Only the first attribute the iterator yields is used; an empty section leaves the
			// result null.
			if (it.hasNext()) {
				Object iv = atrb.get(it.next());
				// Stripping .bak gives a backup jar the same salt as its live jar, so for example
				// .../OMSA.jar.bak hashes like .../OMSA.jar, and the keys differ only when the
				// manifest values differ.
				if (name1.toLowerCase().endsWith(".bak")) {
					name1 = name1.substring(0, name1.toLowerCase().indexOf(".bak"));
				}
				String name = null;
        	
				// Only the upper-case file names set the short salt name. A path with neither name
				// leaves name null, so short-name mode yields a null key. Every path built in this
				// class uses the upper-case names.
				if (name1.indexOf("OMSA.jar") != -1) {
					name1 = name1.replaceAll("OMSA.jar", "omsa.jar");
					name = "omsa.jar";
				} else if (name1.indexOf("OMPREF.jar") != -1) {
					name1 = name1.replaceAll("OMPREF.jar", "ompref.jar");
					name = "ompref.jar";
				}
									
				ret_bytename = null;
				// Full-path mode salts with the whole path, its jar name lower-cased, so the key
				// depends on the install directory; short mode salts with just the file name.
				if (true == isFullPath) {
					ret_bytename = getHash(1, iv.toString(), name1, isLegacy);
				} else {
					ret_bytename = getHash(1, iv.toString(), name, isLegacy);
				}
				if (true == isLegacy) {
					ret = new String(ret_bytename);
				} else {
	        		String name2 = "UTF-8";		
	        		ret = new String(ret_bytename, Charset.forName(name2));
				}				
			}
			jf.close();
		}catch(Exception e){
			OMALogging.getInstance().write(9, "MigrateKeystore:getKeyfromJar:Exception:" + e.getMessage());
		}
		return ret;		
	}
	
	/**
	 * Copies inf to outf in 8 KB chunks, creating or truncating outf. Any exception, a missing
	 * input included, is logged and returns false.
	 */
	private boolean copyFileContent(String inf, String outf) {
		
		try {
			byte[] buff = new byte[8192];
			int len = 0;
			
			FileInputStream in = new FileInputStream(inf);			
			FileOutputStream out = new FileOutputStream(outf);
			
			while ((len = in.read(buff)) != -1) {				
					out.write(buff, 0, len);
					out.flush();
			}
			in.close(); out.close();
		} catch (Exception e) {
			OMALogging.getInstance().write(9, "MigrateKeystore:copyFileContent:Exception occured:" + e.getMessage());
			return false;
		}

		return true;
	}
	
	/**
	 * Overwrites f with one zero byte. It is used where a delete fails, so the leftover file keeps
	 * none of its former content.
	 */
	private void nullContent(File f) {		
		try {
			FileOutputStream fos = new FileOutputStream(f);
			fos.write(0); fos.flush(); fos.close();
		} catch (Exception e) {
			OMALogging.getInstance().write(9, "MigrateKeystore:nullContent:Exception occured:" + e.getMessage());
		}
	}
	
	/**
	 * Migration is needed when keystore.db still opens with the default store password. It is
	 * also needed when both .bak jars exist and either one's key differs from its live jar's key.
	 */
	private boolean isMigrateRequired(String src_keystore, String omsalibpath) {
		
		if (null == src_keystore || null == omsalibpath) {
			return false;
		}
		
		try {
			// bIsAffected is set only when loading with the default password fails, so false below
			// means the default password still opens the store.
			boolean bIsAffected = false;
			KeyStore keystore = null;
			KeyStore.ProtectionParameter pp = null;
					
			FileInputStream fis = new FileInputStream(src_keystore);			
			keystore = KeyStore.getInstance("JKS");
			try {
				pp = new KeyStore.PasswordProtection("password".toCharArray());
				keystore.load(fis, ((KeyStore.PasswordProtection)pp).getPassword());
			} catch (Exception e) {
				bIsAffected = true;
			}
			((KeyStore.PasswordProtection)pp).destroy();
			fis.close();
			
			if (false == bIsAffected) {
				OMALogging.getInstance().write(9, "OMAKeystore: Migration required due to default password");
				return true;
			}
			
			File f1 = null; File f2 = null;  
			String omsajar = omsalibpath + File.separator + "OMSA.jar";
			String omprefjar = omsalibpath + File.separator + "OMPREF.jar";
			String omsajar_bak = omsalibpath + File.separator + "OMSA.jar.bak";
			String omprefjar_bak = omsalibpath + File.separator + "OMPREF.jar.bak";			
			f1 = new File(omsajar_bak);
			f2 = new File(omprefjar_bak);
			
			// Without both backup jars there is nothing to compare, so no migration is done.
			if (!(f1.exists() && f2.exists())) {
				OMALogging.getInstance().write(9, "OMAKeystore: Migration not required - no symptoms present");
				return false;	
			}
			// Backup keys use the same salts as live ones, because getKeyFromJar strips .bak, so
			// unequal keys mean a jar's manifest value changed since the backup.
			String key1 = getKeyFromJar(omsajar, false, false);
			String key2 = getKeyFromJar(omsajar_bak, false, false);
			String key3 = getKeyFromJar(omprefjar, false, false);
			String key4 = getKeyFromJar(omprefjar_bak, false, false);
			if (key1.equals(key2) && key3.equals(key4)) {
				OMALogging.getInstance().write(9, "OMAKeystore: Migration not required - false symptoms");
				return false;
			}
			
			OMALogging.getInstance().write(9, "OMAKeystore: Migration required");
			return true;
		} catch (Exception e) {
			OMALogging.getInstance().write(9, "OMAKeystore: Exception occured:" + e.getMessage());
		}
		
		return false;
	}
	
	/**
	 * Sets httponly=y in session.ini, appending the line when modifycontent reports false, then
	 * writes the file with flush.
	 */
	private void addHttpOnlytoSession() {
	
		String filename = siwsConfigPath + File.separator + "session.ini";
		Inimodifier sessionini = new Inimodifier(filename);
		String entry = "httponly";
				
		if(false == sessionini.modifycontent("", entry, "y")) {
			sessionini.appendcontent("", entry + "=" + "y");
		}
		
		sessionini.flush();
	}
	
	/**
	 * Deletes username and password from iws.ini. For OMSA only, it also sets multi_tab_support
	 * and servlet_chaining to y the same way.
	 */
	private void removeAdminPasswordEntry() {
		
		String filename = siwsConfigPath + File.separator + "iws.ini";
		Inimodifier iwsini = new Inimodifier(filename);
		
		iwsini.deletecontent("", "username");
		iwsini.deletecontent("", "password");
		
		// migrate() sets this flag before calling here, so the two settings are only written when
		// that check ran first.
		if (true == bIsCurrentApplicationOMSA) {
			String entry = "multi_tab_support";
			
			if(false == iwsini.modifycontent("", entry, "y")) {
				iwsini.appendcontent("", entry + "=" + "y");
			}
					
			entry = "servlet_chaining";
						
			if(false == iwsini.modifycontent("", entry, "y")) {
				iwsini.appendcontent("", entry + "=" + "y");
			}
		}
		
		iwsini.flush();
	}
	
	/**
	 * Removes keystore_password from keystore.ini; it is called only after a successful migration.
	 */
	private void removePasswordEntry() {
		
		String filename = siwsConfigPath + File.separator + "keystore.ini";
		String entry = "keystore_password";		
		Inimodifier keypassini = new Inimodifier(filename);
		
		keypassini.deletecontent("", entry);
		keypassini.flush();
	}
	
	/**
	 * Runs the migration with the live and backup jar paths under omsalibpath. On success it
	 * deletes the two backup jars, or zeroes any it cannot delete, and removes the keystore
	 * password entry.
	 */
	private boolean migrageKeystore(String srckeystore, String omsalibpath) {		
		
		if (null == srckeystore || null == omsalibpath) {
			return false;
		}
		
		String omsajar = omsalibpath + File.separator + "OMSA.jar";
		String omprefjar = omsalibpath + File.separator + "OMPREF.jar";
		String omsajar_bak = omsalibpath + File.separator + "OMSA.jar.bak";
		String omprefjar_bak = omsalibpath + File.separator + "OMPREF.jar.bak";
		
		boolean bIsSuccess = migrateKeystore(srckeystore, omsajar, omprefjar, omsajar_bak, omprefjar_bak);		
				
		if (true == bIsSuccess) {
			File f = new File(omsajar_bak);
			if (false == f.delete()) {
			    if (f.exists()) {
			        nullContent(f);
			    }
			}
			f = new File(omprefjar_bak);
			if (false == f.delete()) {
			    if (f.exists()) {
			        nullContent(f);
			    }
			}
			removePasswordEntry();
		}		
		
		return bIsSuccess;
	}
	
	private boolean migrateKeystore(String srckeystore, String omsajar, String omprefjar, 
				String omsaBakjar, String omprefBakjar) {
		
		if (null == srckeystore || null == omsajar || null == omprefjar) {
			return false;
		}
		
		boolean bIsSuccess = false;
		String store_pass = null;
		// Every attempt writes with store_pass from the live jars; only the password that opens
		// the source store changes. The first attempt opens it with the default password.
		String pwd = "password";
			
		// try each older store password scheme in turn until one opens the keystore
			store_pass = getStorePass(omsajar, omprefjar, false);
			try {
				OMALogging.getInstance().write(9, "OMAKeystore: Migrating from legacy");
				bIsSuccess = migrate(srckeystore, pwd, store_pass, false);
			} catch (Exception e) {
				bIsSuccess = false;
			}
			// Second attempt: the source password comes from the backup jars with short-name
			// salts. If either backup path is null, pwd keeps its previous value.
			if (false == bIsSuccess) {
				if (null != omsaBakjar && null != omprefBakjar) {
					pwd = getStorePass(omsaBakjar, omprefBakjar, false);
				}
				try {
					OMALogging.getInstance().write(9, "OMAKeystore: Migrating from OM_6.2.0");
					bIsSuccess = migrate(srckeystore, pwd, store_pass, false);
				} catch (Exception e) {
					bIsSuccess = false;
				}
			}
			// Third attempt: backup jars with short-name salts but legacy default-charset hashing,
			// and old key passwords derived from signatures decoded with the default charset.
			if (false == bIsSuccess) {
				if (null != omsaBakjar && null != omprefBakjar) {
					pwd = getStorePass(omsaBakjar, omprefBakjar, true);
				}
				try {
					OMALogging.getInstance().write(9, "OMAKeystore: Migrating from OM_6.1.0.1_Linux");
					bIsSuccess = migrate(srckeystore, pwd, store_pass, true);
				} catch (Exception e) {
					bIsSuccess = false;
				}
			}
			// Fourth attempt: as the third, but the backup jar keys are salted with their full
			// paths.
			if (false == bIsSuccess) {
				if (null != omsaBakjar && null != omprefBakjar) {
					pwd = getStorePass(omsaBakjar, omprefBakjar, true, true);
				}
				try {
					OMALogging.getInstance().write(9, "OMAKeystore: Migrating from OM_6.1.0.1_Windows");
					bIsSuccess = migrate(srckeystore, pwd, store_pass, true);
				} catch (Exception e) {
					bIsSuccess = false;
				}
			}
			
		return bIsSuccess;
	}
	
	/**
	 * Opens srckeystore with pwd, re-protects each key entry with a password derived from
	 * store_pass and its certificate signature, saves the result under store_pass, then backs up
	 * and overwrites the original. A wrong pwd makes load throw, which the caller treats as a
	 * failed attempt. Null arguments return false.
	 */
	private boolean migrate(String srckeystore, String pwd, String store_pass,
			 				boolean isLegacy) throws Exception {
		
		if (null == srckeystore || null == pwd || null == store_pass) {
			return false;
		}

		KeyStore srckey, destkey;
		String sigstr;
		String keypass;
		Certificate c = null;
		KeyStore.PrivateKeyEntry pke;
		String destkeyloc = srckeystore + ".migrate";
			
		KeyStore.ProtectionParameter spp = new KeyStore.PasswordProtection(pwd.toCharArray());
		KeyStore.ProtectionParameter spp1 = new KeyStore.PasswordProtection(store_pass.toCharArray());
		FileInputStream fis = new FileInputStream(srckeystore);
		srckey = KeyStore.getInstance("JKS");
		srckey.load(fis, ((KeyStore.PasswordProtection)spp).getPassword());
		fis.close();
		
		destkey = KeyStore.getInstance("JKS");
		// destkey now refers to the loaded source store itself, so entries are replaced in place
		// and the saved store keeps every entry, including certificate-only ones.
		destkey = srckey;
		Enumeration<String> aliases = srckey.aliases();
		while (aliases.hasMoreElements()) {
			String alias = (String) aliases.nextElement();
			if (srckey.isKeyEntry(alias)) {
				c = srckey.getCertificate(alias);

				if (true == isLegacy) {
					sigstr = new String(((X509Certificate)c).getSignature()).trim();
		        } else {
		    		String name = "UTF-8";		
		    		sigstr = new String(((X509Certificate)c).getSignature(), Charset.forName(name)).trim();
		        }
				pke = null;
				// Each key is first tried with the default key password. On
				// UnrecoverableEntryException it falls back to a password derived from pwd and the
				// signature decoded per isLegacy.
				try {
					KeyStore.ProtectionParameter pp = new KeyStore.PasswordProtection("password".toCharArray());
					pke = (KeyStore.PrivateKeyEntry) (srckey.getEntry(alias, ((KeyStore.PasswordProtection)pp)));
					((KeyStore.PasswordProtection)pp).destroy();
					OMALogging.getInstance().write(9, "OMAKeystore: Migrating from default password");
				} catch (UnrecoverableEntryException e) {
					//must be user created password
					keypass = getKeyPass(pwd, sigstr, isLegacy); 
					KeyStore.ProtectionParameter pp = new KeyStore.PasswordProtection(keypass.toCharArray());
					pke = (KeyStore.PrivateKeyEntry) (srckey.getEntry(alias, ((KeyStore.PasswordProtection)pp)));
					((KeyStore.PasswordProtection)pp).destroy();
					OMALogging.getInstance().write(9, "OMAKeystore: Migrating from non-default password");
				}
			
				// the new key password is read back from the UTF-8 form of the signature
				keypass = getKeyPass(store_pass, new String(((X509Certificate)c).getSignature(), Charset.forName("UTF-8")).trim(), false); 
				
				// The new key password is always the non-legacy form, which is what getKeyPass()
				// later derives for the first key entry.
				KeyStore.ProtectionParameter pp = new KeyStore.PasswordProtection(keypass.toCharArray());	
				destkey.setEntry(alias, pke, pp);
				((KeyStore.PasswordProtection)pp).destroy();
			}
		}
						
		// The migrated store is saved to srckeystore plus .migrate under store_pass, and the
		// original stays untouched until the copies below.
		FileOutputStream keystoreOOS = new FileOutputStream(new File(destkeyloc));
		destkey.store(keystoreOOS, (((KeyStore.PasswordProtection)spp1).getPassword()));
		keystoreOOS.close();
		((KeyStore.PasswordProtection)spp1).destroy();
		((KeyStore.PasswordProtection)spp).destroy();
		
		// back up the original, copy the migrated store over it, then clean up the temporary files
		boolean bIsSuccess = false;
		File f = null;
		String outfile = srckeystore + ".delete";
		// The original is copied to .delete first, and only if that succeeds is the migrated file
		// copied over the original.
		bIsSuccess = copyFileContent(srckeystore, outfile);
		f = new File(outfile);
		if (true == bIsSuccess) {
			bIsSuccess = copyFileContent(destkeyloc, srckeystore);
			if (true == bIsSuccess) {
				if (false == f.delete()) {
				    if (f.exists()) {
				        nullContent(f);
				    }
				}
				f = new File(destkeyloc);
				// The method's result is now whether the .migrate file was deleted; if it cannot
				// be deleted, it is zeroed.
				bIsSuccess = f.delete();
				if (false == bIsSuccess) {
					if (f.exists()) {
						nullContent(f);
					}
				}
			}
		} else {
			// If the backup copy failed, the original is left untouched, the partial backup is
			// removed and the migration reports failure.
			if (false == f.delete()) {
				if (f.exists()) {
					nullContent(f);
				}
			}
		}
		
		return bIsSuccess;		
	}
	
	/**
	 * Public entry point: applies the ini changes, then migrates keystore.db under the config path
	 * when isMigrateRequired says so, logging the outcome. The product name is compared ignoring
	 * case.
	 */
	public void migrate() {
		
		String eWsApplicationName = OMAWPUtil.getInstalledProduct();
		OMALogging.getInstance().write(9, "OMAKeyStore:Migration Application is:" + eWsApplicationName);
		
		if (null != eWsApplicationName && "omsa".equalsIgnoreCase(eWsApplicationName)) {
			bIsCurrentApplicationOMSA = true;
			addHttpOnlytoSession();
		}
		
		// This must follow the OMSA check above, because it reads the flag that check sets.
		removeAdminPasswordEntry();
		
		String sk = siwsConfigPath + File.separator + "keystore.db";		
		OMALogging.getInstance().write(9, "OMAKeyStore:omalibpath:" + somalibpath);
		OMALogging.getInstance().write(9, "OMAKeyStore:srckeystore:" + sk);
		
		if (true == isMigrateRequired(sk, somalibpath)) {
			OMALogging.getInstance().write(9, "OMAKeyStore:migration required");			
			if (true == migrageKeystore(sk, somalibpath)) {
				OMALogging.getInstance().write(9, "OMAKeyStore:Migration is successful");
			} else {
				OMALogging.getInstance().write(9, "OMAKeyStore:Migration failed");
			}
		} else {
			OMALogging.getInstance().write(9, "OMAKeyStore:Migration is not required");
		}
	}
	
	/**
	 * Current store password, derived from the live jars with short-name salts and UTF-8 decoding,
	 * the same value migration writes.
	 */
	public String getStorePass() {
		return getStorePass(somalibpath + File.separator + "OMSA.jar", somalibpath + File.separator + "OMPREF.jar", false);
	}
	
	/**
	 * Key password of keystore.db's first key entry, derived with the current store password. It
	 * is null when the store or the jars cannot be read.
	 */
	public String getKeyPass() {
		return getKeyPassFromStore(siwsConfigPath + File.separator + "keystore.db", 
				getStorePass(somalibpath + File.separator + "OMSA.jar", somalibpath + File.separator + "OMPREF.jar", false), false);
	}
		
	/**
	 * Both paths are read once from OMACSUtil when the class is initialised and are shared by all
	 * instances.
	 */
	private static String somalibpath = OMACSUtil.getInstance().getOMAJARPath();
	private static String siwsConfigPath = OMACSUtil.getInstance().getOMAINIRootPath() + File.separator + "iws" + File.separator + "config";
	/**
	 * Set by migrate() when the installed product is OMSA; read by removeAdminPasswordEntry.
	 */
	private boolean bIsCurrentApplicationOMSA = false;
	
}
