/*
 * Tests OMSAUpgradeUtility on a fake install tree built in a TemporaryFolder. The iwstotomcat
 * migration runs in a separate JVM with the test's class and library paths, so its exit code can
 * be checked. Afterwards server.xml, web.xml, omprv32.ini and the keystore are inspected.
 * mergeWebConfigurationXML is also called directly for the web.xml backup merge.
 */
package com.selnenia.oma.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Collections;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OMSAUpgradeUtilityTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Creates the parent folders first and writes the text as UTF-8.
	 */
	File write(String path, String text) throws Exception {
		File f = new File(tmp.getRoot(), path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes("UTF-8"));
		return f;
	}

	/**
	 * Writes an empty jar whose manifest has one named section with a Seed attribute set to the
	 * jar path, so each jar's content differs.
	 */
	void jar(String path, String section) throws Exception {
		Manifest m = new Manifest();
		m.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		Attributes a = new Attributes();
		a.putValue("Seed", path);
		m.getEntries().put(section, a);
		new JarOutputStream(new FileOutputStream(new File(tmp.getRoot(), path)), m).close();
	}

	/**
	 * Runs a command with the test's own console and returns its exit code.
	 */
	int run(String... cmd) throws Exception {
		return new ProcessBuilder(cmd).inheritIO().start().waitFor();
	}

	/** iwstotomcat: the saved web server settings go into server.xml, web.xml and the ini; the keystore gets a new password. */
	@Test
	public void savedWebServerSettingsAndKeystoreAreMigrated() throws Exception {
		String root = tmp.getRoot().getPath();
		// The AJP connector must come out with only its attributes reordered; the HTTP connector
		// takes its port, address, ciphers and scheme from the backup files.
		File server = write("ws/apache-tomcat/conf/server.xml", "<Server><Connector protocol=\"AJP/1.3\" port=\"8009\"/>"
				+ "<Connector protocol=\"HTTP/1.1\" port=\"1311\" scheme=\"https\" ciphers=\"OLD\"/></Server>");
		File web = write("ws/apache-tomcat/webapps/omsa/WEB-INF/web.xml",
				"<web-app><session-config><session-timeout>30</session-timeout></session-config></web-app>");
		// webserverrootpath points at the ws folder that holds the Tomcat tree. Its SHA1 signing
		// entries must be replaced.
		File omprv = write("inst/etc/openmanage/oma/ini/omprv32.ini", "webserverrootpath=" + root + "/ws/\n[certificates]\n"
				+ "key_signing_algorithm=SHA1\nsupported_key_signing_algorithms=SHA1\n");
		// ssl=n turns the https scheme into http; port and address replace 1311 and add an
		// address.
		write("inst/backup/iws.ini", "port=2311\nip_address=127.0.0.1\nssl=n\n");
		write("inst/backup/session.ini", "timeout=7\n");
		// cipher_suites becomes the connector's ciphers, and both algorithm values go into the
		// [certificates] block of omprv32.ini.
		write("inst/backup/keystore.ini", "cipher_suites=TLS_A\nsupported_key_signing_algorithms=SHA256,SHA512\nkey_signing_algorithm=SHA256\n");
		new File(root, "inst/var/log/openmanage").mkdirs();
		new File(root, "install/oma/lib").mkdirs();
		new File(root, "install/iws/config").mkdirs();
		jar("install/oma/lib/OMSA.jar", "com/selnenia/oma/servlet/common/OMAWPUtil.class");
		jar("install/oma/lib/OMPREF.jar", "com/selnenia/oma/common/OMACSUtil.class");
		String bin = System.getProperty("java.home") + "/bin/";
		File keystore = new File(root, "install/iws/config/keystore.db");
		// keytool creates a JKS keystore holding alias omsa, protected by "password".
		assertEquals(0, run(bin + "keytool", "-genkeypair", "-alias", "omsa", "-keyalg", "RSA", "-dname", "CN=t", "-storetype", "JKS",
				"-keystore", keystore.getPath(), "-storepass", "password", "-keypass", "password"));

		// omajdb.root points at the install folder with the jars and keystore; the arguments give
		// the inst folder and the iwstotomcat step.
		assertEquals(0, run(bin + "java", "-cp", System.getProperty("java.class.path"), "-Djava.library.path=" + System.getProperty("java.library.path"),
				"-Domajdb.root=" + root + "/install", "com.selnenia.oma.common.OMSAUpgradeUtility", root + "/inst", "iwstotomcat"));

		String xml = new String(Files.readAllBytes(server.toPath()), "UTF-8");
		// The expected connectors list their attributes in alphabetical order.
		assertTrue(xml, xml.contains("<Connector port=\"8009\" protocol=\"AJP/1.3\"/>"));
		assertTrue(xml, xml.contains("<Connector address=\"127.0.0.1\" ciphers=\"TLS_A\" port=\"2311\" protocol=\"HTTP/1.1\" scheme=\"http\"/>"));
		assertTrue(new String(Files.readAllBytes(web.toPath()), "UTF-8").contains("<session-timeout>7</session-timeout>"));
		Inimodifier ini = new Inimodifier(omprv.getPath());
		assertEquals("SHA256", ini.getBlcContent("certificates", "key_signing_algorithm"));
		assertEquals("SHA256,SHA512", ini.getBlcContent("certificates", "supported_key_signing_algorithms"));
		// The backup folder must be gone once its settings are migrated.
		assertFalse(new File(root, "inst/backup").exists());
		KeyStore ks = KeyStore.getInstance("JKS");
		try (FileInputStream in = new FileInputStream(keystore)) {
			// A null password loads a JKS store without the integrity check, so its aliases can be
			// read whatever the new password is.
			ks.load(in, null);
		}
		assertEquals("[omsa]", Collections.list(ks.aliases()).toString());
		try (FileInputStream in = new FileInputStream(keystore)) {
			// Loading with the old password must throw IOException; reaching the next line fails
			// the test with its message.
			ks.load(in, "password".toCharArray());
			assertTrue("keystore still has the default password", false);
		} catch (java.io.IOException expected) {
		}
	}

	/** A failed upgrade, here with no install folder given, ends with a failure status for the installer. */
	@Test
	public void aFailedUpgradeEndsWithAFailureStatus() throws Exception {
		// No arguments means no install folder, and the process must exit with status 1.
		assertEquals(1, run(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				"com.selnenia.oma.common.OMSAUpgradeUtility"));
	}

	/** Without iwstotomcat: the session timeout kept in web.xml.bak is merged into the new web.xml and the backup goes. */
	@Test
	public void theSessionTimeoutOfTheWebXmlBackupIsMerged() throws Exception {
		// Outside the iwstotomcat step the Tomcat tree is expected under inst/lib/openmanage.
		String dir = "inst/lib/openmanage/apache-tomcat/";
		write(dir + "conf/server.xml", "<Server><Connector protocol=\"HTTP/1.1\" port=\"1311\"/></Server>");
		File web = write(dir + "webapps/omsa/WEB-INF/web.xml", "<web-app><display-name>omsa</display-name></web-app>");
		File bak = write(dir + "webapps/omsa/WEB-INF/web.xml.bak",
				"<web-app><session-config><session-timeout>12</session-timeout></session-config></web-app>");
		new File(tmp.getRoot(), "inst/var/log/openmanage").mkdirs();
		new OMSAUpgradeUtility(tmp.getRoot() + "/inst").mergeWebConfigurationXML(tmp.getRoot() + "/inst");
		// The backup's session-config must be appended after the existing content, just before the
		// closing tag, and the backup removed.
		assertTrue(new String(Files.readAllBytes(web.toPath()), "UTF-8")
				.endsWith("<display-name>omsa</display-name><session-config><session-timeout>12</session-timeout></session-config></web-app>"));
		assertFalse(bak.exists());
	}
}
