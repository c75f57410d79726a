/*
 * Drives the log, export and save, mail view and upload pages of a separately started server over
 * HTTP. It checks what each page answers and which accounts it refuses. One server per class is
 * started before the tests and destroyed after them, and every request carries that server's
 * single client cookie. A login replaces that cookie, so each test logs in first and does not
 * depend on the session left by another test. Redirects are not followed; tests read the Location
 * header instead.
 */
package com.selnenia.oma.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The logs, save/export, view and upload pages through the running program. */
public class LogPagesTest {

	/**
	 * Ends with the plugin package and its dot, so a test appends just the plugin's simple class
	 * name.
	 */
	private static final String DA = "/servlet/DataArea?plugin=com.selnenia.oma.webplugins.";
	private static final String SUBMIT = "/servlet/SubmitForm?plugin=com.selnenia.oma.webplugins.";
	/**
	 * Tree context parameters that the data-area requests below append after the plugin name.
	 */
	private static final String CT = "&ct=System&snb=x&lsnb=y";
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
	public void commandLogShowsTheEngineEntriesAndOnlyAPowerUserClearsIt() throws Exception {
		server.login("guest", "guest");
		server.get("/servlet/ComponentTree");
		assertTrue(server.get("/servlet/LSNB?component=System&snb=Logs").contains(DA + "CmdLogWebPlugin"));
		// The entry is checked before the clear below, so its later absence shows that the clear
		// removed it.
		assertTrue(server.get(DA + "CmdLogWebPlugin" + CT + "&sortkey=user&order=ascending").contains("Server Administrator started"));
		// The guest session is refused here, before the root login replaces the cookie.
		assertTrue(ServerProcess.body(server.request("POST", SUBMIT + "ClearCmdLogWebPlugin", "")).contains("Access denied"));
		server.login("root", "calvin");
		HttpURLConnection c = server.request("POST", SUBMIT + "ClearCmdLogWebPlugin", "");
		// A successful clear answers with a redirect back to the log page instead of a body.
		assertTrue(c.getHeaderField("Location").endsWith(DA + "CmdLogWebPlugin"));
		String page = server.get(DA + "CmdLogWebPlugin" + CT);
		assertTrue(page.contains("Command Log"));
		assertFalse(page.contains("Server Administrator started"));
	}

	@Test
	public void alertLogOpens() throws Exception {
		server.login("guest", "guest");
		assertTrue(server.get(DA + "AlertLogWebPlugin" + CT).contains("Alert Log"));
	}

	@Test
	public void exportAndSaveHandTheirFileToTheDownloadWhichRefusesOtherPaths() throws Exception {
		server.login("root", "calvin");
		// The form value a%3Bb reaches the server as a;b, which the download below must return
		// unchanged.
		String export = server.request("POST", SUBMIT + "ExportDataWebPlugin", "exportdatacontent=a%3Bb").getHeaderField("Location");
		// The file must lie under iws/temp and match oma_<digits>.log; the Location doubles as the
		// failure message.
		assertTrue(export, export.matches(".*/servlet/DownloadServlet\\?file=.*/iws/temp/oma_\\d+\\.log"));
		// getFile keeps only the path and query of the absolute Location, so the download goes
		// through the shared client and cookie.
		assertEquals("a;b", server.get(new URL(export).getFile()));
		String save = server.request("POST", SUBMIT + "SaveLogWebPlugin", "pageCode=saved+page").getHeaderField("Location");
		assertTrue(save, save.endsWith(".zip"));
		// PK begins a zip file header, so the download is a zip archive.
		assertTrue(server.get(new URL(save).getFile()).startsWith("PK"));
		// A file that matches the temp naming pattern but sits in the install root, not in
		// iws/temp, must be answered 404.
		Path elsewhere = Files.write(server.install.resolve("oma_1.log"), "elsewhere".getBytes());
		assertEquals(404, server.request("GET", "/servlet/DownloadServlet?file=" + elsewhere, null).getResponseCode());
		assertEquals(400, server.request("GET", "/servlet/DownloadServlet?file=/etc/passwd", null).getResponseCode());
		server.login("guest", "guest");
		assertTrue(ServerProcess.body(server.request("POST", SUBMIT + "ExportDataWebPlugin", "exportdatacontent=x")).contains("Access denied"));
	}

	@Test
	public void saveZipsAPageThatNamesAnOmaPathOutsideQuotes() throws Exception {
		server.login("root", "calvin");
		// The decoded page code is see /oma help, a path outside any quotes; the save must still
		// redirect to a zip.
		String save = server.request("POST", SUBMIT + "SaveLogWebPlugin", "pageCode=see+%2Foma+help").getHeaderField("Location");
		assertTrue(save, save != null && save.endsWith(".zip"));
	}

	@Test
	public void viewFileLeadsToThePagePreparedForTheMail() throws Exception {
		server.login("root", "calvin");
		// The mail page writes the link HTML-escaped, hence &amp; in the pattern; group 1 captures
		// the generated file name.
		Matcher m = Pattern.compile("/servlet/ViewFile\\?path=/temp&amp;file=(oma_\\d+\\.html)")
				.matcher(server.get(DA + "ShowSendEmailWebPlugin" + CT + "&pageCode=mailed+page+on+one+line"));
		assertTrue(m.find());
		String location = server.request("GET", "/servlet/ViewFile?path=/temp&file=" + m.group(1), null).getHeaderField("Location");
		assertEquals("/temp/" + m.group(1), location);
		// The + signs became spaces, and the viewed file holds exactly that text.
		assertEquals("mailed page on one line", server.get(location));
	}

	@Test
	public void uploadStoresTheFileInTheSessionsUploadFolderForPowerUsersOnly() throws Exception {
		server.login("root", "calvin");
		assertTrue(upload().getHeaderField("Location").endsWith("ShowSendEmailWebPlugin&attachment=true&ufile=notes.txt"));
		// The walk only checks that notes.txt exists somewhere beneath the upload folder, at
		// whatever depth.
		try (Stream<Path> files = Files.walk(server.install.resolve("wwwroot/oma/upload"))) {
			assertTrue(files.anyMatch(p -> p.endsWith("notes.txt")));
		}
		// Takes the cookie text between the first = and the first dot; for a cookie S=abc.x the
		// session is abc, the name of the upload subfolder.
		String session = server.cookie.substring(server.cookie.indexOf('=') + 1, server.cookie.indexOf('.'));
		// ViewFile answers an absolute Location; stripping the scheme and host leaves a path that
		// get accepts.
		assertEquals("some notes", server.get(server.request("GET", "/servlet/ViewFile?path=/oma/upload/" + session + "&file=notes.txt", null)
				.getHeaderField("Location").replaceFirst("^http://[^/]*", "")));
		server.login("guest", "guest");
		assertEquals(403, upload().getResponseCode());
	}

	/**
	 * Builds the multipart request by hand because request sends the form without a multipart
	 * content type. It sends the shared cookie but does not read a new one from the answer.
	 */
	private HttpURLConnection upload() throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port + "/servlet/UploadServlet").openConnection();
		c.setInstanceFollowRedirects(false);
		c.setRequestProperty("Cookie", server.cookie);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XX");
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			// Two parts framed by the XX boundary with CRLF line ends: redirectURL, then notes.txt
			// holding some notes, then the closing --XX--.
			out.write(("--XX\r\nContent-Disposition: form-data; name=\"redirectURL\"\r\n\r\n" + DA
					+ "ShowSendEmailWebPlugin&attachment=true\r\n--XX\r\nContent-Disposition: form-data; name=\"ufile\"; filename=\"notes.txt\"\r\n"
					+ "Content-Type: text/plain\r\n\r\nsome notes\r\n--XX--\r\n").getBytes("UTF-8"));
		}
		// Reading the status sends the body and waits for the answer, so callers can read headers
		// and the code directly.
		c.getResponseCode();
		return c;
	}
}
