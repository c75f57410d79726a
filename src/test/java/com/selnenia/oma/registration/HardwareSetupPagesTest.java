/*
 * Exercises the hardware setup plugins of one server process logged in as root: BIOS setup with
 * password check and attribute setting, management controller LAN and users, platform event
 * filters and destinations, alert actions, SNMP traps and password, watchdog, and buttons. page()
 * fetches a DataArea view and submit() posts a SubmitForm and answers its redirect. Forms that
 * need a CSRF salt fetch their page first and take a fresh salt from it before each post.
 */
package com.selnenia.oma.registration;

import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Hardware setup pages: BIOS setup, management controller, platform events, through the running server. */
public class HardwareSetupPagesTest {

	private static final String HIP = "com.selnenia.hip.webplugins.";
	/**
	 * Object path of the system profile settings. It prefixes each attribute path in the BIOS
	 * form.
	 */
	private static final String PROFILE = "Root/MainSystemChassis/HIIFQDDObj/SysProfileSettings";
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
		return server.get("/servlet/DataArea?plugin=" + HIP + plugin + "&ct=System&snb=x&lsnb=y");
	}

	/** Posts a form to a submit plugin; answers where it sends the browser. */
	private static String submit(String plugin, String form) throws Exception {
		return server.request("POST", "/servlet/SubmitForm?plugin=" + HIP + plugin, form).getHeaderField("Location");
	}

	/** The setup form of one BIOS attribute, with the salt its page carries. */
	private static String biosForm(String attribute, String value) throws Exception {
		// The salt is a 36-character run of hex digits and dashes right before the
		// csrfPreventionSalt name; a fresh page is loaded for every form.
		Matcher salt = Pattern.compile("value=\"([0-9a-f-]{36})\" name=\"csrfPreventionSalt\"")
				.matcher(page("biosobjinfoWebPlugin&button=true&ons=" + PROFILE));
		assertTrue(salt.find());
		// Builds a form with a single enumerated attribute at index 1, matching MaxDisplayIndex=1,
		// selected and set to the given value.
		return "csrfPreventionSalt=" + salt.group(1) + "&ons=" + PROFILE + "&button=true&MaxDisplayIndex=1&ObjType1=EnumObj"
				+ "&EnumObj_ons1=" + PROFILE + "/" + attribute + "&obj_Name1=" + attribute
				+ "&EnumObj_name1_objSelect=true&StringObj_bPasswdObj1=false&EnumObj_name1=" + value;
	}

	@Test
	public void biosSetupChecksThePasswordAndSetsAnAttribute() throws Exception {
		// A wrong password is refused with code -1, while the empty password below is accepted and
		// opens the settings.
		assertTrue(page("biossetupWebPlugin&submitPwd=true&Password=wrong").contains("accepted: false (code -1)"));
		String setup = page("biossetupWebPlugin&submitPwd=true&Password=");
		assertTrue(setup.contains("accepted: true") && setup.contains("Processor Settings"));
		assertTrue(submit("setbiosobjWebPlugin", biosForm("SysProfile", "Custom")).contains("setBIOS=true"));
		assertTrue(page("biosobjinfoWebPlugin&ons=" + PROFILE).contains("<th>System Profile</th><td>Custom</td>"));
		// An unknown attribute ends the redirect with SMStatus=-1, and the page then reports it as
		// not applied.
		assertTrue(submit("setbiosobjWebPlugin", biosForm("NoSuchAttribute", "Custom")).endsWith("SMStatus=-1"));
		assertTrue(page("biosobjinfoWebPlugin&SMStatus=-1").contains("not applied (SMStatus -1)"));
		// an ordered list posted without entries is still saved
		assertTrue(submit("setbiosobjWebPlugin", biosForm("SysProfile", "Custom") + "&orderedObjCount=1&orderedObj_ons1=" + PROFILE
				+ "&numentries1=0").contains("setBIOS=true"));
	}

	@Test
	public void managementControllerLanAndUsersAreSet() throws Exception {
		server.get("/servlet/OMSAStart?mode=omsa");
		assertTrue(server.get("/servlet/ComponentTree").contains("component=RemoteAccess"));
		assertTrue(server.get("/servlet/LSNB?component=RemoteAccess&snb=Configuration").contains("BMCNICWebPlugin"));
		submit("SetBmcNicWebPlugin", "EnableNIC=true&ipAddressSource=1&IPAddressBox1=192&IPAddressBox2=0&IPAddressBox3=2&IPAddressBox4=33"
				+ "&SubnetAddrBox1=255&SubnetAddrBox2=255&SubnetAddrBox3=0&SubnetAddrBox4=0&GatewayAddrBox1=192&GatewayAddrBox2=0"
				+ "&GatewayAddrBox3=2&GatewayAddrBox4=254&MaxAuth=3&VLANIDString=12&PriorityString=2");
		assertTrue(page("BMCNICWebPlugin").contains("<td>192.0.2.33</td>"));
		// Setting user index 3 redirects with uname=0, while index 9 for an unknown user redirects
		// with uname=-1.
		assertTrue(submit("SetBmcUserEntryWebPlugin", "index=3&uname=oper2&EnableUser=true&LANAuthType=4&SerialAuthType=2").endsWith("index=3&uname=0"));
		assertTrue(page("BMCUserWebPlugin").contains("<td>oper2</td>"));
		assertTrue(submit("SetBmcUserEntryWebPlugin", "index=9&uname=ghost&LANAuthType=4&SerialAuthType=2").endsWith("uname=-1"));
	}

	@Test
	public void platformEventFiltersAndDestinationsAreSet() throws Exception {
		// Setting peftype 2 with ShutdownMode 4 must show the power-off action as true on its
		// page.
		submit("SetPEFWebPlugin", "type=&peftype=2&ShutdownMode=4&GenerateAlert=true");
		assertTrue(page("PEFWebPlugin&peftype=2").contains("<th>evtFltrActionPwrOff</th><td>true</td>"));
		submit("SetPEFDestWebPlugin", "type=&destinationid=2&EnableDestination=true&DestIPAddress1=192&DestIPAddress2=0"
				+ "&DestIPAddress3=2&DestIPAddress4=60");
		assertTrue(page("ListPEFDestWebPlugin").contains("<td>192.0.2.60</td><td>true</td>"));
	}
	@Test
	public void alertActionsAndSnmpAreSet() throws Exception {
		submit("SetLRAWebPlugin", "type=&lratype=1054&BeepSpkr=true&ExecApp=true&EPFName=notify");
		assertTrue(page("LRAWebPlugin&lratype=1054").contains("<th>lrcEpfName</th><td>notify</td>"));
		submit("SetSNMPTrapsWebPlugin", "commandtype=bysystem&sysselection=critical&oldsystemseverity=informational&objtypecount=0");
		assertTrue(page("SNMPTrapsWebPlugin").contains("at or above critical"));
		// The sequence needs its order: the old password alone and a wrong old password both fail;
		// the change to n1 succeeds; the original password then fails as old; changing n1 back
		// restores the original for later runs.
		assertTrue(snmp("oldpwd=calvin").contains("FailureWebPlugin&mode=snmp&msg=-1"));
		assertTrue(snmp("oldpwd=wrong&newpwd=n1").contains("FailureWebPlugin&mode=snmp&msg=-1"));
		assertTrue(snmp("oldpwd=calvin&newpwd=n1").endsWith("onload=true"));
		assertTrue(snmp("oldpwd=calvin&newpwd=n2").contains("FailureWebPlugin"));
		assertTrue(snmp("oldpwd=n1&newpwd=calvin").endsWith("onload=true"));
	}

	/** Posts the SNMP password form with the salt of a freshly loaded page (the filter takes each salt once). */
	private static String snmp(String form) throws Exception {
		// Takes the first 36-character run of hex digits and dashes anywhere on the page as the
		// salt.
		Matcher salt = Pattern.compile("([0-9a-f-]{36})").matcher(page("SNMPconfgWebPlugin"));
		assertTrue(salt.find());
		return submit("SetSNMPconfgWebPlugin", "csrfPreventionSalt=" + salt.group(1) + "&" + form);
	}

	@Test
	public void watchdogAndButtonsAreSetAndShutdownIsShown() throws Exception {
		// The timer of 600 must come back as the expiry time on the watchdog page.
		submit("SetWatchdogWebPlugin", "oid=30&action1=4&timer=600");
		assertTrue(page("WatchdogWebPlugin").contains("<th>ExpiryTime</th><td>600</td>"));
		submit("SetPwrButtonWebPlugin", "oid=2&PowerButtonControl=0");
		assertTrue(page("PwrButtonWebPlugin&poid=2").contains("Power button: 0"));
		assertTrue(page("GetshtdwnWebPlugin").contains("<th>Capabilities</th><td>7</td>"));
	}
}
