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
import com.selnenia.util.OLDiagsAssert;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;

/**
 * <p>Title: DiagnosticMutex</p>
 * <p>Description: Serializes Diagnostic Engine Events.</p>
 */
public class DiagnosticMutex implements IDiagnosticMutex,DiagnosticEngineEventListener
{
	//	Session related attributes.
	private IRemoteDiagnosticMutex m_iremoteDiagnosticMutex = null;
	/**
	 * Set lazily by getInstance() and cleared by engineShutdown(), so a later getInstance() builds
	 * a fresh instance that registers itself as a listener again.
	 */
	private static volatile DiagnosticMutex m_this = null;
	
	/**
	 * Constructor for the DiagnosticMutex used to manage access to the running IDiagnosticMutex.
	 * 
	 */
	private DiagnosticMutex()
	{
		try
		{
			/* reference to the actual IRemoteDiagnosticMutex */
			this.m_iremoteDiagnosticMutex = RemoteDiagnosticMutex.getInstance();	
			// Registering this object means the remote mutex calls engineShutdown() back on it,
			// which is how the singleton gets reset when the engine stops.
			this.m_iremoteDiagnosticMutex.addDiagnosticEngineEventListener(this);
		}
		catch (RemoteException e)
		{
			// A failure is logged and routed to handleRemoteException. When the failure comes from
			// getInstance() the field stays null, so every later call on this instance throws
			// NullPointerException in place of a RemoteException.
			DiagnosticEngine.getLog().println("DiagnosticMutex.DiagnosticMutex(): " + e.getMessage(), 95);
			this.handleRemoteException(e);
		}
	}
	
	/**
	 * Return an instance of the singleton DiagnosticMutex object
	 * @return DiagnosticMutex
	 */
	public static synchronized DiagnosticMutex getInstance()
	{
		// The check and the assignment are synchronized, so only one instance is built and
		// registered as a listener with the remote mutex. An instance whose remote reference
		// could not be obtained is not kept, so the next call tries again.
		if (m_this == null)
		{
			DiagnosticMutex instance = new DiagnosticMutex();
			if (instance.m_iremoteDiagnosticMutex == null)
				return instance;
			m_this = instance;
		}
		
		return m_this;
	}
	
	/**
	 * Releases the remote mutex and the singleton instance when the engine shuts down.
	 */
	public void engineShutdown()
	{
		DiagnosticEngine.getLog().println("DiagnosticMutex.engineShutdown()", 97);

		// Only the references are dropped here; nothing is called on the remote mutex. Any wrapper
		// method called on this instance after this point dereferences null and throws
		// NullPointerException.
		m_iremoteDiagnosticMutex = null;
		// Clearing the static field makes the next getInstance() build a new DiagnosticMutex and
		// connect again, instead of handing back this disconnected one. No class lock is taken:
		// this runs under the engine's lock, while getInstance() holds the class lock to register.
		m_this = null;
	}
	
	public void shutdown()		
	{
		try
		{
			// This asks the remote side to shut down; the local references are cleared later, in
			// engineShutdown().
			m_iremoteDiagnosticMutex.shutdown();
		}
		catch (RemoteException e)
		{
			DiagnosticEngine.getLog().println("DiagnosticMutex.shutdown(): " + e.getMessage(), 95);
			this.handleRemoteException(e);
		}
	}
	
	/**
	 * @see com.selnenia.diagnostic.session.IDiagnosticMutex#getHelpByPackageName(String, java.util.Locale)
	 */
	public String getHelpByPackageName(String sReport, Locale locale)
	{
		String retval = null;

		try
		{
			retval = m_iremoteDiagnosticMutex.getHelpByPackageName(sReport, locale);
		}
		catch (RemoteException e)
		{
			DiagnosticEngine.getLog().println("DiagnosticMutex.getHelpByPackageName(): " + e.getMessage(), 95);
			this.handleRemoteException(e);
		}
		
		return retval;		
	}	
	
	/**
	 * @see com.selnenia.diagnostic.session.IDiagnosticMutex#getVersion()
	 */
	public String getVersion()
	{
		String retval = null;

		try
		{
			retval = m_iremoteDiagnosticMutex.getVersion();
		}
		catch (RemoteException e)
		{
			DiagnosticEngine.getLog().println("DiagnosticMutex.getVersion(): " + e.getMessage(), 95);
			this.handleRemoteException(e);
		}
		
		return retval;
	}	
	
	/**
	 * @see com.selnenia.diagnostic.session.IDiagnosticMutex#addDiagnosticEngineEventListener(DiagnosticEngineEventListener)
	 */
	public void addDiagnosticEngineEventListener(DiagnosticEngineEventListener listener)
	{
		try
		{
			// The listener is registered with the remote mutex, not kept locally, so
			// removeAllDiagnosticEngineEventListeners() also removes this object's own
			// registration.
			m_iremoteDiagnosticMutex.addDiagnosticEngineEventListener(listener);
		}
		catch (RemoteException e)
		{
			DiagnosticEngine.getLog().println("DiagnosticMutex.addDiagnosticEngineEventListener(): " + e.getMessage(), 95);
			this.handleRemoteException(e);
		}
	}

	/**
	 * @see com.selnenia.diagnostic.session.IDiagnosticMutex#removeAllDiagnosticEngineEventListeners()
	 */
	public void removeAllDiagnosticEngineEventListeners()
	{
		try
		{
			// This removes the listener this object registered in its constructor as well, so
			// engineShutdown() callbacks stop reaching it.
			this.m_iremoteDiagnosticMutex.removeAllDiagnosticEngineEventListeners();
		}
		catch (RemoteException e)
		{
			DiagnosticEngine.getLog().println("DiagnosticMutex.removeAllDiagnosticEngineEventListeners(): " + e.getMessage(), 95);
			this.handleRemoteException(e);
		}
	}
	
	/**
	 * @see com.selnenia.diagnostic.session.IDiagnosticMutex#getTestCollection()
	 */
	public TestCollection getTestCollection()
	{
		TestCollection retval = null;
		
		try
		{
			retval = m_iremoteDiagnosticMutex.getTestCollection();
		}
		catch (RemoteException e)
		{
			DiagnosticEngine.getLog().println("DiagnosticMutex.getTestCollection(): " + e.getMessage(), 95);
			this.handleRemoteException(e);
		}
		
		return retval;
	}
	
	/**
	 * @see com.selnenia.diagnostic.session.IDiagnosticMutex#hasSystemDifference()
	 */
	public boolean hasSystemDifference()
	{
		// false is returned both when there is no difference and when the remote call failed, so a
		// caller can't tell the two apart.
		boolean retval = false;
		
		try
		{
			retval = m_iremoteDiagnosticMutex.hasSystemDifference();
		}
		catch (RemoteException e)
		{
			DiagnosticEngine.getLog().println("DiagnosticMutex.hasSystemDifference(): " + e.getMessage(), 95);
			this.handleRemoteException(e);
		}		
		
		return retval;
	}

	/**
	 * @see com.selnenia.diagnostic.session.IDiagnosticMutex#getSystemDifferences()
	 */
	public TestCollectionDifferences getSystemDifferences()
	{
		TestCollectionDifferences retval = null;
		
		try
		{
			retval = m_iremoteDiagnosticMutex.getSystemDifferences();
		}
		catch (RemoteException e)
		{
			DiagnosticEngine.getLog().println("DiagnosticMutex.getSystemDifferences(): " + e.getMessage(), 95);
			this.handleRemoteException(e);
		}
		
		return retval;
	}

	/**
	 * @see com.selnenia.diagnostic.session.IDiagnosticMutex#writeSystemConfiguration()
	 */
	public boolean writeSystemConfiguration()
	{
		// false is returned both when the write is reported unsuccessful and when the remote call
		// failed.
		boolean retval = false;
		
		try
		{
			retval = m_iremoteDiagnosticMutex.writeSystemConfiguration();
		}
		catch (RemoteException e)
		{
			DiagnosticEngine.getLog().println("DiagnosticMutex.writeSystemConfiguration(): " + e.getMessage(), 95);
			this.handleRemoteException(e);
		}
		
		return retval;
	}
	
	/**
	 * @see com.selnenia.diagnostic.session.IDiagnosticMutex#writeResultToHistory(Result)
	 */
	public void writeResultToHistory(Result result)
	{
		try
		{
			m_iremoteDiagnosticMutex.writeResultToHistory(result);
		}
		catch (RemoteException e)
		{
			DiagnosticEngine.getLog().println("DiagnosticMutex.writeResultToHistory(): " + e.getMessage(), 95);
			this.handleRemoteException(e);
		}		
	}
	
	/**
	 * @see com.selnenia.diagnostic.session.IDiagnosticMutex#writeResultsToHistory(Result[])
	 */
	public void writeResultsToHistory(Result[] results)
	{
		try
		{
			m_iremoteDiagnosticMutex.writeResultsToHistory(results);
		}
		catch (RemoteException e)
		{
			DiagnosticEngine.getLog().println("DiagnosticMutex.writeResultsToHistory(): " + e.getMessage(), 95);
			this.handleRemoteException(e);
		}		
	}	
	
	/**
	 * Abort all running tests.
	 */
	public void abortAllTests()
	{
		try
		{
			m_iremoteDiagnosticMutex.abortAllTests();
		}
		catch (RemoteException e)
		{
			DiagnosticEngine.getLog().println("DiagnosticMutex.abortAllTests(): " + e.getMessage(), 95);
			this.handleRemoteException(e);
		}
	}

	/**
	 * @see com.selnenia.diagnostic.session.IDiagnosticMutex#abortTest(ITestRequest)
	 */
	public void abortTest(ITestRequest testRequest)
	{
		try
		{
			m_iremoteDiagnosticMutex.abortTest(testRequest);
		}
		catch (RemoteException e)
		{
			DiagnosticEngine.getLog().println("DiagnosticMutex.abortTest(): " + e.getMessage(), 95);
			this.handleRemoteException(e);
		}
	}

	/**
	 * @see com.selnenia.diagnostic.session.IDiagnosticMutex#abortTest(ITestRequest[])
	 */
	public void abortTest(ITestRequest[] testRequests)
	{
		try
		{
			m_iremoteDiagnosticMutex.abortTest(testRequests);
		}
		catch (RemoteException e)
		{
			DiagnosticEngine.getLog().println("DiagnosticMutex.abortTest(): " + e.getMessage(), 95);
			this.handleRemoteException(e);
		}
	}
	
	/**
	 * Queue the specified test on the specified device in the current
	 * diagnostic environment.
	 * @see com.selnenia.diagnostic.session.IDiagnosticMutex#queueTestOnDevice(ITest, IDevice, DiagnosticSettings)
	 */
	public ITestRequest queueTestOnDevice(ITest test, IDevice device, DiagnosticSettings dSettings) throws InvalidTestException, InvalidDeviceException
	{
		ITestRequest retval = null;
		
		try
		{
			// InvalidTestException and InvalidDeviceException pass through to the caller
			// unchanged. Only RemoteException is swallowed, and in that case the return value is
			// null.
			retval = m_iremoteDiagnosticMutex.queueTestOnDevice(test, device,dSettings);
		}
		catch (RemoteException e)
		{
			DiagnosticEngine.getLog().println("DiagnosticMutex.queueTestOnDevice(): " + e.getMessage(), 95);
			this.handleRemoteException(e);
		}
		
		return retval;
	}
	
	/**
	 * @see com.selnenia.diagnostic.session.IDiagnosticMutex#queueTestsOnDevice(ITest[], IDevice, DiagnosticSettings)
	 */
	public ITestRequest[] queueTestsOnDevice(ITest[] tests, IDevice device, DiagnosticSettings dSettings) throws InvalidTestException, InvalidDeviceException
	{
		ITestRequest[] retval = null;
		
		try
		{
			// The same exception rules apply as for the single-test call: a remote failure gives
			// null, not an empty array.
			retval = m_iremoteDiagnosticMutex.queueTestsOnDevice(tests, device,dSettings);
		}
		catch (RemoteException e)
		{
			DiagnosticEngine.getLog().println("DiagnosticMutex.queueTestsOnDevice(): " + e.getMessage(), 95);
			this.handleRemoteException(e);
		}
		
		return retval;
	}
	
	/**
	 * Get the engine <code>Result</code> object and information about the running test 
	 * for the test request specified.
	 * @see com.selnenia.diagnostic.session.IDiagnosticMutex#getResult(ITestRequest)
	 */
	public Result getResult(ITestRequest testRequest)
	{
		Result retval = null;
		
		try
		{
			retval = m_iremoteDiagnosticMutex.getResult(testRequest);
		}
		catch (RemoteException e)
		{
			DiagnosticEngine.getLog().println("DiagnosticMutex.getResult(): " + e.getMessage(), 95);
			this.handleRemoteException(e);
		}
		
		return retval;
	}
	
	/**
	 * @see com.selnenia.diagnostic.session.IDiagnosticMutex#getResults(ITestRequest[])
	 */
	public Result[] getResults(ITestRequest[] testRequests)
	{
		Result[] retval = null;
		
		try
		{
			retval = m_iremoteDiagnosticMutex.getResults(testRequests);
		}
		catch (RemoteException e)
		{
			DiagnosticEngine.getLog().println("DiagnosticMutex.getResults(): " + e.getMessage(), 95);
			this.handleRemoteException(e);
		}
		
		return retval;
	}
	
	/**
	 * @see com.selnenia.diagnostic.session.IDiagnosticMutex#enumerateAll()
	 */
	public void enumerateAll()
	{
		try
		{
			m_iremoteDiagnosticMutex.enumerateAll();
		}
		catch (RemoteException e)
		{
			DiagnosticEngine.getLog().println("DiagnosticMutex.enumerateAll(): " + e.getMessage(), 95);
			this.handleRemoteException(e);
		}
	}	
	
	/**
	 * @see com.selnenia.diagnostic.session.IDiagnosticMutex#enumeratePackage(com.selnenia.diagnostic.obj.Package)
	 */
	public void enumeratePackage(com.selnenia.diagnostic.obj.Package report)
	{
		try
		{
			m_iremoteDiagnosticMutex.enumeratePackage(report);
		}
		catch (RemoteException e)
		{
			DiagnosticEngine.getLog().println("DiagnosticMutex.enumeratePackage(): " + e.getMessage(), 95);
			this.handleRemoteException(e);
		}
	}
	
	/**
	 * @see com.selnenia.diagnostic.session.IDiagnosticMutex#getLocalizedString(com.selnenia.diagnostic.obj.Package, String, Locale)
	 */
	public String getLocalizedString(com.selnenia.diagnostic.obj.Package report, String token, Locale locale)
	{
		String retval = null;
		
		try
		{
			retval = m_iremoteDiagnosticMutex.getLocalizedString(report, token, locale);
		}
		catch (RemoteException e)
		{
			DiagnosticEngine.getLog().println("DiagnosticMutex.getLocalizedString(): " + e.getMessage(), 95);
			this.handleRemoteException(e);
		}
		
		return retval;
	}
	
	/**
	 * @see com.selnenia.diagnostic.session.IDiagnosticMutex#getLocalizedString(com.selnenia.diagnostic.obj.Package, String, Locale, Collection)
	 */
	public String getLocalizedString(com.selnenia.diagnostic.obj.Package report, String token, Locale locale, Collection parameters)
	{
		String retval = null;
		
		try
		{
			retval = m_iremoteDiagnosticMutex.getLocalizedString(report, token, locale, parameters);
		}
		catch (RemoteException e)
		{
			DiagnosticEngine.getLog().println("DiagnosticMutex.getLocalizedString(): " + e.getMessage(), 95);
			this.handleRemoteException(e);
		}
		
		return retval;
	}
	
	/**
	 * Suspends the specified pending or running test. 
	 * @see com.selnenia.diagnostic.session.IDiagnosticMutex#suspendTest(ITestRequest)
	 */
	public void suspendTest(ITestRequest testRequest)
	{
		try
		{
			m_iremoteDiagnosticMutex.suspendTest(testRequest);
		}
		catch (RemoteException e)
		{
			DiagnosticEngine.getLog().println("DiagnosticMutex.suspendTest(): " + e.getMessage(), 95);
			this.handleRemoteException(e);
		}
	}
	
	/**
	 * Offers suspended test a chance to continue on.
	 * @see com.selnenia.diagnostic.session.IDiagnosticMutex#resumeTest(ITestRequest)
	 */
	public void resumeTest(ITestRequest testRequest)
	{
		try
		{
			m_iremoteDiagnosticMutex.resumeTest(testRequest);
		}
		catch (RemoteException e)
		{
			DiagnosticEngine.getLog().println("DiagnosticMutex.resumeTest(): " + e.getMessage(), 95);
			this.handleRemoteException(e);
		}
	}
	
	/**
	 * @see com.selnenia.diagnostic.session.IDiagnosticMutex#getDeviceStatus(IDevice)
	 */
	public int getDeviceStatus(IDevice device)
	{
		// -1 stands for the remote call having failed; any status the remote side returns replaces
		// it.
		int retval = -1;
		
		try
		{
			retval = m_iremoteDiagnosticMutex.getDeviceStatus(device);
		}
		catch (RemoteException e)
		{
			DiagnosticEngine.getLog().println("DiagnosticMutex.getDeviceStatus(): " + e.getMessage(), 95);
			this.handleRemoteException(e);
		}
		
		return retval;
	}
	
	/**
	 * @see com.selnenia.diagnostic.session.IDiagnosticMutex#getDeviceStatusToken(IDevice, int)
	 */
	public String getDeviceStatusToken(IDevice device, int statuscode)
	{
		// The fallback is an empty, non-null string, unlike the other String getters, so callers
		// can't use null to tell that the remote call failed.
		String retval = new String();
		
		try
		{
			retval = m_iremoteDiagnosticMutex.getDeviceStatusToken(device, statuscode);
		}
		catch (RemoteException e)
		{
			DiagnosticEngine.getLog().println("DiagnosticMutex.getDeviceStatusToken(): " + e.getMessage(), 95);
			this.handleRemoteException(e);
		}
		
		return retval;
	}

	/**
	 * Allow the user to schedule the information using the scheduler.
	 * Returns null incase of an exception
	 *
	 * @param task The DiagnosticScheduledTask that has to be scheduled for running
	 * @return String The scheduled taskid in case of successful scheduling. Else returns null.
	 */
	public String scheduleTask(DiagnosticScheduledTask task)
	{
		String retval = null;
	
		try
		{
			 // A null result means either that scheduling was refused remotely or that the remote
			 // call failed; the two can't be told apart here.
			 retval = m_iremoteDiagnosticMutex.scheduleTask(task);
		}
		catch (RemoteException e)
		{
			DiagnosticEngine.getLog().println("DiagnosticMutex.scheduleTask(): " + e.getMessage(), 95);
			this.handleRemoteException(e);
		}
		
		return retval;		 
	}	

	/**
	 * Reschedule a task with the new given scheduled task object
	 * 
	 * @param byId The taskid already scheduled
	 * @param newTask The new DiagnosticScheduledTask that should be rescheduled againt the taskid
	 * @return String The updated taskid which previously scheduled
	 */
	public String reScheduleTask(String byId, DiagnosticScheduledTask newTask)
	{
		String retval = null;
	
		try
		{
			 // A null result can also mean the remote call failed, not only that the task id was
			 // unknown.
			 retval = m_iremoteDiagnosticMutex.reScheduleTask(byId, newTask);
		}
		catch (RemoteException e)
		{
			DiagnosticEngine.getLog().println("DiagnosticMutex.reScheduleTask(): " + e.getMessage(), 95);
			this.handleRemoteException(e);
		}
		
		return retval;	
	}	
	
	/**
	 * Cancels all the already scheduled jobs	
	 * 
	 * @return String The cancellation status, or null if the remote call failed.
	 */
	public String cancelAllTask()
	{
		String retval = null;
	
		try
		{
			 retval = m_iremoteDiagnosticMutex.cancelAllTask();
		}
		catch (RemoteException e)
		{
			DiagnosticEngine.getLog().println("DiagnosticMutex.cancelAllTask(): " + e.getMessage(), 95);
			this.handleRemoteException(e);
		}
		
		return retval;			
	}

	/**
	 * Cancels the scheduled diagnostic task which is identified by the "taskid"	
	 * 
	 * @param byId The taskid of the task which has been already scheduled
	 * @return String The cancellation status, or null if the remote call failed.
	 */	
	public String cancelTask(String byId)
	{
		String retval = null;
	
		try
		{
			 retval = m_iremoteDiagnosticMutex.cancelTask(byId);
		}
		catch (RemoteException e)
		{
			DiagnosticEngine.getLog().println("DiagnosticMutex.cancelTask(): " + e.getMessage(), 95);
			this.handleRemoteException(e);
		}
		
		return retval;			
	}	
	
	/**
	 * Returns a registered DiagnosticScheduledTask with the given taskid
	 * Null if not found
	 * 
	 * @param byId The taskid of the registered task which is required.
	 * @return DiagnosticScheduledTask The found DiagnosticScheduledTask object. Null if not found.
	 */	
	public DiagnosticScheduledTask getRegisteredTaskById(String byId)
	{
		try
		{
			// Returning from inside the try means no retval local is needed here. null comes back
			// both when no task is found and when the remote call failed.
			return m_iremoteDiagnosticMutex.getRegisteredTaskById(byId);
		}
		catch (RemoteException e)
		{
			DiagnosticEngine.getLog().println("DiagnosticMutex.getRegisteredTaskById(): " + e.getMessage(), 95);
			this.handleRemoteException(e);
			return null;
		}
		
	}	
	
	/**
	 * Returns all the registered diagnostic tasks in an array 
	 * 
	 * @return DiagnosticScheduledTask[] All the registered DiagnosticScheduledTask objects in an array.
	 */
	public DiagnosticScheduledTask[] getAllRegisteredTask()
	{
		try
		{
			return m_iremoteDiagnosticMutex.getAllRegisteredTask();
		}
		catch (RemoteException e)
		{
			DiagnosticEngine.getLog().println("DiagnosticMutex.getAllRegisteredTask(): " + e.getMessage(), 95);
			this.handleRemoteException(e);
			// The fallback here is an empty array, not null, so callers can loop over the result
			// without a null check. Other array-returning wrappers such as getResults return null
			// on failure.
			return new DiagnosticScheduledTask[] {};
		}
	}

	/**
	 * Returns all the results of a scheduled diagnostic task of the given taskid
	 * 
	 * @param byId Get the scheduled results corresponding to the given taskid(s)
	 * 
	 * @return HashMap The scheduled results, or null if the remote call failed.
	 */
	public HashMap getScheduledResults(String[] byId)
	{
		try
		{
			return m_iremoteDiagnosticMutex.getScheduledResults(byId);
		}
		catch (RemoteException e)
		{
			DiagnosticEngine.getLog().println("DiagnosticMutex.getScheduledResults(): " + e.getMessage(), 95);
			this.handleRemoteException(e);
			// null on failure, not an empty map, so callers need to check for it.
			return null;
		}		
	}
	
	/**
	 * Returns the status of the scheduler. False if not running.
	 * 
	 * @return true if the scheduler is currently running else false.
	 */
	public boolean isSchedulerRunning()
	{
		try
		{
			return m_iremoteDiagnosticMutex.isSchedulerRunning();
		}
		catch (RemoteException e)
		{
			DiagnosticEngine.getLog().println("DiagnosticMutex.isSchedulerRunning(): " + e.getMessage(), 95);
			this.handleRemoteException(e);
			// false is returned both when the scheduler is stopped and when the remote call
			// failed.
			return false;
		}				
	}	
	
	/**
	 * Allows client to clear the completed scheduled results 
	 * 
	 * @param byId The taskids of the scheduled results to be cleared
	 *               from the queue
	 */
	public void clearCompletedScheduledResults(String[] byId)
	{
		try
		{
			m_iremoteDiagnosticMutex.clearCompletedScheduledResults(byId);
		}
		catch (RemoteException e)
		{
			DiagnosticEngine.getLog().println("DiagnosticMutex.clearCompletedScheduledResults(): " + e.getMessage(), 95);
			this.handleRemoteException(e);
		}				
	}	
	
	/**
	 * Helper routine used to manage exceptions that occur in remote calls to the instance of the IRemoteDiagnosticMutex
	 * interface.
	 * 
	 * @param e processed remote exception condition
	 */
	private void handleRemoteException(RemoteException e)
	{
		// Remote failures never reach the caller as exceptions. Each wrapper logs at level 95 and
		// returns its fallback value: null, false, -1, an empty string or an empty array. The
		// assertion hook raises only when OLDiagsAssert is enabled.
		if (OLDiagsAssert.isEnabled())
			OLDiagsAssert.raiseAssertion(e);
	}
}
