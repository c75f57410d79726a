/*
 * Manages one keystore file, config/keystore.db under the parent of the temp directory. It creates
 * self-signed key pairs, exports certificates as PEM text and generates PKCS#10 requests. It also
 * imports CA replies and certificate entries, deletes entries, backs the file up and extracts
 * per-certificate details into public string arrays for display. Most public methods reload the
 * file through getKeyStore into the shared keystore field, and those that change entries write the
 * whole store back with putKeyStore or putImportKeyStore. State passes between calls through
 * fields: getGenParameters must precede createCertificate, getAlias sets the alias used by export,
 * removal and display, and loadCertParaforDisplay fills the arrays callers then read.
 */
package security.X509.common;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import sun.security.pkcs10.PKCS10;
import sun.security.tools.keytool.CertAndKeyGen;
import sun.security.x509.X500Name;

/**
 * This class accesses the KeyStore (keystore.db) and performs the following
 * actions: 1. Create self signed certificate 3. Generate Certificate Signing
 * Request (CSR) 4. Check Entry alias 5. Delete alias 6. Check entry in
 * KeyStore(keystore.db) 7. Display Certificate Aliases 8. Get Keystore 9. Check
 * KeyStore(keystore.db) 10. Check Certificate Type 11. Check Version 12.
 * Validity 13. etc..
 * 
 */

public class Certificates {

	/**
	 * This is the Constructor of the class Certficate.
	 */
	public Certificates() {
	  // The temp directory path is the base for every file this class touches;
	  // exportCertificateFile and generateCSR later recompute the same parent directory with
	  // substring(stIndex, ltIndex).
	  iwstempPath = this.oma.getIWSTempDirPath();
		try {
    	  // Prefers the last '/' and only falls back to the last backslash when there is no '/' at
    	  // all; e.g. C:\app\temp has no '/', so the backslash at index 6 is used and the parent
    	  // is C:\app.
    	  if ((this.ltIndex = iwstempPath.lastIndexOf("/")) == -1) {
      	   this.ltIndex = iwstempPath.lastIndexOf("\\");
    	  }
    	
	  } catch (NullPointerException e) {
       
	   }

       // Example: "/opt/app/temp" has its last '/' at index 8, so with stIndex 0 the store becomes
       // "/opt/app/config/keystore.db".
       this.keystore_file = iwstempPath.substring(stIndex, ltIndex)+"/config/keystore.db";
     }

	/**
	 * Accesses the permissions of keystore
	 * 
	 * @param none
	 * @return boolean
	 */
	public boolean checkKsAccess() {
		try {
		
			 // File.canWrite also returns false when the file does not exist, so false covers both
			 // a missing and a read-only keystore.
			 File file1 = new File(this.keystore_file);
			 return file1.canWrite();
		}catch(SecurityException e) {
			
			OMALogging.getInstance().write(OMALogging.cError,"Security Exception while checking the permission of keystore.db");
			
			// A security manager denying the check is reported the same way as a file without
			// write access.
			return false;       
		}catch(NullPointerException e) {
		 
		  OMALogging.getInstance().write(OMALogging.cError,"NullPointer Exception while checking the permission of keystore.db");
		  return false;
		}
	}
	/**
	 * This method method will get the values from the web module and put in
	 * corresponding private members.
	 * 
	 * @param genParameters
	 *            String array having the following parameters. Alias : Alias of
	 *            the certificate key_algorithm : Key Algorithm(RSA, DSA)
	 *            key_size : Key Size validity : Validity common_name : Common
	 *            Name organization : Organization Name organization_unit :
	 *            Organization Unit Name locality : Locality Name State : State
	 *            country : Country
	 * @return void
	 */
	public void getGenParameters(String[] genParameters) {
		// Expects at least ten elements in the fixed order alias, algorithm label, key size,
		// validity in days, CN, O, OU, L, state and C; a shorter array throws
		// ArrayIndexOutOfBoundsException. The values stay in fields until the next call and are
		// read by createCertificate.
		this.alias = genParameters[0]; // Alias
		this.key_algorithm1 = genParameters[1]; // Key Algo
		// The long DSA label is reduced to "DSA", which createCertificate matches exactly; any
		// other label, e.g. "RSA", is used unchanged as the key algorithm name.
		if (this.key_algorithm1.compareTo("DSA(Digital Security Algorithm)") == 0) {
			this.key_algorithm = "DSA";
		} else {
			this.key_algorithm = this.key_algorithm1;
		}
		// Non-numeric size or validity text throws NumberFormatException out of this method, after
		// alias and algorithm have already been overwritten.
		this.key_size = (new Integer(genParameters[2]).intValue()); // Key Size
		this.validity = (new Integer(genParameters[3]).intValue()); // Validity
		this.common_name = genParameters[4];
		this.organization = genParameters[5];
		this.organization_unit = genParameters[6];
		this.locality = genParameters[7];
		this.state = genParameters[8];
		this.country = genParameters[9];

	}

	/**
	 * This method returns the filename of the certificate file when the first
	 * element of the parameter array is "T"
	 * 
	 * @param filenameParam
	 *            String array having following parameter. filenameParam : String
	 *            containing the name of the certificate file to be imported
	 * @return String
	 */
	public String getFilename(String[] filenameParam) {
		if (filenameParam[0] == "T") {
			return filenameParam[1];
		}
		// Any other first element gives null.
		return null;
	}

	/**
	 * This method gets the total number of entries in the keystore file
	 * 
	 * @param none
	 * @return int
	 */
	public int getEntry() {
		// Returns 0 both for an empty store and for a store that could not be read or queried, so
		// callers cannot tell the two apart.
		int r = 0;
		try {
			this.keystore = getKeyStore();
		} catch (Exception e) {
			return 0;
		}
		try {
			r = this.keystore.size();
		} catch (KeyStoreException e) {
			OMALogging.getInstance().write(OMALogging.cError,
					"KeyStore is not initialized : " + e.getMessage());
			return 0;
		}
		return r;
	}

	/**
	 * This method is used to check the checkalias name is exists or not
	 * 
	 * @param String
	 *            checkalias
	 */
	public boolean checkAlias(String checkalias) {
		// False means either the alias is absent or the store could not be loaded or queried.
		boolean flag = false;
		try {
			this.keystore = getKeyStore();
		} catch (Exception e) {
			return flag;
		}
		try {
			flag = this.keystore.containsAlias(checkalias);
		} catch (KeyStoreException e) {
			return flag;
		}
		return flag;
	}

	/**
	 * This method deletes all aliases from the keystore except "deletealias"
	 * 
	 * @param String
	 *            deletealias : alias to keep
	 * @return boolean
	 */
	public boolean deleteAliases(String deletealias) {
		boolean flag = false;
		try {
			this.keystore = getKeyStore();
		} catch (Exception e) {
			return flag;
		}
		try {
			// Keeps every alias equal to deletealias ignoring case and deletes all others; e.g.
			// with aliases a, B and c and deletealias "b", entries a and c are removed and B
			// stays.
			Enumeration enumeration = this.keystore.aliases();
			while (enumeration.hasMoreElements()) {
				String alias = (String) enumeration.nextElement();

				if (!alias.equalsIgnoreCase(deletealias)) {
					this.keystore.deleteEntry(alias);
					// The whole store is written back after each single deletion, so a failure
					// part way leaves the file with the deletions done so far; write errors are
					// only logged by putKeyStore.
					putKeyStore(this.keystore);
				}
			}

		} catch (KeyStoreException e) {
			return flag;
		}

		// True only means no KeyStoreException occurred; it is also returned when nothing needed
		// deleting.
		flag = true;
		return flag;
	}

	/**
	 * This method checks size of the keystore and returns false, if size is '0'
	 * 
	 * @param none
	 * @return boolean
	 */
	public boolean checkEntry() {
		int count = 0;
		boolean flag = false;

		try {
			this.keystore = getKeyStore();
		} catch (Exception e) {
			return false;
		}
		try {
			count = this.keystore.size();
		} catch (KeyStoreException e) {
			OMALogging.getInstance().write(OMALogging.cError,
					"KeyStore is not initialized : " + e.getMessage());
			return false;
		}
		// True exactly when the store holds at least one entry; load or query failures give false
		// just like an empty store.
		if (count == 0) {
			flag = false;
		}

		else {
			flag = true;
		}
		return flag;
	}

	/**
	 * This method returns a string array having the list of certificate alias
	 * names
	 * 
	 * @param none
	 * @return String array
	 * @throws IOException
	 */
	public String[] display() throws IOException {
		String[] d = null;
		this.keystore = getKeyStore();
		try {
			// The array is sized to the entry count, so insert has a free slot for each alias;
			// every alias is first cut to MAX_LIST_LENGTH (50) characters.
			d = new String[this.keystore.size()];
			Enumeration enumeration = this.keystore.aliases();
			while (enumeration.hasMoreElements()) {
				String alias = (String) enumeration.nextElement();
				if (alias.length() > MAX_LIST_LENGTH) {
					alias = alias.substring(0, MAX_LIST_LENGTH);
				}
				// insert keeps the array sorted case-insensitively as it fills, e.g. aliases beta,
				// Alpha and gamma end as Alpha, beta, gamma whatever order the enumeration gives.
				d = insert(d, alias);
			}

			return d;
		} catch (Exception e) {
			// On failure d is returned as it stands: null if the size could not be read, otherwise
			// a partly filled array with trailing nulls.
			OMALogging.getInstance().write(OMALogging.cError,
					"Error in Display : " + e.toString());
		}
		return d;
	}

	/**
	 * This method generates a self signed certificate and places in the keystore
	 * file.
	 * 
	 * @param none
	 * @return boolean
	 * @throws IOException
	 */
	public boolean createCertificate() throws IOException {

		try {
			this.keystore = getKeyStore();
		} catch (Exception e) {
			return false;
		}
		// Builds the subject DN from the values set by getGenParameters in the order CN, O, OU, L,
		// S, C, e.g. "CN=host, O=Org, OU=IT, L=City, S=State, C=US".
		StringBuffer s = new StringBuffer();
		final String name = this.common_name;
		s.append("CN=");
		s.append(name);
		final String organization = this.organization;
		s.append(", O=");
		s.append(organization);
		final String organization_unit = this.organization_unit;
		s.append(", OU=");
		s.append(organization_unit);
		final String locality = this.locality;
		s.append(", L=");
		s.append(locality);
		final String state = this.state;
		s.append(", S=");
		s.append(state);
		final String country = this.country;
		s.append(", C=");
		s.append(country);
		final String dn = s.toString();

		String outalgorithm;
		// Only the exact string "DSA" selects SHA1WithDSA; every other key algorithm is paired
		// with SHA256WithRSA.
		if (this.key_algorithm.compareTo("DSA") == 0) {
			outalgorithm = "SHA1WithDSA";
		} else {
			outalgorithm = "SHA256WithRSA";
		}

		try {
			CertAndKeyGen keypair = new CertAndKeyGen(this.key_algorithm,
					outalgorithm);
			// key_size is the key length in bits passed straight to the generator; an unsupported
			// size makes generate throw, which the catch below turns into false.
			keypair.generate(this.key_size);
			PrivateKey privKey = keypair.getPrivateKey();
			X509Certificate[] myChain = new X509Certificate[1];

			// Validity is converted from days to seconds, e.g. 365 days gives 31,536,000; the int
			// product stays in range only up to 24,855 days.
			myChain[0] = keypair.getSelfCertificate(new X500Name(dn),
					this.validity * 24 * 60 * 60);

			// The private key is stored under alias, replacing any existing entry of that alias,
			// and protected with keystore_password; generateCSR, loadCertParaforDisplay and
			// importReplyCertificate read keys back with key_password, so both fields must hold
			// the same value.
			this.keystore.setKeyEntry(this.alias, privKey,
					this.keystore_password.toCharArray(), myChain);

			OMALogging.getInstance().write(OMALogging.cDebug,
					"Certificate : " + myChain[0]);
			// The new entry exists only in memory until this write; putKeyStore logs write errors
			// without throwing, so they do not change the returned value.
			putKeyStore(this.keystore);

		} catch (Exception e) {
			OMALogging.getInstance().write(OMALogging.cError,
					"X.509 can not be generated : " + e.toString());
			return false;
		}
		return true;
	}

	/**
	 * This method exports the certificate of the selected alias to the file
	 * config/&lt;alias&gt;.cer
	 * 
	 * @param none
	 * @return String array
	 */
	public String[] exportCertificateFile() {
		final String fail = "F", success = "T";

		// Same parent directory as keystore_file, so the certificate lands beside keystore.db as
		// config/<alias>.cer.
		String filepath = iwstempPath.substring(stIndex, ltIndex);

		this.filename = filepath + "/config/" + this.alias + ".cer";

		// Rejects aliases whose file name would resolve outside the config directory, such as
		// "../x", before anything is written.
		if (!isInConfigDir(filepath, this.filename)) {
			OMALogging.getInstance().write(OMALogging.cError,
					"Invalid alias name : " + this.alias);
			// createFile is a single field reused by every call, so the returned array is the same
			// object each time and its contents change on the next export.
			this.createFile[0] = fail;
			this.createFile[1] = "";
			return this.createFile;
		}

		// checkkeyStore reloads this.keystore and confirms the alias exists; callCertificate below
		// reads from that freshly loaded store, so this call must come first.
		if (!checkkeyStore()) { // .. Check KeyStore
			this.createFile[0] = fail;
			this.createFile[1] = "";
			return this.createFile;
		}
		Certificate[] certificates = null;
		// Only the entry's own certificate is fetched, never the rest of a key entry's chain, so
		// the loop below writes a single PEM block.
		certificates = callCertificate();

		PrintWriter pw = null;

		if (certificates != null) {

			try {
				pw = new PrintWriter(new BufferedWriter(new FileWriter(
						this.filename)));
				for (int i = 0; i < certificates.length; ++i) {
					byte[] cb;
					try {
						cb = certificates[i].getEncoded();
					} catch (Exception e) {

						this.createFile[0] = fail;
						this.createFile[1] = "";
						return this.createFile;
					}
					// Each certificate's DER bytes are encoded by Codecs.base64Encode and framed
					// by BEGIN and END CERTIFICATE lines.
					byte[] out = Codecs.base64Encode(cb);
					pw.println("-----BEGIN CERTIFICATE-----");

					// Breaks the text after every 76 characters; e.g. 1000 encoded characters give
					// 13 full lines (988) plus a 12-character line, and the check below adds the
					// closing line break only when the last line is partial, so no empty line
					// appears.
					for (int x = 0; x < out.length; ++x) {
						pw.print((char) out[x]);
						if ((x + 1) % 76 == 0) {
							pw.println();
						}
					}
					if (out.length % 76 != 0) {
						pw.println();
					}
					pw.println("-----END CERTIFICATE-----");
				}
				pw.flush();
				pw.close();
			} catch (IOException e) {
				this.createFile[0] = fail;
				this.createFile[1] = "";
				return this.createFile;
			}
			// starts Certificates Import
			int systemType = (new OSClass()).getSystemType();
			if (systemType == Certificates.LINUX) {
				ImportCacerts ic = new ImportCacerts(this.alias, this.filename);

				boolean flag = ic.cacertEntry();

				if (!flag) {

					OMALogging.getInstance().write(OMALogging.cDebug,
							"Can not make an entry in CACERTS");
				}
			}
			// Result format: element 0 is "T" or "F", element 1 the written path or an empty
			// string.
			this.createFile[0] = success;
			this.createFile[1] = this.filename;
			return this.createFile;
		} else {
			this.createFile[0] = fail;
			this.createFile[1] = "";
		}
		return this.createFile;
	}

	/**
	 * This method generates the Certificate Signing Request (CSR), writes it to
	 * config/&lt;alias&gt;.csr and returns its text and the file path
	 * 
	 * @param String
	 *            alias_name : Alias name to be used for certificate signing
	 *            request
	 * @return String array
	 */
	public String[] generateCSR(String alias_name) {

		// Reads the private key and certificate of alias_name from a fresh load of the store; any
		// failure in the steps below is logged and leaves the result partly filled.
		this.keystore = getKeyStore();
		String[] certReqResult = new String[2];
		String CSRpathOfFile = null;
		StringBuffer certReqBuffer = new StringBuffer();

		try {
			Key key = this.keystore.getKey(alias_name, this.key_password.toCharArray());
			// A missing or non-private key is only logged here; the cast or signing that follows
			// then throws, and the catch returns whatever has been collected so far.
			if (!(key instanceof PrivateKey)) {
				OMALogging.getInstance().write(OMALogging.cDebug,
						"Error: Certificate does not contain a private key: "
								+ alias_name);
			}
			PrivateKey privkey = (PrivateKey) key;
			Certificate cert = this.keystore.getCertificate(alias_name);
			// The request carries the certificate's public key and subject DN and is signed with
			// the algorithm the certificate itself was signed with, e.g. SHA256withRSA for an RSA
			// certificate made by createCertificate.
			PKCS10 request = new PKCS10(cert.getPublicKey());
			Signature signature = Signature.getInstance(((X509Certificate) cert).getSigAlgName());
			signature.initSign(privkey);
			X500Name name = new X500Name(((X509Certificate) cert)
					.getSubjectDN().toString());
			request.encodeAndSign(name, privkey, ((X509Certificate) cert).getSigAlgName());
			byte[] csrout = Codecs.base64Encode(request.getEncoded());
			// --- Create .csr File
			final String filepath = iwstempPath.substring(stIndex, ltIndex);
			this.CSRfilename = filepath + "/config/" + alias_name + ".csr";
			if (!isInConfigDir(filepath, this.CSRfilename)) {
				throw new IOException("Invalid alias name : " + alias_name);
			}
			File fileVar = new File(this.CSRfilename);
			// The canonical path is what callers get back in element 1.
			CSRpathOfFile = fileVar.getCanonicalPath();
			PrintWriter pw = new PrintWriter(new BufferedWriter(
					new FileWriter(fileVar)));

			// The text goes both to the file, with platform line endings, and to certReqBuffer
			// with "\n", wrapping every 76 characters as in exportCertificateFile; the buffer has
			// no line break after the END line.
			pw.println("-----BEGIN NEW CERTIFICATE REQUEST-----");
			certReqBuffer.append("-----BEGIN NEW CERTIFICATE REQUEST-----\n");
			for (int x = 0; x < csrout.length; ++x) {
				pw.print((char) csrout[x]);
				certReqBuffer.append((char) csrout[x]);
				if ((x + 1) % 76 == 0) {
					pw.println();
					certReqBuffer.append("\n");
				}
			}

			if (csrout.length % 76 != 0) {
				pw.println();
				certReqBuffer.append("\n");
			}
			pw.println("-----END NEW CERTIFICATE REQUEST-----");
			certReqBuffer.append("-----END NEW CERTIFICATE REQUEST-----");
			pw.flush();
			pw.close();
		} catch (Exception e) {
			OMALogging.getInstance().write(OMALogging.cError,
					"Error in Module requestCert: " + e.toString());
		}

		// Element 0 is the PEM text, empty if building the request failed; element 1 the canonical
		// file path, null if it was never resolved.
		certReqResult[0] = certReqBuffer.toString();
		certReqResult[1] = CSRpathOfFile;
		return certReqResult;

	}

	/**
	 * Checks that the given file name resolves to a location inside the config
	 * directory below the given path.
	 */
	private static boolean isInConfigDir(String filepath, String name) {
		try {
			// Appending the separator makes the prefix test match only entries inside config, so a
			// sibling such as config2/x.cer is rejected.
			String base = new File(filepath + "/config").getCanonicalPath()
					+ File.separator;
			// Canonical paths resolve ".." and symbolic links, e.g. /opt/app/config/../x.cer
			// becomes /opt/app/x.cer and fails the test; an IOException during resolution also
			// yields false.
			return new File(name).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * This method sets the alias to work on.
	 * 
	 * @param String
	 *            a
	 */
	public void getAlias(String a) {
		// Sets the alias read by exportCertificateFile, removeAliasEntry, checkkeyStore,
		// callCertificate, loadCertParaforDisplay and checkDateOfCreation.
		this.alias = a;
	}

	/**
	 * This method deletes certificate of the selected alias if it exists already
	 * 
	 * @param none
	 * @return boolean
	 */
	public boolean removeAliasEntry() {

		boolean flag = false;
		try {
			this.keystore = getKeyStore();

			// An absent alias returns false without touching the file; otherwise the deletion is
			// written back at once. Load, query or delete exceptions also give false.
			if (!this.keystore.containsAlias(this.alias)) {
				OMALogging.getInstance().write(OMALogging.cDebug,
						this.alias + " : does not exist.");
				return flag;
			}
			this.keystore.deleteEntry(this.alias);
			putKeyStore(this.keystore);
		} catch (Exception e) {
			return flag;
		}
		return true;
	}

	/**
	 * This method imports a certificate retrieved from file into a keystore.
	 * 
	 * @param impAlias
	 *            : Alias of the certificate to be imported filepathName : Full
	 *            Path of the certificate file with name caflag : Flag set to 'Y'
	 *            for checking the CACert store before failing. trustflag : Flag
	 *            set to 'Y' to always trust the certificate.
	 * @return boolean
	 * @throws IOException
	 */
	public boolean doImportCertificate(String impAlias, String filepathName,
			String caflag, String trustflag) throws IOException {
		boolean x = false;
		try {
			// The stream is kept in the field is so the finally block can close it on every path,
			// including when the store cannot be read.
			this.file = new File(filepathName);
			this.is = new BufferedInputStream(
					new FileInputStream(filepathName));
		
			// Works on a local store instance; nothing reaches the file unless the import succeeds
			// and putImportKeyStore writes it.
			KeyStore store = getKeyStore();
    
			try {

				// An existing key entry means the file is taken as a reply to that entry's signing
				// request and replaces its chain; any other alias goes to importCertificateChain,
				// which rejects aliases already present.
				if (store.isKeyEntry(impAlias)) {
					this.certificate_imported = importReplyCertificate(
							store, impAlias, this.is, caflag, trustflag);
					OMALogging.getInstance().write(OMALogging.cDebug,
							"importReplyCertificate  "
									+ this.certificate_imported);
					if (!this.certificate_imported) {
						x = false;
					} else {
						x = true;
					}
				} else {
					this.certificate_imported = importCertificateChain(
							store, impAlias, this.is, caflag, trustflag);
					OMALogging.getInstance().write(OMALogging.cDebug,
							"importCertificateChain  "
									+ this.certificate_imported);
					if (!this.certificate_imported) {
						x = false;
					} else {
						x = true;
					}
				}
				// The overall result is true only when the import succeeded and the store was
				// written; a write failure turns an accepted import into false.
				if (this.certificate_imported) {
					if (!putImportKeyStore(store)) {
						x = false;
					} else {
						x = true;
					}
				}
			} catch (KeyStoreException e) {
				OMALogging.getInstance().write(OMALogging.cError,
						"Exception in aliasentry : " + e.getMessage());
				x = false;
			}
		} catch (Exception e) {

			// Failures opening the file, e.g. a missing path, end here with false.
			OMALogging.getInstance().write(OMALogging.cDebug,
					"Unable to import Exception  " + impAlias);
			OMALogging.getInstance().write(OMALogging.cError,
					"Exception : " + e.getMessage());
			x = false;
		} finally {
			if (this.is != null) {
				try {
					this.is.close();
				} catch (Exception e) {

				}
			}
		}

		return x;
	}

	/**
	 * This method Loads the data into the memeber variables from KeyStore.
	 * 
	 * @param none
	 * @return void
	 */
	public void loadCertParaforDisplay() {
		try {
			// Loads the entry named by alias and fills every public display field; the arrays are
			// parallel, index i describing certificates[i], with index 0 the entry's own
			// certificate.
			this.keystore = getKeyStore();
			Key key = this.keystore.getKey(this.alias, this.key_password.toCharArray());
			// A missing private key is only logged, since certificate-only entries have none and
			// are still displayed.
			if (!(key instanceof PrivateKey)) {
				OMALogging.getInstance().write(OMALogging.cDebug,
						"Error: Certificate does not contain a private key: "
								+ this.alias);
			}
			this.dateOfCreation = checkDateOfCreation(this.keystore);
			this.certProvider = checkProvider(this.keystore);

			// Key entries show their whole chain; certificate-only entries show their single
			// certificate.
			if (this.keystore.isKeyEntry(this.alias)) {
				this.certificates = this.keystore
						.getCertificateChain(this.alias);
			} else {
				Certificate cert = this.keystore.getCertificate(this.alias);
				if (cert == null) {
					this.certificates = null;
				} else {
					this.certificates = new Certificate[1];
					this.certificates[0] = cert;
				}
			}
			// count is taken from the chain length so callers know how many elements each display
			// array holds.
			this.count = this.certificates.length;
			this.aliasdisp = this.alias;
			this.certificateType = checkCertificateType(this.certificates);
			this.version = getVersion(this.certificates);
			this.valid = checkForValidity(this.certificates);
			this.subject = checkSubject(this.certificates);
			this.issuer = checkIssuer(this.certificates);
			this.validFrom = checkValidFrom(this.certificates);
			this.validTo = checkValidTo(this.certificates);
			this.serialNo = checkSerialNo(this.certificates);
			this.publicKey = checkPublicKey(this.certificates);
			this.publicKeyAlg = checkPublicKeyAlg(this.certificates);
			this.usuageKey = checkKeyUsuage(this.certificates);
			this.signature = checkSignature(this.certificates);
			this.sigAlgName = checkSigAlgName(this.certificates);
			this.sigAlgOid = checkSigAlgOid(this.certificates);
			this.sigAlgPara = checkSigAlgPara(this.certificates);
			this.tbsCert = checkTBSCert(this.certificates);
			this.basicConstraints = checkBasicConstraints(this.certificates);
			this.subUnid = checkSubUnid(this.certificates);
			this.issuerUnid = checkIssuerUnid(this.certificates);
			// MessageDigest.digest resets the digest after each call, so one instance per
			// algorithm serves every certificate in the chain.
			MessageDigest md = MessageDigest.getInstance("MD5");
			this.md5FingerPrints = checkMD5FingerPrints(this.certificates, md);
			md = MessageDigest.getInstance("SHA1");
			this.sha1FingerPrints = checkSHA1FingerPrints(this.certificates, md);
			this.encodedCert = checkEncodedCert(this.certificates);

		} catch (KeyStoreException e) {
			OMALogging.getInstance().write(OMALogging.cError,
					"KeyStore Exception : " + e.toString());
		} catch (NoSuchAlgorithmException e) {
			OMALogging.getInstance().write(OMALogging.cError,
					"NoSuchAlgorithm Exception : " + e.toString());
		} catch (UnrecoverableKeyException e) {
			OMALogging.getInstance().write(OMALogging.cError,
					"UnrecoverableKey Exception : " + e.toString());
		}
	}

	/**
	 * This method gets the number of certificates loaded for the displayed
	 * alias.
	 * 
	 * @param none
	 * @return int
	 */
	public int getCount() {
		// Meaningful only after loadCertParaforDisplay; it keeps the previous value when that call
		// failed before setting count.
		return this.count;
	}

	/**
	 * This method gets the interface to the keystore file
	 * 
	 * @param none
	 * @return KeyStore
	 */
	private KeyStore getKeyStore() {
		try {
			// The first instance is discarded: keystore_type is then set to the platform default
			// type and the store is opened with that, so the initial "JKS" value only affects the
			// first getInstance call.
			KeyStore k = KeyStore.getInstance(this.keystore_type);
			this.keystore_type = KeyStore.getDefaultType();
			k = KeyStore.getInstance(this.keystore_type);
			// The file is read with keystore_password, which is also used to check the store's
			// integrity; a wrong password or missing file lands in the catch.
			k.load(new FileInputStream(
					this.keystore_file), this.keystore_password.toCharArray());
			return k;
		} catch (Exception e) {
			OMALogging.getInstance().write(OMALogging.cError,
					"Cannot get the Keystore file : " + e.toString());
			// On failure the keystore field is returned unchanged: null before any successful
			// load, or the CA store if getCAKeyStore ran last. Callers wrapping this call in
			// try/catch never see an exception from it.
			return this.keystore;
		}
	}

	/**
	 * This method gets Certificate Information for the alias selected.
	 * @param none
	 * @return Certificate[]
	 */
	private Certificate[] callCertificate() {
		Certificate[] x = null;
		try {
			// Reads from the keystore field as last loaded, so checkkeyStore or another reload
			// must run first; returns a one-element array, or null when the alias has no
			// certificate or the lookup fails.
			Certificate cert = this.keystore.getCertificate(this.alias);
			if (cert == null) {
				x = null;
			} else {
				x = new Certificate[1];
				x[0] = cert;
			}
		} catch (Exception e) {
			return (x = null);
		}
		return x;
	}

	/**
	 * This method sets the keystore to keystore file.
	 * 
	 * @param p_keystore
	 * @return void
	 */
	private void putKeyStore(KeyStore p_keystore) {
		try {

			// Overwrites keystore_file with the whole store, protected by keystore_password; any
			// error, including an unwritable file, is logged and swallowed.
			p_keystore
					.store(new FileOutputStream(this.keystore_file),
							this.keystore_password.toCharArray());
		} catch (Exception e) {
			OMALogging.getInstance().write(OMALogging.cError,
					"Error  in  putKeyStore : " + e.getMessage());
		}
	}

	private boolean putImportKeyStore(KeyStore p_keystore) throws IOException {
		boolean ret = false;
		try {

			// Same write as putKeyStore but reports the result: false on keystore, algorithm or
			// certificate errors, while an IOException from opening or writing the file propagates
			// to doImportCertificate, whose catch turns it into false.
			p_keystore
					.store(new FileOutputStream(this.keystore_file),
							this.keystore_password.toCharArray());
			ret = true;
			return ret;
		} catch (KeyStoreException ke) {
			return ret;
		} catch (NoSuchAlgorithmException nsa) {
			return ret;
		} catch (CertificateException ce) {
			return ret;
		}
	}

	/**
	 * This method checks whether the selected alias exists in the keystore.
	 * 
	 * @param none
	 * @return boolean
	 */
	private boolean checkkeyStore() {
		boolean flag = false;
		// Reloading the keystore field here is a side effect callCertificate relies on; false also
		// covers a store that could not be queried.
		this.keystore = getKeyStore();
		try {
			if (this.keystore.containsAlias(this.alias)) {
				flag = true;
			}
			return flag;

		} catch (KeyStoreException e) {
			return flag;
		}
	}

	/**
	 * Inserts value into the array keeping it sorted case-insensitively.
	 * @param data
	 * @param value
	 * @return
	 */
	private String[] insert(String[] data, String value) {
		// Requires a free last slot; a full array throws at once, so the array must be sized to at
		// least the number of values inserted.
		if (data[data.length - 1] != null) {
			throw new IndexOutOfBoundsException();
		}
		String low = value.toLowerCase();
		// Scans left to right for the first empty slot or the first element that sorts after value
		// ignoring case, then shifts the later elements right by one; equal keys go after existing
		// ones.
		for (int i = 0; i < data.length; i++) {
			if (data[i] == null) {
				data[i] = value;
				return data;
			} else if (low.compareTo(data[i].toLowerCase()) < 0) {
				// Example: [apple, Cherry, null] with banana stops at i=1 because banana sorts
				// before cherry, moves Cherry to slot 2 and gives [apple, banana, Cherry].
				for (int j = data.length - 1; j > i; j--) {
					data[j] = data[j - 1];
				}
				data[i] = value;
				return data;
			}
		}
		// Not reachable once the guard passed, because the last slot is null and the loop stops at
		// the first null.
		throw new IndexOutOfBoundsException();
	}

	/**
	 * This method groups the certificates of the keystore by subject DN into
	 * the given map.
	 * 
	 * @param ks
	 * @param map
	 * @return void
	 */
	private void getCertificates(KeyStore ks, Hashtable map) throws Exception {
		// Groups every certificate of ks by subject DN, so chain building can find candidate
		// issuers by looking up an issuer DN; aliases without a certificate are skipped.
		Enumeration e = ks.aliases();
		while (e.hasMoreElements()) {
			Certificate cert = ks.getCertificate((String) e.nextElement());
			if (cert != null) {
				Principal subjectDN = ((X509Certificate) cert)
						.getSubjectDN();
				Vector vec = (Vector) map.get(subjectDN);
				if (vec == null) {
					vec = new Vector();
					vec.addElement(cert);
				} else {
					// The same certificate seen under two aliases or in both stores is kept once,
					// since Certificate.equals compares encoded forms.
					if (!vec.contains(cert)) {
						vec.addElement(cert);
					}
				}
				map.put(subjectDN, vec);
			}
		}
	}

	private Certificate[] buildCertificateChain(KeyStore keystore,
			String pAlias, Certificate certificate, Certificate[] certificates,
			String caflag, String trustflag) throws Exception {
		// Orders and checks a multi-certificate reply: a certificate whose public key equals the
		// existing entry's key must be present, and it is swapped to index 0.
		PublicKey key = certificate.getPublicKey();
		int i = 0;
		while (i < certificates.length) {

			if (key.equals(certificates[i].getPublicKey())) {
				break;
			}
			i++;
		}

		if (i == certificates.length) {
			OMALogging.getInstance().write(OMALogging.cDebug,
					"Certificate does not contain a public key");
			return null;
		}

		Certificate tmpCert = certificates[0];
		certificates[0] = certificates[i];
		certificates[i] = tmpCert;
		// From here each following slot is filled by searching the rest for the certificate whose
		// subject equals the previous one's issuer.
		Principal issuerDN = ((X509Certificate) certificates[0])
				.getIssuerDN();

		for (int j = 1; j < certificates.length - 1; j++) {

			for (i = j; i < certificates.length; i++) {
				if (((X509Certificate) certificates[i])
						.getSubjectDN().equals(issuerDN)) {
					break;
				}
			}
			// No matching subject means a gap in the chain, and the whole reply is rejected.
			if (i == certificates.length) {
				OMALogging.getInstance().write(OMALogging.cDebug,
						"Certificate  does not contain a complete certificate chain");
				return null;
			}
			tmpCert = certificates[j];
			certificates[j] = certificates[i];
			certificates[i] = tmpCert;
			issuerDN = ((X509Certificate) certificates[j]).getIssuerDN();
		}

		// Each certificate must verify with the next one's public key; the last one is not checked
		// against anything here.
		for (i = 0; i < certificates.length - 1; i++) {

			PublicKey nextPubKey = certificates[i + 1].getPublicKey();
			try {
				certificates[i].verify(nextPubKey);
			} catch (Exception e) {
				OMALogging.getInstance().write(OMALogging.cError,
						"Certificate chain  does not verify : " + e.getMessage());
				return null;
			}

		}

		boolean chkCA;
		if (caflag.equalsIgnoreCase("Y")) {
			chkCA = true;
		} else {
			chkCA = false;
		}
		// ca_keystore is reset on every call, so a CA store loaded by an earlier call is not
		// reused when caflag is not Y.
		this.ca_keystore = null;
		if (chkCA) {
			this.ca_keystore = getCAKeyStore();
			OMALogging.getInstance().write(OMALogging.cDebug,
					"getCAKeyStore : "+this.ca_keystore);

		}

		// The chain counts as already anchored when its last certificate is stored in this
		// keystore or, with the CA store loaded, when the certificate passed in as the entry's
		// current one is found there.
		boolean keyForCertificateAlreadyExists = false;
		Certificate rootCert = certificates[certificates.length - 1];
		if (keystore.getCertificateAlias(rootCert) != null) {
			keyForCertificateAlreadyExists = true;
		}

		else {
			if (this.ca_keystore != null) {
				OMALogging.getInstance().write(OMALogging.cDebug,
						"ca_keystore.getCertificateAlias(certificate) : "+this.ca_keystore.getCertificateAlias(certificate));
				if (this.ca_keystore.getCertificateAlias(certificate) != null) {
					keyForCertificateAlreadyExists = true;
				}
			}

		}
		OMALogging.getInstance().write(OMALogging.cDebug,
				"found  : "+keyForCertificateAlreadyExists);
		if (!keyForCertificateAlreadyExists) {
			// Otherwise each CA store certificate is tried as a signer of the last certificate;
			// the first that verifies marks the chain as anchored and stays in trustedCert.
			Certificate trustedCert = null;
			if (this.ca_keystore != null) {
				for (Enumeration e = this.ca_keystore.aliases(); e
						.hasMoreElements();) {
					String talias = (String) e.nextElement();

					OMALogging.getInstance().write(OMALogging.cDebug,
							"talias  : "+talias);
					trustedCert = this.ca_keystore.getCertificate(talias);
					
					OMALogging.getInstance().write(OMALogging.cDebug,
							"ca_certificate  : "+trustedCert);

					if (trustedCert != null) {
						try {
							rootCert.verify(trustedCert.getPublicKey());
							keyForCertificateAlreadyExists = true;

							break;
						} catch (Exception e2) {
						}
					}
				}
			}
			// No anchor found: with trustflag Y the chain is returned as ordered, otherwise the
			// reply is rejected with null.
			if (!keyForCertificateAlreadyExists) {
				boolean trust;
				if (trustflag.equalsIgnoreCase("Y")) {
					trust = true;
				} else {
					trust = false;
				}
				if (!trust) {
					OMALogging.getInstance().write(OMALogging.cDebug,
							"Certificate is not trusted");
					return null;
				}
			} else {
				if (!((X509Certificate) rootCert).getSubjectDN().equals(
						((X509Certificate) rootCert).getIssuerDN())) {
					Certificate[] tmpCerts = new Certificate[certificates.length + 1];
					System.arraycopy(certificates, 0, tmpCerts, 0,
							certificates.length);
					tmpCerts[tmpCerts.length - 1] = trustedCert;
					certificates = tmpCerts;
				}
			}

		}
		return certificates;

	}

	private KeyStore getCAKeyStore() throws IOException {
		// Reads the JVM's default CA store under java.home; a missing file gives null rather than
		// an exception.
		final String relative_cacerts_path = "/lib/security/cacerts";
		final String absolute_cacerts_path = System.getProperty("java.home")
				+ relative_cacerts_path;
		File cacerts_file = new File(absolute_cacerts_path);
		if (!cacerts_file.exists()) {
			OMALogging.getInstance().write(OMALogging.cDebug,
					"cacerts file not found");
			return null;
		}

		FileInputStream fi = new FileInputStream(cacerts_file);
		try {
			try {
				// The result is also stored in the keystore field, replacing the working store
				// until the next getKeyStore call.
				this.keystore = KeyStore.getInstance("JKS");
				// Loading with a null password reads the certificates without checking the store's
				// integrity.
				this.keystore.load(fi, null);
				return this.keystore;
			} catch (Exception e) {
				OMALogging.getInstance().write(OMALogging.cError,
						"Exception in getCAKeyStore: " + e.getMessage());
				return null;
			}
		} finally {
			// The stream is closed whether loading succeeded or not; only an IOException from
			// opening the file reaches the caller.
			fi.close();
		}
	}

	private boolean buildCertificateChain(X509Certificate CertToBuild,
			Vector certChain, Hashtable keystores) {
		// Depth-first search for a path from CertToBuild up to a self-signed certificate, using
		// the subject-DN map built by getCertificates.
		Principal subjectDN = CertToBuild.getSubjectDN();
		Principal issuerDN = CertToBuild.getIssuerDN();
		if (subjectDN.equals(issuerDN)) {
			// A self-signed certificate ends the search and is added first, so certChain fills
			// from the top certificate down to the one the search started from.
			certChain.addElement(CertToBuild); // Top
			return true;
		}
		Vector vec = (Vector) keystores.get(issuerDN);
		if (vec == null) {
			return false;
		}
		// Each candidate issuer is followed only if its key verifies CertToBuild's signature; a
		// dead end falls back to the next candidate with the same DN.
		for (Enumeration e = vec.elements(); e.hasMoreElements();) {
			X509Certificate cert = (X509Certificate) e.nextElement();
			PublicKey publicKey = cert.getPublicKey();
			try {
				CertToBuild.verify(publicKey);

			} catch (Exception keystore) {
				continue;
			}
			if (buildCertificateChain(cert, certChain, keystores)) {
				certChain.addElement(CertToBuild);
				return true;
			}
		}
		return false;
	}

	private Certificate[] buildCertificateChain(KeyStore keystore,
			String pAlias, Certificate certificate,
			Certificate CertToBuild, String caflag, String trustflag)
			throws Exception {

		// Initialize
		Hashtable keystores = null;
		// When replying to a key entry, the reply must carry the entry's own public key and must
		// differ from the certificate already stored.
		if (certificate != null) {
			if (!certificate.getPublicKey().equals(CertToBuild.getPublicKey())) {
				OMALogging.getInstance().write(OMALogging.cDebug,
						"Public Keys do not match.");
				return null;

			} else if (certificate.equals(CertToBuild)) {
				OMALogging.getInstance().write(OMALogging.cDebug,
						"Certificate already exists.");
				return null;
			}

		}

		// Build map of keystore certificates by subject
		if (keystore.size() > 0) {
			keystores = new Hashtable();
			getCertificates(keystore, keystores);
		}

		boolean chkCA;
		if (caflag.equalsIgnoreCase("y")) {
			chkCA = true;
		} else {
			chkCA = false;
		}
		// Add ca  certificates to the map
		if (chkCA) {
			this.ca_keystore = getCAKeyStore();
			if (this.ca_keystore != null && this.ca_keystore.size() > 0) {
				if (keystores == null) {
					keystores = new Hashtable();
				}
				getCertificates(this.ca_keystore, keystores);
			}
		}

		// Build certificate chain
		Vector cc = new Vector();
		// Failure to reach a self-signed certificate through verified issuers rejects the reply.
		if (!buildCertificateChain((X509Certificate) CertToBuild, cc, keystores)) {
			OMALogging.getInstance().write(OMALogging.cDebug,
					"Unable to build certificate chain");
			return null;
		}

		// Convert certificate chain to array of type certificate
		Certificate[] certArr = new Certificate[cc.size()];
		int indx = 0;
		// Reverses the root-first vector into leaf-first order, the order a key entry's chain
		// uses, e.g. [R, I, L] becomes [L, I, R].
		for (int i = cc.size() - 1; i >= 0; i--) {
			certArr[indx++] = (Certificate) cc.elementAt(i);

		}
		return certArr;
	}

	private boolean importReplyCertificate(KeyStore keystore, String pAlias,
			BufferedInputStream cert, String caflag, String trustflag)
			throws IOException {
		try {
			// The entry's private key, read with key_password, is kept and only its chain is
			// replaced; a key entry without a recoverable private key fails the import.
			this.keys = keystore.getKey(pAlias, this.key_password.toCharArray());
			if (!(this.keys instanceof PrivateKey)) {
				OMALogging.getInstance().write(OMALogging.cDebug,
						"Certificate does not contain a private key " + pAlias);
				return false;
			}
		} catch (KeyStoreException e) {

			OMALogging.getInstance().write(OMALogging.cError,
					"KeyStoreException " + e.getMessage());
			return false;
		} catch (NoSuchAlgorithmException e) {

			OMALogging.getInstance().write(OMALogging.cError,
					"NoSuchAlgorithmException " + e.getMessage());
			return false;
		} catch (UnrecoverableKeyException e) {

			OMALogging.getInstance().write(OMALogging.cError,
					"UnrecoverableKeyException " + e.getMessage());
			return false;
		}

		PrivateKey pkey = (PrivateKey) this.keys;
		try {
			// The current certificate is needed so chain building can match the reply's public key
			// against it.
			Certificate cert_pAlias = keystore.getCertificate(pAlias);
			if (cert_pAlias == null) {
				OMALogging.getInstance().write(OMALogging.cDebug,
						"Certificate does not contain a private key " + pAlias);
				return false;
			}
			CertificateFactory certificatefactory = CertificateFactory
					.getInstance("X.509");

			OMALogging.getInstance().write(OMALogging.cDebug,
					"Certificatefactory was  found");
			
			// generateCertificates reads every certificate in the stream, so one file can carry a
			// single certificate or a whole chain.
			Collection ncerts = certificatefactory.generateCertificates(cert);

			OMALogging.getInstance().write(OMALogging.cDebug,
					"Certificatecollection was  found");
			
			if (ncerts.isEmpty()) {
				OMALogging.getInstance().write(OMALogging.cDebug,
						"Certificate was not found");
				return false;
			}
			Certificate[] ncertificates = null;

			OMALogging.getInstance().write(OMALogging.cDebug,
					"Certificatencerts is  null");

			Certificate[] out = (Certificate[]) ncerts.toArray(new Certificate[0]);

			OMALogging.getInstance().write(OMALogging.cDebug,
					"Certificatearray was found");
		
			// A single certificate is completed from the stores by the map search; several are
			// taken as the full chain and only reordered and verified.
			if (out.length == 1) {
				OMALogging.getInstance().write(OMALogging.cDebug,
						"Certificate length is 1");
				
				ncertificates = buildCertificateChain(keystore, pAlias,
						cert_pAlias, out[0],caflag,trustflag);
				OMALogging.getInstance().write(OMALogging.cDebug,
						"Certificate length is 1-2");
				
			} else {
				OMALogging.getInstance().write(OMALogging.cDebug,
						"Certificate length is not 1");
				
				ncertificates = buildCertificateChain(keystore, pAlias,
						cert_pAlias, out,caflag,trustflag);
				OMALogging.getInstance().write(OMALogging.cDebug,
						"Certificate length is not 1-2");
			}
			if (ncertificates == null) {
				OMALogging.getInstance().write(OMALogging.cDebug,
						"ncertificates is null ");
				
				return false;
			}

			OMALogging.getInstance().write(OMALogging.cDebug,
					"before  setkeyentry");
			
			// Replaces the chain in memory only; doImportCertificate writes the store to the file
			// afterwards.
			keystore.setKeyEntry(pAlias, pkey, this.key_password.toCharArray(),
					ncertificates);

			OMALogging.getInstance().write(OMALogging.cDebug,
					"after  setkeyentry");
			
		} catch (KeyStoreException e) {
			OMALogging.getInstance().write(OMALogging.cError,
					"KeyStoreException " + e.getMessage());
			return false;
		} catch (CertificateException e) {
			OMALogging.getInstance().write(OMALogging.cError,
					"CertificateException " + e.getMessage());
			return false;
		} catch (Exception e) {
			OMALogging.getInstance().write(OMALogging.cError,
					"Exception " + e.getMessage());
			return false;
		}

		return true;

	}

	private boolean importCertificateChain(KeyStore keystore, String pAlias,
			BufferedInputStream cert, String caflag, String trustflag) {
		X509Certificate x509Certificate;
		try {
			// Adds a certificate-only entry under a new alias; an alias that already exists in any
			// form is rejected.
			if (keystore.containsAlias(pAlias)) {
				OMALogging.getInstance().write(OMALogging.cDebug,
						"\nCertificates already exists");
				return false;
			}
			
			Certificate certificate = null;
		
			try {
				// Only the first certificate in the stream is read.
				x509Certificate = (X509Certificate) CertificateFactory
						.getInstance("X.509").generateCertificate(cert);
			} catch (Exception e) {
				OMALogging.getInstance().write(OMALogging.cDebug,
						"Import is  not an X.509 certificate"
								+ e.getMessage());
				return false;
			}

			boolean chktrust;
			if (trustflag.equalsIgnoreCase("y")) {
				chktrust = true;
			} else {
				chktrust = false;
			}
			Principal subjectDN = x509Certificate.getSubjectDN();
			Principal issuerDN = x509Certificate.getIssuerDN();
			String alias = keystore.getCertificateAlias(x509Certificate);

			// A certificate already stored under another alias is added again under pAlias and
			// accepted without further checks; trustflag only decides whether a message is logged.
			if (alias != null) {
				if (!chktrust) {
					OMALogging.getInstance().write(OMALogging.cDebug,
							"Certificate already exists in keystore under a different alias.");
				}
				keystore.setCertificateEntry(pAlias, x509Certificate);
				return true;
			}

			try {
				// Self-signed certificates must verify with their own key; a verification failure
				// returns false through the catches below.
				if (subjectDN.equals(issuerDN)) {
					x509Certificate.verify(x509Certificate.getPublicKey());
					boolean chkCA;
					if (caflag.equalsIgnoreCase("y")) {
						chkCA = true;
					} else {
						chkCA = false;
					}
					try {
						// With caflag y, a certificate already in cacerts is refused unless
						// trustflag is y.
						if (chkCA) {
							this.ca_keystore = getCAKeyStore();
							if (this.ca_keystore != null) {
								alias = this.ca_keystore
										.getCertificateAlias(x509Certificate);
								if (alias != null) {
									if (!chktrust) {

										OMALogging.getInstance().write(OMALogging.cDebug,
												"Certificate already exists in the CA keystore");
										return false;
									}
								}
							}
						}
					} catch (IOException e) {
						OMALogging.getInstance().write(OMALogging.cError,
								"IO Exception : " + e.getMessage());
						return false;
					}

					// Without caflag, alias is still null here, so a self-signed certificate is
					// accepted only with trustflag y.
					if (alias == null) {
						if (!chktrust) {
							OMALogging.getInstance().write(OMALogging.cDebug,
									"Certificate is not trusted");
							return false;
						}
					}
					keystore.setCertificateEntry(pAlias, x509Certificate);
					return true;
				}
			} catch (CertificateException e) {
				return false;
			} catch (NoSuchAlgorithmException e) {
				return false;
			} catch (InvalidKeyException e) {
				return false;
			} catch (NoSuchProviderException e) {
				return false;
			} catch (SignatureException e) {
				return false;
			}

			try {
				// certificate is still null, so the callee skips the public-key comparison and
				// only needs a verified path to a self-signed certificate in this keystore or,
				// with caflag y, in cacerts.
				if (buildCertificateChain(keystore, pAlias, certificate,
						x509Certificate,caflag,trustflag) != null) {
					keystore.setCertificateEntry(pAlias, x509Certificate);
					return true;
				}
			} catch (Exception e) {
				// When chain building throws, trustflag y still accepts the certificate; a chain
				// that is simply not found returns null and falls through to false whatever
				// trustflag says.
				if (chktrust) {
					keystore.setCertificateEntry(pAlias, x509Certificate);
					return true;
				}
			}
		} catch (KeyStoreException e) {
			OMALogging.getInstance().write(OMALogging.cError,
					"KeyStore Exception : " + e.getMessage());
			return false;
		}
		return false;
	}

	/*
	 * Loading Certificate Information to Required fields
	 */
	private String[] checkCertificateType(Certificate certificate[]) {
		// Each of these helpers returns an array parallel to the chain, index i for
		// certificate[i]; those that cast assume X.509 certificates, and several share the
		// x509certificate and principal fields as scratch.
		int i = 0;
		String[] returnCT = new String[certificate.length];
		for (i = 0; i < certificate.length; i++) {
			OMALogging.getInstance().write(OMALogging.cDebug,
					"\nCertificate Type :" + certificate[i].getType());
			try {
				returnCT[i] = certificate[i].getType().toString();
			} catch (ArrayIndexOutOfBoundsException e) {
				OMALogging.getInstance().write(OMALogging.cError,
						"ArrayIndexOutOfBounds Exception : " + e.toString());
			}
		}
		return returnCT;
	}

	private String[] getVersion(Certificate certificate[]) {
		int i = 0;
		String[] returnV = new String[certificate.length];
		for (i = 0; i < certificate.length; i++) {

			this.x509certificate = (X509Certificate) certificate[i];
			OMALogging.getInstance().write(OMALogging.cDebug,
					"\nVersion : "
							+ String.valueOf(this.x509certificate.getVersion()));

			try {

				returnV[i] = String.valueOf(this.x509certificate.getVersion());
			} catch (ArrayIndexOutOfBoundsException e) {
				OMALogging.getInstance().write(OMALogging.cError,
						"ArrayIndexOutOfBounds Exception : " + e.toString());
			}
		}
		return returnV;
	}

	private String[] checkForValidity(Certificate certificate[]) {
		int i = 0;
		String[] returnVA = new String[certificate.length];
		for (i = 0; i < certificate.length; i++) {
			this.x509certificate = (X509Certificate) certificate[i];
			try {

				// Checked against the current time: expired and not-yet-valid certificates both
				// give "No".
				this.x509certificate.checkValidity();
				try {

					returnVA[i] = "Yes";
				} catch (ArrayIndexOutOfBoundsException e) {
					OMALogging.getInstance().write(OMALogging.cError,
							"ArrayIndexOutOfBounds Exception : "
									+ e.toString());
				}
			} catch (CertificateExpiredException e) {

				returnVA[i] = "No";
				OMALogging.getInstance().write(OMALogging.cError,
						"CertificateExpired Exception : " + e.toString());
			} catch (CertificateNotYetValidException e) {

				returnVA[i] = "No";
				OMALogging.getInstance().write(OMALogging.cError,
						"CertificateNotYetValid Exception : " + e.toString());
			}
			OMALogging.getInstance().write(OMALogging.cDebug,
					"\nIs Valid : " + returnVA[i]);
		}
		return returnVA;
	}

	private String[] checkSubject(Certificate certificate[]) {
		int i = 0;
		String[] returnS = new String[certificate.length];
		for (i = 0; i < certificate.length; i++) {

			this.x509certificate = (X509Certificate) certificate[i];
			this.principal = this.x509certificate.getSubjectDN();
			OMALogging.getInstance().write(OMALogging.cDebug,
					"\nSubject : " + this.principal.toString());
			try {

				returnS[i] = this.principal.toString();
			} catch (ArrayIndexOutOfBoundsException e) {
				OMALogging.getInstance().write(OMALogging.cError,
						"ArrayIndexOutOfBounds Exception : " + e.toString());
			}
		}
		return returnS;
	}

	private String[] checkIssuer(Certificate certificate[]) {
		int i = 0;
		String[] returnIS = new String[certificate.length];
		for (i = 0; i < certificate.length; i++) {
			this.x509certificate = (X509Certificate) certificate[i];
			this.principal = this.x509certificate.getIssuerDN();
			OMALogging.getInstance().write(OMALogging.cDebug,
					"\nIssuer : " + this.principal.toString());
			try {
				returnIS[i] = this.principal.toString();
			} catch (ArrayIndexOutOfBoundsException e) {
				OMALogging.getInstance().write(OMALogging.cError,
						"ArrayIndexOutOfBounds Exception : " + e.toString());
			}
		}
		return returnIS;
	}

	private String[] checkValidFrom(Certificate certificate[]) {
		int i = 0;
		String[] returnVF = new String[certificate.length];
		for (i = 0; i < certificate.length; i++) {

			this.x509certificate = (X509Certificate) certificate[i];
			Date date = this.x509certificate.getNotBefore();
			OMALogging.getInstance().write(OMALogging.cDebug,
					"\nValid From : " + date.toString());
			try {
				returnVF[i] = date.toString();
			} catch (ArrayIndexOutOfBoundsException e) {
				OMALogging.getInstance().write(OMALogging.cError,
						"ArrayIndexOutOfBounds Exception : " + e.toString());
			}
		}
		return returnVF;
	}

	private String[] checkValidTo(Certificate certificate[]) {
		int i = 0;
		String[] returnVT = new String[certificate.length];
		for (i = 0; i < certificate.length; i++) {

			this.x509certificate = (X509Certificate) certificate[i];
			Date date = this.x509certificate.getNotAfter();
			OMALogging.getInstance().write(OMALogging.cDebug,
					"\nValid To : " + date.toString());
			try {
				returnVT[i] = date.toString();
			} catch (ArrayIndexOutOfBoundsException e) {
				OMALogging.getInstance().write(OMALogging.cError,
						"ArrayIndexOutOfBounds Exception : " + e.toString());
			}
		}
		return returnVT;
	}

	private String[] checkSerialNo(Certificate certificate[]) {
		int i = 0;
		String[] returnSN = new String[certificate.length];
		for (i = 0; i < certificate.length; i++) {

			this.x509certificate = (X509Certificate) certificate[i];
			OMALogging.getInstance().write(OMALogging.cDebug,
					"Serial Number :"
							+ Integer
									.toHexString(
											this.x509certificate
													.getSerialNumber()
													.intValue()).toUpperCase());
			try {

				// Only the low 32 bits of the serial number are shown, in uppercase hex; e.g.
				// serial 0x1F gives "1F", and low bits 0x80000001 show as "80000001".
				returnSN[i] = Integer.toHexString(
						this.x509certificate.getSerialNumber().intValue())
						.toUpperCase();
			} catch (ArrayIndexOutOfBoundsException e) {
				OMALogging.getInstance().write(OMALogging.cError,
						"ArrayIndexOutOfBounds Exception : " + e.toString());
			}
		}
		return returnSN;
	}

	private String[] checkPublicKey(Certificate certificate[]) {
		int i = 0;
		String[] returnPK = new String[certificate.length];
		for (i = 0; i < certificate.length; i++) {

			java.security.Key key = certificate[i].getPublicKey();
			OMALogging.getInstance().write(OMALogging.cDebug,
					"\nPublic Key : " + key.getFormat());
			try {
				// Shows the key's encoding format name, such as X.509, not the key material.
				returnPK[i] = key.getFormat();
			} catch (ArrayIndexOutOfBoundsException e) {
				OMALogging.getInstance().write(OMALogging.cError,
						"ArrayIndexOutOfBounds Exception : " + e.toString());
			}
		}
		return returnPK;
	}

	private String[] checkPublicKeyAlg(Certificate certificate[]) {
		int i = 0;
		String[] returnPKA = new String[certificate.length];
		for (i = 0; i < certificate.length; i++) {

			java.security.Key key = certificate[i].getPublicKey();
			OMALogging.getInstance().write(OMALogging.cDebug,
					"\nPublic Key Algorithm : " + key.getAlgorithm());
			try {
				returnPKA[i] = key.getAlgorithm();
			} catch (ArrayIndexOutOfBoundsException e) {
				OMALogging.getInstance().write(OMALogging.cError,
						"ArrayIndexOutOfBounds Exception : " + e.toString());
			}
		}
		return returnPKA;
	}

	/**
	 * Index j names bit j of the boolean array returned by getKeyUsage, in the order of the X.509
	 * key usage bits.
	 */
	private final String[] KEY_USAGES = { "digitalSignature", "nonRepudiation",
			"keyEncipherment", "dataEncipherment", "keyAgreement",
			"keyCertSign", "cRLSign", "encipherOnly", "decipherOnly" };

	private String[] checkKeyUsuage(Certificate certificate[]) {
		int i = 0;
		String[] returnKU = new String[certificate.length];
		for (i = 0; i < certificate.length; i++) {
			StringBuffer sb = new StringBuffer();
			this.x509certificate = (X509Certificate) certificate[i];
			// Usages are joined with "<br>\n" for HTML output; a certificate without the extension
			// gets an empty string.
			boolean[] flags = this.x509certificate.getKeyUsage();
			if (flags != null) {
				for (int j = 0; j < flags.length; ++j) {
					if (flags[j]) {
						sb.append(this.KEY_USAGES[j]);
						sb.append("<br>\n");
					}
				}
				try {
					returnKU[i] = sb.toString();
				} catch (ArrayIndexOutOfBoundsException e) {
					OMALogging.getInstance().write(OMALogging.cError,
							"ArrayIndexOutOfBounds Exception : "
									+ e.toString());
				}

				OMALogging.getInstance().write(OMALogging.cDebug,
						"\nKey Usuage : " + returnKU[i]);

			} else {
				OMALogging.getInstance().write(OMALogging.cDebug,
						"\nKey Usuage : " + sb.toString());
				try {
					returnKU[i] = sb.toString();
				} catch (ArrayIndexOutOfBoundsException e) {
					OMALogging.getInstance().write(OMALogging.cError,
							"ArrayIndexOutOfBounds Exception : "
									+ e.toString());
				}
			}
		}
		return returnKU;
	}

	private String[] checkSignature(Certificate certificate[]) {
		int i = 0;
		String[] returnSI = new String[certificate.length];
		for (i = 0; i < certificate.length; i++) {
			StringBuffer sb = new StringBuffer();
			this.x509certificate = (X509Certificate) certificate[i];
			byte[] signature = this.x509certificate.getSignature();
			for (int j = 0; j < signature.length; ++j) {
				// Two uppercase hex digits per byte, a colon after every fourth byte and a newline
				// after every sixteenth; e.g. bytes 0A FF 01 02 03 give "0AFF0102:03", and a
				// 256-byte signature gives 16 lines.
				if ((signature[j] & 0xff) < 0x10) {
					sb.append('0');
				}
				sb.append(Integer.toHexString(signature[j] & 0xff)
						.toUpperCase());
				if ((j + 1) % 16 == 0) {
					sb.append('\n');
				} else if ((j + 1) % 4 == 0) {
					sb.append(':');
				}
			}
			OMALogging.getInstance().write(OMALogging.cDebug,
					"\nSignature : \n" + sb.toString());
			try {
				returnSI[i] = sb.toString();
			} catch (ArrayIndexOutOfBoundsException e) {
				OMALogging.getInstance().write(OMALogging.cError,
						"ArrayIndexOutOfBounds Exception : " + e.toString());
			}
		}
		return returnSI;
	}

	private String[] checkSigAlgOid(Certificate certificate[]) {
		int i = 0;
		String[] returnSAO = new String[certificate.length];
		for (i = 0; i < certificate.length; i++) {

			this.x509certificate = (X509Certificate) certificate[i];
			OMALogging.getInstance().write(OMALogging.cDebug,
					"Signature Algorithm OID : "
							+ this.x509certificate.getSigAlgOID());
			try {
				returnSAO[i] = this.x509certificate.getSigAlgOID();
			} catch (ArrayIndexOutOfBoundsException e) {
				OMALogging.getInstance().write(OMALogging.cError,
						"ArrayIndexOutOfBounds Exception : " + e.toString());
			}
		}
		return returnSAO;
	}

	private String[] checkSigAlgName(Certificate certificate[]) {
		int i = 0;
		String[] returnSAN = new String[certificate.length];
		for (i = 0; i < certificate.length; i++) {

			this.x509certificate = (X509Certificate) certificate[i];
			OMALogging.getInstance().write(OMALogging.cDebug,
					"Signature Algorithm Name : "
							+ this.x509certificate.getSigAlgName());
			try {

				returnSAN[i] = this.x509certificate.getSigAlgName();
			} catch (ArrayIndexOutOfBoundsException e) {
				OMALogging.getInstance().write(OMALogging.cError,
						"ArrayIndexOutOfBounds Exception : " + e.toString());
			}
		}
		return returnSAN;
	}

	private String[] checkSigAlgPara(Certificate certificate[]) {
		int i = 0;
		StringBuffer sb = new StringBuffer();
		String[] returnSAP = new String[certificate.length];
		for (i = 0; i < certificate.length; i++) {

			this.x509certificate = (X509Certificate) certificate[i];
			this.principal = this.x509certificate.getIssuerDN();
			byte[] sig = this.x509certificate.getSigAlgParams();
			if (sig != null) {
				for (int j = 0; j < sig.length; ++j) {
					sb.append(Integer.toHexString(sig[j]).toUpperCase());
				}

				try {
					returnSAP[i] = sb.toString();
				} catch (ArrayIndexOutOfBoundsException e) {
					OMALogging.getInstance().write(OMALogging.cError,
							"ArrayIndexOutOfBounds Exception : "
									+ e.toString());
				}
			} else {
				try {
					returnSAP[i] = sb.toString();
				} catch (ArrayIndexOutOfBoundsException e) {
					OMALogging.getInstance().write(OMALogging.cError,
							"ArrayIndexOutOfBounds Exception : "
									+ e.toString());
				}
			}
			OMALogging.getInstance().write(OMALogging.cDebug,
					"\nSignature Algorithm\nParamaters : " + returnSAP[i]);
		}

		return returnSAP;
	}

	private String[] checkTBSCert(Certificate certificate[]) {
		int i = 0;
		String[] returnTBS = new String[certificate.length];
		for (i = 0; i < certificate.length; i++) {
			StringBuffer sb = new StringBuffer();
			try {

				this.x509certificate = (X509Certificate) certificate[i];
				// Same layout as checkSignature; a certificate whose TBS part cannot be encoded
				// leaves its entry null.
				byte[] sig = this.x509certificate.getTBSCertificate();
				for (int j = 0; j < sig.length; ++j) {
					if ((sig[j] & 0xff) < 0x10) {
						sb.append('0');
					}
					sb.append(Integer.toHexString(sig[j] & 0xff).toUpperCase());
					if ((j + 1) % 16 == 0) {
						sb.append('\n');
					} else if ((j + 1) % 4 == 0) {
						sb.append(':');
					}
				}
				try {
					returnTBS[i] = sb.toString();
				} catch (ArrayIndexOutOfBoundsException e) {
					OMALogging.getInstance().write(OMALogging.cError,
							"ArrayIndexOutOfBounds Exception : "
									+ e.toString());
				}
				OMALogging.getInstance().write(OMALogging.cDebug,
						"\nTBS Certificate:\n" + returnTBS[i]);
			} catch (CertificateEncodingException e) {
				OMALogging.getInstance().write(OMALogging.cError,
						"CertificateEncoding Exception : " + e.toString());
			}
		}
		return returnTBS;
	}

	private String[] checkBasicConstraints(Certificate certificate[]) {
		int i = 0;
		String[] returnBC = new String[certificate.length];
		for (i = 0; i < certificate.length; i++) {

			this.x509certificate = (X509Certificate) certificate[i];
			OMALogging.getInstance().write(OMALogging.cDebug,
					"Basic Constraints :"
							+ String.valueOf(this.x509certificate
									.getBasicConstraints()));
			try {

				// getBasicConstraints gives -1 for a certificate that is not a CA, otherwise the
				// allowed path length.
				returnBC[i] = String.valueOf(this.x509certificate
						.getBasicConstraints());
			} catch (ArrayIndexOutOfBoundsException e) {
				OMALogging.getInstance().write(OMALogging.cError,
						"ArrayIndexOutOfBounds Exception : " + e.toString());
			}
		}
		return returnBC;
	}

	private String[] checkSubUnid(Certificate certificate[]) {
		int i = 0;
		String[] returnSUID = new String[certificate.length];
		for (i = 0; i < certificate.length; i++) {
			StringBuffer sb = new StringBuffer();
			this.x509certificate = (X509Certificate) certificate[i];
			// The unique ID bits are written as '0' and '1' characters; certificates without one
			// get an empty string.
			boolean[] flags = this.x509certificate.getSubjectUniqueID();
			if (flags != null) {
				for (int j = 0; j < flags.length; ++j) {
					if (flags[j]) {
						sb.append('1');
					} else {
						sb.append('0');
					}
				}
				try {
					returnSUID[i] = sb.toString();
				} catch (ArrayIndexOutOfBoundsException e) {
					OMALogging.getInstance().write(OMALogging.cError,
							"ArrayIndexOutOfBounds Exception : "
									+ e.toString());
				}
				OMALogging.getInstance().write(OMALogging.cDebug,
						"\nSubject Unique ID : " + returnSUID[i]);

			} else {
				OMALogging.getInstance().write(OMALogging.cDebug,
						"\nSubject Unique ID : " + sb.toString());
				try {
					returnSUID[i] = sb.toString();
				} catch (ArrayIndexOutOfBoundsException e) {
					OMALogging.getInstance().write(OMALogging.cError,
							"ArrayIndexOutOfBounds Exception : "
									+ e.toString());
				}
			}
		}
		return returnSUID;
	}

	private String[] checkIssuerUnid(Certificate certificate[]) {
		int i = 0;
		String[] returnIUID = new String[certificate.length];
		for (i = 0; i < certificate.length; i++) {
			StringBuffer sb = new StringBuffer();
			this.x509certificate = (X509Certificate) certificate[i];
			// Same bit-string form as checkSubUnid, for the issuer's unique ID.
			boolean[] flags = this.x509certificate.getIssuerUniqueID();
			if (flags != null) {
				for (int j = 0; j < flags.length; ++j) {
					if (flags[j]) {
						sb.append('1');
					} else {
						sb.append('0');
					}
				}

				try {
					returnIUID[i] = sb.toString();
				} catch (ArrayIndexOutOfBoundsException e) {
					OMALogging.getInstance().write(OMALogging.cError,
							"ArrayIndexOutOfBounds Exception : "
									+ e.toString());
				}
				OMALogging.getInstance().write(OMALogging.cDebug,
						"\nIssuer Unique ID : " + returnIUID[i]);

			} else {
				OMALogging.getInstance().write(OMALogging.cDebug,
						"\nIssuer Unique ID : " + sb.toString());
				try {
					returnIUID[i] = sb.toString();
				} catch (ArrayIndexOutOfBoundsException e) {
					OMALogging.getInstance().write(OMALogging.cError,
							"ArrayIndexOutOfBounds Exception : "
									+ e.toString());
				}
			}

		}
		return returnIUID;
	}

	private String[] checkMD5FingerPrints(Certificate certificate[],
			MessageDigest md) {
		int i = 0;
		String[] returnMD5 = new String[certificate.length];
		for (i = 0; i < certificate.length; i++) {
			StringBuffer sb = new StringBuffer();
			try {
				// Two uppercase hex digits per byte, colons between bytes and a newline after
				// every eighth byte, with no colon before a newline or after the last byte; a
				// 16-byte MD5 digest gives two lines of eight.
				byte[] digest = md.digest(certificate[i].getEncoded());
				for (int j = 0; j < digest.length; ++j) {
					if ((digest[j] & 0xff) < 0x10) {
						sb.append('0');
					}
					sb.append(Integer.toHexString(digest[j] & 0xff)
							.toUpperCase());
					if ((j + 1) % 8 == 0) {
						sb.append('\n');
					} else if ((j + 1) < digest.length) {
						sb.append(':');
					}
				}
			} catch (CertificateEncodingException e) {
				OMALogging.getInstance().write(OMALogging.cError,
						"CertificateEncoding Exception : " + e.toString());
			}
			// An encoding failure leaves an empty string for that certificate.
			returnMD5[i] = sb.toString();

			OMALogging.getInstance().write(OMALogging.cDebug,
					"\nMD5 fingerprints :\n" + returnMD5[i]);
		}

		return returnMD5;
	}

	private String[] checkSHA1FingerPrints(Certificate certificate[],
			MessageDigest md) {
		int i = 0;
		String[] returnSHA1 = new String[certificate.length];
		for (i = 0; i < certificate.length; i++) {
			StringBuffer sb = new StringBuffer();
			try {
				// A 20-byte SHA-1 digest gives two lines of eight bytes and a last line of four
				// with no trailing separator.
				byte[] digest = md.digest(certificate[i].getEncoded());
				for (int j = 0; j < digest.length; ++j) {
					if ((digest[j] & 0xff) < 0x10) {
						sb.append('0');
					}
					sb.append(Integer.toHexString(digest[j] & 0xff)
							.toUpperCase());
					if ((j + 1) % 8 == 0) {
						sb.append('\n');
					} else if ((j + 1) < digest.length) {
						sb.append(':');
					}
				}
			} catch (CertificateEncodingException e) {
				OMALogging.getInstance().write(OMALogging.cError,
						"CertificateEncoding Exception : " + e.toString());
			}

			returnSHA1[i] = sb.toString();
			OMALogging.getInstance().write(OMALogging.cDebug,
					"\nSHA1 fingerprints :\n" + returnSHA1[i]);
		}

		return returnSHA1;
	}

	private String[] checkEncodedCert(Certificate certificate[]) {
		int i = 0;
		String[] returnEC = new String[certificate.length];
		for (i = 0; i < certificate.length; i++) {
			StringBuffer sb = new StringBuffer();
			try {
				// The full DER encoding in the grouping used by checkSignature; an encoding
				// failure leaves an empty string.
				byte[] encodedCert = certificate[i].getEncoded();
				for (int j = 0; j < encodedCert.length; ++j) {
					if ((encodedCert[j] & 0xff) < 0x10) {
						sb.append('0');
					}
					sb.append(Integer.toHexString(encodedCert[j] & 0xff)
							.toUpperCase());
					if ((j + 1) % 16 == 0) {
						sb.append('\n');
					} else if ((j + 1) % 4 == 0) {
						sb.append(':');
					}
				}
			} catch (CertificateEncodingException e) {
				OMALogging.getInstance().write(OMALogging.cError,
						"CertificateEncoding Exception : " + e.toString());
			}
			returnEC[i] = sb.toString();
			OMALogging.getInstance().write(OMALogging.cDebug,
					"\nEncoded Certificate : \n" + returnEC[i]);
		}

		return returnEC;
	}

	private String checkDateOfCreation(KeyStore keystore) {
		Date doc = null;
		try {
			// Uses the alias field rather than a parameter, so it must name the entry being
			// displayed.
			doc = keystore.getCreationDate(this.alias);
			OMALogging.getInstance().write(OMALogging.cDebug,
					"\nCreation Date : " + doc.toString());
		} catch (KeyStoreException e) {
			OMALogging.getInstance().write(OMALogging.cError,
					"KeyStore Exception : " + e.toString());
		}
		return doc.toString();
	}

	private String checkProvider(KeyStore keystore) {

		// Provider.toString gives the provider's name and version.
		Provider provider = keystore.getProvider();
		OMALogging.getInstance().write(OMALogging.cDebug,
				"\nProvider : " + provider.toString());

		return provider.toString();
	}

	public void backupKeystore() {
		// An old backup is removed first so the copy starts from an empty file.
		File file = new File(this.keystore_file + ".bak");
		if (file.exists()) {
			file.delete();
		}

		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			File inFile, outFile;
			inFile = new File(this.keystore_file);
			outFile = new File(this.keystore_file + ".bak");
			// Copies the store byte by byte; any error ends the copy without a message and can
			// leave a partial .bak file.
			fis = new FileInputStream(inFile);
			fos = new FileOutputStream(outFile);
			int c;
			while ((c = fis.read()) != -1) {
				fos.write(c);
			}
		} catch (Exception e) {

		} finally {
			try {
				if (fis != null)
					fis.close();
			} catch (IOException e) {

			}
			try {
				if (fos != null) {
					fos.flush();
					fos.close();
				}
			} catch (IOException e) {

			}
		}
	}

	public void restoreBackedUpKeystore() {
		boolean rsltVal = false;
		File file = new File(this.keystore_file + ".bak");

		File fileD = new File(this.keystore_file);

		// The live store is deleted before the rename because File.renameTo is platform-dependent
		// and may fail when the target exists; if the delete fails, both files stay as they were.
		rsltVal = fileD.delete();
		if (rsltVal) {
			OMALogging.getInstance().write(OMALogging.cDebug,
					"Certificates.delete : Operation is successful.");
			File fileR = new File(this.keystore_file);
			try {
				// On success the backup is consumed: it becomes keystore.db and no .bak file
				// remains.
				file.renameTo(fileR);
				OMALogging.getInstance().write(OMALogging.cDebug,
						"Certificates.rename : Operation is successful.");
			} catch (SecurityException e) {
				OMALogging
						.getInstance()
						.write(OMALogging.cDebug,
								"Certificates.delete : Operation is failed. "
										+ e);

			} catch (NullPointerException e) {
				OMALogging
						.getInstance()
						.write(OMALogging.cDebug,
								"Certificates.delete : Operation is failed. "
										+ e);

			}
		} else {
			OMALogging.getInstance().write(OMALogging.cDebug,
					"Certificates.delete : Operation is failed.");
		}
	}

	public String dispAliasName() {

		keystore = getKeyStore();
		String rtvalue = "";

		try {

			// Returns the first alias in the store's enumeration order, which need not be the
			// first alphabetically; an empty string comes back if the aliases cannot be listed.
			Enumeration enumeration = keystore.aliases();
			if(enumeration != null){
				for (int i=0; i<1; i++){
					rtvalue = (String) enumeration.nextElement();
				}
			}
		} catch (KeyStoreException e) {
			return rtvalue;
		}
		return rtvalue;

	}

	/**
	 * alias is shared by most operations and set by getAlias or getGenParameters; key_algorithm1
	 * keeps the raw form label and key_algorithm the name passed to the generator.
	 */
	@SuppressWarnings("unused")
  private String alias = "", CSRfilename = null, key_algorithm = "", key_algorithm1 = "";

	/**
	 * Key size in bits and validity in days, both from getGenParameters.
	 */
	private int key_size = 0, validity = 0;

	private String common_name = "", organization = "", organization_unit = "", locality = "",
			state = "", country = "";

	/**
	 * keystore_type is overwritten with the platform default on every load and keystore_file is
	 * set in the constructor; keystore_password protects the store and the keys created by
	 * createCertificate.
	 */
	private String keystore_type = "JKS", keystore_file = "", keystore_password = "password", key = "",
			filename = "";

	/**
	 * key_password reads private keys back and protects the key entries rewritten by
	 * importReplyCertificate.
	 */
	private String private_key = "", key_password = "password";

	/**
	 * Working store shared by the methods; every reload replaces it, and getCAKeyStore also
	 * assigns the CA store to it.
	 */
	private KeyStore keystore;

	/**
	 * iwstempPath, stIndex and ltIndex are public; changing them after construction moves exported
	 * .cer and .csr files but not keystore_file, which the constructor already fixed.
	 */
	public String iwstempPath = "";

	public int stIndex = 0;

	public int ltIndex = 0;

	private File file = null;

	/**
	 * Stream of the file being imported, opened and closed by doImportCertificate.
	 */
	private BufferedInputStream is = null;

	/**
	 * CA store loaded by the chain and import methods when caflag is set; null otherwise.
	 */
	private KeyStore ca_keystore;

	@SuppressWarnings("unused")
	private Key keys = null;

	@SuppressWarnings("unused")
	private String ignorewarnings = "null";

	@SuppressWarnings("unused")
	private String checkcacerts = "null";

	/**
	 * Result of the last import attempt.
	 */
	private boolean certificate_imported;

	OMACSUtil oma = new OMACSUtil();

	/**
	 * Shared two-element result of exportCertificateFile: status flag, then path.
	 */
	private String[] createFile = new String[2];

	// Operating systems
	private static final int WINDOWS = 1;

	@SuppressWarnings("unused")
	private static final int NETWARE = 2;

	/**
	 * Compared with OSClass().getSystemType() in exportCertificateFile; only LINUX triggers the
	 * cacerts import.
	 */
	private static final int LINUX = 4;

	@SuppressWarnings("unused")
	private static final int UNKNOWN = 8;

	/**
	 * Longest alias text display returns; two aliases sharing their first 50 characters therefore
	 * appear identical in the list.
	 */
	protected static final int MAX_LIST_LENGTH = 50;

	/**
	 * Display fields filled by loadCertParaforDisplay; each array is parallel to the loaded chain.
	 */
	public String aliasdisp = "", // loading required fields
			certificateType[] = null, version[] = null, valid[] = null,
			subject[] = null, issuer[] = null, validFrom[] = null,
			validTo[] = null, serialNo[] = null, publicKey[] = null,
			publicKeyAlg[] = null, usuageKey[] = null, signature[] = null,
			sigAlgName[] = null, sigAlgOid[] = null, sigAlgPara[] = null,
			tbsCert[] = null, basicConstraints[] = null, subUnid[] = null,
			issuerUnid[] = null, md5FingerPrints[] = null,
			sha1FingerPrints[] = null, encodedCert[] = null;

	public String dateOfCreation = null, certProvider = null;

	/**
	 * Number of certificates in the displayed chain.
	 */
	public int count = 0;

	/**
	 * Chain of the displayed alias; x509certificate and principal are scratch fields overwritten
	 * by each check method.
	 */
	Certificate[] certificates = null;

	X509Certificate x509certificate = null;

	Principal principal = null;

}
