/*
 * Adds one X.509 certificate, read from a file, to a cacerts keystore under a given alias. The
 * constructor derives the directory above the path from getOMAInstallPath. cacertEntry uses that
 * directory to find the keystore, loads it with storePassword, inserts the certificate, writes the
 * whole store back to the same file, and returns whether all of this succeeded.
 */
package security.X509.common;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

public class ImportCacerts
{

	OMACSUtil oma = new OMACSUtil();
	
	public String ksFilename=null;
	public String alias = "";
	public String certFilename = "";
	public String storePassword = "changeit";
	public String keyPassword = "";
	public String storeType = null;

	
	public String iwsinstallPath ="";
	public String ksPathinitial ="";
	static int stIndex=0;
	static int ltIndex=0;

	public ImportCacerts(String alias,String certFilename)
	{
		this.alias = alias;
		this.certFilename = certFilename;
		
		iwsinstallPath = oma.getOMAInstallPath();
		int ltIndex = 0;
		
	    try {
	    		// ltIndex is the last '/' or, if there is none, the last '\'; for "/opt/app/bin"
	    		// it is 8, so ksPathinitial becomes "/opt/app".
	    		if( (ltIndex=iwsinstallPath.lastIndexOf("/")) == -1) {
				ltIndex=iwsinstallPath.lastIndexOf("\\");
	    		}
			} catch (NullPointerException e) { }
	    	ImportCacerts.ltIndex = ltIndex;
	    	ksPathinitial = iwsinstallPath.substring(stIndex, ltIndex);
		
	}

    public boolean cacertEntry()
    { 
       boolean status = false;
		if(alias == null | certFilename == null )
			return status;
		
		
	// NetWare uses the running JRE's own cacerts; elsewhere the file is jre/lib/security/cacerts
	// inside ksPathinitial.
	if((System.getProperty("os.name")).startsWith("NetWare"))
         ksFilename = System.getProperty("java.home") + "/lib/security/cacerts";
     else
     ksFilename = ksPathinitial+"/jre/lib/security/cacerts";
        	
   
       try {
		if (storeType == null)
		{
		    storeType = KeyStore.getDefaultType();
		}
		KeyStore karStore = KeyStore.getInstance(storeType);

		java.io.InputStream karIS = new FileInputStream(ksFilename);
		try {
		karStore.load(karIS,storePassword.toCharArray());
		} finally {
		karIS.close();
		}
		CertificateFactory cf = CertificateFactory.getInstance("X.509");

		java.security.cert.X509Certificate[] cainfo = new java.security.cert.X509Certificate[1];
        java.io.InputStream certIS = new FileInputStream(certFilename);
		try {
		cainfo[0] = (java.security.cert.X509Certificate)cf.generateCertificate(certIS);
		} finally {
		certIS.close();
		}
		
		// An existing key entry keeps its key, read with keyPassword, and gets the certificate as
		// its whole chain. Another entry kind, or a null key, returns false before the file is
		// written. Otherwise the alias is set to the certificate, replacing any certificate
		// already there.
		if ((karStore.containsAlias(alias)) && (!karStore.isCertificateEntry(alias)))
		{
		    if (!karStore.isKeyEntry(alias))
		    {
			return status;
		    }
		    Key key = karStore.getKey(alias, keyPassword.toCharArray());
		    if (key == null)
		    {
			return status;
		    }
		    karStore.setKeyEntry(alias, key, keyPassword.toCharArray(), cainfo);
			}
		else
		{
		    karStore.setCertificateEntry(alias, cainfo[0]);
		}
		FileOutputStream fos = new FileOutputStream(ksFilename, false);
		try {
		karStore.store(fos, storePassword.toCharArray());
		} finally {
		fos.close();
		}
		status = true;
	    } catch (Exception e) {
		OMALogging.getInstance().write(OMALogging.cError,"ImportCacerts -Exception :" +e.toString());
	    }
	
	return status;
  }

}
