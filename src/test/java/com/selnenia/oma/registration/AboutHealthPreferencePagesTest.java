/*
 * Drives the about, health, task and preference pages of a live server that ServerProcess starts
 * once for the class. Each test logs in as a user with the rights it needs. Views are fetched
 * through the DataArea servlet using the DA prefix, forms go to SubmitForm, and the redirect
 * Location shows where a submit sent the browser. Several tests also read the files the server
 * writes under its install directory to confirm that a setting was saved. All tests share one
 * server, so settings saved by one test are still there for the others.
 */
package com.selnenia.oma.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The about, health and task, and preference pages through the running server. */
public class AboutHealthPreferencePagesTest {

	/**
	 * Query prefix for DataArea; callers append the plugin's simple class name, and any extra
	 * parameters, after the package.
	 */
	private static final String DA = "/servlet/DataArea?ct=System&snb=x&lsnb=y&plugin=com.selnenia.oma.webplugins.";
	private static final String SUBMIT = "/servlet/SubmitForm";
	private static ServerProcess server;

	@BeforeClass
	public static void start() throws Exception {
		server = new ServerProcess();
	}

	@AfterClass
	public static void stop() throws Exception {
		server.destroy();
	}

	private static String location(String form) throws Exception {
		// Only the Location header is read, so the submit is expected to answer with a redirect;
		// form is the plugin suffix followed by its fields.
		return server.request("POST", SUBMIT, "plugin=com.selnenia.oma.webplugins." + form).getHeaderField("Location");
	}

	private static String svrPrefForm(String port) throws Exception {
		// Reads the salt from the current preference page, so before calling, the session must be
		// logged in as a user who may see that page.
		Matcher m = Pattern.compile("<input[^>]*csrfPreventionSalt[^>]*>").matcher(server.get(DA + "SvrPrefWebPlugin"));
		assertTrue(m.find());
		Matcher v = Pattern.compile("value=\"([^\"]*)\"").matcher(m.group());
		// The first value attribute inside the salt's input tag is taken as the salt.
		v.find();
		// All other fields are fixed; the saved values (timer 20, the smtp host, cmdlog 2 and the
		// | delimiter) are what the next visit checks for.
		return "SetSvrPrefWebPlugin&sessionvalue=enable&restart=false&clbrowser=false&timer=20&httpsport=" + port
				+ "&ipaddr=all&smtp=mail.example&dns=example.com&cmdlog=2&oldcustomdelimiter=%3B&newcustomdelimiter=%7C"
				+ "&support=x&csrfPreventionSalt=" + v.group(1);
	}

	@Test
	public void aboutServletsShowTheProductAndItsDetails() throws Exception {
		server.login("root", "calvin");
		assertTrue(server.get("/servlet/OMSAAbout").contains("About Server Administrator"));
		assertTrue(server.get("/servlet/About").contains("Version 5.1.0"));
		assertTrue(server.get("/servlet/About?page=detail").contains("ProductVersion: 5.1.0"));
		// The info page must report the port this test server actually listens on.
		assertTrue(server.get(DA + "SvrinfoWebPlugin").contains("<b>Port</b>: " + server.port));
	}

	@Test
	public void healthSummaryEchoAndTheProgramListWithItsSelection() throws Exception {
		server.login("root", "calvin");
		assertTrue(server.get(DA + "OverallHealthWebPlugin").contains("Health: 0"));
		assertTrue(server.get(DA + "SummaryWebPlugin").contains("name=ProductVersion: 5.1.0"));
		assertTrue(server.get(DA + "EchoWebPlugin&echoStr=hello").contains("<b>EchoString</b>: hello"));
		assertTrue(server.get("/servlet/Task").contains("name=\"application\""));
		assertEquals("/servlet/OMSAStart?mode=omsa", server.request("GET", "/servlet/SelectTask?application=omsa", null).getHeaderField("Location"));
		assertTrue(location("SetMsgWebPlugin&storagewarn=false").endsWith("OverallHealthWebPlugin&component=System&root=true&display=true"));
		// The storage warning setting is written to an ini file under the install, so the test
		// reads the file and not a page.
		assertTrue(new String(Files.readAllBytes(server.install.resolve("wwwroot/oem/selnenia/ini/omsaoem.ini"))).contains("storagewarn=false"));
	}

	@Test
	public void serverPreferencesAreSavedAndShownOnTheNextVisitAndAPortInUseFails() throws Exception {
		server.login("root", "calvin");
		// Submitting the server's own port succeeds and redirects back to the preference page.
		assertTrue(location(svrPrefForm(String.valueOf(server.port))).endsWith("plugin=com.selnenia.oma.webplugins.SvrPrefWebPlugin"));
		// Logs in again so that the saved values are read on a new visit.
		server.login("root", "calvin");
		String page = server.get(DA + "SvrPrefWebPlugin");
		assertTrue(page.matches("(?s).*value=\"20\"[^>]*name=\"timer\".*"));
		assertTrue(page.matches("(?s).*value=\"mail.example\"[^>]*name=\"smtp\".*"));
		assertTrue(page.matches("(?s).*value=\"2\"[^>]*name=\"cmdlog\".*"));
		// The | here is the %7C sent as newcustomdelimiter, decoded.
		assertTrue(page.matches("(?s).*value=\"\\|\"[^>]*name=\"newcustomdelimiter\".*value=\"x\"[^>]*name=\"support\".*"));
		// Binds a free ephemeral port and keeps it open, so the submit finds the port in use and
		// redirects to the port failure page.
		try (java.net.ServerSocket used = new java.net.ServerSocket(0)) {
			assertTrue(location(svrPrefForm(String.valueOf(used.getLocalPort()))).contains("FailureWebPlugin&mode=port"));
		}
	}

	@Test
	public void userPreferencesRoundTripThroughThePreferenceFile() throws Exception {
		server.login("operator", "operator");
		assertEquals("/oma/reloadpref.html", location("SetUserPrefWebPlugin&skin=au&scheme=blue&mailto=ops%40example.com")
				.replaceFirst("^http://[^/]*", ""));
		// The saved scheme appears in the properties file under a key that includes the user name,
		// here operator.
		assertTrue(new String(Files.readAllBytes(server.install.resolve("oma/ini/oma.properties"))).contains("preferences.operator.scheme=blue"));
		server.login("operator", "operator");
		String page = server.get(DA + "UsrprefWebPlugin");
		assertTrue(page.contains("<option value=\"blue\" selected>"));
		assertTrue(page.contains("value=\"ops@example.com\""));
		// A language change redirects to the start servlet, and the system info page then reports
		// the new language.
		assertTrue(location("SetLanguageWebPlugin&selectedlanguage=fr").endsWith("/servlet/OMSAStart"));
		assertTrue(server.get("/servlet/SystemInfo").contains("language: fr"));
	}

	@Test
	public void aUserChoosesATaskAndSavesTheirOwnPreferencesThroughTheViewsForms() throws Exception {
		server.login("guest", "guest");
		// Takes the form action and the plugin value from the page itself, so the test posts
		// exactly what the view renders.
		Matcher task = Pattern.compile("action=\"([^\"]*)\"[^>]*>\\s*<input value=\"([^\"]*)\" name=\"plugin\"").matcher(server.get("/servlet/Task"));
		assertTrue(task.find());
		assertTrue(server.request("POST", task.group(1), "plugin=" + task.group(2) + "&application=omsa").getHeaderField("Location")
				.endsWith("/servlet/OMSAStart?mode=omsa"));
		Matcher pref = Pattern.compile("action=\"([^\"]*)\"[^>]*>\\s*<input value=\"([^\"]*)\" name=\"plugin\"").matcher(server.get(DA + "UsrprefWebPlugin"));
		assertTrue(pref.find());
		assertTrue(server.request("POST", pref.group(1), "plugin=" + pref.group(2) + "&skin=au&scheme=default&mailto=guest%40example.com")
				.getHeaderField("Location").endsWith("/oma/reloadpref.html"));
		assertTrue(server.get(DA + "UsrprefWebPlugin").contains("value=\"guest@example.com\""));
	}

	@Test
	public void rightsGuardTheAdministratorPagesAndTheAccessMaskHidesTheProgram() throws Exception {
		server.login("guest", "guest");
		// A guest is refused both administrator pages and the access-configuration submit.
		assertTrue(server.get(DA + "SvrPrefWebPlugin").contains("Access denied"));
		assertTrue(server.get(DA + "AccessconfgWebPlugin").contains("Access denied"));
		assertTrue(ServerProcess.body(server.request("POST", SUBMIT, "plugin=com.selnenia.oma.webplugins.SetAccessconfgWebPlugin")).contains("Access denied"));
		server.login("root", "calvin");
		// Only the power user box is on, so the saved mask reads 2, and guests then see no program
		// while operators still see one.
		location("SetAccessconfgWebPlugin&accesspwrusrmask=on");
		assertTrue(server.get(DA + "AccessconfgWebPlugin").contains("Access mask: 2"));
		server.login("guest", "guest");
		assertTrue(server.get("/servlet/Task").contains("Programs (0)"));
		server.login("operator", "operator");
		assertTrue(server.get("/servlet/Task").contains("Programs (1)"));
		server.login("root", "calvin");
		// Turns both boxes back on, so later tests on the shared server are not left with the
		// narrowed mask.
		location("SetAccessconfgWebPlugin&accesspwrusrmask=on&accessusrmask=on");
	}

	@Test
	public void serverPreferencesWithoutTheSaltAreRejectedAndEndTheSession() throws Exception {
		server.login("root", "calvin");
		// A post that leaves out csrfPreventionSalt is answered with 400.
		HttpURLConnection c = server.request("POST", SUBMIT, "plugin=com.selnenia.oma.webplugins.SetSvrPrefWebPlugin&timer=5");
		assertEquals(400, c.getResponseCode());
		// After the rejected post the session has ended: the next page redirects to the login
		// page.
		assertEquals("/omalogin.html", server.request("GET", DA + "AboutWebPlugin", null).getHeaderField("Location"));
	}

	@Test
	public void preferencesModeRunsThePrefProgramWithItsTree() throws Exception {
		server.login("root", "calvin");
		// Pref mode answers with a refresh to the pref program instead of showing the program
		// itself.
		assertTrue(server.get("/servlet/OMSAStart?mode=pref").contains("url=/servlet/OMSAStart?programName=pref"));
		// Opening the pref program comes before the tree and left bar checks, which then expect
		// pref entries.
		server.get("/servlet/OMSAStart?programName=pref");
		assertTrue(server.get("/servlet/ComponentTree").contains("select('pref', '', '')"));
		assertTrue(server.get("/servlet/LSNB?component=pref&snb=General").contains("UsrprefWebPlugin"));
	}
}
