package com.selnenia.diagnostic.session;

import com.selnenia.diagnostic.engine.DiagnosticEngine;
import com.selnenia.diagnostic.engine.DiagnosticEngineEventListener;
import com.selnenia.diagnostic.engine.TestCollection;
import com.selnenia.diagnostic.obj.DiagnosticSettings;
import com.selnenia.diagnostic.obj.IDevice;
import com.selnenia.diagnostic.obj.ITest;
import com.selnenia.diagnostic.obj.ITestRequest;
import com.selnenia.diagnostic.obj.InvalidDeviceException;
import com.selnenia.diagnostic.obj.InvalidTestException;
import com.selnenia.diagnostic.obj.Result;
import com.selnenia.diagnostic.obj.TestCollectionDifferences;
import com.selnenia.diagnostic.scheduler.DiagnosticScheduledTask;

import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The <code>DiagnosticSession</code> object provides the primary control interface to the
 * diagnostics engine as well as a layer of per-user abstractions to ensure that the
 * identity of the user is somehow maintained.  Much like common web browsers attempt
 * to provide user-identifying services (accounts); the <code>DiagnosticSession</code> object
 * helps to add this layer of information to results, tests, user interactions, etc.
 * @see com.selnenia.diagnostic.engine.DiagnosticEngine
 * @see com.selnenia.diagnostic.obj.ITest
 * @see com.selnenia.diagnostic.obj.IDevice
 * @see com.selnenia.diagnostic.obj.Result
 */
public class DiagnosticSession implements IDiagnosticSession {
	/** Local Locale reference same as the passed in locale OR Locale.ENGLISH as the default. **/
	protected Locale                 m_locale         = null;

	/** Local diagnostic settings used to customize the behavior of the diagnostics engine on a per session basis. **/
	protected DiagnosticSettings     m_diagSettings   = null;

	/** Local reference to the name of the current user.  Used to indentify possible users within the diagnostic chain. **/
	protected String                 m_username       = null;

	/** JobId Corresponding to the current active user. **/
	protected int 					 m_jobId		  = -1;
	
	/** Unique ID used to identify this DiagnosticSession object with the engine. **/
	protected int                    m_uniqueID       = -1;

	/** Local Vector to maintain a list of <code>DiagnosticSessionEventListener</code> references. **/
	protected Vector                 m_eventlisteners = null;

	/** Attribute cache to enable storage and retrieval of simple string-based data of various types. **/
	protected Hashtable              m_attributes     = null;
	
	/** Reference to the diagnostic engine, either local or remote. **/
	protected IDiagnosticMutex       m_mutex          = null;

	/**
	 * Empty constructor to instantiate a new DiagnosticSession object with the english locale
	 * as the default.
	 */
	public DiagnosticSession() {
		// "en_US" keeps its country only if "en" is listed in VALID_LOCALES; otherwise the
		// constructor replaces it with Locale.ENGLISH.
		this(new Locale("en", "US"), false);
	}

	/**
	 * Constructor to instantiate a DiagnosticSession with a given locale.  If the passed in locale
	 * is not supported, then English (Locale.ENGLISH) will be used to initialize the locale
	 * used by this session.  All strings and methods will be based off of a language group
	 * rather than country code.
	 * @param locale the <code>Locale</code> to use within the session
	 * @param isRemote boolean value indicating use of RMI interface (or not)
	 * @see java.util.Locale
	 */
	public DiagnosticSession(Locale locale, boolean isRemote) {
		Locale         tempLocale   = null;
		String         allLocales   = null;
		StringTokenizer tokenizer   = null;
		boolean        localeSupported = false;

		// log the call
		DiagnosticEngine.getLog().println(new StringBuffer().append("DiagnosticSession.DiagnosticSession(Locale locale<=").append(locale).append(">, boolean isRemote<=").append(isRemote).append(">)").toString(), 97);

		// see if the locale is good
		allLocales = DiagnosticEngine.getResourceBundle().getString("VALID_LOCALES");
		tokenizer  = new StringTokenizer(allLocales, ",");
		tempLocale = null;
		localeSupported = false;
		// The loop does not stop at the first match and runs over every token, so the order of
		// entries in VALID_LOCALES does not matter.
		while (tokenizer.hasMoreTokens()) {
			// Each token becomes a language-only Locale, so country codes written in the resource
			// list play no part in the comparison.
			tempLocale = new Locale(tokenizer.nextToken(), "", "");
			// Locales are matched on language alone, so a caller's "en_US" is kept as-is whenever
			// "en" appears in VALID_LOCALES; the country and variant are never checked. A null
			// locale throws NullPointerException here.
			if (tempLocale.getLanguage().equals(locale.getLanguage())) {
				localeSupported = true;
			}
		}

		// if we're not supported, default to English
		if (localeSupported) {
			// The caller's full Locale is stored, country included, not the language-only token it
			// matched.
			m_locale = locale;

		} else {
			// The fallback is Locale.ENGLISH, which has no country, so an unsupported "fr_FR"
			// becomes plain "en" rather than "en_US".
			m_locale = Locale.ENGLISH;
		}

		// create the diagnostic settings
		m_diagSettings = new DiagnosticSettings();

		// create the event listener list
		m_eventlisteners = new Vector();

		// generate an arbitrary unique ID
		m_uniqueID = this.hashCode();

		// create the attributes hashtable
		m_attributes = new Hashtable();

		// create the mutex reference
		if (isRemote) {
			// A remote session routes every engine call through the shared DiagnosticMutex
			// instance.
			m_mutex = DiagnosticMutex.getInstance();
		} else {
			// A local session talks to the DiagnosticEngine singleton directly; either way every
			// later delegating call depends on m_mutex being set here.
			m_mutex = DiagnosticEngine.getInstance();
		}

		// for now, just add ourselves as a listener
		addDiagnosticEngineEventListener(this);
	}

	/**
	 * Protected support method to cleanly shutdown the session.
	 */
	protected void cleanup() {
		// Once the mutex is cleared, every method that delegates to m_mutex throws
		// NullPointerException, so a session is not reusable after engineShutdown.
		m_mutex = null;
		m_locale = null;
	}

	/**
	 * Protected method to finallize the garbage collection cycle.
	 */
	protected void finalize() throws Throwable {
	}

	/**
	 * Overloaded equals method to enable comparison between different DiagnosticSession
	 * objects.  This should be re-coded in favor of using a more global application identifying
	 * method of comparison such as a stringified session.  Unless the session uses Strings
	 * to stringify session identifiable data, on a per session basis; then non-Stringifyable data
	 * can be used for comparison instead of our Strings.
	 * <p>
	 * Unique ID's are currently stored within each session as the local hashCode of the
	 * implementing subclass.  Proper hashCode implementation is the key here!
	 */
	public boolean equals(Object obj) {
		DiagnosticSession diagnosticsession;

		// equal to null or class?
		if (obj == null) return false;
		// Two sessions are equal when their m_uniqueID values match, and that ID is the identity
		// hash taken at construction. Two distinct sessions are therefore unequal unless their
		// hashes collide.
		if (obj instanceof DiagnosticSession) {
			diagnosticsession = (DiagnosticSession)obj;
			
			// compare sessions
			if(diagnosticsession.m_uniqueID == m_uniqueID) return true;
		}

		// default to false
		return false;
	}

	/* ---------------- PUBLIC METHODS ---------------- */
	/**
	 * Method implemented to provide clean close-down support for session objects.
	 * Releases the local references held by this session.
	 * @see com.selnenia.diagnostic.engine.DiagnosticEngine
	 */
	public void engineShutdown() {
		DiagnosticEngine.getLog().println("DiagnosticSession.engineShutdown()", 97);
		// get rid of the local stuff here:
		cleanup();
	}

	/**
	 * Method implemented to listen to the engine for various event type notification.
	 * This <code>progressComplete</code> method signals the engine is complete and results
	 * are available from the engine.  Useful in applications that require notification of
	 * events such as this.
	 */
	public void progressComplete() {
	}

	/**
	 * Method implemented to add a <code>DiagnosticSessionEventListener</code> to the list
	 * of available objects that will receive <code>progressComplete</code> notifications.
	 * @param listener the local reference to the <code>DiagnosticSessionEventListener</code>
	 */
	public void addDiagnosticSessionEventListener(DiagnosticSessionEventListener listener) {
		// add ourselves if we're a new unique listener
		if (!m_eventlisteners.contains(listener)) {
			// contains() relies on the listener's equals, so a listener already registered, or one
			// equal to it, is added only once. A second add is silently ignored.
			m_eventlisteners.addElement(listener);
		}
	}

	/**
	 * Method implemented to return the <code>Locale</code> in use by this session object.
	 * @return the <code>Locale</code> the diagnostics subsystem is using
	 * @see java.util.Locale
	 */
	public Locale getLocale() {
		// This is never null from construction until engineShutdown, because the constructor always
		// assigns either the caller's locale or Locale.ENGLISH.
		return m_locale;
	}

	/**
	 * Generic callback method to pickup user velocity calls and map the method call into
	 * local session objects.
	 * @return a string containing the username of the session
	 * @see com.selnenia.diagnostic.obj.Velocity
	 */
	
	public String getUserName() {
		// This stays null until setUserName is called, and requests queued before that are tagged
		// with a null user name.
		return m_username;
	}

	/**
	 * Generic callback for mapping velocity web application user calls to internal engine methods.
	 * @param username the string name of the user in question
	 */
	public void setUserName(String username) {
		m_username = username;
	}

	/**
	 * Generic callback method to pickup user velocity calls and map the method call into
	 * local session objects.
	 * @return a int containing the job id of the session Corresponding to the user.
	 * @see com.selnenia.diagnostic.obj.Velocity
	 */
	public int getJobId() {
		// The default is -1 until setJobId is called, and queued requests copy whatever value is
		// current at queue time.
		return m_jobId;
	}

	/**
	 * Generic callback for mapping velocity web application user calls to internal engine methods.
	 * @param jobId the job id of the session
	 */
	public void setJobId(int jobId) {
		// Changing the job ID affects only requests queued afterwards; requests already returned
		// keep the ID they were tagged with.
		m_jobId = jobId;
	}
	
	/**
	 * Method called to return the settings for the diagnostic engine on a per
	 * session basis.  These values control how heuristics are used and what kind
	 * of scoring mode is being used.
	 * @return the diagnostic settings object used by the engine
	 * @see com.selnenia.diagnostic.obj.DiagnosticSettings
	 */
	public DiagnosticSettings getDiagnosticSettings() {
		return m_diagSettings;
	}

	/**
	 * Method implemented to set the current diagnostic settings to align the engine
	 * with a predetermined settings set.
	 * @param settings the pre-configured settings used by the engine
	 * @see com.selnenia.diagnostic.obj.DiagnosticSettings
	 */
	public void setDiagnosticSettings(DiagnosticSettings settings) {
		// The settings passed to queueTestOnDevice are sent to the engine as given, so replacing
		// this object does not change the settings used by those calls.
		m_diagSettings = settings;
	}

	/**
	 * Method implemented to provide simple string-based attribute storage and
	 * retrieval. Similar in concept to the ITest model in that it can act as
	 * a placemarker for a result object.
	 * @param key the string-representation of the key to retrieve in the form {username}.{testid}.{devicehandle}
	 * @return the string-representation of any attribute data in relation to the active session
	 */
	public String getAttribute(String key) {
		// A missing key returns null. A stored value that is not a String would make this cast
		// throw ClassCastException, but addAttribute only ever stores Strings.
		return (String)m_attributes.get(key);
	}

	/**
	 * Method implemented to provide simple string-based attribute storage and
	 * retrieval. Similar in concept to the ITest model in that it can act as
	 * a placemarker for a result object.
	 * @param key the string-representation of the key in the form {username}.{testid}.{devicehandle}
	 * @param value the string-representation of the attributew value
	 */
	public void addAttribute(String key, String value) {
		// Hashtable rejects null keys and values, so a null key or value throws
		// NullPointerException. An existing key is overwritten.
		m_attributes.put(key, value);
	}

	/**
	 * Method implemented to provide simple string-based attribute storage and
	 * retrieval. Similar in concept to the ITest model in that it can act as
	 * a placemarker for a result object.
	 * @param key the string-representation of the key to remove in the form {username}.{testid}.{devicehandle}
	 */
	public void removeAttribute(String key) {
		// Removing a key that is absent does nothing.
		m_attributes.remove(key);
	}

	/* ------------- IDiagnosticEngine METHODS  --------------- */
	/**
	 * Method called to stop the current session.
	 */
	public void shutdown() {
		// note that the real object should get shutdown
		// as is implemented in the DiagnosticEngine object
		m_mutex.shutdown();
	}

	/**
	 * Method implemented to return a file in relation to a particular package name.  The engine
	 * will attempt to load a file based on the package id <code>packageName</code> (reverse DNS
	 * implementation) in reflection with the current locale settings for this session.
	 * @param packageName the string-representation of the package name
	 * @return the fully qualified file location relating to the specified <code>packageName</code>
	 */
	public String getHelpByPackageName(String packageName) {
		// Help is looked up with this session's stored locale, the language-checked one, not the
		// locale the caller first passed in.
		return m_mutex.getHelpByPackageName(packageName, m_locale);
	}

	/**
	 * Method implemented to return the version of the current engine implementation in the
	 * string format: "somemajor.someminor.somebuild"
	 * @return the string representation of the version for ID purposes
	 */
	public String getVersion() {
		return m_mutex.getVersion();
	}

	/**
	 * Method called by this implementation to track interesting events related to
	 * the engine execution cycle.  This will enable multiple listeners to accept
	 * the engine's inforamtion.
	 * @param listener the local reference to an <code>DiagnosticEngineEventListener</code>
	 */
	public void addDiagnosticEngineEventListener(DiagnosticEngineEventListener listener) {
		// The constructor registers the session itself through this method, so the session
		// receives engine events such as engineShutdown from the start.
		m_mutex.addDiagnosticEngineEventListener(listener);
	}

	
	/**
	 * Method called to remove all the <code>DiagnosticEngineEventListener</code> references
	 * registered with the engine.
	 */
	public void removeAllDiagnosticEngineEventListeners(){
		// This clears every engine listener registered through the mutex, including the session
		// itself, not only those added by this session.
		m_mutex.removeAllDiagnosticEngineEventListeners();
	}
    
	/**
	 * Method called to return an <code>TestCollection</code> object that maps the device
	 * status handles to the correct <code>ITest</code> objects.  This will enable user
	 * on-demand enumeration.
	 * @return the <code>TestCollection</code> object which will contain all the devices handles, packages, device objects and test objects
	 * @see com.selnenia.diagnostic.engine.TestCollection
	 * @see com.selnenia.diagnostic.obj.IDevice
	 * @see com.selnenia.diagnostic.obj.ITest
	 * @see com.selnenia.diagnostic.obj.Package
	 */
	public TestCollection getTestCollection() {
		return m_mutex.getTestCollection();
	}

	/**
	 * Method implemented to force the diagnostics engine to stop executing all
	 * <code>ITest</code> objects, even the ones currently being processed on a
	 * <code>TestAsyncThread</code> instance.
	 */
	public void abortAllTests() {
		m_mutex.abortAllTests();
	}

	/**
	 * Method implemented to stop the execution of a test on a particular device.  Unlike other
	 * "abort" methods - this call only stops the particular test you are interested in.
	 * <p>
	 * Note: If you call this method a second time with the same test request entry, it may corrupt
	 * the existing engine if the previous test request operation hasn't been fully processed.
	 * Also note that calling abort will dequeue the test _immediately_, thus calling the
	 * <code>getResult</code> method on the test request that was aborted will result in the proper 
	 * null result as no documentation about this is listed yet.
	 * @see com.selnenia.diagnostic.engine.DiagnosticEngine
	 * @see com.selnenia.diagnostic.obj.ITestRequest
	 * @see com.selnenia.diagnostic.obj.Result
	 * @param testRequest an <code>ITestRequest</code> object to reference a previous test request
	 */
	public void abortTest(ITestRequest testRequest) {
		// The request is passed as-is. Per the contract above, the request should not be aborted
		// twice while the first abort is still being processed.
		m_mutex.abortTest(testRequest);
	}

	/**
	 * Method implemented to stop the execution of a test.  Unlike other
	 * "abort" methods - this call only stops the particular test you are interested in.
	 * <p>
	 * Note: If you call this method a second time with the same test request entry, it may corrupt
	 * the existing engine if the previous test request operation hasn't been fully processed.
	 * <p>
	 * Also note that calling abort will dequeue the test immediately, thus calling the
	 * <code>getResult</code> method on the test request that was aborted will result in the proper 
	 * null result as no documentation about this is listed yet.
	 * @see com.selnenia.diagnostic.engine.DiagnosticEngine
	 * @see com.selnenia.diagnostic.obj.ITestRequest
	 * @see com.selnenia.diagnostic.obj.Result
	 * @param testRequests an array of <code>ITestRequest</code> objects to reference previous test requests
	 */
	public void abortTest(ITestRequest[] testRequests) {
		m_mutex.abortTest(testRequests);
	}

	/**
	 * Method implemented to dispatch a new test request to a particular device - returning
	 * an <code>ITestRequest</code> identifier with the specified locale from the original
	 * instantiaion.  This <code>ITestRequest</code> will be used to poll the engine for status
	 * and retrieve the resultsets from the test taking place.
	 * @param test a reference to the <code>ITest</code> object which contains basic diagnostic routines
	 * @param device a reference to the <code>IDevice</code> object which identifies a particular subsystem on the computer
	 * @return the <code>ITestRequest</code> tagged with this session's user name and job id
	 * @throws InvalidTestException a fault for invalid test references
	 * @throws InvalidDeviceException a fault for invalid device references
	 */
	public ITestRequest queueTestOnDevice(ITest test, IDevice device, DiagnosticSettings settings)
		throws InvalidTestException, InvalidDeviceException
	{
		// The engine must return a non-null request here, or the tagging below throws
		// NullPointerException.
		ITestRequest retval = m_mutex.queueTestOnDevice(test, device, settings);
		// Tagging happens after the engine has queued the request, so the engine sees the request
		// before its user name and job ID are set.
		retval.setUserName(m_username);	
		retval.setJobId(m_jobId);
		return retval;
	}

	/**
	 * Method implemented to dispatch a new test request to a particular device - returning
	 * an <code>ITestRequest</code> identifier with the specified locale from the original
	 * instantiaion.  This <code>ITestRequest</code> will be used to poll the engine for status
	 * and retrieve the resultsets from the test taking place.
	 * @param tests an array of <code>ITest</code> object references which contain basic diagnostic routines
	 * @param device a reference to the <code>IDevice</code> object which identifies a particular subsystem on the computer
	 * @return the <code>ITestRequest</code> array, each tagged with this session's user name and job id
	 * @throws InvalidTestException a fault for invalid test references
	 * @throws InvalidDeviceException a fault for invalid device references
	 */
	public ITestRequest[] queueTestsOnDevice(ITest[] tests, IDevice device, DiagnosticSettings settings)
		throws InvalidTestException, InvalidDeviceException
	{
		ITestRequest[] retval = null;

		retval = m_mutex.queueTestsOnDevice(tests, device, settings);
		// An empty array from the engine skips the loop and is returned unchanged. Every element
		// must be non-null.
		for(int requestIndex = 0; requestIndex < retval.length; requestIndex++) {
			retval[requestIndex].setUserName(m_username);
			retval[requestIndex].setJobId(m_jobId);
		}	
		return retval;
	}

	/**
	 * Method implemented to allow polling of the engine for status and completed <code>Result</code> sets.
	 * <p>
	 * Once the result is complete, listeners are notified and the result is written to history.
	 * @see com.selnenia.diagnostic.engine.DiagnosticEngine
	 * @see com.selnenia.diagnostic.obj.ITestRequest
	 * @see com.selnenia.diagnostic.obj.Result
	 * @param testRequest an <code>ITestRequest</code> object to reference a previous test request
	 * @return the <code>Result</code> object containing the diagnostic results generated by the request
	 */
	public Result getResult(ITestRequest testRequest) {
		// The engine must return a non-null Result, because isComplete is called on it at once.
		Result retval = m_mutex.getResult(testRequest);
		// Listeners and history are touched only for a complete result. Each call that sees a
		// complete result notifies listeners and writes history again, so polling the same
		// finished request twice does both twice.
		if(retval.isComplete()) {
			for (int index = 0; index < m_eventlisteners.size(); index++) {
				((DiagnosticSessionEventListener)m_eventlisteners.elementAt(index)).progressComplete();
			}
			
			// mark results of scheduled tasks
			String taskName = testRequest.getAttribute("TASKNAME");
			String taskDesc = testRequest.getAttribute("TASKDESC");
			// The scheduled markers depend only on TASKNAME. A missing TASKDESC is written as an
			// empty string so the "taskdesc" attribute is always present alongside "taskname".
			if(taskName != null) {
				retval.addAttribute("scheduled", "true");
				retval.addAttribute("taskname",  taskName);
				retval.addAttribute("taskdesc",  (taskDesc != null) ? taskDesc : "");
			}
			String cliTest = testRequest.getAttribute("CLITEST");
			// Only the exact lowercase string "true" marks a CLI test; "TRUE" or "yes" leave the
			// result unmarked.
			if(cliTest != null && "true".equals(cliTest)) {
				retval.addAttribute("clitest", "true");
			}
			// History is written after the scheduled and CLI attributes are added, so the stored
			// copy carries those markers. Moving this call above them would save the result
			// untagged.
			m_mutex.writeResultToHistory(retval);
		}
		return retval;
	}

	/**
	 * Method implemented to allow polling of the engine for status and completed <code>Result</code> sets.
	 * This method will combine many <code>ITestRequest</code> references into one return convenience
	 * cycle, retrieving all the <code>Result</code> set objects from the engine.
	 * <p>
	 * Once all results are complete, listeners are notified and the results are written to history.
	 * @see com.selnenia.diagnostic.engine.DiagnosticEngine
	 * @see com.selnenia.diagnostic.obj.ITestRequest
	 * @see com.selnenia.diagnostic.obj.Result
	 * @param testRequests an array of <code>ITestRequest</code> objects to get results from
	 * @return the array of <code>Result</code> objects containing the diagnostic results generated by the reuqests
	 */
	public Result[] getResults(ITestRequest[] testRequests) {
		Result[] retval = null;
		int completeCount = 0;

		retval = m_mutex.getResults(testRequests);
		// Results are counted rather than returned early, because notification is all-or-nothing
		// across the batch.
		for(int resultindex = 0; resultindex < retval.length; resultindex++) {
			if(retval[resultindex].isComplete()) {
				completeCount++;
			}
		}
		// With three results of which two are complete, 2 != 3, so no listener fires and nothing
		// is written. An empty batch gives 0 == 0, so listeners are notified and an empty array is
		// written to history.
		if(completeCount == retval.length) {
			for (int index = 0; index < m_eventlisteners.size(); index++) {
				((DiagnosticSessionEventListener)m_eventlisteners.elementAt(index)).progressComplete();
			}		
			// Unlike getResult, the batch path adds no scheduled or CLI attributes before writing
			// history.
			m_mutex.writeResultsToHistory(retval);
		}
		return retval;
	}

	/**
	 * Method implemented to start this session's management of the IDiagnosticEngine enumerator.
	 * The <code>enumerateAll()</code> method is responsible for looking at device manifests and
	 * creating a master collection as packages utilizing black-box test objects.
	 * <p>
	 * Once the all enumeration cycle is complete, the resultant collection once again must be
	 * initialized onto the local PClientPlugin engine allowing dispatcher objects to call
	 * <code>getTestCollection()</code> and retrieve the collection.
	 * <p>
	 * Only packages that do not require separate privileges or authentication will be included
	 * in the result set using this method.  If you want packages that require separate permissions,
	 * such as an embedded administrator prompt; then please use <code>pullPackage</code> method
	 * instead.  This will ensure only one object (and one user authentication process only) gets
	 * instantiated and brought into the engine.
	 * <p>
	 * Note: the result set, test collection can be extremely large; especially with localized
	 * results.  Because there is some overhead in cross-platform serialization activities,
	 * extreme care should be taken to utilize a granular control for the enumeration cycle
	 * rather than just calling this method, such as the <code>pullPackage</code> method call.
	 * @see com.selnenia.diagnostic.engine.TestCollection
	 * @see #getTestCollection
	 */
	public void enumerateAll() {
		m_mutex.enumerateAll();
	}

	/**
	 * Method implemented to start this session's management of the IDiagnosticEngine enumerator.
	 * The <code>enumeratePackage()</code> method is responsible for looking at device manifests and
	 * creating a package-based collection utilizing black-box test objects.
	 * <p>
	 * Once the enumeration cycle is complete, the resultant collection once again must be
	 * initialized onto the local PClientPlugin engine allowing dispatcher objects to call
	 * <code>getTestCollection()</code> and retrieve the collection.
	 * <p>
	 * Passed in package should provide a hint to the obtain/query logic as to what device capabilities
	 * and therefore tests may be loaded for the resultant collection.
	 * <p>
	 * Note: the result set, test collection can be extremely large; especially with localized
	 * results.  Because there is some overhead in cross-platform serialization activities,
	 * extreme care should be taken to utilize a granular control for the enumeration cycle
	 * rather than just calling this method, such as the pullAll method call.
	 * <p>
	 * Input package should also have a DocstoreID field.  This allows getLocalizedString to
	 * be called at a later server date. 
	 * @see com.selnenia.diagnostic.engine.TestCollection
	 * @see #getTestCollection
	 * @see com.selnenia.diagnostic.obj.Package
	 */
	public void enumeratePackage(com.selnenia.diagnostic.obj.Package pkg) {
		m_mutex.enumeratePackage(pkg);
	}

	/**
	 * Method implemented to make a server call to the docstore and retrieve localized strings
	 * from passed in package.
	 * @param pkg a <code>Package</code> provided expected to contain the local strings in
	 * @param token the key to retrieve the localized form of inquiry
	 * @param locale the locale corresponding to the string
	 * @return localized form of the string that <code>token</code> is refering to
	 * @see com.selnenia.diagnostic.obj.Package
	 **/
	public String getLocalizedString(com.selnenia.diagnostic.obj.Package pkg, String token, Locale locale) {
		return m_mutex.getLocalizedString(pkg, token, locale);
	}

	/**
	 * Method implemented to make a server call to the docstore and retrieve localized strings
	 * from passed in package.
	 * @param pkg a <code>Package</code> provided expected to contain the local strings in
	 * @param token the key to retrieve the localized form of inquiry
	 * @param locale the locale corresponding to the string
	 * @param params parameters to localize with
	 * @return localized form of the string that <code>token</code> is refering to
	 * @see com.selnenia.diagnostic.obj.Package
	 */
	public String getLocalizedString(com.selnenia.diagnostic.obj.Package pkg, String token, Locale locale, Collection params) {
		return m_mutex.getLocalizedString(pkg, token, locale, params);		
	}

	/**
	 * Method implemented to suspend a test.  This will reduce the CPU utilization of the
	 * engine during periods of user-intrusive interruption.
	 * @see com.selnenia.diagnostic.obj.ITestRequest
	 * @param testRequest the <code>ITestRequest</code> to suspend
	 */
	public void suspendTest(ITestRequest testRequest) {
		m_mutex.suspendTest(testRequest);
	}

	/**
	 * Method implemented to resume a test when the engine is in a state a minimal CPU utilization.
	 * @see com.selnenia.diagnostic.obj.ITestRequest
	 * @param testRequest the <code>ITestRequest</code> to resume
	 */
	public void resumeTest(ITestRequest testRequest) {
		m_mutex.resumeTest(testRequest);
	}

	/**
	 * Method implemented to return the particular device status, for the purposes of
	 * web interface determination mechanism usage.
	 * @param device the device to query for status
	 * @see com.selnenia.diagnostic.obj.IDevice
	 * @return the device-specific status object
	 */
	public int getDeviceStatus(IDevice device) {
		return m_mutex.getDeviceStatus(device);
	}

	/**
	 * Method implemented to return whether a system difference currently exists.
	 * @see com.selnenia.diagnostic.engine.TestCollectionDifferences
	 * @return boolean value indicating whether a difference exists (if it returns true)
	 */
	public boolean hasSystemDifference() {
		return m_mutex.hasSystemDifference();
	}

	/**
	 * Method implemented to differentiate between a positive hasSystemDifference and a device-specific
	 * failure and thus return a <code>TestCollectionDifferences</code> object.
	 * <p>
	 * Note that if no difference can be found (as is the case in an invalid state), the engine
	 * should behave in a graceful fashion and automatically update the current system baseline.
	 * @see com.selnenia.diagnostic.engine.TestCollectionDifferences
	 * @see com.selnenia.diagnostic.engine.TestCollection
	 * @see com.selnenia.diagnostic.engine.DiagnosticEngine
	 * @see com.selnenia.diagnostic.obj.IDevice
	 * @return the differences object in reference to the current baseline
	 */
	public TestCollectionDifferences getSystemDifferences() {
		return m_mutex.getSystemDifferences();
	}

	/**
	 * Method implemented to initialize the system configuration and test results.  Additionally,
	 * this method should be smart enough to initialize reporting mechanisms so the application
	 * logfile can be tested and is in a valid state for appending.
	 * <p>
	 * This method should only be called once at the root of any application that uses this engine.
	 * @return success on initalizing all systems required
	 */
	public boolean writeSystemConfiguration() {
		// This is delegated on every call; nothing here prevents a second call.
		return m_mutex.writeSystemConfiguration();
	}

	/**
	 * Method implemented to schedule task on scheduler for periodic execution.
	 * @param schedtask the Task to be scheduled
	 * @return the Registered ID for the task, this Id is unique which help to identify the Task
	 */

	public String scheduleTask(DiagnosticScheduledTask schedtask)
	{
	  return m_mutex.scheduleTask(schedtask);
	}

	/**
	 * Method to get HashMap of Results of ScheduledTask It prepared HashMap with the
	 * key and Result and ScheduledTask object ArrayList1.get(0) =
	 * HashMap(key=ScheduledTaskObject,Value=Array[]) ArrayList1.get(1) =
	 * HashMap(key=ScheduledTaskObject,Value=Array[]) ArrayList1.get(2) =
	 * HashMap(key=ScheduledTaskObject,Value=Array[]) First ArrayList is same as
	 * return Array of First ScheduledTaskObject return by the getAllRegisteredTask
	 * rinterface. Array List will have 0 length of no result available.
	 * @param filterCriteria String[0] contains Criteria it can have "clitest" or "gui"
	 * @return ArrayList2 It is ArrayList prepared for each filter criteria
	 */
	public HashMap getScheduledResults(String[] filterCriteria)
	{
	  return m_mutex.getScheduledResults(filterCriteria);
	}

	/**
	 * Method to get All the Registered Scheduled, only tasks which are registered in scheduler will be
	 * shown, Unregistered scheduled task are deleted from scheduler.
	 * @return DiagnosticScheduledTask It is ScheduleTask array which has define period for the all the task.
	 */
	public DiagnosticScheduledTask[] getAllRegisteredTask()
	{
	  return m_mutex.getAllRegisteredTask();
	}

	/**
	 * Method to get the ScheduledTask object for given Task Id.
	 * @param taskid String Task Id which is return during registration.
	 * @return ScheduledTask Object associated with given ScheduleTask Id
	 */
	public DiagnosticScheduledTask getRegisteredTaskById(String taskid)
	{
	  return m_mutex.getRegisteredTaskById(taskid);
	}

	/**
	 * Method to cancel Scheduled Task for given Task Id, it will delete the
	 * registered Task, once Task is deleted it wont be shown while getting
	 * Scheduled Task
	 * @param taskid Taskd to be cancel
	 * @return String true if task is deleted from scheduler
	 */
	public String cancelTask(String taskid)
	{
	  return m_mutex.cancelTask(taskid);
	}

	/**
	 * Method to delete all Registered Task from scheduler.
	 * @return String true if task is deleted from scheduler
	 */
	public String cancelAllTask()
	{
	  return m_mutex.cancelAllTask();
	}

	/**
	 * Method to schedule Task again on scheduler, it will only change period and
	 * start for the task.
	 * @param taskid Task Id to be reschedule, it should be called after the task is reschedule.
	 * @param newTask scheduletask to be reschedule
	 * @return String true if task is deleted from scheduler
	 */
	public String reScheduleTask(String taskid, DiagnosticScheduledTask newTask)
	{
	  return m_mutex.reScheduleTask(taskid, newTask);
	}

	/**
	 * Method to check Diagnostic engine is running or engine is busy.
	 * @return true if engine is busy in performing any operation, following operation can be performed <br></br>
	 * Executing the device test<br></br>
	 * Executing the Scheduled Task<br></br>
	 * Enumerating the System<br></br> false if system is free<br></br>
	 */	
	public boolean isSchedulerRunning(){
		return m_mutex.isSchedulerRunning();
	}

	/**
	 * Method to clear this Scheduled results from cach.
	 * @param areParam Array of String.
	 * areParam[0] = array of scheduled result Ids to be cleaned
	 * areParam[1] = scheduled ini file Name
	 */
	public void clearCompletedScheduledResults(String[] areParam){
		m_mutex.clearCompletedScheduledResults(areParam);
	}

	/**
	 * Method implemented for unit testing the DiagnosticSession locally.
	 * @param args the name of the method to test, or none for the multiple session test
	 */
	public static void unitTest(String[] args) {
		// With an argument, the first argument selects the method name, compared
		// case-insensitively. With no arguments, a single session is created.
		if (args.length > 0) {
			System.out.println("DiagnosticSession.unitTest: Initializing DiagnosticSession...");
			// Constructing a session already contacts the engine and registers a listener, so this
			// line has side effects even though the object is discarded.
			new DiagnosticSession();
			if (args[0].equalsIgnoreCase("enum")) {
				System.out.println("DiagnosticSession.unitTest: Beginning testing of DiagnosticSession enumeration");

			} else if (args[0].equalsIgnoreCase("getResult(Test,Device)")) {
				System.out.println("DiagnosticSession.unitTest: Beginning testing of DiagnosticSession.getResult(Test,Device)");
				System.out.println("DiagnosticSession.unitTest: Testing complete!");
			} else {
				System.out.println("DiagnosticSession.unitTest: Could not find method: " + args[0]);
			}
			System.out.println("DiagnosticSession.unitTest: Done!");
		} else {
			System.out.println("DiagnosticSession.unitTest: Beginning multiple session test...");
			new DiagnosticSession();
			DiagnosticSession session2 = null;
		}
	}
}
// end DiagnosticSession
