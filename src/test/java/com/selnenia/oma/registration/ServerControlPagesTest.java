/*
 * Restarts the web server from its pages and checks that the same process comes back serving
 * pages. It then stops the server from its shutdown page and waits for the process to end.
 */
package com.selnenia.oma.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Restart and stop of the web server from its pages, through the running server. */
public class ServerControlPagesTest {

	private static ServerProcess server;

	@BeforeClass
	public static void start() throws Exception {
		server = new ServerProcess();
	}

	@AfterClass
	public static void stop() throws Exception {
		server.destroy();
	}

	@Test
	public void theAdministratorRestartsTheWebServerInTheSameProcessThenStopsIt() throws Exception {
		server.login("root", "calvin");
		String reminder = server.get("/servlet/DataArea?plugin=com.selnenia.oma.webplugins.RemRstWebPlugin&mode=svc&ct=System&snb=x&lsnb=y");
		// The reminder form must carry the restart plugin and the service restart mode.
		assertTrue(reminder.contains("value=\"com.selnenia.oma.webplugins.RstServiceWebPlugin\"") && reminder.contains("rstmode=service"));
		String location = server.request("POST", "/servlet/SubmitForm", "plugin=com.selnenia.oma.webplugins.RstServiceWebPlugin")
				.getHeaderField("Location");
		assertTrue(location.endsWith("/oma/svrredirect.html"));
		assertTrue(server.get("/oma/svrredirect.html").contains("restarting"));
		String about = "/servlet/DataArea?plugin=com.selnenia.oma.webplugins.AboutWebPlugin&ct=System&snb=x&lsnb=y";
		String after = null;
		// Polls up to 300 times at 100 ms, about 30 seconds. Connection errors while the server is
		// down are swallowed, and an answer with no Location also keeps the loop going.
		for (int i = 0; i < 300 && after == null; i++) {
			Thread.sleep(100);
			try {
				after = server.request("GET", about, null).getHeaderField("Location");
			} catch (IOException down) {
			}
		}
		// The restart dropped the old session, so the page now redirects to the login page.
		assertEquals("/omalogin.html", after);
		assertTrue(server.process.isAlive());
		server.login("root", "calvin");
		assertTrue(server.get(about).contains("Version 5.1.0"));

		// Shutdown comes last because the process ends; destroy in the class teardown then meets a
		// process that has already exited.
		location = server.request("POST", "/servlet/SubmitForm", "plugin=com.selnenia.oma.webplugins.WebSvrShtdwnWebPlugin").getHeaderField("Location");
		assertTrue(location.endsWith("/oma/svrstop.html"));
		assertTrue(server.process.waitFor(60, TimeUnit.SECONDS));
	}
}
