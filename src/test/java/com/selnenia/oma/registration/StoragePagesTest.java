/*
 * Exercises the storage plugins of a server process through pages and form submits, logged in once
 * as root during setup. Every test therefore shares that session and whatever it remembers between
 * pages. submit posts a task and returns its redirect as a path, while href and fields read links
 * and hidden form fields from returned HTML, so later requests repeat what a browser would send.
 * Some tests depend on the order of calls: a page visited first becomes the one an error page
 * links back to. Unknown identifiers such as 999 drive the error paths.
 */
package com.selnenia.oma.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The storage pages (com.selnenia.sm/am.webplugins) through the running server: each job's page
 * from the storage description, its task with good values (the next page shows the change) and
 * with a mistake (the engine's nonzero status leads to the error page).
 */
public class StoragePagesTest {

	static final String SM = "/servlet/DataArea?plugin=com.selnenia.sm.webplugins.";
	static final String SUBMIT = "/servlet/SubmitForm?plugin=com.selnenia.sm.webplugins.";
	static ServerProcess server;

	@BeforeClass
	public static void start() throws Exception {
		server = new ServerProcess();
		// The single login serves all tests, as none of them switches user.
		server.login("root", "calvin");
	}

	@AfterClass
	public static void stop() {
		server.process.destroy();
	}

	static String submit(String plugin, String form) throws Exception {
		HttpURLConnection c = server.request("POST", SUBMIT + plugin, form);
		// Every task must answer with a redirect; reading the status also completes the exchange.
		assertEquals(302, c.getResponseCode());
		return c.getHeaderField("Location").replaceFirst("^http://[^/]*", "").replace(" ", "%20");
	}

	/** The target of the page's link of that text. */
	static String href(String page, String text) {
		// Matches only an anchor written exactly as <a href="..."> followed by the literal text
		// and then <, so a longer link text does not match.
		Matcher m = Pattern.compile("<a href=\"([^\"]*)\">" + Pattern.quote(text) + "<").matcher(page);
		// Fails the test, with the text as the message, when no such link exists.
		assertTrue(text, m.find());
		// Turns the HTML &amp; back into & and encodes spaces, giving a path for get.
		return m.group(1).replace("&amp;", "&").replace(" ", "%20");
	}

	/** The hidden fields of the page's form that holds the marker, as the form sends them. */
	static String fields(String page, String marker) throws Exception {
		// The last <form before the marker's first occurrence is the form that holds it. The
		// marker must be on the page, or the substring calls throw.
		int at = page.lastIndexOf("<form", page.indexOf(marker));
		// Only hidden inputs written in value, name, type order are matched, up to that form's
		// closing tag.
		Matcher m = Pattern.compile("<input value=\"([^\"]*)\" name=\"([^\"]*)\" type=\"hidden\">").matcher(page.substring(at, page.indexOf("</form>", at)));
		String query = "";
		// Each field becomes &name=value, with the value unescaped and then URL-encoded; value
		// a&amp;b with name N gives &N=a%26b.
		while (m.find())
			query += "&" + m.group(2) + "=" + URLEncoder.encode(m.group(1).replace("&amp;", "&"), "UTF-8");
		// Drops the leading &; a form without hidden fields makes this call throw.
		return query.substring(1);
	}

	@Test
	public void controllerTaskChangesTheControllerAndAWrongActionShowsTheError() throws Exception {
		assertTrue(server.get(SM + "StorageInfoWebPlugin").contains("RAID Controller B"));
		String next = submit("ControllerExecWebPlugin", "ControllerOID=102&ControllerName=B&Action=rebuildrate&rbldrate=44");
		assertTrue(server.get(next).contains("RebuildRate: 44"));
		// An action the engine does not know redirects to the error plugin, carrying the engine's
		// code.
		next = submit("ControllerExecWebPlugin", "ControllerOID=102&ControllerName=B&Action=nosuchtask");
		assertTrue(next.contains("ErrorWebPlugin&ErrorCode=2052"));
		String error = server.get(next);
		// The error page links back to the controller named by the submitted OID.
		assertTrue(error.contains("ErrorCode: 2052") && error.contains("ControllerInfoWebPlugin&amp;ControllerOID=102"));
		next = submit("BatteryExecuteActionWebPlugin", "ControllerOID=102&BatteryOID=112&Action=1");
		assertTrue(server.get(next).contains("Battery 0"));
	}

	@Test
	public void physicalDiskTaskReturnsToTheDisksAndAnUnknownDiskShowsTheError() throws Exception {
		String disks = server.get(SM + "ADInfoWebPlugin&ControllerOID=101&ChannelOID=121");
		assertTrue(disks.contains("Physical Disk 0:0:0") && disks.contains("Physical Disk 0:0:2"));
		// R%26D sends a controller name containing &, and the page must still list the disks.
		assertTrue(server.get(SM + "ADInfoWebPlugin&ControllerOID=101&ChannelOID=121&ControllerName=R%26D").contains("Physical Disk 0:0:0"));
		// BackTo writes its query with ! in place of &, so it travels as a single form value; the
		// expected redirect shows each ! turned back into &.
		String back = "/servlet/DataArea?plugin=com.selnenia.sm.webplugins.ADInfoWebPlugin!ControllerOID=101!ChannelOID=121";
		assertEquals("/servlet/DataArea?plugin=com.selnenia.sm.webplugins.ADInfoWebPlugin&ControllerOID=101&ChannelOID=121",
				submit("ADExecuteActionWebPlugin", "ControllerOID=101&ChannelOID=121&ADiskOID=153&Action=128&BackTo=" + back));
		assertTrue(server.get(SM + "ADInfoWebPlugin&ControllerOID=101&ChannelOID=121").contains("<div>State: Offline</div>"));
		assertTrue(submit("ADExecuteActionWebPlugin", "ControllerOID=101&ChannelOID=121&ADiskOID=999&Action=128&BackTo=" + back)
				.contains("ErrorWebPlugin&ErrorCode=-1"));
		// The redirect is not followed here; the threshold page shows the stored value instead.
		submit("SubmitAvailableSpareThresholdWebPlugin", "pciethreshold=22&pciecriticalthreshold=6");
		assertTrue(server.get(SM + "SetAvailableSpareThresholdWebPlugin").contains("pciessd: 22"));
		assertTrue(server.get(SM + "ConfirmGHSWebPlugin&ControllerOID=101&ChannelOID=121&ADiskOID=153&ADiskName=D2").contains("ADiskOID: 153"));
	}

	@Test
	public void virtualDiskReconfigureAndWizardLaunch() throws Exception {
		String next = submit("SubmitReconfigureVDSummaryWebPlugin",
				"ControllerOID=102&ControllerName=B&VirtualDiskOID=162&Layout=RAID-1&Length=1800&IDList=154:155");
		assertTrue(server.get(next).contains("Length: 1800"));
		assertTrue(submit("SubmitReconfigureVDSummaryWebPlugin", "ControllerOID=102&VirtualDiskOID=999&Length=1&IDList=1")
				.contains("ErrorWebPlugin&ErrorCode=-1"));
		assertTrue(server.get(SM + "ConfirmInitVDWebPlugin&ControllerOID=101&VDiskOID=161").contains("Physical Disk 0:0:1"));
		assertTrue(server.get(SM + "VDBlinkBeforeInitWebPlugin&ControllerOID=101&VDiskOID=161").contains("Physical Disk 0:0:1"));
		// This page carries the error link itself, written with &amp;, instead of redirecting to
		// it.
		assertTrue(server.get(SM + "VDBlinkBeforeInitWebPlugin&ControllerOID=101&VDiskOID=999&Action=blinkvd")
				.contains("ErrorWebPlugin&amp;ErrorCode=-1"));
	}

	@Test
	public void controllerPageTasksWizardAndHotSpareGoThroughThePagesOwnForms() throws Exception {
		String ctrl = server.get(href(server.get(SM + "StorageInfoWebPlugin"), "RAID Controller B"));
		// Hidden fields of the form that holds the rescan option, reused below with different
		// Action values.
		String task = fields(ctrl, ">rescan<");
		assertTrue(ctrl.contains("<option value=\"8\">") && ctrl.contains("<option value=\"2048\">"));
		assertTrue(server.get(submit("ControllerExecWebPlugin", task + "&Action=4")).contains("Alarm: Enabled"));
		assertTrue(server.get(submit("ControllerExecWebPlugin", task + "&Action=16")).contains("Alarm: Quiet"));
		assertTrue(server.get(submit("ControllerExecWebPlugin", task + "&Action=1")).contains("RebuildRate"));
		// Walks the create wizard by sending each step's own hidden fields plus one choice, as the
		// browser form would; the later steps are GETs to the data area.
		String raid = server.get(submit("LaunchCreateVDWizardSubmitWebPlugin", fields(ctrl, "Create virtual disk")));
		String disks = server.get("/servlet/DataArea?" + fields(raid, "name=\"Layout\"") + "&Layout=RAID-0");
		String size = server.get("/servlet/DataArea?" + fields(disks, "name=\"IDList\"") + "&IDList=155");
		assertTrue(size.contains("ControllerName: RAID Controller B") && size.contains("MaxLength: 2000"));
		// Hidden fields of the form holding the ADiskOID input for disk 155.
		String disk = fields(server.get(href(ctrl, "Physical disks of Connector 0")), "value=\"155\" name=\"ADiskOID\"");
		assertTrue(server.get(submit("ADExecuteActionWebPlugin", disk + "&Action=16")).contains("HotSpare: yes"));
		// The second action clears what the first set, so the text disappears.
		assertTrue(server.get(submit("ADExecuteActionWebPlugin", disk + "&Action=32")).indexOf("HotSpare: yes") < 0);
	}

	@Test
	public void backLinksReturnToThePageTheUserCameFrom() throws Exception {
		server.get("/servlet/OMSAStart?mode=omsa");
		String storage = server.get(SM + "StorageInfoWebPlugin&ct=Storage");
		String ctrlUrl = href(storage, "RAID Controller B");
		String ctrl = server.get(ctrlUrl);
		String log = server.get(href(ctrl, "Export log"));
		// Each Back link must equal the controller page URL the test came from.
		assertTrue(log.contains("InstallPath") && ctrlUrl.equals(href(log, "Back")));
		String preview = server.get(href(ctrl, "Foreign configuration preview"));
		assertTrue(preview.contains("Foreign configuration 1") && ctrlUrl.equals(href(preview, "Back")));
		// The upload form's action is taken from the key server page, with &amp; unescaped before
		// use.
		Matcher action = Pattern.compile("action=\"(/servlet/UploadCertificate[^\"]*)\"").matcher(server.get(href(storage, "Encryption key server")));
		assertTrue(action.find());
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port + action.group(1).replace("&amp;", "&")).openConnection();
		c.setInstanceFollowRedirects(false);
		c.setRequestProperty("Cookie", server.cookie);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XX");
		c.setDoOutput(true);
		// A one-part multipart body whose certificate field holds a file named c.pem.
		try (OutputStream out = c.getOutputStream()) {
			out.write("--XX\r\nContent-Disposition: form-data; name=\"certificate\"; filename=\"c.pem\"\r\n\r\nPEM\r\n--XX--\r\n".getBytes("UTF-8"));
		}
		String cert = server.get(c.getHeaderField("Location").replaceFirst("^http://[^/]*", ""));
		assertTrue(cert.contains("FileFormat: PEM"));
		String settings = server.get(href(cert, "Back"));
		// Back from the certificate page leads to the key server settings, whose own Back link
		// ends at the storage overview.
		assertTrue(settings.contains("keys.example.test") && href(settings, "Back").endsWith("StorageInfoWebPlugin"));
	}

	@Test
	public void enclosureTemperatureProbeThresholdsChangeAndAnUnknownProbeShowsTheError() throws Exception {
		// Shared fields for probe index 0; the OBJOID0 value appended below picks a known or an
		// unknown probe.
		String probe = "ControllerOID=102&EnclosureOID=132&ChannelOID=122&Action=tempinfo&temp0=on&OBJOID0CurrentMin=5&OBJOID0CurrentMax=45";
		String next = submit("SubmitTempProbeWebPlugin", probe + "&OBJOID0=143&WarnMinData=9&WarnMaxData=41");
		assertTrue(server.get(next).contains("MinWarning: 9"));
		assertTrue(submit("SubmitTempProbeWebPlugin", probe + "&OBJOID0=999&WarnMinData=9&WarnMaxData=41").contains("ErrorWebPlugin"));
		next = submit("EnclosureExecuteActionWebPlugin",
				"ControllerOID=102&EnclosureOID=132&Action=4&ChangeAssetName=true&ChangeAssetTag=false&AssetNameData=rack9");
		assertTrue(server.get(next).contains("AssetName: rack9"));
		assertTrue(server.get(SM + "OccupancySlotReportWebPlugin&ControllerOID=102&EnclosureOID=132").contains("Occupied: Yes"));
	}

	@Test
	public void storageSummaryPagesShowTheEnclosuresDisksAndVolumes() throws Exception {
		String am = "/servlet/DataArea?plugin=com.selnenia.am.webplugins.";
		assertTrue(server.get(am + "SummaryWebPlugin").contains("Backplane 1"));
		assertTrue(server.get(am + "EnclosureInfoWebPlugin&ID=132&Name=B1").contains("PSU 1"));
		assertTrue(server.get(am + "VolumeInfoWebPlugin&ID=161&Name=V0").contains("Physical Disk 0:0:1"));
	}

	@Test
	public void encryptionKeyServerSettingsAndConnectionTest() throws Exception {
		assertTrue(server.get(SM + "DKMSServerSettingsWebPlugin").contains("keys.example.test"));
		assertTrue(server.get(SM + "DKMTestConnWebPlugin&profileindex=0").contains("Result: connected"));
		// An unknown profile index yields no connected result.
		assertTrue(server.get(SM + "DKMTestConnWebPlugin&profileindex=9").indexOf("connected") < 0);
	}

	@Test
	public void errorPageShowsTheEngineCodesAndTheWayBack() throws Exception {
		// This visit must come first: the error page, given BackTo=none, links back to this
		// enclosure page.
		server.get(SM + "EnclosureInfoWebPlugin&ControllerOID=101&EnclosureOID=131&ChannelOID=121");
		String error = server.get(SM + "ErrorWebPlugin&ErrorCode=-1&WSManErrorCode=7&BackTo=none");
		assertTrue(error.contains("ErrorCode: -1") && error.contains("WSManError: 7"));
		assertTrue(error.contains("EnclosureInfoWebPlugin&amp;ControllerOID=101"));
	}

	@Test
	public void setRebuildRatePageSetsTheRateAndItsErrorLeadsBackToIt() throws Exception {
		assertTrue(server.get(SM + "ControllerInfoWebPlugin&ControllerOID=101&ControllerName=A").contains("SetRebuildRateWebPlugin"));
		assertTrue(server.get(SM + "SetRebuildRateWebPlugin&ControllerOID=101&ControllerName=A").contains("RebuildRate: 30"));
		assertTrue(server.get(submit("ControllerExecWebPlugin", "ControllerOID=101&ControllerName=A&Action=rebuildrate&rbldrate=33")).contains("RebuildRate: 33"));
		// Opening the set page for controller 109 first makes it the page that the failing
		// submit's error leads back to.
		server.get(SM + "SetRebuildRateWebPlugin&ControllerOID=109&ControllerName=A");
		// get on the submit's path follows the task straight to its error page.
		String error = server.get(submit("ControllerExecWebPlugin", "ControllerOID=109&ControllerName=A&Action=rebuildrate&rbldrate=33"));
		assertTrue(error.contains("SetRebuildRateWebPlugin&amp;ControllerOID=109"));
	}

	@Test
	public void setTempProbePageSetsTheThresholdsAndItsErrorLeadsBackToIt() throws Exception {
		String enclosure = "ControllerOID=101&ControllerName=A&EnclosureOID=131&ChannelOID=121";
		assertTrue(server.get(SM + "EnclosureInfoWebPlugin&" + enclosure).contains("SetTempProbeWebPlugin"));
		assertTrue(server.get(SM + "SetTempProbeWebPlugin&" + enclosure).contains("OBJOID1CurrentMax"));
		// Probe index 1 this time; the probe ID is appended last.
		String probe = enclosure + "&Action=settempprobe&temp1=on&OBJOID1CurrentMin=5&OBJOID1CurrentMax=45&WarnMinData=7&WarnMaxData=47&OBJOID1=";
		String next = submit("SubmitTempProbeWebPlugin", probe + "142");
		assertTrue(next.contains("EnclosureInfoWebPlugin") && server.get(next).contains("MaxWarning: 47"));
		assertTrue(server.get(submit("SubmitTempProbeWebPlugin", probe + "999")).contains("SetTempProbeWebPlugin&amp;ControllerOID=101"));
	}

	@Test
	public void reconfigureVDPageShowsTheDiskAndItsErrorLeadsBackToIt() throws Exception {
		assertTrue(server.get(SM + "VDInfoWebPlugin&ControllerOID=101&ControllerName=A").contains("ReconfigureVDWebPlugin"));
		String page = server.get(SM + "ReconfigureVDWebPlugin&ControllerOID=101&ControllerName=A&VirtualDiskOID=161");
		assertTrue(page.contains("Layout: RAID-1") && page.contains("Physical Disk 0:0:2") && page.indexOf("Virtual Disk 1") < 0);
		String error = server.get(submit("SubmitReconfigureVDSummaryWebPlugin", "ControllerOID=101&ControllerName=A&VirtualDiskOID=999&Length=1&IDList=153"));
		assertTrue(error.contains("ReconfigureVDWebPlugin&amp;ControllerOID=101"));
	}

	@Test
	public void handleErrorPageShowsTheCodeAndTheOriginalPage() throws Exception {
		// OrigURL decodes to a data-area path, which the page must link unchanged.
		String error = server.get(SM + "HandleErrorWebPlugin&ControllerOID=101&ErrorCode=2107&OrigURL=%2Fservlet%2FDataArea%3Fplugin%3Dx.VDInfoWebPlugin");
		assertTrue(error.contains("ErrorCode: 2107") && error.contains("href=\"/servlet/DataArea?plugin=x.VDInfoWebPlugin\""));
		// An absolute URL to another host must not appear on the page at all.
		assertTrue(server.get(SM + "HandleErrorWebPlugin&ErrorCode=2107&OrigURL=http%3A%2F%2Felsewhere.example%2F").indexOf("elsewhere") < 0);
	}

	@Test
	public void arrayPageShowsTheVirtualDisksMembersAndTheirTasksReturnToIt() throws Exception {
		assertTrue(server.get(SM + "VDInfoWebPlugin&ControllerOID=101&ControllerName=A").contains("ArrayWebPlugin"));
		String page = server.get(SM + "ArrayWebPlugin&ControllerOID=101&ControllerName=A&VirtualDiskOID=161");
		// Disks 0:0:0 and 0:0:1 must appear on this virtual disk's page, and 0:0:2 must not.
		assertTrue(page.contains("Physical Disk 0:0:0") && page.contains("Physical Disk 0:0:1") && page.indexOf("Physical Disk 0:0:2") < 0);
		// With VDMemberPage=true the task's redirect goes to the array page, even though BackTo is
		// x.
		String next = submit("ADExecuteActionWebPlugin", "ControllerOID=101&ChannelOID=121&EnclosureOID=131&ADiskOID=151&VirtualDiskOID=161&VDMemberPage=true&BackTo=x&Action=256");
		assertTrue(next.contains("ArrayWebPlugin") && server.get(next).contains("State: Ready to remove"));
	}

	@Test
	public void createVDWizardLaunchFailurePageShowsTheReasonAndTheWayBack() throws Exception {
		String page = server.get(SM + "CreateVDWizardLaunchFailureWebPlugin&ControllerOID=101&ControllerName=A&Rules=1&OrigURL=%2Fservlet%2FDataArea%3Fplugin%3Dx.VDInfoWebPlugin&UninitedAdiskFound=1&GetCapsResultStatus=0");
		assertTrue(page.contains("UninitedAdiskFound: 1") && page.contains("href=\"/servlet/DataArea?plugin=x.VDInfoWebPlugin\""));
		// As on the error page, an OrigURL to another host must not be echoed.
		assertTrue(server.get(SM + "CreateVDWizardLaunchFailureWebPlugin&ControllerOID=101&OrigURL=http%3A%2F%2Felsewhere.example%2F").indexOf("elsewhere") < 0);
	}
}
