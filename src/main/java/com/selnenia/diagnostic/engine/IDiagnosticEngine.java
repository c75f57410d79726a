package com.selnenia.diagnostic.engine;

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
import java.util.Locale;

/**
 * Defined interface for issuing calls via the diagnostic session.
 */
public interface IDiagnosticEngine
{
	/**
	 * Tells the diagnostic session to shutdown.
	 */
	public void shutdown();
	
	/**
	 * Gets the help string for the specified package name.
	 * @param packageName The package name to get help for.
	 * @param locale The locale defining the language of the helpfile.
	 * @return The help string.
	 */
	public abstract String getHelpByPackageName(String packageName, Locale locale);
	
	/**
	 * Returns the version of the diagnostic engine.
	 * @return The version string.
	 */
	public abstract String getVersion();
	
	/**
	 * Adds the specified event listener sink to the list of available listeners.
	 * @param eventlistener The event listener to add to the list.
	 */
	public abstract void addDiagnosticEngineEventListener(DiagnosticEngineEventListener eventlistener);
	
	/**
	 * Removes all DiagnosticEngineEventListeners from the list of available listeners.
	 */
	public void removeAllDiagnosticEngineEventListeners();
	
	/**
	 * Returns the current test collection that contains all devices, tests and results in the system.
	 * @return The current test collection that represents all devices, tests and results in the system.
	 */
	public abstract TestCollection getTestCollection();
	
	/**
	 * Returns true if the configuration differences exist between the current configuration and historical baseline configuration.
	 * @return True if the configuration differences exist between the current configuration and historical baseline configuration.
	 * False otherwise.
	 */
	public abstract boolean hasSystemDifference();
	
	/**
	 * @return TestCollectionDifferences, which can be null.
	 */
	public abstract TestCollectionDifferences getSystemDifferences();
	
	/**
	 * Writes out the system configuration to disk if it has changed.
	 * @return True if the construction has indeed changed.
	 */
	public abstract boolean writeSystemConfiguration();
	
	/**
	 * Records a single finished result in the persisted history.
	 */
	public abstract void writeResultToHistory(Result result);
	
	/**
	 * Array form of writeResultToHistory, recording each given result.
	 */
	public abstract void writeResultsToHistory(Result[] result);
	
	/**
	 * Aborts all tests that are in queue and executing.
	 */
	public abstract void abortAllTests();
	
	/**
	 * Aborts the test request, if it exists, that is in queue.
	 * @param testrequest The test request to abort.
	 */
	public abstract void abortTest(ITestRequest testrequest);
	
	/**
	 * Aborts all the test requests, if they exist, that are in queue.
	 * @param testRequest The array of test requests to abort.
	 */
	public abstract void abortTest(ITestRequest[] testRequest);

	/**
	 * Queues one test against one device and returns the request handle used later for getResult,
	 * abortTest, suspendTest and resumeTest.
	 */
	public abstract ITestRequest queueTestOnDevice(ITest test, IDevice device, DiagnosticSettings settings) throws InvalidTestException, InvalidDeviceException;

	/**
	 * Array form of queueTestOnDevice; every test in the array targets the same device and
	 * settings, and one request is returned per test.
	 */
	public abstract ITestRequest[] queueTestsOnDevice(ITest[] test, IDevice device, DiagnosticSettings settings) throws InvalidTestException, InvalidDeviceException;
	
	/**
	 * Retrieves the results for the specified ITestRequest.
	 * @param testrequest The test request to query.
	 * @return The Result object.
	 */
	public abstract Result getResult(ITestRequest testrequest);

	/**
	 * Retrieves all the results for the specified array of test requests.
	 * @param testrequests The array of test requests to get result for.
	 * @return An array of results.
	 */
	public abstract Result[] getResults(ITestRequest[] testrequests);
	
	/**
	 * First clears the system test collection, then triggers the re-enumeration
	 * for all available packages found in the root package.
	 */
	public abstract void enumerateAll();
	
	/**
	 * Enumerates only the given package, unlike enumerateAll which first clears the whole test
	 * collection.
	 */
	public abstract void enumeratePackage(com.selnenia.diagnostic.obj.Package packagereq);
	
	/**
	 * Looks up a localized string by key for the given package and locale.
	 */
	public abstract String getLocalizedString(com.selnenia.diagnostic.obj.Package packagereq, String key, Locale locale);

	/**
	 * Same lookup with an extra collection argument that the caller passes in as lookup context.
	 */
	public String getLocalizedString(com.selnenia.diagnostic.obj.Package packagereq, String key, Locale locale, Collection collection);
	
	/**
	 * Pauses a queued or running request; pair with resumeTest on the same request.
	 */
	public abstract void suspendTest(ITestRequest testrequest);
	
	public abstract void resumeTest(ITestRequest testrequest);
	
	/**
	 * Returns an integer status code; getDeviceStatusToken turns that code into a display token.
	 */
	public abstract int getDeviceStatus(IDevice device);
	
	public abstract String getDeviceStatusToken(IDevice device, int status);
	
	/**
	 * Returns a string task id; that id is the key for getRegisteredTaskById, cancelTask and
	 * reScheduleTask.
	 */
	public abstract String scheduleTask(DiagnosticScheduledTask task);
	
	/**
	 * @param taskIds if null, all tasks are returned
	 */
	public HashMap getScheduledResults(String[] taskIds);
	
	/**
	 * Returns every task currently registered with the scheduler.
	 */
	public DiagnosticScheduledTask[] getAllRegisteredTask();
	
	public DiagnosticScheduledTask getRegisteredTaskById(String taskId);
	
	/**
	 * Returns a string that reports the outcome of the cancellation.
	 */
	public String cancelTask(String taskId);
	
	public String cancelAllTask();
	
	/**
	 *
	 * @param	taskId	String, the task Id to be canceled
	 * @param	copyOfTaskToBeScheduled DiagnosticScheduledTask, the task to be scheduled
	 * @return	String, null is returned if task to be rescheduled is not a clone of task with id = taskId, task not
	 * 			found to reschedule - id = taskId is null or if scheduling the task fails for some other reason otherwise
	 * 			id of the newly scheduled task is returned.
	 */
	public String reScheduleTask(String taskId, DiagnosticScheduledTask copyOfTaskToBeScheduled);
	
	/**
	 * Reports whether the scheduler is running, so callers can check before scheduling or
	 * cancelling tasks.
	 */
	public boolean isSchedulerRunning();
	
	/**
	 * @param taskIds -- if null, all completed results are cleared else the specified ids
	 */
	public void clearCompletedScheduledResults(String [] taskIds);
		
}
