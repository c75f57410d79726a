/*
 * Checks, through one server process logged in as the operator account, that the dial-in user list
 * is readable while the single-entry page and entry removal are withheld, and that the modem form
 * is still accepted. The class-level start and stop share a single session across the test.
 */
package com.selnenia.oma.registration;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The rights the remote access controller pages ask for, as a power user meets them. */
public class DRSCRightsTest {

	private static final String PAGE = "/servlet/DataArea?plugin=com.selnenia.drsc.webplugins.";
	private static ServerProcess server;

	@BeforeClass
	public static void start() throws Exception {
		server = new ServerProcess();
		server.login("operator", "operator");
	}

	@AfterClass
	public static void stop() throws Exception {
		server.destroy();
	}

	@Test
	public void dialInEntriesNeedAnAdministratorOtherSettingsAPowerUser() throws Exception {
		assertTrue(server.get(PAGE + "DRSCDialInUsers&ct=RAC&snb=x&lsnb=y").contains("ppp1"));
		// The entry page for oid 21 must not show ppp1, although the list above does.
		assertFalse(server.get(PAGE + "DRSCGetDialInUserEntry&oid=21&ct=RAC&snb=x&lsnb=y").contains("ppp1"));
		// No Location header means the removal post was not redirected. Compare the modem post
		// below, whose redirect ends at the modem page.
		assertNull(server.request("POST", "/servlet/SubmitForm?plugin=com.selnenia.drsc.webplugins.SetDialInUserEntry",
				"ModeUpdDialInUsr=ModeRemove&oid=21").getHeaderField("Location"));
		// The list still shows ppp1, so the refused removal left entry 21 in place.
		assertTrue(server.get(PAGE + "DRSCDialInUsers&ct=RAC&snb=x&lsnb=y").contains("ppp1"));
		assertTrue(server.request("POST", "/servlet/SubmitForm?plugin=com.selnenia.drsc.webplugins.SetDRSCModem",
				"radioDialMode=tone&ModemInitString=ATZ&DialInAuthentication=9600").getHeaderField("Location").endsWith("DRSCModem"));
	}
}
