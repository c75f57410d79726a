package com.selnenia.diagnostic.session;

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

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;

/**
 * The <code>IDiagnosticSession</code> object provides the primary control interface to the
 * diagnostics engine as well as a layer of per-user abstractions to ensure that the
 * identity of the user is somehow maintained.  Much like common web browsers attempt
 * to provide user-identifying services (accounts); the <code>IDiagnosticSession</code> object
 * helps to add this layer of information to results, tests, user interactions, etc.
 * @see com.selnenia.diagnostic.engine.IDiagnosticEngine
 * @see com.selnenia.diagnostic.obj.ITest
 * @see com.selnenia.diagnostic.obj.IDevice
 * @see com.selnenia.diagnostic.obj.Result
 */
public interface IDiagnosticSession
	extends DiagnosticEngineEventListener, DiagnosticSessionEventListener, Serializable
{
	/**
	 * Method implemented to add a <code>DiagnosticSessionEventListener</code> to the list
	 * of available objects that will receive <code>progressComplete</code> notifications.
	 * @param listener the local reference to the <code>DiagnosticSessionEventListener</code>
	 */
	public void addDiagnosticSessionEventListener(DiagnosticSessionEventListener listener);

	/**
	 * Method implemented to return the <code>Locale</code> in use by this session object.
	 * @return the <code>Locale</code> the diagnostics subsystem is using
	 * @see java.util.Locale
	 */
	public Locale getLocale();

	/**
	 * Generic callback method to pickup user velocity calls and map the method call into
	 * local session objects.
	 * @return a string containing the username of the session
	 * @see com.selnenia.diagnostic.obj.Velocity
	 */
	public String getUserName();

	/**
	 * Generic callback for mapping velocity web application user calls to internal engine methods.
	 * @param username the string name of the user in question
	 */
	public void setUserName(String username);
	
	/**
	 * Generic callback method to pickup user velocity calls and map the method call into
	 * local session objects.
	 * @return a integer containing the JobId of the session Corresponding to the user.
	 * @see com.selnenia.diagnostic.obj.Velocity
	 */
	public int getJobId();
	
	/**
	 * Generic callback for mapping velocity web application user calls to internal engine methods.
	 * @param jobId the job id of the session
	 */
	public void setJobId(int jobId);

	/**
	 * Method called to return the settings for the diagnostic engine on a per
	 * session basis.  These values control how heuristics are used and what kind
	 * of scoring mode is being used.
	 * @return the diagnostic settings object used by the engine
	 * @see com.selnenia.diagnostic.obj.DiagnosticSettings
	 */
	public DiagnosticSettings getDiagnosticSettings();

	/**
	 * Method implemented to set the current diagnostic settings to align the engine
	 * with a predetermined settings set.
	 * @param settings the pre-configured settings used by the engine
	 * @see com.selnenia.diagnostic.obj.DiagnosticSettings
	 */
	public void setDiagnosticSettings(DiagnosticSettings settings);

	/**
	 * Method implemented to provide simple string-based attribute storage and
	 * retrieval. Similar in concept to the ITest model in that it can act as
	 * a placemarker for a result object.
	 * @param key the string-representation of the key to retrieve in the form {username}.{testid}.{devicehandle}
	 * @return the string-representation of any attribute data in relation to the active session
	 */
	public String getAttribute(String key);

	/**
	 * Method implemented to provide simple string-based attribute storage and
	 * retrieval. Similar in concept to the ITest model in that it can act as
	 * a placemarker for a result object.
	 * @param key the string-representation of the key in the form {username}.{testid}.{devicehandle}
	 * @param value the string-representation of the attributew value
	 */
	public void addAttribute(String key, String value);

	/**
	 * Method implemented to provide simple string-based attribute storage and
	 * retrieval. Similar in concept to the ITest model in that it can act as
	 * a placemarker for a result object.
	 * @param key the string-representation of the key to remove in the form {username}.{testid}.{devicehandle}
	 */
	public void removeAttribute(String key);

	/* ------------- IDiagnosticEngine METHODS  --------------- */
	/**
	 * Method called to stop the current session.
	 */
	public void shutdown();

	/**
	 * Method implemented to return a file in relation to a particular package name.  The engine
	 * will attempt to load a file based on the package id <code>packageName</code> (reverse DNS
	 * implementation) in reflection with the current locale settings for this session.
	 * @param packageName the string-representation of the package name
	 * @return the fully qualified file location relating to the specified <code>packageName</code>
	 */
	public String getHelpByPackageName(String packageName);

	/**
	 * Method implemented to return the version of the current engine implementation in the
	 * string format: "somemajor.someminor.somebuild"
	 * @return the string representation of the version for ID purposes
	 */
	public String getVersion();

	/**
	 * Method called by this implementation to track interesting events related to
	 * the engine execution cycle.  This will enable multiple listeners to accept
	 * the engine's inforamtion.
	 * @param listener the local reference to an <code>DiagnosticEngineEventListener</code>
	 */
	public void addDiagnosticEngineEventListener(DiagnosticEngineEventListener listener);

	/**
	 * Method called to remove all the <code>DiagnosticEngineEventListener</code> references
	 * registered with the engine.
	 */
	public void removeAllDiagnosticEngineEventListeners();
	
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
	public TestCollection getTestCollection();

	/**
	 * Method implemented to force the diagnostics engine to stop executing all
	 * <code>ITest</code> objects, even the ones currently being processed on a
	 * <code>TestAsyncThread</code> instance.
	 */
	public void abortAllTests();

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
	 * @param TestRequest an <code>ITestRequest</code> object to reference a previous test request
	 */
	public void abortTest(ITestRequest TestRequest);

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
	 * @param TestRequest an array of <code>ITestRequest</code> objects to reference previous test requests
	 */
	public void abortTest(ITestRequest TestRequest[]);

	/**
	 * Method implemented to dispatch a new test request to a particular device - returning
	 * an <code>ITestRequest</code> identifier with the specified locale from the original
	 * instantiaion.  This <code>ITestRequest</code> will be used to poll the engine for status
	 * and retrieve the resultsets from the test taking place.
	 * @param test a reference to the <code>ITest</code> object which contains basic diagnostic routines
	 * @param device a reference to the <code>IDevice</code> object which identifies a particular subsystem on the computer
	 * @return the <code>ITestRequest</code> identifying the queued test
	 * @throws InvalidTestException a fault for invalid test references
	 * @throws InvalidDeviceException a fault for invalid device references
	 */
	public ITestRequest queueTestOnDevice(ITest test, IDevice device, DiagnosticSettings settings)
		throws InvalidTestException, InvalidDeviceException;

	/**
	 * Method implemented to dispatch a new test request to a particular device - returning
	 * an <code>ITestRequest</code> identifier with the specified locale from the original
	 * instantiaion.  This <code>ITestRequest</code> will be used to poll the engine for status
	 * and retrieve the resultsets from the test taking place.
	 * @param tests an array of <code>ITest</code> object references which contain basic diagnostic routines
	 * @param device a reference to the <code>IDevice</code> object which identifies a particular subsystem on the computer
	 * @return the <code>ITestRequest</code> array identifying the queued tests
	 * @throws InvalidTestException a fault for invalid test references
	 * @throws InvalidDeviceException a fault for invalid device references
	 */
	public ITestRequest[] queueTestsOnDevice(ITest[] tests, IDevice device, DiagnosticSettings settings)
		throws InvalidTestException, InvalidDeviceException;

	/**
	 * Method implemented to allow polling of the engine for status and completed <code>Result</code> sets.
	 * @see com.selnenia.diagnostic.engine.DiagnosticEngine
	 * @see com.selnenia.diagnostic.obj.ITestRequest
	 * @see com.selnenia.diagnostic.obj.Result
	 * @param testRequest an <code>ITestRequest</code> object to reference a previous test request
	 * @return the <code>Result</code> object containing the diagnostic results generated by the request
	 */
	public Result getResult(ITestRequest testRequest);

	/**
	 * Method implemented to allow polling of the engine for status and completed <code>Result</code> sets.
	 * This method will combine many <code>ITestRequest</code> references into one return convenience
	 * cycle, retrieving all the <code>Result</code> set objects from the engine.
	 * @see com.selnenia.diagnostic.engine.DiagnosticEngine
	 * @see com.selnenia.diagnostic.obj.ITestRequest
	 * @see com.selnenia.diagnostic.obj.Result
	 * @param testRequests an array of <code>ITestRequest</code> objects to get results from
	 * @return the array of <code>Result</code> objects containing the diagnostic results generated by the reuqests
	 */
	public Result[] getResults(ITestRequest testRequests[]);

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
	public void enumerateAll();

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
	public void enumeratePackage(com.selnenia.diagnostic.obj.Package pkg);

	/**
	 * Method implemented to make a server call to the docstore and retrieve localized strings
	 * from passed in package.
	 * @param pkg a <code>Package</code> provided expected to contain the local strings in
	 * @param token the key to retrieve the localized form of inquiry
	 * @param locale the locale corresponding to the string
	 * @return localized form of the string that <code>token</code> is refering to
	 * @see com.selnenia.diagnostic.obj.Package
	 **/
	public String getLocalizedString(com.selnenia.diagnostic.obj.Package pkg, String token, Locale locale);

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
	public String getLocalizedString(com.selnenia.diagnostic.obj.Package pkg, String token, Locale locale, Collection params);		

	/**
	 * Method implemented to suspend a test.  This will reduce the CPU utilization of the
	 * engine during periods of user-intrusive interruption.
	 * @see com.selnenia.diagnostic.obj.ITestRequest
	 * @param testRequest the <code>ITestRequest</code> to suspend
	 */
	public void suspendTest(ITestRequest testRequest);

	/**
	 * Method implemented to resume a test when the engine is in a state a minimal CPU utilization.
	 * @see com.selnenia.diagnostic.obj.ITestRequest
	 * @param testRequest the <code>ITestRequest</code> to resume
	 */
	public void resumeTest(ITestRequest testRequest);

	/**
	 * Method implemented to return the particular device status, for the purposes of
	 * web interface determination mechanism usage.
	 * @param device the device to query for status
	 * @see com.selnenia.diagnostic.obj.IDevice
	 * @return the device-specific status object
	 */
	public int getDeviceStatus(IDevice device);

	/**
	 * Method implemented to return whether a system difference currently exists.
	 * @see com.selnenia.diagnostic.engine.TestCollectionDifferences
	 * @return boolean value indicating whether a difference exists (if it returns true)
	 */
	public boolean hasSystemDifference();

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
	public TestCollectionDifferences getSystemDifferences();

	/**
	 * Method implemented to initialize the system configuration and test results.  Additionally,
	 * this method should be smart enough to initialize reporting mechanisms so the application
	 * logfile can be tested and is in a valid state for appending.
	 * <p>
	 * This method should only be called once at the root of any application that uses this engine.
	 * @return success on initalizing all systems required
	 */
	public boolean writeSystemConfiguration();

	/**
	 * Method implemented to schedule task on scheduler for periodic execution.
	 * @param schedtask the Task to be scheduled
	 * @return String the Registered ID for the task, this Id is unique which help to identify the Task
	 */

	public String scheduleTask(DiagnosticScheduledTask schedtask);

	/**
	 * Method to get HashMap of Results of ScheduledTask It prepared HashMap with the key
	 * and Result and ScheduledTask object ArrayList1.get(0) =
	 * HashMap(key=ScheduledTaskObject,Value=Array[]) ArrayList1.get(1) =
	 * HashMap(key=ScheduledTaskObject,Value=Array[]) ArrayList1.get(2) =
	 * HashMap(key=ScheduledTaskObject,Value=Array[]) First ArrayList is same as
	 * return Array of First ScheduledTaskObject return by the getAllRegisteredTask
	 * rinterface. Array List will have 0 length of no result available.
	 * @param filterCriteria String[0] contains Criteria it can have "clitest" or "gui"
	 * @return ArrayList2 It is ArrayList prepared for each filter criteria
	 */
	public HashMap getScheduledResults(String[] filterCriteria);

	/**
	 * Method to get All the Registered Scheduled, only tasks which are registered in scheduler will be
	 * shown, Unregistered scheduled task are deleted from scheduler.
	 * @return DiagnosticScheduledTask[] It is ScheduleTask array which has define period for the all the task.
	 */
	public DiagnosticScheduledTask[] getAllRegisteredTask();

	/**
	 * Method to get the ScheduledTask object for given Task Id.
	 * @param taskid String Task Id which is return during registration.
	 * @return ScheduledTask Object associated with given ScheduleTask Id
	 */
	public DiagnosticScheduledTask getRegisteredTaskById(String taskid);

	/**
	 * Method to cancel Scheduled Task for given Task Id, it will delete the
	 * registered Task, once Task is deleted it wont be shown while getting
	 * Scheduled Task
	 * @param taskid Taskd to be cancel
	 * @return String true if task is deleted from scheduler
	 */
	public String cancelTask(String taskid);

	/**
	 * Method to delete all Registered Task from scheduler.
	 * @return String true if task is deleted from scheduler
	 */
	public String cancelAllTask();

	/**
	 * Method to schedule Task again on scheduler, it will only change period and
	 * start for the task.
	 * @param taskid Task Id to be reschedule, it should be called after the task is reschedule.
	 * @param newTask scheduletask to be reschedule
	 * @return String true if task is deleted from scheduler
	 */
	public String reScheduleTask(String taskid, DiagnosticScheduledTask newTask);

	/**
	 * Method to check Diagnostic engine is running or engine is busy.
	 * @return true if engine is busy in performing any operation, following operation can be performed <br></br>
	 * Executing the device test<br></br>
	 * Executing the Scheduled Task<br></br>
	 * Enumerating the System<br></br> false if system is free<br></br>
	 */	
	public boolean isSchedulerRunning();

	/**
	 * Method to clear this Scheduled results from cach.
	 * @param areParam Array of String.
	 * areParam[0] = array of scheduled result Ids to be cleaned
	 * areParam[1] = scheduled ini file Name
	 */
	public void clearCompletedScheduledResults(String[] areParam);
}
// end IDiagnosticSession
