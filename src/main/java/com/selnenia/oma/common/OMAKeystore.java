/*
 * Derives a keystore password and per-key passwords from SHA-256 hashes of manifest attributes in
 * two library jars, and re-protects an existing JKS keystore under those derived passwords. The
 * public migrate() first calls isMigrateRequired, which checks whether the keystore still opens
 * with the built-in default password or whether the jar backups yield different seeds. If
 * migration is needed, migrageKeystore builds the jar paths and migrateKeystore tries up to four
 * source-password schemes in turn. Each attempt calls the four-argument migrate, which rewrites
 * every key entry and swaps the new file in. getStorePass() and getKeyPass() recompute the current
 * passwords from the same live jars and keystore for other callers.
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

/**
 * Holds no instance state; the library and web-server paths are static. getHash and the
 * four-argument migrate throw, while helpers such as getKeyFromJar, getStorePass and
 * copyFileContent catch exceptions, log them at debug level and report failure as null or false.
 */
public class OMAKeystore
{

  /**
   * Feeds the store string and then the jar string into one SHA-256 digest, then re-hashes the
   * 32-byte result count more times, so count 1 gives SHA-256(SHA-256(store followed by jar)).
   * Returns null when either input is null.
   */
  private byte[]getHash(int count,String keyPassFromJar,String keyPassFromStore,boolean defaultCharset) throws NoSuchAlgorithmException, UnsupportedEncodingException
  {
    byte storePassBytes[] = null;

    if(null == keyPassFromJar || null == keyPassFromStore)
    {
        OMALogging.getInstance().write(OMALogging.cDebug, "OMAKeystore: creation of password failed due to null inputs");
        return null;
    }

    MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");

    messageDigest.reset();

    // The flag only changes how the store string is encoded; the jar string is encoded as UTF-8
    // either way.
    if(true ==defaultCharset )
        messageDigest.update(keyPassFromStore.getBytes());
    else
         messageDigest.update(keyPassFromStore.getBytes("UTF-8"));

    storePassBytes = messageDigest.digest(keyPassFromJar.getBytes("UTF-8"));

    // Each pass replaces the value with the hash of the previous 32 bytes; a count of 0 would
    // return the single hash unchanged.
    for(int i=0;i<count;i++)
    {
        messageDigest.reset();
        storePassBytes = messageDigest.digest(storePassBytes);
    }

    return storePassBytes;
  }

  /**
   * Turns the raw hash bytes into a String, so the password depends on how the chosen charset
   * decodes arbitrary bytes; deriving with one flag and reopening with the other gives different
   * passwords. The store password goes in as the jar part and the signature text as the store
   * part. A null input makes getHash return null, the String constructor throws, and the catch
   * returns null.
   */
  public String getKeyPass(String keyStorePass,String cert,boolean defaultCharset)
  {

    try
    {
          String password = null;

        if(true ==defaultCharset )
          password = new String(getHash(1,keyStorePass,cert,defaultCharset ));
        else
          password = new String(getHash(1,keyStorePass,cert,defaultCharset ),Charset.forName("UTF-8"));
          return password;
    }
    catch(Exception e)
    {
        OMALogging.getInstance().write(OMALogging.cDebug, "MigrateKeystore:getkeypass:Exception occured:" + e.getMessage());
    }
    return null;
  }


  /**
   * Opens the JKS file with the store password and, for the first key-entry alias in enumeration
   * order, derives that key's password from the store password and the certificate signature
   * decoded as text. Returns null if no alias is a key entry or if anything throws.
   */
  private String getKeyPassFromStore(String keyStorePath, String keyStorePass,boolean defaultCharset)
  {
    try
    {
          KeyStore.PasswordProtection pp = new KeyStore.PasswordProtection(keyStorePass.toCharArray());

          FileInputStream fin = new FileInputStream(keyStorePath);

          KeyStore ks = KeyStore.getInstance("JKS");

          ks.load(fin,pp.getPassword());

          // Destroying the protection object right after load clears the password characters once
          // they are no longer needed.
          pp.destroy();

          Enumeration<String> ens = ks.aliases();

          while(ens.hasMoreElements())
          {
              String alias =ens.nextElement();

              if(ks.isKeyEntry(alias))
              {

                Certificate cert = ks.getCertificate(alias);

                // A certificate that is not X.509 makes the cast throw, and the catch below turns
                // that into a null result.
                if(true ==defaultCharset )
                 return getKeyPass(keyStorePass,new String (((X509Certificate)cert).getSignature()).trim(),defaultCharset);
                else
             return getKeyPass(keyStorePass,new String (((X509Certificate)cert).getSignature(),Charset.forName("UTF-8")).trim(),defaultCharset);

              }
          }
    }
    catch(Exception e)
    {
        OMALogging.getInstance().write(OMALogging.cDebug, "MigrateKeystore:getKeyfromstore:Exception occured:" + e.getMessage());

    }
    return null;
  }

  /**
   * Shorthand that hashes each seed against the jar name rather than the full path.
   */
  private String getStorePass(String file,String file1,boolean defaultCharset)
  {
    return getStorePass(file,file1,false,defaultCharset);
  }


  /**
   * The second jar's seed is fed to the digest first and the first jar's seed second, so swapping
   * the arguments changes the password. A null seed from either jar makes getHash return null, the
   * String constructor throws, and the method returns null.
   */
  private String getStorePass(String file,String file1,boolean dell603,boolean defaultCharset)
  {
    try
    {

      String key1 = getKeyFromJar(file,dell603,defaultCharset);

      String key2 = getKeyFromJar(file1,dell603,defaultCharset);

      if(true ==defaultCharset )
       return new String(getHash(1,key1,key2,defaultCharset));
      else
       return new String(getHash(1,key1,key2,defaultCharset),Charset.forName("UTF-8"));

    }
    catch(Exception e)
    {
      OMALogging.getInstance().write(OMALogging.cDebug, "MigrateKeystore:getStorePass:Exception occured:" + e.getMessage());

    }
    return null;
  }



  /**
   * Reads the manifest attributes of one per-class entry, takes the first attribute value, and
   * hashes it with either the normalised jar name or the full path to produce a seed string;
   * returns null for a null path, when no attribute exists, or on any exception.
   */
  private String getKeyFromJar(String file,boolean dell603, boolean defaultCharset)
  {
    if (null == file)
          return null;

    String seed = null;

    try
    {
          JarFile ojarFile = new JarFile(file, true);

          Manifest manifest = ojarFile.getManifest();

          if (manifest == null)
          {
              OMALogging.getInstance().write(OMALogging.cDebug, "MigrateKeystore:getKeyfromJar:No Manifest");
          }

          Attributes attributes = null;


          // The match is made on the lowercased path, so a live jar and its .bak copy select the
          // same manifest entry.
          if(file.toLowerCase().indexOf("omsa.jar")!=-1)
             attributes    = manifest.getAttributes("com/selnenia/oma/servlet/common/OMAWPUtil.class");
          else
              attributes    = manifest.getAttributes("com/selnenia/oma/common/OMACSUtil.class");

          Iterator<Object> iterator = attributes.keySet().iterator();

          byte[] storePassBytes= null;

          // Only the first key the attribute iterator yields is used; with no attributes the seed
          // stays null.
          if(iterator.hasNext())
          {
              Object key = attributes.get(iterator.next());

              // Stripping .bak makes a backup hash against the same name as its live jar; for
              // example, /lib/OMSA.jar.bak becomes /lib/OMSA.jar and then the name omsa.jar.
              if(file.toLowerCase().endsWith(".bak"))
              {
                  file=file.substring(0,file.toLowerCase().indexOf(".bak"));
              }

              String jarName = null;

              // These checks are case-sensitive; if neither capitalised name appears, jarName
              // stays null, getHash returns null in the name branch, the String constructor
              // throws, and the seed stays null.
              if(file.indexOf("OMSA.jar")!=-1)
              {
                  file=file.replaceAll("OMSA.jar", "omsa.jar");
                  jarName = "omsa.jar";
              }
              else if(file.indexOf("OMPREF.jar")!=-1)
              {
                  file=file.replaceAll("OMPREF.jar", "ompref.jar");
                  jarName = "ompref.jar";
              }

              storePassBytes = null;

              // With the flag set, the whole normalised path is hashed instead of the jar name, so
              // the seed depends on the install location.
              if(dell603)
              {
                  storePassBytes = getHash(1,key.toString(),file,defaultCharset);
               }
              else
              {
                  storePassBytes = getHash(1,key.toString(),jarName,defaultCharset);
              }

              if(true ==defaultCharset )
              {
                  seed = new String(storePassBytes);
              }
              else
              {
                   seed = new String(storePassBytes,Charset.forName("UTF-8"));
              }
        }

         ojarFile.close();

    }
    catch(Exception e)
    {
          OMALogging.getInstance().write(OMALogging.cDebug, "MigrateKeystore:getKeyfromJar:Exception:"+ e.getMessage());
    }

    return seed;
  }

  /**
   * Copies a file through an 8 KB buffer, creating or truncating the destination; returns true
   * only when every read, write and close succeeds.
   */
  private boolean copyFileContent(String omshKeyStore, String omshBackUpKeyStore)
  {

    try
    {
          byte abyte0[] = new byte[8192];

          int b = 0;

          FileInputStream fin= new FileInputStream( omshKeyStore);

          FileOutputStream fout= new FileOutputStream(omshBackUpKeyStore);

          while((b = fin.read(abyte0)) != -1)
          {
              fout.write(abyte0,0,b);
              fout.flush();
          }

          fin .close();

          fout.close();

          return true;
    }
    catch(Exception e)
    {
          OMALogging.getInstance().write(OMALogging.cDebug, "MigrateKeystore:copyFileContent:Exception occured:" + e.getMessage());

    }

    return false;
  }

  /**
   * Used where a delete fails: truncates the file and writes one zero byte, so the file no longer
   * holds its previous contents.
   */
  private void nullContent(File file)
  {
    try
      {
        FileOutputStream fa = new FileOutputStream(file);

        fa.write(0);

        fa.flush();
        fa.close();
      }
      catch(Exception e)
      {
          OMALogging.getInstance().write(OMALogging.cDebug, "MigrateKeystore:nullContent:Exception occured:" + e.getMessage());
      }
   }

  /**
   * Returns true when the keystore still opens with the built-in default password, or when both
   * backup jars exist and either one yields a different seed from its live jar. Returns false when
   * a backup is missing, the seeds match, or anything throws, including a missing keystore file.
   */
  private boolean isMigrateRequired(String omshKeyStore,String omsaJarLib)
  {

      if(null == omshKeyStore || null == omsaJarLib)
          return false;

     try
     {
          boolean changePassword = false;
          KeyStore.PasswordProtection pp=null;

          FileInputStream fin= new FileInputStream(omshKeyStore);

          KeyStore ks = KeyStore.getInstance("JKS");

          // A failed load means the store password has already been changed, which sends the check
          // on to the jar comparison.
          try
         {
              pp = new KeyStore.PasswordProtection("password".toCharArray());
              ks.load(fin,pp.getPassword());
          }
        catch(Exception e)
        {
             changePassword = true;
        }

        pp.destroy();
        fin.close();

          if(!changePassword)
          {
              OMALogging.getInstance().write(OMALogging.cDebug, "OMAKeystore: Migration required due to default password");
              return true;
           }

          String omsajarFile = omsaJarLib + File.separator + "OMSA.jar";

          String omprejarFile = omsaJarLib + File.separator + "OMPREF.jar";

          String omsabackupJarLib = omsaJarLib + File.separator + "OMSA.jar.bak";

          String ompresbackupJarLib = omsaJarLib + File.separator + "OMPREF.jar.bak";

          File omsaBackup = new File(omsabackupJarLib);

          File omprefBackUp = new File(ompresbackupJarLib);

          if(!omsaBackup.exists() || !omprefBackUp.exists())
          {
              OMALogging.getInstance().write(OMALogging.cDebug, "OMAKeystore: Migration not required - no symptoms present");
              return false;
          }

          // Live and backup jars are read with the same scheme, and .bak is stripped, so unchanged
          // jars give equal seeds. A null seed from a live jar makes equals throw, and the catch
          // returns false.
          String keyPass_omsajar = getKeyFromJar(omsajarFile,false,false);

          String keyPass_omsabackup = getKeyFromJar(omsabackupJarLib,false,false);

          String keyPass_ompres = getKeyFromJar(omprejarFile,false,false);

          String keyPass_ompresbackup = getKeyFromJar(ompresbackupJarLib,false,false);

          if(keyPass_omsajar.equals(keyPass_omsabackup) && keyPass_ompres.equals(keyPass_ompresbackup))
          {
              OMALogging.getInstance().write(OMALogging.cDebug, "OMAKeystore: Migration not required - false symptoms");
              return false;
          }

          OMALogging.getInstance().write(OMALogging.cDebug, "OMAKeystore: Migration required");

          return true;
     }
     catch(Exception e)
     {
         OMALogging.getInstance().write(OMALogging.cDebug, "OMAKeystore: Exception occured:" + e.getMessage());
     }

    return false;
  }

  /**
   * Builds the live and backup jar paths under the library directory. Only after a successful
   * migration does it remove both backups, overwriting one with a zero byte if it cannot be
   * deleted but still exists.
   */
  private boolean migrageKeystore(String omshKeyStore,String omsaJarLib)
  {

      if(null == omshKeyStore || null == omsaJarLib)
        return false;

      String omsajarFile = omsaJarLib + File.separator + "OMSA.jar";

      String omprejarFile = omsaJarLib + File.separator + "OMPREF.jar";

      String omsabackupJarLib = omsaJarLib + File.separator + "OMSA.jar.bak";

      String ompresbackupJarLib = omsaJarLib + File.separator + "OMPREF.jar.bak";

      boolean result = migrateKeystore(omshKeyStore, omsajarFile, omprejarFile, omsabackupJarLib, ompresbackupJarLib);

      if(result)
      {
        File omsaBackup = new File(omsabackupJarLib);

        if(!omsaBackup.delete())
        {
          if (omsaBackup.exists())
            nullContent(omsaBackup);
        }

        File omprefBackUp = new File(ompresbackupJarLib);

        if(!omprefBackUp.delete())
        {
          if (omprefBackUp.exists())
            nullContent(omprefBackUp);
        }

      }

      return result;
  }

  private boolean migrateKeystore(String omshKeyStore,String omsajarFile, String omprejarFile, String omsabackupJar, String ompresbackupJar)
  {

    if(null == omshKeyStore || null == omsajarFile || null == omprejarFile)
        return false;

     // The first attempt uses the built-in default password as the source store password. The
     // target store password stays the same for every attempt: the live jars hashed by name with
     // UTF-8 decoding.
     String sourceKeyPass = "password";

     boolean result = false;

    String storePass = getStorePass(omsajarFile,omprejarFile,false);

     // Try each known legacy password scheme until one opens the keystore
     try
     {
          OMALogging.getInstance().write(OMALogging.cDebug, "OMAKeystore: Migrating from legacy");

          result = migrate(omshKeyStore, sourceKeyPass, storePass, false);
     }
     catch(Exception e)
     {
         result = false;
     }

     // Second attempt: the source password comes from the backup jars, hashed by jar name with
     // UTF-8 decoding. If either backup path is null, the previous source password is reused.
     if(!result)
     {
          if(null != omsabackupJar && null != ompresbackupJar)
          {
            sourceKeyPass = getStorePass(omsabackupJar,ompresbackupJar,false);
          }

          try
          {
              OMALogging.getInstance().write(OMALogging.cDebug, "OMAKeystore: Migrating from OM_6.2.0");

              result = migrate(omshKeyStore, sourceKeyPass, storePass, false);
          }
          catch(Exception e)
          {
              result = false;
          }
     }

     // Third attempt: the same backup jars decoded with the platform default charset, and migrate
     // also decodes signatures that way for the source key passwords.
     if(!result)
     {
         if(null != omsabackupJar && null != ompresbackupJar)
          {
            sourceKeyPass = getStorePass(omsabackupJar,ompresbackupJar,true);
          }

          try
          {
              OMALogging.getInstance().write(OMALogging.cDebug, "OMAKeystore: Migrating from OM_6.1.0.1_Linux");

              result = migrate(omshKeyStore, sourceKeyPass, storePass, true);
          }
          catch(Exception e)
          {
              result = false;
          }
     }

     // Fourth attempt: the backup seeds are hashed against the full normalised path instead of the
     // jar name, still with the default charset.
     if(!result)
     {
          if(null != omsabackupJar && null != ompresbackupJar)
          {
            sourceKeyPass = getStorePass(omsabackupJar,ompresbackupJar,true,true);
          }


          try
          {
              OMALogging.getInstance().write(OMALogging.cDebug, "OMAKeystore: Migrating from OM_6.1.0.1_Windows");

              result = migrate(omshKeyStore, sourceKeyPass, storePass, true);
          }
          catch(Exception e)
          {
              result = false;
          }
     }
       return result;
  }

  /**
   * Loads the keystore with the source store password, re-protects each key entry under a password
   * derived from the target store password and its certificate signature, writes the result to a
   * .migrate file, and then swaps it in through a .delete copy of the original. A wrong source
   * password makes load throw, which migrateKeystore treats as a failed attempt.
   */
  private boolean  migrate(String omshKeyStore,String sourceKeyPass,String targetStorePass,boolean defaultCharset) throws Exception
  {
    if(null == omshKeyStore ||  null == sourceKeyPass  ||  null == targetStorePass)
      return false;

    boolean returnFlag = false;

      String targetKeystore= omshKeyStore + ".migrate";

      KeyStore.PasswordProtection sourceStorePP = new KeyStore.PasswordProtection(sourceKeyPass.toCharArray());

      KeyStore.PasswordProtection targetStorePP = new KeyStore.PasswordProtection(targetStorePass.toCharArray());

      FileInputStream fin= new FileInputStream(omshKeyStore);

     KeyStore ks = KeyStore.getInstance("JKS");

   ks.load(fin,sourceStorePP.getPassword());

    fin.close();

    KeyStore.getInstance("JKS");

      // Entries are re-protected in place in the loaded keystore
      KeyStore targetKS = ks;

      Enumeration<String> ens = ks.aliases();

      while(ens.hasMoreElements())
      {
          String alias =ens.nextElement();

          if(ks.isKeyEntry(alias))
          {
              Certificate cert = ks.getCertificate(alias);

              String encryptedString = null;

              // This text is used only for the source key password, so its decoding must match how
              // the old key passwords were derived.
              if(true ==defaultCharset )
                 encryptedString = new String (((X509Certificate)cert).getSignature()).trim();
              else
                 encryptedString = new String(((X509Certificate)cert).getSignature(),Charset.forName("UTF-8")).trim();

              KeyStore.PrivateKeyEntry pke = null;

                      // Each entry is tried first with the built-in default key password; an
                      // UnrecoverableEntryException switches to the password derived from the
                      // source store password and the signature.
                      try
                      {
                        KeyStore.PasswordProtection pp = new KeyStore.PasswordProtection("password".toCharArray());

                        pke = (KeyStore.PrivateKeyEntry)ks.getEntry(alias, pp);

                        pp.destroy();

                        OMALogging.getInstance().write(OMALogging.cDebug, "OMAKeystore: Migrating from default password");

                      }
                    catch(UnrecoverableEntryException ue)
                    {
                        String sKeyPass = getKeyPass(sourceKeyPass,encryptedString,defaultCharset);

                        KeyStore.PasswordProtection pp = new KeyStore.PasswordProtection(sKeyPass.toCharArray());

                        // If the derived password is also wrong, this throws out of migrate before
                        // anything is written, so the attempt fails and the original file is
                        // untouched.
                        pke = (KeyStore.PrivateKeyEntry)ks.getEntry(alias, pp);

                        pp.destroy();

                        OMALogging.getInstance().write(OMALogging.cDebug, "OMAKeystore: Migrating from non-default password");

                    }

                    // Target key passwords always use UTF-8, matching getKeyPass calls made with
                    // the flag false, so they come from the UTF-8 form of the signature.
                    String targetKeyPass = getKeyPass(targetStorePass,new String(((X509Certificate)cert).getSignature(),Charset.forName("UTF-8")).trim(),false);

                    KeyStore.PasswordProtection pp = new KeyStore.PasswordProtection(targetKeyPass.toCharArray());

                  // setEntry on the same KeyStore object replaces the entry under its alias, so
                  // only key entries are re-protected and certificate entries are stored
                  // unchanged.
                  targetKS.setEntry(alias, pke, pp);

                pp.destroy();

            }
        }

      FileOutputStream fout= new FileOutputStream(new File(targetKeystore));

    targetKS.store(fout, targetStorePP.getPassword());

    fout.close();

    targetStorePP.destroy();
    sourceStorePP.destroy();

    // The original is copied to .delete before it is overwritten, so if copying the new store over
    // it fails, both the .delete copy and the .migrate file remain.
    String oldKeystore=omshKeyStore + ".delete";

    returnFlag = copyFileContent(omshKeyStore, oldKeystore);

    File f = new File(oldKeystore);

    if(returnFlag)
    {
        returnFlag = copyFileContent(targetKeystore, omshKeyStore);

        if(returnFlag)
        {
            if(!f.delete())
            {
                if (f.exists())
                  nullContent(f);
            }

            f = new File(targetKeystore);

            // The result also depends on removing the .migrate file, so a leftover temporary file
            // makes the method report failure even though the keystore was already replaced.
            returnFlag = f.delete();

            if(!returnFlag)
            {
                if (f.exists())
                      nullContent(f);
            }
        }
    }
    else
    {
        // Backing up the original failed, so the partial .delete copy is removed and the original
        // was never overwritten.
        if(!f.delete())
        {
            if (f.exists())
                  nullContent(f);
        }
    }
    return returnFlag;
  }


  /**
   * When migration is not needed, any leftover jar backups are deleted, so a later call finds no
   * backups and isMigrateRequired returns false unless the default password still opens the store.
   */
  public void migrate()
  {
          // The product name is only logged.
          String sName = OMAWPUtil.getInstalledProduct();

         OMALogging.getInstance().write( OMALogging.cDebug, "OMAKeyStore:Migration Application is:" + sName);

          String omshKeyStore = webServerConfigPath +File.separator + "keystore.db";

          OMALogging.getInstance().write(OMALogging.cDebug,"OMAKeyStore:omalibpath:"+ omaLibPath);

          OMALogging.getInstance().write(OMALogging.cDebug,"OMAKeyStore:srckeystore:"+ omshKeyStore);


          boolean result = false;

          if (isMigrateRequired(omshKeyStore, omaLibPath))
          {
              OMALogging.getInstance().write( OMALogging.cDebug, "OMAKeyStore:migration required");

              result = migrageKeystore(omshKeyStore, omaLibPath);

              if(result)
              {
                OMALogging.getInstance().write( OMALogging.cDebug, "OMAKeyStore:Migration is successful");
              }
              else
              {
                OMALogging.getInstance().write( OMALogging.cDebug, "OMAKeyStore:Migration failed");
              }

          }
          else
          {
                  OMALogging.getInstance().write( OMALogging.cDebug, "OMAKeyStore:Migration is not required");

                  String omsajarBackupFile = omaLibPath + File.separator + "OMSA.jar.bak";

                  String omprejarFileBackUp = omaLibPath + File.separator + "OMPREF.jar.bak";

                  File fileOmsajarBackUp = new File(omsajarBackupFile);

                  File fileOmprejarFileBackup = new File(omprejarFileBackUp);

                  if(fileOmsajarBackUp.exists() || fileOmprejarFileBackup.exists())
                  {
                    if(!fileOmsajarBackUp.delete())
                    {
                      if (fileOmsajarBackUp.exists())
                          nullContent(fileOmsajarBackUp);
                    }

                  if(!fileOmprejarFileBackup.delete())
                  {
                    if (fileOmprejarFileBackup.exists())
                        nullContent(fileOmprejarFileBackup);
                  }
              }
        }
    }

    /**
     * Returns the current store password: the two live jars' seeds hashed together with UTF-8
     * decoding, the same value migrateKeystore uses as its target.
     */
    public String getStorePass()
    {
      String jarFile1 = omaLibPath + File.separator + "OMSA.jar";

      String jarFile2 = omaLibPath + File.separator + "OMPREF.jar";

      String keystorePass = getStorePass(jarFile1,jarFile2,false);
      return keystorePass;
    }

    /**
     * Returns the key password for the first key entry of the keystore. It is derived with UTF-8
     * signature decoding, as migrate uses for target key passwords, so it matches a migrated
     * store.
     */
    public String getKeyPass()
    {
      String keyPath = webServerConfigPath + File.separator + "keystore.db";

      String jarFile1 = omaLibPath + File.separator + "OMSA.jar";

      String jarFile2 = omaLibPath + File.separator + "OMPREF.jar";

      String keystorePass = getStorePass(jarFile1,jarFile2,false);

      String keyPass = getKeyPassFromStore(keyPath,keystorePass,false);

      return keyPass;
    }

   /**
    * Both paths are fetched once when the class initializes and are shared by every instance.
    */
   private static String omaLibPath = OMACSUtil.getInstance().getOMAJARPath();

    private static String webServerConfigPath = OMACSUtil.getInstance().getWebServerConfigPath();

}
