/*
 * Walks the remote access controller pages of a live server, logged in once as an administrator
 * for the whole class. page fetches a DataArea view with fixed component query fields. set posts a
 * form to a submit plugin and returns the redirect Location. ip splits a dotted address into the
 * four numbered boxes the forms use. Most tests save through set and then read the matching view
 * to confirm the value. The entry tests refer to entries by oid and expect each addition to take
 * the next oid.
 */
package com.selnenia.oma.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The remote access controller pages (com.selnenia.drsc) through the running server. */
public class DRSCPagesTest {

	private static final String PAGE = "/servlet/DataArea?plugin=com.selnenia.drsc.webplugins.";
	/**
	 * The plugin goes in the query string, while set sends the fields as the POST body.
	 */
	private static final String SET = "/servlet/SubmitForm?plugin=com.selnenia.drsc.webplugins.";
	private static ServerProcess server;

	@BeforeClass
	public static void start() throws Exception {
		server = new ServerProcess();
		server.login("root", "calvin");
	}

	@AfterClass
	public static void stop() throws Exception {
		server.destroy();
	}

	private static String page(String plugin) throws Exception {
		return server.get(PAGE + plugin + "&ct=RAC&snb=x&lsnb=y");
	}

	/** Posts a form to a submit plugin; answers where it sends the browser. */
	private static String set(String plugin, String form) throws Exception {
		return server.request("POST", SET + plugin, form).getHeaderField("Location");
	}

	private static String ip(String box, String ip) {
		String[] p = ip.split("\\.");
		return "&" + box + "1=" + p[0] + "&" + box + "2=" + p[1] + "&" + box + "3=" + p[2] + "&" + box + "4=" + p[3];
	}

	@Test
	public void summaryAboutViewAndUpdateAreReachedFromTheComponentTree() throws Exception {
		// The start page is opened before the tree is read, as a browser would do.
		server.get("/servlet/OMSAStart?mode=omsa");
		assertTrue(server.get("/servlet/ComponentTree").contains("/servlet/SNB?component=RAC"));
		assertTrue(server.get("/servlet/LSNB?component=RAC&snb=Properties").contains("drsc.webplugins.SummaryWebPlugin"));
		assertTrue(page("SummaryWebPlugin").contains("3.20"));
		assertTrue(page("AboutWebPlugin").contains("RAC0001"));
		assertTrue(page("DRSCView").contains("/tftp/floppy.img"));
		assertTrue(page("DRSCUpdate").contains("TFTP"));
	}

	@Test
	public void networkRemoteFeaturesAndOutOfBandSettingsAreSaved() throws Exception {
		assertTrue(set("SetDRSCNetwork", "EnableNIC=1" + ip("IPAddressBox", "10.0.0.5") + ip("SubnetAddrBox", "255.255.0.0")
				+ ip("GatewayAddrBox", "10.0.0.1") + ip("SMTPAddrBox", "10.0.0.25") + "&EnableSMTP=1").endsWith("DRSCNetwrk"));
		// The last box of the saved address reads back as 5.
		assertTrue(page("DRSCNetwrk").contains("value=\"5\" name=\"IPAddressBox4\""));
		assertTrue(set("SetRemoteInfo", "RemoteFirmwareUpdatePath=/fw/new.dm1" + ip("FWAddrBox", "10.1.1.2")).endsWith("DRSCRemoteFeatures"));
		assertTrue(page("DRSCRemoteFeatures").contains("/fw/new.dm1"));
		// The out-of-band page is only read here, never saved.
		assertTrue(page("DRSCOutOfBand").contains("https://rac.example.test"));
	}

	@Test
	public void modemSettingsAreSaved() throws Exception {
		set("SetDRSCModem", "radioDialMode=pulse&ModemInitString=ATZ&DialInAuthentication=115200");
		String modem = page("DRSCModem");
		assertTrue(modem.contains("value=\"ATZ\"") && modem.contains("value=\"115200\""));
	}

	@Test
	public void usersAreUpdatedAddedInTheNextFreeEntryAndRemoved() throws Exception {
		// Fields shared by every user post; only the mode, oid, name and trailing email address
		// change.
		String form = "&drsFilter=0&AlertFilterSysEvents=0&Password=pw&enableEmailPage=1&EmailAddr=";
		assertTrue(set("SetDRSCUserEntry", "UpdUserMode=ModeUpdate&oid=12&c=2&usrName=admin2" + form + "a@example.test").contains("oid=12"));
		String entry = page("DRSCGetUserEntry&oid=12&c=2");
		assertTrue(entry.contains("a@example.test") && entry.contains("checked value=\"false\" name=\"passwordChange\""));
		// Adding after oid 12 gives 13 and then 14; the & after each number rules out matches such
		// as 130.
		assertTrue(set("SetDRSCUserEntry", "UpdUserMode=ModeAdd&c=2&usrName=alice" + form + "n@example.test").contains("oid=13&"));
		assertTrue(set("SetDRSCUserEntry", "UpdUserMode=ModeAdd&c=3&usrName=bob" + form + "n@example.test").contains("oid=14&"));
		set("SetDRSCUserEntry", "UpdUserMode=ModeRemove&oid=11");
		String users = page("DRSCUsers");
		assertTrue(users.contains("alice") && users.contains("bob") && users.contains("admin2") && !users.contains(">root<"));
		// The test page for user entry 12 reports that it was sent.
		assertTrue(page("TestDRSCPageTrap&id=2&oid=12").contains("sent"));
	}

	@Test
	public void dialInAndDialOutEntriesAreUpdatedAddedAndRemoved() throws Exception {
		set("SetDialInUserEntry", "ModeUpdDialInUsr=ModeUpdate&oid=21&UserName=ppp1b&Password=pw&PhoneNumber=5559999&CallbackType=1");
		assertTrue(page("DRSCGetDialInUserEntry&oid=21").contains("5559999"));
		set("SetDialInUserEntry", "ModeUpdDialInUsr=ModeRemove&oid=22");
		// The added dial-in user is expected at oid 23, with the name shown in its form.
		assertTrue(set("SetDialInUserEntry", "ModeUpdDialInUsr=ModeAdd&UserName=ppp3&Password=pw&PhoneNumber=&CallbackType=0").endsWith("DRSCDialInUsers"));
		String dialIn = page("DRSCDialInUsers");
		assertTrue(dialIn.contains("ppp1b") && dialIn.contains("oid=23\">ppp3") && !dialIn.contains("ppp2"));
		assertTrue(page("DRSCGetDialInUserEntry&oid=23").contains("value=\"ppp3\" name=\"UserName\""));
		set("SetDemandDialOutEntry", "ModeUpdDialOutUsr=ModeUpdate&oid=31" + ip("IPAddressBox", "203.0.113.9") + "&UserName=o1&Password=p&PhoneNumber=1&DemandAuthentication=1");
		assertTrue(page("DRSCGetDialOutEntry&oid=31").contains("value=\"9\" name=\"IPAddressBox4\""));
		set("SetDemandDialOutEntry", "ModeUpdDialOutUsr=ModeRemove&oid=32" + ip("IPAddressBox", "1.1.1.1"));
		set("SetDemandDialOutEntry", "ModeUpdDialOutUsr=ModeAdd" + ip("IPAddressBox", "203.0.113.10") + "&UserName=o3&Password=p&PhoneNumber=3&DemandAuthentication=0");
		String dialOut = page("DRSCDemandDialOutUsers");
		// The removed entry's address must no longer appear followed by a closing tag.
		assertTrue(dialOut.contains("203.0.113.10") && !dialOut.contains("198.51.100.2<"));
	}

	@Test
	public void snmpTrapsAreUpdatedAddedEnabledRemovedAndTested() throws Exception {
		String filters = "&drsFilter=0&AlertFilterSysEvents=0&TrapsCommunity=";
		// Updating trap 42 redirects back to its own detail view.
		assertTrue(set("SetDRSCSNMPTrap", "ModeUpdSNMPTrap=ModeUpdate&oid=42&enableSNMPTraps=1" + ip("TrapsIPAddressBox", "203.0.113.162") + filters + "c2")
				.contains("DRSCGetSNMPTrap&oid=42&"));
		assertTrue(page("DRSCGetSNMPTrap&oid=42").contains("value=\"c2\""));
		assertTrue(set("SetDRSCSNMPTrap", "ModeUpdSNMPTrap=ModeAdd" + ip("TrapsIPAddressBox", "203.0.113.163") + filters + "c3").contains("oid=43&"));
		set("SetDRSCSNMPTrapEnable", "oid=43&EnableTrap=true");
		set("SetDRSCSNMPTrap", "ModeUpdSNMPTrap=ModeRemove&oid=41");
		String traps = page("DRSCConfigureSNMPTraps");
		assertTrue(traps.contains("c3</td><td>true") && !traps.contains("198.51.100.161"));
		assertTrue(page("TestDRSCSMNPTrap&oid=42").contains("sent"));
	}

	@Test
	public void certificateRequestIsGeneratedAndAnUploadedCertificateIsTaken() throws Exception {
		// A generated request redirects with status 0.
		assertTrue(set("RACCSRGeneratePost", "CN=rac2&OU=Ops&O=Ex&C=DE&F=csr.txt&L=Berlin&S=BE&E=r@example.test").endsWith("SMStatus=0"));
		assertTrue(page("RACCSRView&certType=3").contains("rac2"));
		assertTrue(page("RACCSRGenerate").contains("drsc.webplugins.RACCSRGeneratePost"));
		assertTrue(page("RACCSRUpload").contains("RACCSRUploadPost&amp;certType=2"));
		// The upload is triggered as a GET view, with the file path in ufile.
		assertTrue(page("RACCSRUploadPost&certType=2&ufile=RAC/ca.cer").contains("was uploaded"));
		assertTrue(page("RACCSRView&certType=2").contains("ca.cer"));
		assertTrue(page("RACCSRUploadConfirm&SMStatus=0").contains("was uploaded"));
	}

	@Test
	public void localOSAuthenticationIsSwitchedOff() throws Exception {
		assertTrue(page("RACGetAuthConfig").contains("name=\"osAuth\" type=\"checkbox\" checked"));
		// An empty form carries no osAuth field, and the view afterwards shows the box unchecked.
		assertTrue(set("RACSetAuthConfig", "").endsWith("RACGetAuthConfig"));
		assertTrue(page("RACGetAuthConfig").contains("name=\"osAuth\" type=\"checkbox\">"));
	}

	@Test
	public void failuresTheCodeChecksAreShown() throws Exception {
		// oid 77 and certType 9 make the calls fail, and the pages print -1.
		assertTrue(page("TestDRSCSMNPTrap&oid=77").contains("failed (-1)"));
		assertTrue(page("TestDRSCPageTrap&id=0&oid=77").contains("failed (-1)"));
		assertTrue(page("RACCSRUploadPost&certType=9&ufile=RAC/x.cer").contains("upload failed (-1)"));
		// A status passed in the query is shown on the page as given.
		assertTrue(page("RACCSRGenerateConfirm&SMStatus=5").contains("failed (5)"));
		assertTrue(page("DRSCGetUserEntry&smstatus=3&c=1").contains("Status: 3"));
	}
}
