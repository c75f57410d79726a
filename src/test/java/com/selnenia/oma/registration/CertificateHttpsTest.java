/*
 * Checks the https side of the server. The class starts a server, makes two certificates through
 * the generate page, then restarts the same command line with ssl switched on in iws.ini. The
 * tests fetch the login page through URLInvoker with a certificate validator, and run the remote
 * plugin client against the restarted server by capturing what it prints.
 */
package com.selnenia.oma.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.Socket;
import java.nio.file.Files;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import security.invocation.OMSAInvocation;
import security.invocation.URLInvoker;
import security.invocation.URLInvokerException;

/** The certificate made last is the one served over https after a restart; the remote plugin client calls a page there. */
public class CertificateHttpsTest {

	private static ServerProcess server;
	private static Process restarted;

	@BeforeClass
	public static void start() throws Exception {
		server = new ServerProcess();
		CertificatePagesTest.login(server.port);
		CertificatePagesTest.submit(server.port, "GenerateWebPlugin", "alias=first&comname=first.example" + CertificatePagesTest.GEN);
		// The second certificate is the one expected on the https port, so the order of these two
		// submits matters.
		CertificatePagesTest.submit(server.port, "GenerateWebPlugin", "alias=second&comname=second.example" + CertificatePagesTest.GEN);
		// Copies the running server's command and arguments before destroying it, so the restart
		// uses the same launch.
		List<String> command = new ArrayList<>(Arrays.asList(server.process.info().command().get()));
		command.addAll(Arrays.asList(server.process.info().arguments().get()));
		server.destroy();
		// Overwrites the web server config to turn ssl on for the same port and the loopback
		// address.
		Files.write(server.install.resolve("iws/config/iws.ini"), ("port=" + server.port + "\nip_address=127.0.0.1\nssl=y\n").getBytes());
		ProcessBuilder pb = new ProcessBuilder(command);
		// Puts the stub binaries ahead of the inherited PATH for the restarted process.
		pb.environment().put("PATH", new File("stubs/bin").getAbsolutePath() + File.pathSeparator + System.getenv("PATH"));
		restarted = pb.redirectErrorStream(true).redirectOutput(server.install.resolve("server-ssl.log").toFile()).start();
		// Tries for up to about 30 seconds until the port accepts a connection; if it never does,
		// setup returns anyway and the tests fail later.
		for (int i = 0; i < 300; i++) {
			try (Socket s = new Socket("127.0.0.1", server.port)) {
				return;
			} catch (Exception e) {
				Thread.sleep(100);
			}
		}
	}

	@AfterClass
	public static void stop() throws Exception {
		restarted.destroy();
		restarted.waitFor();
	}

	static String remoteCall(String password) throws Exception {
		// A fresh cookie manager keeps the two calls in one test from sharing a session.
		CookieHandler.setDefault(new CookieManager());
		System.setProperty("omsa.port", "" + server.port);
		PrintStream out = System.out;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		// unitTest prints its result, so stdout is captured, and the finally block restores it
		// even if the call throws.
		System.setOut(new PrintStream(b));
		try {
			OMSAInvocation.unitTest(new String[] {"127.0.0.1", "root", password, "com.selnenia.oma.webplugins.AboutWebPlugin"});
		} finally {
			System.setOut(out);
		}
		return b.toString();
	}

	@Test
	public void theActiveCertificateIsServedAndTheValidatorDecides() throws Exception {
		final X509Certificate[][] served = new X509Certificate[1][];
		URLInvoker invoker = new URLInvoker("https://127.0.0.1:" + server.port + "/omalogin.html");
		// The validator records the chain and accepts any non-null one, so the test can inspect
		// which certificate was served.
		invoker.setCertificateValidator(chain -> (served[0] = chain) != null);
		assertTrue(invoker.getResponse().contains("name=\"manageDWS\""));
		assertTrue(served[0][0].getSubjectX500Principal().getName().startsWith("CN=second.example,"));
		// Rejecting every chain must make getResponse throw with error code -1.
		invoker.setCertificateValidator(chain -> false);
		try {
			invoker.getResponse();
			fail();
		} catch (URLInvokerException e) {
			assertEquals(-1, e.getErrorCode());
		}
	}

	@Test
	public void theRemoteClientGetsThePageWithTheRightPasswordAndTheLoginPageWithAWrongOne() throws Exception {
		String good = remoteCall("calvin"), bad = remoteCall("wrong");
		assertTrue(good.contains("Version 5.1.0") && good.contains("unitTest: 200"));
		assertTrue(bad.contains("<title>Log in</title>") && !bad.contains("Version 5.1.0"));
	}
}
