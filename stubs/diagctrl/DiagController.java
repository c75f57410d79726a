/*
 * Stand-in for the native diagnostic controller (library diagctrlinterface) behind
 * com.selnenia.diagnostic.obj.diagcontroller.DiagnosticController, which drives the server's
 * devices and is not to be had. libdiagctrlinterface.so (diagctrlinterface.c) hands each native
 * the code calls here, with the same name and arguments. The answers come from the description
 * of the simulated server's devices and tests in -Ddiagctrl.description (by default the
 * controller configuration file CTRL_CONFIG_FILE_PATH, stubs/diagctrl/devices.xml):
 *   <Package index= name= version=>  one diagnostic package; its <Token key= value=/> answer
 *       getPackageToken (mnemonic, unique id, the component groups of a device class);
 *   <Device index= name= class= location= parentlocation= type= status=>  a device of the
 *       package; <Fault test= code=/> inside it makes that test fail on it;
 *   <Test index= name= capabilities= seconds= quickseconds= devices=>  a test, the devices it
 *       runs on (indexes), its <Token>s (getTestToken), the time one pass takes;
 *   <Message code= token=/>  the token of an event code; <String token=>text</String> the text
 *       of a token (else the token itself).
 * A queued test runs for its time (its quick time in quick test mode) times its passes from
 * when it is queued; each finished pass gives a Result: failed (2) with the fault's code when
 * the device has a fault for the test, else passed (4) with code 0. An abort stops the run.
 */
package diagctrl;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.selnenia.diagnostic.obj.Device;
import com.selnenia.diagnostic.obj.DiagnosticSettings;
import com.selnenia.diagnostic.obj.FRUInfo;
import com.selnenia.diagnostic.obj.Package;
import com.selnenia.diagnostic.obj.Result;
import com.selnenia.diagnostic.obj.ResultEvent;
import com.selnenia.diagnostic.obj.Test;
import com.selnenia.diagnostic.obj.diagcontroller.DiagnosticControllerException;
import com.selnenia.diagnostic.obj.diagcontroller.TestRequestStatus;

public class DiagController {

	/** A queued test on a device. */
	static class Request {
		int id, pkg, device, test, passes, passesReported, status;
		long start, passMillis;
		Request(int id) { this.id = id; }
	}

	private static Element[] packages = new Element[0];
	private static final Map requests = new HashMap();
	private static final Map pendingResults = new HashMap();
	private static final Map pendingEvents = new HashMap();
	private static int nextRequestId = 1;
	private static int nextRegistration = 1;

	// ---- set up and enumeration

	public static synchronized void initialize(Object self, String configFile) throws Exception {
		String path = System.getProperty("diagctrl.description", configFile);
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		Element root = factory.newDocumentBuilder().parse(new File(path)).getDocumentElement();
		NodeList list = root.getElementsByTagName("Package");
		packages = new Element[list.getLength()];
		for (int i = 0; i < packages.length; i++) {
			packages[i] = (Element) list.item(i);
		}
	}

	public static synchronized int registerForDiagEvents(Object self) {
		int id = nextRegistration++;
		pendingEvents.put(id, new Vector());
		return id;
	}

	public static synchronized int registerForDiagResults(Object self) {
		int id = nextRegistration++;
		pendingResults.put(id, new Vector());
		return id;
	}

	public static void enumerateAllPackages(Object self) {
	}

	public static void enumerateDiagPackages(Object self, int pkg) {
	}

	public static void resetDiagController(Object self) {
	}

	public static void shutDown(Object self) {
	}

	public static int getEnumerationProgress(Object self) {
		return 100;
	}

	public static synchronized int getNumberOfDiagPackages(Object self) {
		return packages.length;
	}

	private static Element pkg(int index) throws DiagnosticControllerException {
		if (index < 1 || index > packages.length) {
			throw new DiagnosticControllerException("53");
		}
		return packages[index - 1];
	}

	private static Element child(Element parent, String name, String index) throws DiagnosticControllerException {
		NodeList list = parent.getElementsByTagName(name);
		for (int i = 0; i < list.getLength(); i++) {
			Element e = (Element) list.item(i);
			if (e.getAttribute("index").equals(index)) {
				return e;
			}
		}
		throw new DiagnosticControllerException(name.equals("Device") ? "34" : "8");
	}

	private static Collection indexes(Element parent, String name) {
		Vector ids = new Vector();
		NodeList list = parent.getElementsByTagName(name);
		for (int i = 0; i < list.getLength(); i++) {
			ids.add(Integer.valueOf(((Element) list.item(i)).getAttribute("index")));
		}
		return ids;
	}

	private static String token(Element parent, String key) {
		NodeList list = parent.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			if (list.item(i) instanceof Element) {
				Element e = (Element) list.item(i);
				if (e.getTagName().equals("Token") && e.getAttribute("key").equals(key)) {
					return e.getAttribute("value");
				}
			}
		}
		return "";
	}

	public static synchronized Package getDiagPackage(Object self, int index) throws DiagnosticControllerException {
		Element e = pkg(index);
		Package p = new Package(e.getAttribute("name"));
		p.setPackageIndex(index);
		p.setVersion(e.getAttribute("version"));
		p.setPackageBaseName(e.getAttribute("name"));
		p.setDescription(e.getAttribute("name"));
		p.setEnabled(true);
		return p;
	}

	public static synchronized String getPackageToken(Object self, int index, String key) throws DiagnosticControllerException {
		return token(pkg(index), key);
	}

	public static synchronized String getTestToken(Object self, int index, int test, String key) throws DiagnosticControllerException {
		return token(child(pkg(index), "Test", Integer.toString(test)), key);
	}

	public static synchronized Collection getDeviceIdList(Object self, int index) throws DiagnosticControllerException {
		return indexes(pkg(index), "Device");
	}

	public static synchronized Collection getTestIdList(Object self, int index) throws DiagnosticControllerException {
		return indexes(pkg(index), "Test");
	}

	public static synchronized Collection getValidTestIdList(Object self, int index, int device) throws DiagnosticControllerException {
		Vector ids = new Vector();
		NodeList tests = pkg(index).getElementsByTagName("Test");
		for (int i = 0; i < tests.getLength(); i++) {
			Element t = (Element) tests.item(i);
			if (("," + t.getAttribute("devices") + ",").contains("," + device + ",")) {
				ids.add(Integer.valueOf(t.getAttribute("index")));
			}
		}
		return ids;
	}

	public static synchronized Device getDevice(Object self, int index, int device) throws DiagnosticControllerException {
		Element e = child(pkg(index), "Device", Integer.toString(device));
		Device d = new Device(e.getAttribute("name"));
		d.setDeviceIndex(device);
		d.setDeviceClass(e.getAttribute("class"));
		d.setDeviceLocation(e.getAttribute("location"));
		d.setDeviceParentLocation(e.getAttribute("parentlocation"));
		d.setDeviceDescription(e.getAttribute("name"));
		d.setDeviceType(e.hasAttribute("type") ? Integer.parseInt(e.getAttribute("type")) : 0);
		d.setDeviceStatus(e.hasAttribute("status") ? Integer.parseInt(e.getAttribute("status")) : 0);
		d.setDeviceFRUInfo(new FRUInfo());
		return d;
	}

	public static synchronized Test getTest(Object self, int index, int test) throws DiagnosticControllerException {
		Element e = child(pkg(index), "Test", Integer.toString(test));
		Test t = new Test(e.getAttribute("name"));
		t.setTestIndex(test);
		t.setDescription(e.getAttribute("name"));
		t.addAttribute("TEST_CAPABILITIES", e.getAttribute("capabilities"));
		return t;
	}

	public static synchronized int getDeviceStatus(Object self, int index, int device) throws DiagnosticControllerException {
		Element e = child(pkg(index), "Device", Integer.toString(device));
		return e.hasAttribute("status") ? Integer.parseInt(e.getAttribute("status")) : 0;
	}

	public static synchronized String getDeviceStatusToken(Object self, int index, int status) {
		return status == 0 ? "OK" : "ERROR";
	}

	public static synchronized String getMessageToken(Object self, int index, int eventType, int code) throws DiagnosticControllerException {
		NodeList list = pkg(index).getElementsByTagName("Message");
		for (int i = 0; i < list.getLength(); i++) {
			Element e = (Element) list.item(i);
			if (e.getAttribute("code").equals(Integer.toString(code))) {
				return e.getAttribute("token");
			}
		}
		return "";
	}

	public static synchronized String getLocalizedString(Object self, int index, String language, String token) throws DiagnosticControllerException {
		NodeList list = pkg(index).getElementsByTagName("String");
		for (int i = 0; i < list.getLength(); i++) {
			Element e = (Element) list.item(i);
			if (e.getAttribute("token").equals(token)) {
				return e.getTextContent();
			}
		}
		return token;
	}

	public static synchronized String getLocalizedMessage(Object self, int index, String language, String token, Collection args) throws DiagnosticControllerException {
		return getLocalizedString(self, index, language, token);
	}

	// ---- test runs

	public static synchronized int queueTest(Object self, int index, int device, int test, DiagnosticSettings settings, boolean load)
		throws DiagnosticControllerException {
		Element t = child(pkg(index), "Test", Integer.toString(test));
		child(pkg(index), "Device", Integer.toString(device));
		Request r = new Request(nextRequestId++);
		r.pkg = index;
		r.device = device;
		r.test = test;
		r.passes = Math.max(1, settings.getNoOfPasses());
		String seconds = settings.getQuickTestMode() && t.hasAttribute("quickseconds") ? t.getAttribute("quickseconds") : t.getAttribute("seconds");
		r.passMillis = (long) (Double.parseDouble(seconds) * 1000);
		r.start = System.currentTimeMillis();
		r.status = TestRequestStatus.RUNNING;
		requests.put(r.id, r);
		return r.id;
	}

	/** Brings the runs up to now: a finished pass gives its result, the last one completes the run. */
	private static void update() throws DiagnosticControllerException {
		long now = System.currentTimeMillis();
		for (Iterator it = requests.values().iterator(); it.hasNext();) {
			Request r = (Request) it.next();
			if (r.status != TestRequestStatus.RUNNING) {
				continue;
			}
			int done = r.passMillis <= 0 ? r.passes : (int) Math.min(r.passes, (now - r.start) / r.passMillis);
			while (r.passesReported < done) {
				r.passesReported++;
				publish(r, r.passesReported);
			}
			if (done >= r.passes) {
				r.status = TestRequestStatus.COMPLETED;
			}
		}
	}

	private static void publish(Request r, int pass) throws DiagnosticControllerException {
		String code = "0";
		NodeList faults = child(pkg(r.pkg), "Device", Integer.toString(r.device)).getElementsByTagName("Fault");
		for (int i = 0; i < faults.getLength(); i++) {
			Element f = (Element) faults.item(i);
			if (f.getAttribute("test").equals(Integer.toString(r.test))) {
				code = f.getAttribute("code");
			}
		}
		Result result = new Result(100);
		result.setTimeStamp(new java.util.Date());
		result.setResultType("0".equals(code) ? 4 : 2);
		result.setComplete(true);
		result.setCurrentPass(pass);
		result.setTotalPasses(r.passes);
		ResultEvent event = new ResultEvent(code, "");
		event.setRequestId(r.id);
		event.setPassCount(pass);
		event.setEventType(0);
		result.addResultEvent(event);
		for (Iterator it = pendingResults.values().iterator(); it.hasNext();) {
			((Vector) it.next()).add(result);
		}
	}

	public static synchronized TestRequestStatus getRequestStatus(Object self, int id) throws DiagnosticControllerException {
		update();
		Request r = (Request) requests.get(id);
		if (r == null) {
			return null;
		}
		return new TestRequestStatus(r.status, Math.min(r.passes, r.passesReported + 1), r.passes, false);
	}

	public static synchronized int getDiagnosticStatus(Object self, int id) {
		return 1;
	}

	public static synchronized int getDiagnosticProgress(Object self, int id) throws DiagnosticControllerException {
		update();
		Request r = (Request) requests.get(id);
		if (r == null) {
			return 0;
		}
		if (r.status != TestRequestStatus.RUNNING || r.passMillis <= 0) {
			return 100;
		}
		long total = r.passMillis * r.passes;
		return (int) Math.min(99, (System.currentTimeMillis() - r.start) * 100 / total);
	}

	public static synchronized Collection getDiagnosticResults(Object self, int registration) throws DiagnosticControllerException {
		update();
		Vector pending = (Vector) pendingResults.get(registration);
		if (pending == null) {
			return null;
		}
		Vector out = new Vector(pending);
		pending.clear();
		return out;
	}

	public static synchronized Collection getDiagnosticEvents(Object self, int registration) {
		Vector pending = (Vector) pendingEvents.get(registration);
		if (pending == null) {
			return null;
		}
		Vector out = new Vector(pending);
		pending.clear();
		return out;
	}

	public static synchronized void abortTest(Object self, int id) {
		Request r = (Request) requests.get(id);
		if (r != null && r.status == TestRequestStatus.RUNNING) {
			r.status = TestRequestStatus.ABORTED;
		}
	}

	public static synchronized void abortAllTest(Object self) {
		for (Iterator it = requests.keySet().iterator(); it.hasNext();) {
			abortTest(self, ((Integer) it.next()).intValue());
		}
	}

	public static synchronized void suspendTest(Object self, int id) {
	}

	public static synchronized void resumeTest(Object self, int id) {
	}
}
