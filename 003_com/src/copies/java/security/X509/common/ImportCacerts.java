package security.X509.common;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * Imports a certificate into the JRE cacerts keystore.
 */
public class ImportCacerts {
	OMACSUtil oma = new OMACSUtil();

	public String ksFilename = null;
	public String alias = "";
	public String certFilename = "";
	public String storePassword = "changeit";
	public String keyPassword = "";
	public String storeType = null;
	public String iwsinstallPath="";
	public String ksPathinitial="";
	/**
	 * stIndex and ltIndex are static, so every instance shares them; ltIndex keeps the value left
	 * by the last construction.
	 */
	static int stIndex = 0, ltIndex = 0;
	
	public ImportCacerts(String alias,String certFilename)
	{
		this.alias=alias;
		this.certFilename=certFilename;
		iwsinstallPath = oma.getOMAInstallPath();
		int ltIndex = 0;
		
		try
		{
			//This condition is added to check "/" or "\" in the path
			
			ltIndex = iwsinstallPath.lastIndexOf("/");
			// Forward slash is searched first; backslash is only tried when the path holds no
			// forward slash at all.
			if(ltIndex == -1 )
				ltIndex = iwsinstallPath.lastIndexOf("\\");
		}
		catch ( NullPointerException e) 
		{	
		}
		
		ImportCacerts.ltIndex = ltIndex;
		// The result is the install path without its last element and separator, e.g. "C:/a/b"
		// gives "C:/a". If no separator is found, ltIndex is -1 and substring throws.
		ksPathinitial = iwsinstallPath.substring(stIndex, ltIndex);
		
		
	}
	/**
	 * Imports the certificate file into the cacerts keystore under the alias.
	 * 
	 * @return true if the keystore was updated
	 */
	public boolean cacertEntry() {

		boolean result = false;

		// Non-short-circuit OR: both sides are always evaluated, which is harmless here since
		// neither has side effects.
		if (alias == null | certFilename == null ) 
		{
			return result;
		}
		// Only Linux uses the running JRE's cacerts; every other OS uses the jre folder under the
		// parent of the install path.
		if (System.getProperty("os.name").startsWith("Linux"))
		{
			ksFilename = System.getProperty("java.home") + "/lib/security/cacerts";
		}
		else
		{    
			ksFilename = ksPathinitial+"/jre/lib/security/cacerts";		
		}
		
		OMALogging.getInstance().write(9,"ImportCacerts -ksFilename :" +ksFilename);	

		try 
		{
			if (storeType == null) 
			{
				storeType = KeyStore.getDefaultType();
			}

			// Load the cacerts keystore
			KeyStore ks = KeyStore.getInstance(storeType);
			InputStream keystoreStream = new FileInputStream(ksFilename);
			try
			{
				ks.load(keystoreStream, storePassword.toCharArray());
			}
			finally
			{
				keystoreStream.close();
			}

			// Load the certificate
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			X509Certificate[] chain = new X509Certificate[1];
			InputStream certStream = new FileInputStream(certFilename);
			try
			{
				chain[0] = (X509Certificate) cf.generateCertificate(certStream);
			}
			finally
			{
				certStream.close();
			}

			// Check the keystore if an entry with the given alias exists
			if (ks.containsAlias(alias) && !ks.isCertificateEntry(alias)) 
			{
				// Replace a key entry or key pair entry
				if (ks.isKeyEntry(alias)) 
				{
					// Replace a key entry

					Key key = ks.getKey(alias, keyPassword.toCharArray());
					if (key == null) 
					{
						return result;
					}
					// The existing private key is kept and only its chain is replaced by the
					// single imported certificate, under the same key password.
					ks.setKeyEntry(alias, key, keyPassword.toCharArray(), chain);
				} else 
					{
					return result;
				}
			} 
			else 
			{
				// Add a certificate entry
				ks.setCertificateEntry(alias, chain[0]);
			}
			// The file is truncated before store runs, so a failure during store can leave cacerts
			// empty or partial.
			OutputStream out = new FileOutputStream(ksFilename, false);

			try
			{
				ks.store(out, storePassword.toCharArray());
			}
			finally
			{
				out.close();
			}

			result = true;
		} 
		catch (Exception e) 
		{
			OMALogging.getInstance().write(1,"ImportCacerts -Exception :" +e.toString());	
		}
		return result;
	}

}
