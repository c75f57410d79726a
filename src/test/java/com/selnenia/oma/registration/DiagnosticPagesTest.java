/*
 * Drives the diagnostics web plugins of one shared server process: welcome and enumeration, test
 * selection on simulated devices, running and aborting tests, scheduling and unscheduling a task,
 * settings, and help pages. Before any test, the server is started with an RMI port taken from a
 * free socket and logged in, and found() polls until device discovery ends. Pages are fetched
 * through DA with fixed ct, snb and lsnb parameters, forms are posted through submit(), and slow
 * states are awaited by bounded polling loops. Because the session and selections persist between
 * tests, the run test clears earlier selections first.
 */
package com.selnenia.oma.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The diagnostics pages through the running server, on the simulated devices of stubs/diagctrl/devices.xml. */
public class DiagnosticPagesTest {

	/**
	 * Package prefix of the diagnostics plugin classes, joined to each plugin name in both page
	 * and form URLs.
	 */
	private static final String P = "com.selnenia.omaha.webplugins.";
	private static final String DA = "/servlet/DataArea?ct=System&snb=x&lsnb=y&plugin=" + P;
	private static ServerProcess server;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the operating system pick a free port. The socket is closed by
		// try-with-resources before the server process starts, which leaves the port free for its
		// registry.
		try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
			// its own RMI registry port: the engine is shared with any other one bound on the host's
			server = new ServerProcess("-Doldiags.rmiport=" + s.getLocalPort());
		}
		server.login("root", "calvin");
		found(); // the engine finds the devices when the first page asks for it
	}

	private static void found() throws Exception {
		// Polls at most 100 times, 200 ms apart (about 20 seconds), while the review page still
		// says "being found". After the limit it returns silently, and later assertions show the
		// failure.
		for (int i = 0; i < 100 && server.get(DA + "DiagnosticReviewWebPlugin").contains("being found"); i++) {
			Thread.sleep(200);
		}
	}

	@AfterClass
	public static void stop() throws Exception {
		server.destroy();
	}

	private static String submit(String form) throws Exception {
		// Answers the Location header of the response, which is null when the post does not
		// redirect.
		return server.request("POST", "/servlet/SubmitForm", "plugin=" + P + form).getHeaderField("Location");
	}

	/** Selects a test on a device, as the selection page's Add button does. */
	private static void select(String location, String test, String pkg) throws Exception {
		// The parent location is fixed to root and DisplayChoice to 0 for every selection.
		server.get(DA + "DiagnosticSelectionWebPlugin&action=AddDeviceTestPair&DeviceLocation=" + location
				+ "&DeviceParentLocation=root&TestIndex=" + test + "&UniqueId=" + pkg + "&DisplayChoice=0");
	}

	/**
	 * Sleeps before each fetch, because status starts empty, and tries up to 60 times 500 ms apart
	 * (about 30 seconds). It answers the last page fetched, which may still lack the text, so
	 * callers assert on the result.
	 */
	private static String statusUntil(String text) throws Exception {
		String status = "";
		for (int i = 0; i < 60 && !status.contains(text); i++) {
			Thread.sleep(500);
			status = server.get(DA + "DiagnosticStatusWebPlugin");
		}
		return status;
	}

	@Test
	public void welcomeAndEnumerationFindTheDevices() throws Exception {
		server.login("root", "calvin"); // a new session: the first look
		assertTrue(server.get("/servlet/DiagnosticDelegate?plugin=" + P + "DiagnosticWelcomeWebPlugin&ct=System&snb=Diagnostics&lsnb=Select").contains("<h2>Diagnostics</h2>"));
		// The welcome form redirects. replaceFirst drops everything before the first /servlet/ in
		// the Location, for example scheme, host and port, so that the path can be fetched through
		// server.get.
		String selection = server.get(submit("DiagnosticWelcomeWebPlugin&ct=System&lsnb=Select").replaceFirst(".*?(/servlet/)", "$1"));
		assertTrue(selection, selection.contains("name=\"componentGroupField\" type=\"hidden\" value=\"System\""));
		assertTrue(server.get(DA + "DiagnosticSelectionWebPlugin&action=EnumerateAll&componentGroupField=System").contains("Select tests"));
		found();
		// Only after found() has waited out discovery is enumeration expected to read 100%
		// complete.
		assertTrue(server.get(DA + "DiagnosticEnumerationWebPlugin").contains("100</span>% complete"));
		String devices = server.get(DA + "DiagnosticSelectionWebPlugin&action=ViewDisplay&display=DeviceView&componentGroupField=Memory");
		assertTrue(devices.contains("DIMM A1") && devices.contains("DIMM A2") && devices.contains("Pattern Memory Test"));
		assertTrue(server.get(DA + "DiagnosticStatusWebPlugin").contains("<h2>Test status</h2>"));
	}

	@Test
	public void selectedTestsRunToTheirResultsAndAbort() throws Exception {
		// Clears selections left by other tests, since all of them share one server session.
		server.get(DA + "DiagnosticReviewWebPlugin&action=ClearSelectedTests");
		select("Disk0", "1", "DISK");
		select("DIMM_A2", "2", "MEMORY");
		// The unknown device location is expected to add nothing, so the review below counts 2
		// selections, not 3.
		select("nosuch", "1", "MEMORY");
		String review = server.get(DA + "DiagnosticReviewWebPlugin");
		assertTrue(review.contains("Disk Self Test") && review.contains("Pattern Memory Test"));
		// split yields one more piece than there are markers, so length minus 1 counts the
		// selection rows. Two markers give 3 pieces and 2.
		assertEquals(2, review.split("name=\"CurrentSelectionIndex\"").length - 1);
		for (int i = 0; i < 2; i++) {
			// Each selection index from 0 to 1 is set to one quick pass with no halting on errors
			// before the run starts.
			submit("DiagnosticAdvancedSettingsWebPlugin&ct=System&snb=x&CurrentSelectionIndex=" + i
					+ "&NumberOfPasses=1&RunTime=-1&Quicktest=true&HaltOnError=false&HaltOnMultiPassError=false");
		}
		server.get(DA + "DiagnosticReviewWebPlugin&action=RunSelectedTests");
		// The memory failure message arrives with the run's results, so both result rows are
		// checked on that same page.
		String status = statusUntil("A memory pattern did not read back as written.");
		assertTrue(status, status.contains("<td>Disk 0</td><td>Disk Self Test</td><td>Passed</td>"));
		assertTrue(status, status.contains("<td>DIMM A2</td><td>Pattern Memory Test</td><td>Failed</td>"));

		// A fresh selection is started so that its request id appears on the status page while it
		// can still be aborted.
		select("DIMM_A1", "2", "MEMORY");
		server.get(DA + "DiagnosticReviewWebPlugin&action=RunSelectedTests");
		// The alternation accepts the requestid input with its value attribute before or after the
		// name. Only the group of the branch that matched is non-null.
		Matcher m = Pattern.compile("value=\"(\\d+)\" name=\"requestid\"|name=\"requestid\" value=\"(\\d+)\"").matcher(statusUntil("requestid"));
		assertTrue(m.find());
		submit("DiagnosticStatusWebPlugin&ct=System&snb=x&action=abortTests&requestid=" + (m.group(1) != null ? m.group(1) : m.group(2)));
		assertTrue(statusUntil("<td>DIMM A1</td><td>Pattern Memory Test</td><td>Aborted</td>").contains("<td>Aborted</td><td>The test was aborted.</td>"));
	}

	@Test
	public void aScheduledTaskIsListedAndUnscheduled() throws Exception {
		select("DIMM_A1", "1", "MEMORY");
		// The current time in the name keeps the task unique, so the later search matches only
		// this task.
		String name = "t" + System.currentTimeMillis();
		java.util.Calendar at = java.util.Calendar.getInstance();
		// Two hours ahead keeps the schedule in the future. Only that hour is posted, with minutes
		// 0, and OldCalendar carries the full time in milliseconds.
		at.add(java.util.Calendar.HOUR_OF_DAY, 2);
		String location = submit("DiagnosticScheduleWebPlugin&ct=System&snb=x&lsnb=y&action=ScheduleTask&TaskName=" + name + "&TaskDesc=memory"
				+ "&HourValue=" + at.get(java.util.Calendar.HOUR_OF_DAY) + "&MinValue=0&OldCalendar=" + at.getTimeInMillis()
				+ "&ClientGmtOffset=&Frequency=1");
		assertTrue(location, location.contains("Status=Success"));
		assertTrue(server.get(location.replaceFirst(".*?(/servlet/)", "$1")).contains("Status: The task was scheduled."));
		String tasks = server.get(DA + "DiagnosticReviewScheduledWebPlugin");
		// DOTALL lets the lazy .*? cross lines from the name cell to the first quoted value
		// containing a tilde, which is posted back as the TaskId.
		Matcher m = Pattern.compile("<td>" + name + "</td>.*?value=\"([^\"]*~[^\"]*)\"", Pattern.DOTALL).matcher(tasks);
		assertTrue(tasks, m.find());
		// Posting the TaskId to the scheduled-tasks plugin unschedules it, so the list no longer
		// holds the name.
		submit("DiagnosticReviewScheduledWebPlugin&ct=System&lsnb=y&TaskId=" + m.group(1));
		assertFalse(server.get(DA + "DiagnosticReviewScheduledWebPlugin").contains(name));
	}

	@Test
	public void historyAndDifferencesPages() throws Exception {
		assertTrue(server.get(DA + "DiagnosticHistoryWebPlugin").contains("<h2>Results history</h2>"));
		assertTrue(server.get(DA + "DiagnosticDiffWebPlugin").contains("<h2>Configuration differences</h2>"));
		assertTrue(server.get(DA + "DiagnosticDiffHistoryWebPlugin").contains("<h2>Differences history</h2>"));
	}

	@Test
	public void settingsAreSavedAndShown() throws Exception {
		submit("DiagnosticSettingsWebPlugin&ResultHistoryValue=1&DiffHistoryValue=1&SystemAlertValue=on&TestAlertsValue=on"
				+ "&RMIRegistryPortValue=1099&MaxCompletedTestsValue=7&ResultStoreTimeoutValue=30&DisplayWelcome=0");
		String settings = server.get(DA + "DiagnosticSettingsWebPlugin");
		// The input's attributes may come in either order, so the pattern accepts both; (?s) lets
		// .* span the page's lines.
		assertTrue(settings, settings.matches("(?s).*(value=\"7\" name=\"MaxCompletedTestsValue\"|name=\"MaxCompletedTestsValue\" value=\"7\").*"));
		submit("DiagnosticSettingsWebPlugin&ResultHistoryValue=1&DiffHistoryValue=1&RMIRegistryPortValue=&MaxCompletedTestsValue=8"
				+ "&ResultStoreTimeoutValue=30&DisplayWelcome=0"); // an emptied port field keeps the port
		assertTrue(server.get(DA + "DiagnosticSettingsWebPlugin").matches("(?s).*(value=\"8\" name=\"MaxCompletedTestsValue\"|name=\"MaxCompletedTestsValue\" value=\"8\").*"));
		// Using the server process's own port as the registry port must be refused as in use.
		submit("DiagnosticSettingsWebPlugin&ResultHistoryValue=1&DiffHistoryValue=1&RMIRegistryPortValue=" + server.port
				+ "&MaxCompletedTestsValue=7&ResultStoreTimeoutValue=30&DisplayWelcome=0");
		assertTrue(server.get(DA + "DiagnosticSettingsWebPlugin").contains("The RMI registry port is in use"));
	}

	@Test
	public void helpOfAPackage() throws Exception {
		assertTrue(server.get("/servlet/DiagnosticHelp?plugin=" + P + "DiagnosticHelpWebPlugin&package=memory").contains("Memory diagnostics"));
		// An unknown package gets a "No help is available" page rather than an error.
		assertTrue(server.get("/servlet/DiagnosticHelp?plugin=" + P + "DiagnosticHelpWebPlugin&package=nosuch").contains("No help is available"));
		assertTrue(server.get("/servlet/DiagnosticHelp?plugin=" + P + "DiagnosticHelpTemplateWebPlugin&package=memory").contains("package=memory"));
	}
}
