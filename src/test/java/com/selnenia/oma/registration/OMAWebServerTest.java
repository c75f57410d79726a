/*
 * Checks the web server's login, frames, request filter, logout and stop over HTTP, using a server
 * process shared by the class whose one cookie every request carries. Tests log in themselves
 * because a login replaces that cookie. The stop test starts its own process because stopping ends
 * the server.
 */
package com.selnenia.oma.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class OMAWebServerTest {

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
	public void rootAnswersTheRedirectPageToTheLogin() throws Exception {
		// The root answers a page that refreshes to the login page, rather than a redirect.
		assertTrue(server.get("/").contains("url=/omalogin.html"));
		// Dropping the cookie lets the next request start a fresh session.
		server.cookie = null;
		server.get("/servlet/AppletLogin"); // a session that no login has filled yet
		assertTrue(server.get("/").contains("url=/omalogin.html"));
		// A page that needs a login redirects the unfilled session to the login page.
		assertEquals("/omalogin.html", server.request("GET", "/servlet/About", null).getHeaderField("Location"));
		assertEquals("/omatasks.html", server.login("root", "calvin"));
	}

	@Test
	public void loginWithTheEngineUsersPasswordOpensTheFrameWithTheComponentTree() throws Exception {
		assertEquals("/omatasks.html", server.login("root", "calvin"));
		assertTrue(server.get("/servlet/OMSAStart?mode=omsa").contains("src=\"/servlet/ComponentTree\""));
		assertTrue(server.get("/servlet/ComponentTree").contains("/servlet/SNB?component=System"));
		assertTrue(server.get("/servlet/DataArea?plugin=com.selnenia.oma.webplugins.AboutWebPlugin&ct=System&snb=Properties&lsnb=About")
				.contains("Version 5.1.0"));
	}

	@Test
	public void theTreeStillLoadsAfterAPageWhoseTabNameHasAQuote() throws Exception {
		server.login("root", "calvin");
		// Opening a page with an apostrophe in lsnb stores that tab name, which the tree then
		// writes back.
		server.get("/servlet/DataArea?plugin=com.selnenia.oma.webplugins.AboutWebPlugin&ct=System&snb=Properties&lsnb=Owner's+Info");
		String tree = server.get("/servlet/ComponentTree");
		// The tree must still link to the System section and write the name inside escaped double
		// quotes.
		assertTrue(tree, tree.contains("/servlet/SNB?component=System") && tree.contains("&quot;Owner's Info&quot;)"));
	}

	@Test
	public void theMainFramesLoadWithoutSendingTheWindowBackAndTheTreeOpensTheFirstPage() throws Exception {
		server.login("root", "calvin");
		// Collects every frame source of the start page, turns &amp; back into &, and joins the
		// pages so that one check covers them all.
		Matcher frame = Pattern.compile("src=\"([^\"]*)\"").matcher(server.get("/servlet/OMSAStart?mode=omsa"));
		String frames = "";
		while (frame.find()) frames += server.get(frame.group(1).replace("&amp;", "&"));
		assertFalse(frames.contains("top.location"));
		assertTrue(frames.contains("href=\"/servlet/OMSAHelp\"") && frames.contains("href=\"/servlet/Task\""));
		assertTrue(frames.contains("User: root (Admin)") && frames.contains("onload=\"select('System', '', '')\""));
		// The section page sets the tab frame's location; that tab page then opens its first page
		// through openPage(url, name) on load.
		Matcher tab = Pattern.compile("parent.lsnb.location.href='([^']*)'").matcher(server.get("/servlet/SNB?component=System&snb=&lsnb="));
		assertTrue(tab.find());
		Matcher page = Pattern.compile("onload=\"openPage\\('([^']*)', '([^']*)'\\)").matcher(server.get(tab.group(1).replace("&amp;", "&")));
		assertTrue(page.find());
		// The captured name is sent as lsnb, as the tab page's script would send it.
		assertTrue(server.get(page.group(1) + "&ct=System&snb=Properties&lsnb=" + page.group(2)).contains("System Summary"));
	}

	@Test
	public void wrongPasswordAndEmptyUserReturnToTheLoginPageWithTheFailureFlag() throws Exception {
		assertEquals("/omalogin.html?msgStatus=false", server.login("root", "wrong"));
		assertEquals("/omalogin.html?msgStatus=false", server.login("", "calvin"));
	}

	@Test
	public void markupInARequestIsRejectedByTheFilter() throws Exception {
		// %3Cscript%3E decodes to a script tag, which the filter answers with 400.
		assertEquals(400, server.request("GET", "/servlet/DataArea?plugin=x&name=%3Cscript%3E", null).getResponseCode());
	}

	@Test
	public void logoutEndsTheSession() throws Exception {
		server.login("root", "calvin");
		server.get("/servlet/Logout");
		assertEquals("/omalogin.html", server.request("GET", "/servlet/DataArea?plugin=com.selnenia.oma.webplugins.AboutWebPlugin", null)
				.getHeaderField("Location"));
	}

	@Test
	public void stopRequestOfAnAdministratorStopsTheServerAndTheProcessEnds() throws Exception {
		// A separate process is needed because the stop ends it, and the shared server must stay
		// up.
		ServerProcess own = new ServerProcess();
		try {
			own.login("root", "calvin");
			assertTrue(own.request("GET", "/servlet/OMSAStop", null).getHeaderField("Location").endsWith("/servlet/OMSALogout?command=stop"));
			// waitFor returns true only if the process exits within 60 seconds.
			assertTrue(own.process.waitFor(60, TimeUnit.SECONDS));
		} finally {
			own.destroy();
		}
		// destroy in finally runs even after a failed assertion and waits for the exit, so the
		// process is gone here.
		assertFalse(own.process.isAlive());
	}
}
