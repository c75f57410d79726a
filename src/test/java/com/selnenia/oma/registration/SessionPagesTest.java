/*
 * Checks session management, access refusal, the login and logout pages, help topics, failure
 * pages and utility servlets of a server process shared by the class. Most requests use that
 * server's single client cookie. otherSession and statusAs open their own connections, so a second
 * session can be created and probed alongside it. Each test logs in first, since a login replaces
 * the shared cookie.
 */
package com.selnenia.oma.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.selnenia.oma.common.DellEncrypt;

/** The session, logout, help, failure and utility pages, through the running server. */
public class SessionPagesTest {

	/**
	 * The plugin parameter comes last, so a plugin's simple name and any further parameters can be
	 * appended.
	 */
	private static final String DA = "/servlet/DataArea?ct=System&snb=x&lsnb=y&plugin=com.selnenia.oma.webplugins.";

	private static ServerProcess server;

	@BeforeClass
	public static void start() throws Exception {
		server = new ServerProcess();
	}

	@AfterClass
	public static void stop() throws Exception {
		server.destroy();
	}

	/** Logs in beside the server's own client; answers the new session's cookie. */
	private static String otherSession(String user, String password) throws Exception {
		// A raw connection leaves the shared cookie untouched, so both sessions stay live.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port + "/servlet/LoginServlet").openConnection();
		c.setInstanceFollowRedirects(false);
		c.setDoOutput(true);
		String encrypted = new String(DellEncrypt.DellEncryptEx(password.getBytes("ISO-8859-1")), "ISO-8859-1");
		// The user name goes out without URL encoding, so it must need none; the password is
		// encrypted and encoded as in ServerProcess.login.
		c.getOutputStream().write(("application=omsa&user=" + user + "&password=" + URLEncoder.encode(encrypted, "UTF-8")).getBytes());
		c.getResponseCode();
		return c.getHeaderField("Set-Cookie").split(";")[0];
	}

	private static int statusAs(String cookie, String path) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port + path).openConnection();
		// Redirects are not followed, so an ended session shows as 302 rather than the status of
		// the login page.
		c.setInstanceFollowRedirects(false);
		c.setRequestProperty("Cookie", cookie);
		return c.getResponseCode();
	}

	@Test
	public void theAdministratorSeesTheLiveSessionsAndEndsOne() throws Exception {
		// The operator logs in first, so the list read after the root login holds both sessions.
		String operator = otherSession("operator", "operator");
		server.login("root", "calvin");
		String list = server.get(DA + "SessionMgmtWebPlugin");
		assertTrue(list.contains("<td>operator</td>"));
		String row = list.substring(list.indexOf("<td>operator</td>"));
		// The key is the text after oid= up to the next double quote in the operator's row; for
		// oid=17" the key is 17.
		String key = row.substring(row.indexOf("oid=") + 4, row.indexOf('"', row.indexOf("oid=")));
		assertTrue(server.get(DA + "RemoveSessionWebPlugin&oid=nosuch").contains("No session with that key"));
		// The operator session works before the removal and is redirected after it, which shows
		// that the removal ended the session.
		assertEquals(200, statusAs(operator, DA + "AboutWebPlugin"));
		server.get(DA + "RemoveSessionWebPlugin&oid=" + key);
		assertEquals(302, statusAs(operator, DA + "AboutWebPlugin"));
		assertFalse(server.get(DA + "SessionMgmtWebPlugin").contains("<td>operator</td>"));
	}

	@Test
	public void pagesAndSubmitsAboveTheUsersRightsAreRefused() throws Exception {
		server.login("guest", "guest");
		assertTrue(server.get(DA + "SessionMgmtWebPlugin").contains("Access denied"));
		server.login("operator", "operator");
		String submit = "/servlet/SubmitForm";
		// An operator is refused both restart and shutdown, and through the user submit servlet as
		// well.
		assertTrue(ServerProcess.body(server.request("POST", submit, "plugin=com.selnenia.oma.webplugins.RstServiceWebPlugin")).contains("Access denied"));
		assertTrue(ServerProcess.body(server.request("POST", submit, "plugin=com.selnenia.oma.webplugins.WebSvrShtdwnWebPlugin")).contains("Access denied"));
		assertTrue(ServerProcess.body(server.request("POST", "/servlet/SubmitFormUser", "plugin=com.selnenia.oma.webplugins.RstServiceWebPlugin"))
				.contains("Access denied"));
	}

	@Test
	public void loginAndLogoutPagesShowTheHostAndProducts() throws Exception {
		server.login("root", "calvin");
		String login = server.get(DA + "LoginWebPlugin");
		assertTrue(login.contains("simulated-server") && login.contains("1 product(s)"));
		assertTrue(server.get("/servlet/Logout?closebrowser=1").contains("Close the browser"));
		String logout = server.get("/servlet/Logout");
		assertTrue(logout.contains("You have logged out of Server Administrator on simulated-server"));
		assertTrue(logout.contains("Log in again"));
	}

	@Test
	public void helpShowsThePageOfTheTopicSetLastOrTheNoHelpPage() throws Exception {
		server.login("root", "calvin");
		// With no topic set yet, Help redirects to the no-help page.
		assertEquals("/help/oma/en/nohelp.html", server.request("GET", "/servlet/Help", null).getHeaderField("Location"));
		// The POST stores the topic for this session; reading the status completes the exchange
		// before Help is asked.
		server.request("POST", "/servlet/OMSAHelp", "help=Restartwarnings&app=oma").getResponseCode();
		// OMSAHelp now answers a page that refreshes to Help, which redirects to the topic's page
		// under help/oma/en.
		assertTrue(server.get("/servlet/OMSAHelp").contains("url=/servlet/Help"));
		String page = server.request("GET", "/servlet/Help", null).getHeaderField("Location");
		assertEquals("/help/oma/en/Restartwarnings.html", page);
		assertTrue(server.get(page).contains("restart"));
		assertEquals("/help/oma/en/ProgramList.html",
				server.request("GET", "/servlet/HelpViewer?file=ProgramList&app=oma", null).getHeaderField("Location"));
	}

	@Test
	public void failureAndUtilityPagesAnswer() throws Exception {
		server.login("root", "calvin");
		assertTrue(server.get(DA + "FailureWebPlugin&mode=x&msg=Bad+value").contains("Bad value"));
		assertTrue(server.get(DA + "GeneralFailureWebPlugin&reason=Upload+failed").contains("Upload failed"));
		assertTrue(server.get(DA + "EmptyDataWebPlugin").contains("No data."));
		assertTrue(server.get("/servlet/OMSAEmbedded").contains("/servlet/ComponentTree"));
		assertEquals("/servlet/OMSAStart?mode=omsa", server.request("GET", "/servlet/OMSARedirect", null).getHeaderField("Location"));
		// With logtarget=2 the message reaches the server output, which the process writes to
		// server.log.
		server.get("/servlet/OMALogging?logtarget=2&log=session-log-mark&level=1");
		assertTrue(new String(Files.readAllBytes(server.install.resolve("server.log"))).contains("session-log-mark"));
		// A loglevel value of high is answered with 500.
		assertEquals(500, server.request("GET", "/servlet/OMALogging?loglevel=high", null).getResponseCode());
		// A raw connection without a cookie; the servlet must answer the posted text unchanged.
		HttpURLConnection echo = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port + "/servlet/OMACompression").openConnection();
		echo.setDoOutput(true);
		echo.setRequestProperty("Content-Type", "text/plain");
		echo.getOutputStream().write("echo".getBytes());
		assertEquals("echo", ServerProcess.body(echo));
	}
}
