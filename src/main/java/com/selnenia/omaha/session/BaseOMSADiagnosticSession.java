package com.selnenia.omaha.session;

import com.selnenia.diagnostic.engine.DiagnosticEngineEventListener;
import com.selnenia.diagnostic.engine.TestCollection;
import com.selnenia.diagnostic.obj.DeviceTestPair;
import com.selnenia.diagnostic.obj.DiagnosticSettings;
import com.selnenia.diagnostic.obj.IDevice;
import com.selnenia.diagnostic.obj.ITest;
import com.selnenia.diagnostic.obj.ITestRequest;
import com.selnenia.diagnostic.obj.InvalidDeviceException;
import com.selnenia.diagnostic.obj.InvalidTestException;
import com.selnenia.diagnostic.obj.Result;
import com.selnenia.diagnostic.obj.TestCollectionDifferences;
import com.selnenia.diagnostic.obj.XMLSerializationFilter;
import com.selnenia.diagnostic.scheduler.DiagnosticScheduledTask;
import com.selnenia.diagnostic.session.DiagnosticSession;
import com.selnenia.diagnostic.session.DiagnosticSessionEventListener;
import com.selnenia.diagnostic.session.IDiagnosticSession;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.util.OLDiagsAssert;
import com.selnenia.util.rmi.RMIUtils;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * <pre>
 * BaseOMSADiagnosticSession wraps an IDiagnosticSession together with the
 * current device/test selection and provides the functionality
 * to perform actions and get results in the session.
 * Each session has a state.
 * 1. INITIALIZED :: Set by Session Object
 * 2. MANAGED
 * 3. EXPIRED
 * 4. DIRTY
 * </pre>
 */
public class BaseOMSADiagnosticSession implements Serializable {

	/**
	 * Session State Value
	 */
	public final static int SESSION_INITIALIZED = 1;
	public final static int SESSION_MANAGED = 2;
	public final static int SESSION_EXPIRED = 3;
	public final static int SESSION_DIRTY = 4;

	/**
	 * Stays -1 only until a constructor sets SESSION_INITIALIZED.
	 */
	protected int m_sessionState = -1;
	/**
	 * The three selection lists are parallel: index i in each describes the same device, test and
	 * settings, so every add and remove must touch all three.
	 */
	protected List m_selectedDevices = null;
	protected List m_selectedTests = null;
	protected List m_selectionSettings = null;
	protected IDiagnosticSession m_idiagnosticSession = null;
	protected DiagnosticScheduledTask m_scheduledTask = null;
	
	protected String m_sessionID = "";
	protected boolean m_isCLI = false;
	protected long	m_expiryTime = -1;
	protected String m_osDependentUserName;


	/* Diagnostic Engine Location.
		DE_UNKNOWN 			: i.e. Diagnostic Engine has not been initialized.
		DE_REMOTE_CREATED 	: i.e. Diagnostic Engine was created on remote website.
		DE_LOCAL_CREATED    : i.e. Diagnostic Engine was created on local servlet.
	 */
	public final static int DE_UNKNOWN			= 0;
	public final static int	DE_REMOTE_CREATED	= 1;
	public final static int	DE_LOCAL_CREATED	= 2;
	protected int 	m_accessMode;
	
	
    /**
     * Set once at class load from the os.name property; decides how user names are normalised for
     * comparison.
     */
    public static boolean s_isWindowsOs = false;
    
	static
	{
		String osName = System.getProperty("os.name");
        
        if (osName != null) {
            String osname = osName.toLowerCase();
            {
                if(osname.indexOf("windows") != -1)
                {
                    s_isWindowsOs = true;
                }
            }
        }
	}
	
	
	/**
	 * Creates a session in the initialized state.
	 */
	public BaseOMSADiagnosticSession() {
		m_sessionState = SESSION_INITIALIZED;
	}

	/**
	 * @param locale
	 */
	public BaseOMSADiagnosticSession(Locale locale) {
		this();

		OMALogging
				.getInstance()
				.write(
						9,
						"BaseOMSADiagnosticSession.BaseOMSADiagnosticSession(Locale locale<="
								+ locale + ">)");

		m_idiagnosticSession = new DiagnosticSession(locale, true);
		m_selectedDevices = new Vector();
		m_selectedTests = new Vector();
		m_selectionSettings = new Vector();
		// The id is generated again by the three-argument constructor, so that constructor yields
		// two ids and keeps the later one.
		m_sessionID = generateSessionId();
	}

	/**
	 * @param locale
	 * @param username
	 * @param jobId
	 */
	public BaseOMSADiagnosticSession(Locale locale, String username, int jobId) {
		this(locale);
		setUserName(username);
		setJobId(jobId);
		m_sessionID = generateSessionId();
	}

	/**
	 * @param locale
	 * @param username
	 * @param jobId
	 * @param isCLI
	 */
	public BaseOMSADiagnosticSession(Locale locale, String username, int jobId,
			boolean isCLI) {
		this(locale, username, jobId);
		m_isCLI = isCLI;
	}

	/**
	 * @return Returns the state of the session Following possible state are
	 *         defined: SESSION_INITIALIZED SESSION_MANAGED SESSION_EXPIRED
	 *         SESSION_DIRTY
	 */
	public int getSessionState() {
		return m_sessionState;
	}

	/**
	 * @param state
	 */
	public void setSessionState(int state) {
		m_sessionState = state;
	}
	
	public void setExpiryTime(long millis){
		m_expiryTime = millis;
	}
	public long getExpiryTime(){
		return m_expiryTime;
	}

	public void setSessionId(String sessionId){
		m_sessionID = sessionId;
	}
	public boolean isCliSession(){
		return m_isCLI;
	}

	public int getAccessMode() {
		return m_accessMode;
	}

	/**
	 * @param mode
	 */
	public void setAccessMode(int mode) {
		m_accessMode = mode;
	}

	/**
	 * generateSessionId implemented to create uniqueness for each session
	 * identified just like serial number. Creates time stamp and adds a
	 * random number.
	 */
	private static synchronized String generateSessionId() {
		// Sleep for 1 msec. This will ensure session id is unique with the one
		// prior to wake up.
		try {
			// The synchronized sleep makes each call see a later millisecond than the one before,
			// so timestamps of ids from this class differ even before the random part.
			Thread.sleep(1);
		} catch (InterruptedException ie) {
		}

		StringBuffer uniqId = new StringBuffer();
		// Format is "<millis>.<random long>", e.g. "1700000000000.-42"; the random part may be
		// negative.
		uniqId.append(System.currentTimeMillis());
		uniqId.append(".");
		Random m_random = new SecureRandom();
		uniqId.append(m_random.nextLong());
		return uniqId.toString();
	}
	
    /**
     * Compares this Object with the specified Object.  Returns true if they have the equal sessionIDs.
     * @param obj the Object to compare to Result
     * @return true is the sessionIDs are the same
     */
    public boolean equals (Object obj) {
        boolean bval = false;
        if (obj == null){
            bval = false;
        } else if(obj instanceof BaseOMSADiagnosticSession){ //quick check to make sure its worth comparing
        	BaseOMSADiagnosticSession rval = (BaseOMSADiagnosticSession) obj;
            // An empty id never equals anything, including another empty id, so sessions without
            // an id are never treated as the same. hashCode is derived from the id to match.
            if (!"".equals(m_sessionID) &&  m_sessionID.equals(rval.m_sessionID) ){
                bval = true;
            }
        }
        return bval;
    }

    
    public int hashCode() {
        return m_sessionID == null ? 0 : m_sessionID.hashCode();
    }

    public String toString(){
    	return "Session ID : " + m_sessionID;
    }

	public String getSessionId() {
		return m_sessionID;
	}

	public List getSelectedDevices() {
		return m_selectedDevices;
	}

	public List getSelectedTests() {
		return m_selectedTests;
	}

	public List getSelectionSettings() {
		return m_selectionSettings;
	}

	public void addSelectedDeviceTestPair(IDevice device, ITest test) {
		m_selectedDevices.add(device);
		m_selectedTests.add(test);
		// Each pair takes the session's current settings at the time of selection.
		m_selectionSettings.add(this.getDiagnosticSettings());
	}

	/**
	 * @param packageMnemonic
	 * @param deviceIds
	 * @param testIds
	 * @param settings
	 * @param validIndexes
	 */
	public void selectTestableDeviceTestPairsForCLI(String packageMnemonic,
			Collection deviceIds, Collection testIds,
			DiagnosticSettings settings, ArrayList validIndexes) {
		Collection testablePairs = this.getTestCollection()
				.getTestableDeviceTestPairsForCLI(packageMnemonic, deviceIds,
						testIds, validIndexes);
		if (testablePairs != null) {
			DeviceTestPair tempPair = null;
			Iterator iterator = testablePairs.iterator();
			while (iterator.hasNext()) {
				tempPair = (DeviceTestPair) iterator.next();
				m_selectedDevices.add(tempPair.getDevice());
				m_selectedTests.add(tempPair.getTest());
				// Null settings fall back to the session's current settings for each added pair.
				if (settings != null) {
					m_selectionSettings.add(settings);
				} else {
					m_selectionSettings.add(this.getDiagnosticSettings());
				}
			}
		}
	}

	/**
	 * @param packageMnemonic
	 * @param deviceIds
	 * @param testIds
	 * @param settings
	 */
	public void selectTestableDeviceTestPairs(String packageMnemonic,
			Collection deviceIds, Collection testIds,
			DiagnosticSettings settings) {
		Collection testablePairs = this.getTestCollection()
				.getTestableDeviceTestPairs(packageMnemonic, deviceIds, testIds);
		if (testablePairs != null) {
			DeviceTestPair tempPair = null;
			Iterator iterator = testablePairs.iterator();
			while (iterator.hasNext()) {
				tempPair = (DeviceTestPair) iterator.next();
				m_selectedDevices.add(tempPair.getDevice());
				m_selectedTests.add(tempPair.getTest());
				if (settings != null) {
					m_selectionSettings.add(settings);
				} else {
					m_selectionSettings.add(this.getDiagnosticSettings());
				}
			}
		}
	}

	/**
	 * @param deviceParentLocation
	 *            First token of device in tree.
	 * @param deviceLocation
	 *            -> Middle token of device in tree.
	 * @param packageTestIndex
	 *            -> packageUniqueId ~ testIndex; where ~ is the delimeter for
	 *            packageUniqueId and TestIndex. packageUniqueId -> Unique
	 *            identifier for package test testIndex -> Index of Test
	 *            within package.
	 */
	public void selectTestableDeviceTestPairs(String deviceParentLocation,
			String deviceLocation, String packageTestIndex, boolean recurse) {

		OMALogging
				.getInstance()
				.write(
						9,
						"BaseOMSADiagnosticSession.selectTestableDeviceTestPairs"
								+ "(String deviceParentLocation<="
								+ deviceParentLocation
								+ ">, "
								+ "String deviceLocation<="
								+ deviceLocation
								+ ">, "
								+ "int packageTestIndex<="
								+ packageTestIndex
								+ ">, "
								+ "boolean recurse<="
								+ recurse + ">)");

		// Expects "packageUniqueId~testIndex"; with three or more tokens the last one wins as the
		// test index, and with no '~' testIndexString stays null and parseInt throws.
		StringTokenizer indexTokenizer = new StringTokenizer(packageTestIndex,
				"~");
		String packageUniqueId = null, testIndexString = null;
		while (indexTokenizer.hasMoreTokens()) {
			if (packageUniqueId == null) {
				packageUniqueId = indexTokenizer.nextToken();
			} else {
				testIndexString = indexTokenizer.nextToken();
			}
		}
		// Throws NumberFormatException if the index part is not an integer.
		int testIndex = Integer.parseInt(testIndexString);
		Collection testablePairs = this.getTestCollection()
				.getTestableDeviceTestPairs(deviceParentLocation,
						deviceLocation, packageUniqueId, testIndex, recurse);
		if (testablePairs != null) {
			DeviceTestPair tempPair = null;
			Iterator iterator = testablePairs.iterator();
			while (iterator.hasNext()) {
				tempPair = (DeviceTestPair) iterator.next();
				m_selectedDevices.add(tempPair.getDevice());
				m_selectedTests.add(tempPair.getTest());
				m_selectionSettings.add(this.getDiagnosticSettings());
				OMALogging
						.getInstance()
						.write(
								9,
								"BaseOMSADiagnosticSession.selectTestableDeviceTestPairs(): Added Device To Selection :"
										+ tempPair.getDevice().getDeviceName());
				OMALogging
						.getInstance()
						.write(
								9,
								"BaseOMSADiagnosticSession.selectTestableDeviceTestPairs(): Added Test To Selection   :"
										+ tempPair.getTest().getName());
			}
		}
	}

	/**
	 * @param deviceTestIndex
	 */
	public void deselectTestableDeviceTestPairs(String deviceTestIndex) {
		// The string is a position in the selection queue, not an id; an out-of-range value throws
		// before anything is removed, while a valid one removes from all three lists so they stay
		// aligned.
		int selectionQueueIndex = Integer.parseInt(deviceTestIndex);
		m_selectedDevices.remove(selectionQueueIndex);
		m_selectedTests.remove(selectionQueueIndex);
		m_selectionSettings.remove(selectionQueueIndex);
	}

	/**
	 * Clear all selected Device TestPair and DiagnosticSettings from selection
	 * queue.
	 */
	public void clearSelection() {
		m_selectedDevices.clear();
		m_selectedTests.clear();
		m_selectionSettings.clear();
	}

	/**
	 * @param index
	 * @param settings
	 */
	public void setSelectionSettings(int index, DiagnosticSettings settings) {
		// Only replaces an existing entry; the index must already be in range.
		m_selectionSettings.set(index, settings);
	}

	public String[] getAllPackageMnemonics() {
		com.selnenia.diagnostic.obj.Package[] allPackages = this.getTestCollection().getAllPackages();
		// Result order matches the package order returned by the test collection.
		String[] retval = new String[allPackages.length];
		for (int index = 0; index < allPackages.length; index++) {
			retval[index] = allPackages[index].getMnemonic();
		}
		return retval;
	}

	public void cleanup() {
		OMALogging.getInstance().write(OMALogging.cDebug,
				"BaseOMSADiagnosticSession.cleanup()");
		// invalidate this session in the remote data bridge
		IOMOLDIAGSRemoteDataBridge oldRemoteDB = null;
		try {
			// A failed remote invalidation is logged (and asserted when enabled) but the local
			// selection is still cleared below.
			oldRemoteDB = (IOMOLDIAGSRemoteDataBridge) RMIUtils
					.lookupRemoteObject("com.selnenia.oldiags.OMOLDIAGSRemoteDataBridge");
			if (oldRemoteDB != null) {
				oldRemoteDB.invalidateSession(this);
			}
		} catch (RemoteException e) {
			OMALogging.getInstance().write(OMALogging.cError,
					"BaseOMSADiagnosticSession.cleanup(): RemoteException: "
							+ e.getMessage());
			if (OLDiagsAssert.isEnabled()) {
				OLDiagsAssert.raiseAssertion(e);
			}
		}

		// The lists are null when the no-argument constructor was used, hence the checks.
		if (m_selectedDevices != null) {
			m_selectedDevices.clear();
		}
		if (m_selectedTests != null) {
			m_selectedTests.clear();
		}
		if (m_selectionSettings != null) {
			m_selectionSettings.clear();
		}
	}

	protected void finalize() throws Throwable {
	}

	// DiagnosticSession API methods
	/**
	 * @param listener
	 */
	protected void addDiagnosticSessionEventListener(
			DiagnosticSessionEventListener listener) {
		m_idiagnosticSession.addDiagnosticSessionEventListener(listener);
	}

	public Locale getLocale() {
		return m_idiagnosticSession.getLocale();
	}

	public String getUserName() {
		return m_idiagnosticSession.getUserName();
	}

	/**
	 * @param string
	 */
	public void setUserName(String string) {
		// Also stores a user name form used for comparisons; a null name throws on Windows when it
		// is upper-cased.
		m_idiagnosticSession.setUserName(string);
        setOsDependentUserName(string);
	}

    public void setOsDependentUserName(String string) {
        // On Windows names are compared case-insensitively by upper-casing them; elsewhere the
        // name is kept as given.
        if(s_isWindowsOs )
        {
            //WINDOWS supports case insensitive user names so we'll just use the user name
            //as a String converted to uppercase for user name comparison purposes
            m_osDependentUserName = string.toUpperCase();
        }
        else
        {
            //OS's like LINUX treat user names as case sensitive.
            m_osDependentUserName = string;
        }
    }

    public String getOsDependentUserName() {
        return m_osDependentUserName;
    }
    
	protected int getJobId() {
		return m_idiagnosticSession.getJobId();
	}

	/**
	 * @param jobId
	 */
	protected void setJobId(int jobId) {
		m_idiagnosticSession.setJobId(jobId);
	}

	protected DiagnosticSettings getDiagnosticSettings() {
		return m_idiagnosticSession.getDiagnosticSettings();
	}

	/**
	 * @param settings
	 */
	protected void setDiagnosticSettings(DiagnosticSettings settings) {
		m_idiagnosticSession.setDiagnosticSettings(settings);
	}

	/**
	 * @param name
	 * @return
	 */
	protected String getAttribute(String name) {
		return m_idiagnosticSession.getAttribute(name);
	}

	/**
	 * @param name
	 * @param value
	 */
	protected void addAttribute(String name, String value) {
		m_idiagnosticSession.addAttribute(name, value);
	}

	/**
	 * @param name
	 */
	protected void removeAttribute(String name) {
		m_idiagnosticSession.removeAttribute(name);
	}

	protected void shutdown() {
		m_idiagnosticSession.shutdown();
	}

	/**
	 * @param nameKey
	 * @return
	 */
	protected String getHelpByPackageName(String nameKey) {
		return m_idiagnosticSession.getHelpByPackageName(nameKey);
	}

	protected String getVersion() {
		return m_idiagnosticSession.getVersion();
	}

	// DiagnosticEngine API methods
	/**
	 * @param listener
	 */
	protected void addDiagnosticEngineEventListener(
			DiagnosticEngineEventListener listener) {
		m_idiagnosticSession.addDiagnosticEngineEventListener(listener);
	}

	protected void removeAllDiagnosticEngineEventListeners() {
		m_idiagnosticSession.removeAllDiagnosticEngineEventListeners();
	}

	protected TestCollection getTestCollection() {
		return m_idiagnosticSession.getTestCollection();
	}

	protected void abortAllTests() {
		m_idiagnosticSession.abortAllTests();
	}

	/**
	 * @param testRequest
	 */
	protected void abortTest(ITestRequest testRequest) {
		m_idiagnosticSession.abortTest(testRequest);
	}

	/**
	 * @param testRequests
	 */
	protected void abortTest(ITestRequest[] testRequests) {
		m_idiagnosticSession.abortTest(testRequests);
	}

	/**
	 * @param test
	 * @param device
	 * @param settings
	 * @return
	 * @throws InvalidTestException
	 * @throws InvalidDeviceException
	 */
	protected ITestRequest queueTestOnDevice(ITest test, IDevice device,
			DiagnosticSettings settings) throws InvalidTestException,
			InvalidDeviceException {
		return m_idiagnosticSession.queueTestOnDevice(test, device, settings);
	}

	/**
	 * @param tests
	 * @param device
	 * @param settings
	 * @return
	 * @throws InvalidTestException
	 * @throws InvalidDeviceException
	 */
	protected ITestRequest[] queueTestsOnDevice(ITest[] tests, IDevice device,
			DiagnosticSettings settings) throws InvalidTestException,
			InvalidDeviceException {
		return m_idiagnosticSession.queueTestsOnDevice(tests, device, settings);
	}

	/**
	 * @param testRequest
	 * @return
	 */
	protected Result getResult(ITestRequest testRequest) {
		return m_idiagnosticSession.getResult(testRequest);
	}

	/**
	 * @param testRequests
	 * @return
	 */
	protected Result[] getResults(ITestRequest[] testRequests) {
		return m_idiagnosticSession.getResults(testRequests);
	}

	protected void enumerateAll() {
		m_idiagnosticSession.enumerateAll();
	}

	/**
	 * @param pkg
	 */
	protected void enumeratePackage(com.selnenia.diagnostic.obj.Package pkg) {
		m_idiagnosticSession.enumeratePackage(pkg);
	}

	/**
	 * @param pkg
	 * @param key
	 * @param locale
	 * @return
	 */
	protected String getLocalizedString(com.selnenia.diagnostic.obj.Package pkg, String key, Locale locale) {
		return m_idiagnosticSession.getLocalizedString(pkg, key, locale);
	}

	/**
	 * @param pkg
	 * @param key
	 * @param locale
	 * @param vect_params
	 * @return
	 */
	protected String getLocalizedString(com.selnenia.diagnostic.obj.Package pkg, String key,
			Locale locale, Collection vect_params) {
		return m_idiagnosticSession.getLocalizedString(pkg, key, locale,
				vect_params);
	}

	/**
	 * @param testRequest
	 */
	protected void suspendTest(ITestRequest testRequest) {
		m_idiagnosticSession.suspendTest(testRequest);
	}

	/**
	 * @param testRequest
	 */
	protected void resumeTest(ITestRequest testRequest) {
		m_idiagnosticSession.resumeTest(testRequest);
	}

	protected boolean hasSystemDifference() {
		return m_idiagnosticSession.hasSystemDifference();
	}

	protected TestCollectionDifferences getSystemDifferences() {
		return m_idiagnosticSession.getSystemDifferences();
	}

	protected boolean writeSystemConfiguration() {
		return m_idiagnosticSession.writeSystemConfiguration();
	}

	// ScheduleableDiagnostics API

	/**
	 * @param task
	 */
	protected void setScheduledTask(DiagnosticScheduledTask task) {
		m_scheduledTask = task;
	}

	protected DiagnosticScheduledTask getScheduledTask() {
		return m_scheduledTask;
	}

	protected String scheduleSelected() {
		String retStr = m_idiagnosticSession.scheduleTask(m_scheduledTask);
		return retStr;
	}

	/**
	 * @param deviceTestPairResultsQueue
	 * @return
	 */
	protected HashMap getScheduledResults(String[] deviceTestPairResultsQueue) {
		return m_idiagnosticSession.getScheduledResults(deviceTestPairResultsQueue);
	}

	protected DiagnosticScheduledTask[] getAllRegisteredTask() {
		return m_idiagnosticSession.getAllRegisteredTask();
	}

	/**
	 * @param taskId
	 */
	protected DiagnosticScheduledTask getRegisteredTaskByName(String taskId) {
		return m_idiagnosticSession.getRegisteredTaskById(taskId);
	}

	/**
	 * Any failure is printed and an empty string is returned instead of propagating.
	 */
	protected String cancelTask(String taskId) {
		String retStr = "";
		try {
			retStr = m_idiagnosticSession.cancelTask(taskId);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return retStr;
	}

	protected String cancelAllTask() {
		try {
			// Failures are printed and propagated; on success the result is an empty string.
			m_idiagnosticSession.cancelAllTask();
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
		return "";
	}

	protected String reScheduleTask(String taskId, DiagnosticScheduledTask newTask) {
		return m_idiagnosticSession.reScheduleTask(taskId, newTask);
	}

	protected boolean isSchedulerRunning() {
		return m_idiagnosticSession.isSchedulerRunning();
	}

	public void clearCompletedScheduledResults(String[] deviceTestPairResultsQueue) {
		m_idiagnosticSession.clearCompletedScheduledResults(deviceTestPairResultsQueue);
	}

	/**
	 * @param args
	 */
	public static void unitTest(String[] args) {
		if (args.length > 0) {
			System.out
					.println("BaseOMSADiagnosticSession.unitTest: Initializing session...");
			if (args[0]
					.equalsIgnoreCase("selectTestableDeviceTestPairs()")) {
				BaseOMSADiagnosticSession session = new BaseOMSADiagnosticSession(
						Locale.ENGLISH);
				// The index "1~1" names package 1 and test index 1.
				session.selectTestableDeviceTestPairs("System Board", "Memory",
						"1~1", false);
				List selectedDevices = session.getSelectedDevices();
				List selectedTests = session.getSelectedTests();
				StringBuffer buffer = new StringBuffer();
				for (int i = 0; i < selectedDevices.size(); i++) {
					XMLSerializationFilter filter = new XMLSerializationFilter(
							session.getLocale());
					IDevice idevice = (IDevice) selectedDevices.get(i);
					ITest itest = (ITest) selectedTests.get(i);
					DeviceTestPair devicetestpair = new DeviceTestPair(idevice,
							itest);
					buffer.append(devicetestpair.toXML(false, filter));
				}
				System.out.println(buffer.toString());
				session = null;
			}
		}
	}
}
