/*
 * Exercises the certificate pages of a live server through plain HttpURLConnection calls that
 * carry one session cookie held in a static field. login posts the encoded password; call sends
 * the cookie, follows no redirects, and returns either a redirect target or the page body; page,
 * submit and upload build their requests on top of call. The tests compare what the pages report
 * with the keystore, request file and CA store that the server writes under its install.
 * CertificateHttpsTest reuses login, submit and GEN, so it works with the same cookie field.
 */
package com.selnenia.oma.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selnenia.oma.common.DellEncrypt;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Collections;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The certificate pages through the running server: generate, choose, request, display, import. */
public class CertificatePagesTest {

	static final String P = "security.X509.webplugins.";
	/**
	 * Fixed key and subject fields appended to every generate form; the subject checks expect
	 * these O, OU, L, ST and C values.
	 */
	static final String GEN = "&keyalg=RSA&keysize=2048&validity=30&org=Org&orgunit=Unit&locality=City&state=State&country=DE";
	private static ServerProcess server;
	/**
	 * Session cookie used by every call, including calls made from CertificateHttpsTest; login
	 * resets it.
	 */
	private static String cookie;

	@BeforeClass
	public static void start() throws Exception {
		server = new ServerProcess();
		login(server.port);
	}

	@AfterClass
	public static void stop() throws Exception {
		server.destroy();
	}

	/** Logs in as root, managing the web server, as the login page does over http. */
	static void login(int port) throws Exception {
		// The password is encoded with the project's encryption helper and carried as ISO-8859-1,
		// so each byte maps to one char before URL encoding.
		String pw = new String(DellEncrypt.DellEncryptEx("calvin".getBytes("ISO-8859-1")), "ISO-8859-1");
		// Clears the old cookie so that the login starts a new session.
		cookie = null;
		call(port, "/servlet/LoginServlet", "application/x-www-form-urlencoded",
				("application=omsa&manageDWS=true&user=root&password=" + URLEncoder.encode(pw, "UTF-8")).getBytes());
	}

	/** GET (body null) or POST; answers the Location of a redirect, else the page. */
	static String call(int port, String path, String type, byte[] body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
		// Redirects are not followed, so their Location can be returned to the test.
		c.setInstanceFollowRedirects(false);
		if (cookie != null) c.setRequestProperty("Cookie", cookie);
		if (body != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", type);
			try (OutputStream out = c.getOutputStream()) { out.write(body); }
		}
		// Keeps only the name=value part of the newest cookie; reading the header is what sends
		// the request.
		if (c.getHeaderField("Set-Cookie") != null) cookie = c.getHeaderField("Set-Cookie").split(";")[0];
		// A redirect whose target contains the request's own servlet path is not followed; its
		// body is returned instead of the Location.
		if (c.getResponseCode() == 302 && c.getHeaderField("Location").indexOf(path.split("\\?")[0]) < 0) return c.getHeaderField("Location");
		return ServerProcess.body(c);
	}

	static String page(String plugin) throws Exception {
		return call(server.port, "/servlet/DataArea?plugin=" + P + plugin, null, null);
	}

	static String submit(int port, String plugin, String form) throws Exception {
		return call(port, "/servlet/SubmitForm", "application/x-www-form-urlencoded", ("plugin=" + P + plugin + "&" + form).getBytes());
	}

	static KeyStore keystore(Path install) throws Exception {
		KeyStore k = KeyStore.getInstance("JKS");
		// The keystore is opened with its fixed store password.
		try (InputStream in = new FileInputStream(install.resolve("iws/config/keystore.db").toFile())) { k.load(in, "password".toCharArray()); }
		return k;
	}

	static String upload(String alias, String root, String name, byte[] file) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		// Every part uses the boundary xBx, which matches the content type sent below; the alias
		// and root parts are left out when they are null.
		String part = "--xBx\r\nContent-Disposition: form-data; name=\"";
		if (alias != null) b.write((part + "alias\"\r\n\r\n" + alias + "\r\n").getBytes());
		if (root != null) b.write((part + "root\"\r\n\r\n" + root + "\r\n").getBytes());
		b.write((part + "file\"; filename=\"" + name + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes());
		b.write(file);
		b.write("\r\n--xBx--\r\n".getBytes());
		return call(server.port, "/servlet/UploadCertServlet", "multipart/form-data; boundary=xBx", b.toByteArray());
	}

	@Test
	public void generatingKeepsOnlyTheNewLowerCasedEntryAndRefusesANameInUse() throws Exception {
		assertTrue(page("GencertWebPlugin").contains("<option value=\"DE\">Germany</option>"));
		// The alias is sent as Gen1 but later found as gen1, so the generator stores it in lower
		// case.
		assertTrue(submit(server.port, "GenerateWebPlugin", "alias=Gen1&comname=gen1.example" + GEN).endsWith("MakeActiveWebPlugin&mode=generate"));
		assertTrue(submit(server.port, "GenerateWebPlugin", "alias=gen1&comname=other" + GEN).contains("GencertWebPlugin&status=duplicate&aliasused=gen1"));
		KeyStore k = keystore(server.install);
		// Only gen1 is listed, so the duplicate submit added nothing.
		assertEquals(Collections.singletonList("gen1"), Collections.list(k.aliases()));
		assertTrue(((X509Certificate) k.getCertificate("gen1")).getSubjectX500Principal().getName().startsWith("CN=gen1.example,O=Org,OU=Unit,L=City,ST=State,C=DE"));
	}

	@Test
	public void entriesAreListedAndChosenAndTheRequestCarriesTheEntrysNameAndKey() throws Exception {
		submit(server.port, "GenerateWebPlugin", "alias=req&comname=req.example" + GEN);
		assertTrue(page("CertoptionWebPlugin").contains("value=\"reuse\""));
		assertTrue(submit(server.port, "GetoptionWebPlugin", "option=reuse").endsWith("ReuseWebPlugin"));
		assertTrue(page("ReuseWebPlugin").contains("value=\"req\""));
		// Deleting the only entry is refused with the lastentry failure for that alias.
		assertTrue(submit(server.port, "ReqoptionWebPlugin", "option=req&subreq=delete").endsWith("failure=lastentry&alias=req"));
		assertTrue(page("CertremfailureWebPlugin&failure=lastentry&alias=req").matches("(?s).*lastentry:\\s*req.*"));
		assertTrue(submit(server.port, "ReqoptionWebPlugin", "option=req&subreq=active").endsWith("MakeActiveWebPlugin&alias=req"));
		assertTrue(page("MakeActiveWebPlugin&alias=req").contains("used once the web server restarts"));
		assertTrue(page("DisplayWebPlugin&alias=req").contains("CN=req.example, O=Org"));
		assertTrue(submit(server.port, "ReqoptionWebPlugin", "option=req&subreq=csr").endsWith("RequestWebPlugin&alias=req"));
		String request = page("RequestWebPlugin&alias=req");
		String file = new String(Files.readAllBytes(server.install.resolve("iws/config/req.csr")));
		// The page must contain the request file's second line, which is its first base64 line,
		// and must carry no link.
		assertTrue(request.contains(file.trim().split("\n")[1]) && !request.contains("href="));
		// Strips the PEM marker lines and decodes the base64 to DER, so the subject and key bytes
		// can be searched for.
		byte[] der = Base64.getMimeDecoder().decode(file.replaceAll("-----[A-Z ]+-----", ""));
		String s = new String(der, "ISO-8859-1");
		// Turning both byte arrays into ISO-8859-1 strings lets contains search the request's raw
		// bytes for the entry's encoded public key.
		assertTrue(s.contains("req.example") && s.contains(new String(keystore(server.install).getCertificate("req").getPublicKey().getEncoded(), "ISO-8859-1")));
	}

	@Test
	public void importTakesACertificateAndARootAndRefusesAFileThatIsNone() throws Exception {
		Path dir = Files.createTempDirectory("certs");
		String keytool = System.getProperty("java.home") + "/bin/keytool";
		// Uses the JDK keytool to make a self-signed certificate, then exports it as PEM for
		// upload.
		new ProcessBuilder(keytool, "-genkeypair", "-keystore", dir + "/k.p12", "-storepass", "changeit", "-alias", "x",
				"-keyalg", "RSA", "-dname", "CN=Imported").inheritIO().start().waitFor();
		new ProcessBuilder(keytool, "-exportcert", "-rfc", "-keystore", dir + "/k.p12", "-storepass", "changeit", "-alias", "x",
				"-file", dir + "/x.pem").inheritIO().start().waitFor();
		byte[] pem = Files.readAllBytes(dir.resolve("x.pem"));
		// The success redirect names the uploaded file, not the alias the entry is stored under.
		assertTrue(upload("imported", null, "x.pem", pem).contains("CertimpmessageWebPlugin&status=success&alias=x.pem"));
		assertTrue(keystore(server.install).isCertificateEntry("imported"));
		assertTrue(upload("other", null, "bad.txt", "no certificate".getBytes()).contains("status=failure&alias=bad.txt"));
		// With root set, the certificate goes into the bundled runtime's CA store instead of the
		// keystore.
		assertTrue(upload(null, "true", "root.pem", pem).contains("plugin=security.X509.webplugins.CertimportWebPlugin"));
		KeyStore cacerts = KeyStore.getInstance("JKS");
		// A null password loads the store without checking its integrity.
		try (InputStream in = new FileInputStream(server.install.resolve("jre/lib/security/cacerts").toFile())) { cacerts.load(in, null); }
		// No alias was sent, and the root is found under mykey.
		assertTrue(cacerts.isCertificateEntry("mykey"));
		upload("second", "true", "root.pem", pem); // a root under its own name keeps the one before
		try (InputStream in = new FileInputStream(server.install.resolve("jre/lib/security/cacerts").toFile())) { cacerts.load(in, null); }
		assertTrue(cacerts.isCertificateEntry("mykey") && cacerts.isCertificateEntry("second"));
		assertTrue(page("CertimpmessageWebPlugin&status=failure&alias=bad.txt").matches("(?s).*Import failed\\s*\\(chain\\):\\s*bad.txt.*"));
	}
}
