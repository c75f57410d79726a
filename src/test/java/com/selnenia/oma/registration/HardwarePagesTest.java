/*
 * Exercises the hardware plugins of one shared server process logged in as root: the component
 * tree, chassis and asset forms, logs, probe thresholds, fans, power, processors and memory,
 * slots, ports and cards, and rights checks. page() fetches a DataArea view and submit() posts a
 * SubmitForm and answers its redirect, both defaulting to the hip plugin package. Set forms change
 * the shared server state, so later reads in the same test observe each submit, while the rights
 * test logs back in as root to leave the session as the other tests expect.
 */
package com.selnenia.oma.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The hardware application (com.selnenia.hip): its component tree and pages, through the running server. */
public class HardwarePagesTest {

	private static final String HIP = "com.selnenia.hip.webplugins.";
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
		// A name starting with "com." is taken as a full class name, so oma plugins such as the
		// alert log can be reached. Any other name gets the hip prefix.
		return server.get("/servlet/DataArea?plugin=" + (plugin.startsWith("com.") ? "" : HIP) + plugin + "&ct=System&snb=x&lsnb=y");
	}

	/** Posts a form to a submit plugin; answers where it sends the browser. */
	private static String submit(String plugin, String form) throws Exception {
		// Answers null when the post is not redirected.
		return server.request("POST", "/servlet/SubmitForm?plugin=" + HIP + plugin, form).getHeaderField("Location");
	}

	@Test
	public void theTreeHoldsTheMainSystemChassisAndItsComponents() throws Exception {
		// The tree is fetched after the OMSAStart request in omsa mode.
		server.get("/servlet/OMSAStart?mode=omsa");
		String tree = server.get("/servlet/ComponentTree");
		assertTrue(tree.contains("component=MainSystemChassis"));
		assertTrue(tree.contains("component=Temperatures"));
		// HTML escapes the & in the link as &amp;, so the assertion matches the escaped form.
		assertTrue(server.get("/servlet/LSNB?component=Temperatures&snb=Properties").contains("ListTemperatureWebPlugin&amp;poid=2"));
	}

	@Test
	public void chassisNameAndAssetTagAreSet() throws Exception {
		// ChassisProps1Oid and ChassisProps2Oid are sent with the chassis oid, and the page below
		// must show the new tag and name.
		submit("SetChassisWebPlugin", "oid=2&ChassisProps1Oid=3&ChassisProps2Oid=4&AssetTag=TAG-9&oldAssetTag=ASSET-01"
				+ "&ChassisName=Rack+Chassis&oldChassisName=x");
		String chassis = page("ChassisWebPlugin&oid=2");
		assertTrue(chassis.contains("TAG-9") && chassis.contains("Rack Chassis") && chassis.contains("Bezel"));
		assertTrue(page("SummaryWebPlugin").contains("SVC0001"));
	}

	@Test
	public void warrantyIsSetFromTheAssetPage() throws Exception {
		// The warranty submit redirects back to the warranty view of the asset page.
		assertTrue(submit("SetAssetInfoWebPlugin", "cmd=warranty&woid=41&wduration=48&wunittype=months&wedate=x&wcost=410")
				.contains("AssetInfoWebPlugin&cmd=warranty"));
		assertTrue(page("AssetInfoWebPlugin&cmd=warranty").contains("410"));
		assertTrue(page("AssetInfoWebPlugin&cmd=owner").contains("Example Insurance"));
		// %CE%A9 is the UTF-8 encoding of U+03A9, so the provider must be decoded as UTF-8 to come
		// back as Ωmega in the value attribute.
		submit("SetAssetInfoWebPlugin", "cmd=extwarranty&extwoid=42&extwprovider=%CE%A9mega&extwcost=5&extwsdate=x&extwedate=y");
		assertTrue(page("AssetInfoWebPlugin&cmd=extwarranty").contains("value=\"\u03a9mega\""));
	}

	@Test
	public void theAssetPageWithoutACommandAndTheIdentifyTimeoutAfterModuleTags() throws Exception {
		assertTrue(page("AssetInfoWebPlugin").contains("AssetInfoWebPlugin&amp;cmd=list"));
		// The new timeout of 120 replaces the old 300 and must be the one shown.
		submit("SetChassisWebPlugin", "oid=2&ChassisProps1Oid=3&ChassisProps2Oid=4&AssetTag=a&oldAssetTag=a&chassistype=yellowstone"
				+ "&pmmoid=5&pmmassettag=PMM-1&dsmcount=0&identifySupport=true&timeout=120&oldTimeout=300&oldIndentify=0");
		assertTrue(page("ChassisWebPlugin&oid=2").contains("<th>ChassIdentifyTimeout</th><td>120</td>"));
	}

	@Test
	public void logsListTheirEntriesInTheChosenOrderAndAreCleared() throws Exception {
		String bySeverity = page("ESMLogWebPlugin&sortkey=severity&order=descending");
		// The entries' relative positions show the order: descending severity puts the input-lost
		// entry before the log-cleared one, and ascending date puts it before the voltage entry.
		assertTrue(bySeverity.indexOf("Power supply input lost") < bySeverity.indexOf("Log cleared"));
		String byDate = page("ESMLogWebPlugin&sortkey=date&order=ascending");
		assertTrue(byDate.indexOf("Power supply input lost") < byDate.indexOf("Voltage above"));
		assertTrue(page("com.selnenia.oma.webplugins.AlertLogWebPlugin").contains("redundancy regained"));
		// Both logs are cleared. The alert-log clear redirects to the oma alert log page, and
		// neither page keeps its entries afterwards.
		submit("ClearESMLogWebPlugin", "");
		assertTrue(submit("ClearAlertLogWebPlugin", "").endsWith("com.selnenia.oma.webplugins.AlertLogWebPlugin"));
		assertFalse(page("ESMLogWebPlugin").contains("Power supply input lost"));
		assertFalse(page("com.selnenia.oma.webplugins.AlertLogWebPlugin").contains("redundancy regained"));
	}

	@Test
	public void temperatureVoltageAndCurrentThresholdsAreSet() throws Exception {
		// Each probe kind gets custom lower and upper non-critical values, read back from its own
		// page.
		submit("SetTemperatureWebPlugin", "oid=20&poid=2&threshsetting=custom&LNCVal=11&UNCVal=41");
		submit("SetVoltageWebPlugin", "oid=25&poid=2&threshsetting=custom&LNCVal=3.05&UNCVal=3.55");
		submit("SetCurrentWebPlugin", "oid=27&poid=2&threshsetting=custom&LNCVal=0.25&UNCVal=7.5");
		assertTrue(page("ListTemperatureWebPlugin&poid=2").contains("<td>11</td><td>41</td>"));
		assertTrue(page("VoltageWebPlugin&oid=25&poid=2").contains("3.55"));
		assertTrue(page("CurrentWebPlugin&oid=27&poid=2").contains("7.5"));
	}

	@Test
	public void thresholdsChangeOnlyWithAChosenSetting() throws Exception {
		// With no threshsetting the posted 1 and 99 are ignored, so 99 never shows.
		submit("SetTemperatureWebPlugin", "oid=21&poid=2&LNCVal=1&UNCVal=99");
		assertFalse(page("TemperatureWebPlugin&oid=21&poid=2").contains("99"));
		submit("SetTemperatureWebPlugin", "oid=21&poid=2&threshsetting=custom&LNCVal=5&UNCVal=85");
		// The default setting restores 8 and 80 on the probe and ignores the posted 1 and 99, even
		// after the custom 5 and 85.
		submit("SetTemperatureWebPlugin", "oid=21&poid=2&threshsetting=default&LNCVal=1&UNCVal=99");
		String probe = page("TemperatureWebPlugin&oid=21&poid=2");
		assertTrue(probe.contains("<th>LNCThreshold</th><td>8</td>") && probe.contains("<th>UNCThreshold</th><td>80</td>"));
		assertFalse(probe.contains("default</th>") || probe.contains("99"));
	}

	@Test
	public void fanThresholdsAndFanControlAreSet() throws Exception {
		// The fan submit redirects to the edit page of the same probe.
		assertTrue(submit("SetFanWebPlugin", "oid=23&poid=2&objtype=23&threshsetting=custom&LNCVal=950&UNCVal=8500")
				.contains("EditFanProbeWebPlugin&oid=23"));
		assertTrue(page("EditFanProbeWebPlugin&oid=23&poid=2&objtype=23").contains("8500"));
		submit("SetFanControlWebPlugin", "oid=28&poid=2&FanControl=1");
		assertTrue(page("FanControlWebPlugin&poid=2").contains("Fan control: 1"));
	}

	@Test
	public void powerSuppliesListAndTheAcSwitchIsSet() throws Exception {
		assertTrue(page("PowerSupplyWebPlugin&poid=2").contains("PS 2"));
		submit("SetACSwitchWebPlugin", "oid=32&poid=2&capabilities=true&redundancy=true&select_redunconfig=2&select_redunmode=1");
		// After this second submit, with capabilities and redundancy false, the page must show
		// Settings 2 and RedundancyExpected 1.
		submit("SetACSwitchWebPlugin", "oid=32&poid=2&capabilities=false&redundancy=false&select_redunconfig=1&select_redunmode=2");
		String acSwitch = page("ACSwitchWebPlugin&poid=2");
		assertTrue(acSwitch.contains("<th>Settings</th><td>2</td>") && acSwitch.contains("<th>RedundancyExpected</th><td>1</td>"));
	}

	@Test
	public void processorsCachesMemoryAndItsConfiguration() throws Exception {
		assertTrue(page("ProcessorWebPlugin&poid=2").contains("CacheWebPlugin&amp;oid=51"));
		assertTrue(page("CacheWebPlugin&oid=51").contains("8192"));
		assertTrue(page("MemoryDeviceListWebPlugin&oid=70").contains("<td>DIMM2_A</td><td>8192</td><td>3</td><td>5</td>"));
		// Clearing the error count of device 74 changes that DIMM's last column from 5 to 0 and
		// leaves the other columns as they were.
		submit("ClrMemErrCountWebPlugin", "oid=70&check=74");
		assertTrue(page("MemoryDeviceListWebPlugin&oid=70").contains("<td>DIMM2_A</td><td>8192</td><td>3</td><td>0</td>"));
		submit("SetMemConfigWebPlugin", "oid=72&redconfg=2");
		assertTrue(page("MemoryArrayWebPlugin&poid=2").contains("Redundancy configuration: 2"));
	}

	@Test
	public void slotsPortsAndCardsLeadToTheirDevices() throws Exception {
		assertTrue(page("SlotsWebPlugin&poid=2").contains("SlotWebPlugin&amp;oid=81"));
		assertTrue(page("SlotWebPlugin&oid=80").contains("SlotDeviceWebPlugin&amp;poid=80"));
		assertTrue(page("SlotDeviceWebPlugin&poid=80&slotid=1").contains("RAID controller"));
		assertTrue(page("PortWebPlugin&oid=91").contains("PortDeviceWebPlugin&amp;poid=91"));
		assertTrue(page("PortDeviceWebPlugin&poid=91&portid=1").contains("Keyboard"));
		assertTrue(page("NICListWebPlugin&poid=2").contains("NICCardWebPlugin&amp;oid=101"));
		assertTrue(page("NICCardWebPlugin&oid=101").contains("00:11:22:33:44:56"));
	}

	@Test
	public void aSetFormIsRefusedToAUserWithoutTheRightsAndForMarkup() throws Exception {
		// own is the same shared process, so logging in as guest switches the session used by
		// page() and submit().
		ServerProcess own = server;
		own.login("guest", "guest");
		// The guest's threshold post must not take effect, which the root view below confirms.
		submit("SetTemperatureWebPlugin", "oid=20&poid=2&threshsetting=custom&LNCVal=1&UNCVal=2");
		own.login("root", "calvin");
		assertFalse(page("TemperatureWebPlugin&oid=20&poid=2").contains("<th>UNCThreshold</th><td>2</td>"));
		// Markup in the asset tag is answered with HTTP 400.
		assertEquals(400, own.request("POST", "/servlet/SubmitForm?plugin=" + HIP + "SetChassisWebPlugin",
				"oid=2&ChassisProps2Oid=4&AssetTag=%3Cb%3E").getResponseCode());
		// Logs in as root again, so tests running after this one keep the root session.
		own.login("root", "calvin");
	}
}
