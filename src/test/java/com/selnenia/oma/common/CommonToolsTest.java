/*
 * Tests three common tools with files in a TemporaryFolder. OMSAEmail is checked against an
 * in-process GreenMail SMTP server, with several recipients and with attachment lists. Inimodifier
 * is checked on an ini file with a key-less line and an empty final block. FileConverter is
 * checked repairing doubly encoded ini text and keeping the original.
 */
package com.selnenia.oma.common;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.internet.MimeMessage;

public class CommonToolsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void emailIsSentThroughTheGivenSmtpServer() throws Exception {
		int port;
		// Binding port 0 picks a free port; its number is kept after the socket closes.
		try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
			port = free.getLocalPort();
		}
		GreenMail smtp = new GreenMail(new ServerSetup(port, "127.0.0.1", "smtp"))
				.withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
		smtp.start();
		try {
			// sendEmail takes only the host, so the port reaches the mail code through
			// mail.smtp.port; finally clears it.
			System.setProperty("mail.smtp.port", String.valueOf(port));
			OMSAEmail email = new OMSAEmail();
			email.setSubject("Alert");
			email.setText("Fan 1 failed");
			// Two recipients separated by ';' arrive as two messages.
			email.sendEmail("127.0.0.1", "a@example.test;b@example.test", "oma@example.test");
			MimeMessage[] mails = smtp.getReceivedMessages();
			assertEquals(2, mails.length);
			assertEquals("Alert", mails[0].getSubject());
			assertEquals(true, GreenMailUtil.getBody(mails[0]).contains("Fan 1 failed"));

			// with an empty attachment list, and with a file added before any list
			OMSAEmail none = new OMSAEmail();
			none.setText("no files");
			none.setAttachment(new java.util.Vector());
			none.sendEmail("127.0.0.1", "a@example.test", "oma@example.test");
			OMSAEmail one = new OMSAEmail();
			one.setText("one file");
			one.addAttachment(tmp.newFile("notes.txt").getPath());
			one.sendEmail("127.0.0.1", "a@example.test", "oma@example.test");
			mails = smtp.getReceivedMessages();
			assertEquals(4, mails.length);
			// each mail's text part, and the attachment part of the one with a file only
			java.util.Set<String> parts = new java.util.TreeSet<>();
			for (MimeMessage mail : mails) {
				// Each mail becomes "has one file text:part count". The set merges the three mails
				// without a file into "false:1" and leaves "true:2" for the one with an
				// attachment.
				parts.add(GreenMailUtil.getBody(mail).contains("one file") + ":" + ((jakarta.mail.Multipart) mail.getContent()).getCount());
			}
			assertEquals("[false:1, true:2]", parts.toString());
		} finally {
			System.clearProperty("mail.smtp.port");
			smtp.stop();
		}
	}

	@Test
	public void iniFileWithALineWithoutValueAndABlockAtTheEndIsReadAndEdited() throws Exception {
		File ini = tmp.newFile("iws.ini");
		// "legacy" has no '=', [old] holds the key twice, and [end] is an empty block at the end
		// of the file.
		Files.write(ini.toPath(), "port=1311\nlegacy\n[old]\nkey=1\nkey=2\n[end]\n".getBytes("UTF-8"));
		Inimodifier mod = new Inimodifier(ini.getPath());
		assertEquals("1311", mod.getContent("port"));
		// Asking an empty block for a key gives "", not an error.
		assertEquals("", mod.getBlcContent("end", "port"));
		// Once deletecontent succeeds, no key is left to find in [old].
		assertEquals(true, mod.deletecontent("old", "key"));
		assertEquals("", mod.getBlcContent("old", "key"));
	}

	@Test
	public void fileConverterReencodesTheIniFilesOnceAndKeepsTheOriginals() throws Exception {
		File ini = new File(tmp.getRoot(), "omsa/ini/dcisdy32.ini");
		ini.getParentFile().mkdirs();
		// é is two UTF-8 bytes, and reading them as ISO-8859-1 makes two characters. Writing the
		// result as UTF-8 gives the doubly encoded text FileConverter must repair.
		String wrong = "name=" + new String("Café".getBytes("UTF-8"), "ISO-8859-1") + "\n";
		Files.write(ini.toPath(), wrong.getBytes("UTF-8"));
		FileConverter.main(new String[] { tmp.getRoot().getPath() });
		assertEquals("name=Café\n", new String(Files.readAllBytes(ini.toPath()), "UTF-8"));
		// The text before conversion is kept beside the file with a .org suffix.
		assertEquals(wrong, new String(Files.readAllBytes(new File(ini.getPath() + ".org").toPath()), "UTF-8"));
		// A second run must leave the already converted file as it is.
		FileConverter.main(new String[] { tmp.getRoot().getPath() });
		assertEquals("name=Café\n", new String(Files.readAllBytes(ini.toPath()), "UTF-8"));
	}
}
