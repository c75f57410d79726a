/*
 * Imports one X.509 certificate file into a keystore under a given alias. The constructor cuts the
 * install path down to a directory prefix, and cacertEntry chooses the keystore file from a system
 * property or from that prefix. It then loads the keystore, reads the certificate and writes the
 * keystore back. The method returns true only after a successful store, and any exception is
 * logged and yields false.
 */
package security.X509.common;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.db.JniODB;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class ImportCacerts
{
	OMACSUtil oma = new OMACSUtil();
  public String ksFilename = null;
  public String alias = JniODB.A_B_C_D("");
  public String certFilename = JniODB.A_B_C_D("");
  public String storePassword = JniODB.A_B_C_D("");
  public String keyPassword = JniODB.A_B_C_D("");
  public String storeType = null;
  public String iwsinstallPath = JniODB.A_B_C_D("");
  public String ksPathinitial = JniODB.A_B_C_D("");
  /**
   * stIndex stays 0, so the prefix always starts at the beginning of the path. The static ltIndex
   * holds the cut point from the most recently constructed instance and is shared by all
   * instances.
   */
  static int stIndex = 0;
  static int ltIndex = 0;

  public ImportCacerts(String alias, String certFilename)
  {
    this.alias = alias;
    this.certFilename = certFilename;
    this.iwsinstallPath = this.oma.getOMAInstallPath();
    int ltIndex = 0;
    try
    {
      // Cut the install path at the last matching marker, trying a second one if the first is absent
      if ((ltIndex = this.iwsinstallPath.lastIndexOf(JniODB.A_B_C_D(""))) == -1) {
        ltIndex = this.iwsinstallPath.lastIndexOf(JniODB.A_B_C_D(""));
      }
    }
    catch (NullPointerException e) {}
    this.ksPathinitial = this.iwsinstallPath.substring(stIndex, ltIndex);
    ImportCacerts.ltIndex = ltIndex;
  }

  public boolean cacertEntry()
  {
    boolean loadedCertStore = false;
    if ((this.alias == null) | (this.certFilename == null)) {
      return loadedCertStore;
    }
    // When this system property starts with a given value, the keystore path is built from another
    // property; otherwise it uses the prefix from the constructor.
    if (System.getProperty(JniODB.A_B_C_D("")).startsWith(JniODB.A_B_C_D(""))) {
      this.ksFilename = (System.getProperty(JniODB.A_B_C_D("")) + JniODB.A_B_C_D(""));
    } else {
      this.ksFilename = (this.ksPathinitial + JniODB.A_B_C_D(""));
    }
    OMALogging.getInstance().write(9, JniODB.A_B_C_D("") + this.ksFilename);
    try
    {
      InputStream fis = new FileInputStream(this.ksFilename);
      // Without an explicit store type, the JVM default type from KeyStore.getDefaultType() is
      // used.
      if (this.storeType == null) {
        this.storeType = KeyStore.getDefaultType();
      }
      KeyStore keyStore = KeyStore.getInstance(this.storeType);
      try {
        keyStore.load(fis, this.storePassword.toCharArray());
      } finally {
        fis.close();
      }
      InputStream inStream = new FileInputStream(this.certFilename);
      CertificateFactory cf = CertificateFactory.getInstance(JniODB.A_B_C_D(""));
      X509Certificate[] chain = new X509Certificate[1];
      try {
        chain[0] = ((X509Certificate)cf.generateCertificate(inStream));
      } finally {
        inStream.close();
      }
      Key key;
      // For an existing non-certificate alias, only a key entry is updated, by re-storing its key
      // with the new one-certificate chain. A missing key or another entry type returns false
      // without writing. Otherwise the certificate is added or replaced as a trusted entry.
      if ((keyStore.containsAlias(this.alias)) && (!keyStore.isCertificateEntry(this.alias))) {
        if (keyStore.isKeyEntry(this.alias))
        {
          key = keyStore.getKey(this.alias, this.keyPassword.toCharArray());
          if (key == null) {
            return loadedCertStore;
          }
          keyStore.setKeyEntry(this.alias, key, this.keyPassword.toCharArray(), chain);
        }
        else
        {
          return loadedCertStore;
        }
      }
      else {
        keyStore.setCertificateEntry(this.alias, chain[0]);
      }
      // append false truncates the keystore file, so it is rewritten in full with the updated
      // entries.
      OutputStream outStream = new FileOutputStream(this.ksFilename, false);
      try {
        keyStore.store(outStream, this.storePassword.toCharArray());
      } finally {
        outStream.close();
      }
      loadedCertStore = true;
    }
    catch (Exception e)
    {
      // Any failure, from loading to storing, is logged at level 1, and false is returned.
      OMALogging.getInstance().write(1, JniODB.A_B_C_D("") + e.toString());
    }
    return loadedCertStore;
  }
}
