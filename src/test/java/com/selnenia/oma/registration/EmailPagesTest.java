/*
 * Starts a local GreenMail SMTP server on a free port and points a server process at it through a
 * system property plus an SMTP host and DNS suffix written into oma.properties. The tests check
 * the send-email pages: a sent page arriving with its subject and sender, refusals of an empty
 * recipient and of a foreign cancel page, and the attachment link of a page naming an /oma/ path.
 * Each test logs in again before using the pages.
 */
package com.selnenia.oma.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.nio.file.Files;

import jakarta.mail.internet.MimeMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/** The email pages send through the SMTP server of the preferences: one on this machine. */
public class EmailPagesTest {

	private static final String DA = "/servlet/DataArea?plugin=com.selnenia.oma.webplugins.";
	private static final String SUBMIT = "/servlet/SubmitForm?plugin=com.selnenia.oma.webplugins.";
	private static ServerProcess server;
	private static GreenMail mail;

	@BeforeClass
	public static void start() throws Exception {
		int port;
		// Binding port 0 and closing the socket yields a free port for both the mail server and
		// the mail.smtp.port property.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		// Authentication is disabled so that the server can send without credentials.
		mail = new GreenMail(new ServerSetup(port, "127.0.0.1", "smtp")).withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
		mail.start();
		server = new ServerProcess("-Dmail.smtp.port=" + port);
		// Written after the process is created. The page shows this SMTP host, and the sender
		// checked below is the logged-in user at this suffix.
		Files.write(server.install.resolve("oma/ini/oma.properties"),
				"preferences.system.smtp=127.0.0.1\npreferences.system.dnssuffix=localhost\n".getBytes());
	}

	@AfterClass
	public static void stop() throws Exception {
		server.destroy();
		mail.stop();
	}

	@Test
	public void thePageIsSentAsMailThroughTheSmtpServerOfThePreferences() throws Exception {
		server.login("root", "calvin");
		String page = server.get(DA + "ShowSendEmailWebPlugin&ct=System&snb=x&lsnb=y&pageCode=the+page&pageTitle=Log");
		assertTrue(page.contains("name=\"smtp\" type=\"text\"") && page.contains("value=\"127.0.0.1\""));
		String location = server.request("POST", SUBMIT + "SendEmailWebPlugin",
				"to=admin%40localhost&smtp=127.0.0.1&subject=Log&desc=see+the+page&attachment=0&prevPage=%2Fx").getHeaderField("Location");
		assertTrue(location, location.contains("success=true"));
		// Waits up to 5000 ms for exactly one message; the false result on timeout fails the test.
		assertTrue(mail.waitForIncomingEmail(5000, 1));
		MimeMessage sent = mail.getReceivedMessages()[0];
		assertEquals("Log", sent.getSubject());
		// The From address may carry a display name, so the regex keeps only the part inside angle
		// brackets.
		assertEquals("root@localhost", sent.getFrom()[0].toString().replaceAll(".*<(.*)>", "$1"));
	}

	@Test
	public void noRecipientOrAForeignCancelPageIsRefused() throws Exception {
		server.login("root", "calvin");
		server.get(DA + "ShowSendEmailWebPlugin&ct=System&snb=x&lsnb=y&pageCode=the+page");
		String location = server.request("POST", SUBMIT + "SendEmailWebPlugin", "to=&smtp=127.0.0.1&subject=s&desc=d&prevPage=%2Fx")
				.getHeaderField("Location");
		// An empty recipient makes the redirect carry an exception parameter instead of success.
		assertTrue(location, location.contains("exception="));
		// Port 1 on the SMTP host makes the send fail. The encoded r&d address must come back
		// escaped as r&amp;d in the re-shown form.
		location = server.request("POST", SUBMIT + "SendEmailWebPlugin", "to=r%26d%40example.com&smtp=127.0.0.1%3A1&subject=s&desc=d&prevPage=%2Fx")
				.getHeaderField("Location"); // a failed send shows the address again
		assertTrue(server.get(location.substring(location.indexOf("/servlet/"))).contains("value=\"r&amp;d@example.com\""));
		// A cancel page given as a server path is followed as the redirect target.
		assertTrue(server.request("POST", SUBMIT + "CancelEmailWebPlugin", "cancelPage=%2Fservlet%2FDataArea").getHeaderField("Location")
				.endsWith("/servlet/DataArea"));
		// An absolute URL on another host is refused, and the error body names
		// IllegalArgumentException.
		assertTrue(ServerProcess.body(server.request("POST", SUBMIT + "CancelEmailWebPlugin", "cancelPage=http://elsewhere.example/"))
				.contains("IllegalArgumentException"));
	}

	@Test
	public void aPageNamingAnOmaPathOutsideQuotesIsStillAttached() throws Exception {
		server.login("root", "calvin");
		// The /oma/ path in pageCode is not inside quotes, yet the page still links the attachment
		// through ViewFile under /temp.
		assertTrue(server.get(DA + "ShowSendEmailWebPlugin&ct=System&snb=x&lsnb=y&pageCode=see+%2Foma%2F+help").contains("/servlet/ViewFile?path=/temp"));
	}
}
