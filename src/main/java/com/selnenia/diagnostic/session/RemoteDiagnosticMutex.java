/*
 * Exposes a single diagnostic engine to RMI clients by forwarding each diagnostic call to a
 * wrapped IDiagnosticMutex, which by default is DiagnosticEngine.getInstance(). getInstance()
 * returns whatever object is bound under MUTEX_BINDING_NAME, and only when nothing is bound does
 * it create one here and bind it, so later callers share that object. Every public instance method
 * is synchronized, so calls through one wrapper reach the engine one at a time. shutdown() tears
 * down the engine, the binding and the export, so it has to be the last call made on the object.
 */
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
import com.selnenia.util.rmi.RMIUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;

/**
 * <p>Title: com.selnenia.diagnostic.session.RemoteDiagnosticMutex</p>
 * <p>Description: This object provides a static singleton for accessing a unified Diagnostic engine </p>
 */
public class RemoteDiagnosticMutex
	extends java.rmi.server.UnicastRemoteObject
	implements com.selnenia.diagnostic.session.IRemoteDiagnosticMutex {
	/**
	 * Registry name that getInstance() looks up and binds and that shutdown() unbinds; all three
	 * must use the same string.
	 */
	public static final String MUTEX_BINDING_NAME = "com.selnenia.diagnostic.session.RemoteDiagnosticMutex";

	// Protected member variables
	protected IDiagnosticMutex m_mutex = null;
	/**
	 * Each constructor raises this from 0 to 1, and each later incrementUseCount() call raises it
	 * by one more.
	 */
	protected int m_useCount = 0;

	//////////////////////////// STATIC METHODS  ////////////////////////////

	private RemoteDiagnosticMutex() throws java.rmi.RemoteException {
		super();
		m_mutex = DiagnosticEngine.getInstance();
		this.incrementUseCount();
	}
	/**
	 * Same as the no-argument constructor, but the forwarding methods reach the given mutex
	 * instead of the DiagnosticEngine singleton.
	 */
	private RemoteDiagnosticMutex(IDiagnosticMutex mutex)
		throws java.rmi.RemoteException {
		super();
		m_mutex = mutex;
		this.incrementUseCount();
	}

	/** Static method to retrieve the running instance of the diagnostic engine */
	public static synchronized IRemoteDiagnosticMutex getInstance()
		throws java.rmi.RemoteException
	{
		IRemoteDiagnosticMutex instance = (IRemoteDiagnosticMutex) RMIUtils
			.lookupRemoteObject(MUTEX_BINDING_NAME);
		// Lookup and bind are done under the class lock, so two callers in this process cannot
		// each create and bind an instance.
		if (instance == null) {
			instance = new RemoteDiagnosticMutex();
			RMIUtils.bindRemoteObject(MUTEX_BINDING_NAME, instance);
		}
		return instance;
	}

	//////////////////////////// DIAGNOSTIC MUTEX  ////////////////////////////
	public synchronized void incrementUseCount()
		throws java.rmi.RemoteException
	{
		m_useCount++;
	}

	/**
	 * The engine is shut down first. The name is then unbound, so a later getInstance() builds a
	 * new instance instead of finding this one. Finally, unexportObject with force true unexports
	 * the object even while other calls are still pending.
	 */
	public synchronized void shutdown()
		throws java.rmi.RemoteException
	{
		DiagnosticEngine.getLog().println("RemoteDiagnosticMutex.shutdown()", 97);
		m_mutex.shutdown();
		RMIUtils.unbindRemoteObject(MUTEX_BINDING_NAME);
		// After this, any further local call on this object throws NullPointerException, because every
		// method dereferences m_mutex without a check; remote calls are refused once unexported.
		m_mutex = null;
		java.rmi.server.UnicastRemoteObject.unexportObject(this, true);
	}

	/**
	 * This method, like each one below it, only passes its arguments to m_mutex and returns the
	 * result. Because each is synchronized on this object, one long-running engine call holds up
	 * every other caller of the same wrapper.
	 */
	public synchronized String getHelpByPackageName(String packageName, Locale locale)
		throws java.rmi.RemoteException
	{
		return m_mutex.getHelpByPackageName(packageName, locale);
	}

	public synchronized String getVersion()
		throws java.rmi.RemoteException
	{
		return m_mutex.getVersion();
	}

	public synchronized void addDiagnosticEngineEventListener(DiagnosticEngineEventListener der)
		throws java.rmi.RemoteException {
		m_mutex.addDiagnosticEngineEventListener(der);
	}

	public synchronized void removeAllDiagnosticEngineEventListeners()
		throws java.rmi.RemoteException {
		m_mutex.removeAllDiagnosticEngineEventListeners();
	}

	public synchronized TestCollection getTestCollection()
		throws java.rmi.RemoteException {
		return m_mutex.getTestCollection();
	}

	public synchronized void abortAllTests()
		throws java.rmi.RemoteException {
		m_mutex.abortAllTests();
	}

	public synchronized void abortTest(ITestRequest testRequest)
		throws java.rmi.RemoteException {
		m_mutex.abortTest(testRequest);
	}

	/**
	 * Hands the whole array to the wrapped mutex in one call, under a single hold of the lock.
	 */
	public synchronized void abortTest(ITestRequest[] testRequests)
		throws java.rmi.RemoteException {
		m_mutex.abortTest(testRequests);
	}

	/**
	 * InvalidTestException and InvalidDeviceException thrown by the wrapped mutex reach the caller
	 * unchanged.
	 */
	public synchronized ITestRequest queueTestOnDevice(ITest test, IDevice device,
													   DiagnosticSettings settings)
		throws InvalidTestException,
		InvalidDeviceException,
		java.rmi.RemoteException {
		return m_mutex.queueTestOnDevice(test, device, settings);
	}

	public synchronized ITestRequest[] queueTestsOnDevice(ITest[] tests, IDevice device,
														  DiagnosticSettings settings)
		throws InvalidTestException,
		InvalidDeviceException,
		java.rmi.RemoteException {
		return m_mutex.queueTestsOnDevice(tests, device, settings);
	}

	public synchronized Result getResult(ITestRequest testRequest)
		throws java.rmi.RemoteException {
		return m_mutex.getResult(testRequest);
	}

	public synchronized Result[] getResults(ITestRequest[] testRequests)
		throws java.rmi.RemoteException {
		return m_mutex.getResults(testRequests);
	}

	public synchronized void enumerateAll()
		throws java.rmi.RemoteException {
		m_mutex.enumerateAll();
	}

	public synchronized void enumeratePackage(com.selnenia.diagnostic.obj.Package packageName)
		throws java.rmi.RemoteException {
		m_mutex.enumeratePackage(packageName);
	}

	public synchronized String getLocalizedString(com.selnenia.diagnostic.obj.Package packageName, String token, Locale locale)
		throws java.rmi.RemoteException {
		return m_mutex.getLocalizedString(packageName, token, locale);
	}

	public synchronized String getLocalizedString(com.selnenia.diagnostic.obj.Package packageName, String token, Locale locale,
		Collection mappings)
		throws java.rmi.RemoteException {
		return m_mutex.getLocalizedString(packageName, token, locale, mappings);
	}

	public synchronized void suspendTest(ITestRequest testRequest)
		throws java.rmi.RemoteException {
		m_mutex.suspendTest(testRequest);
	}

	public synchronized void resumeTest(ITestRequest testRequest)
		throws java.rmi.RemoteException {
		m_mutex.resumeTest(testRequest);
	}

	public synchronized int getDeviceStatus(IDevice device)
		throws java.rmi.RemoteException {
		return m_mutex.getDeviceStatus(device);
	}

	public synchronized String getDeviceStatusToken(IDevice device, int code)
		throws java.rmi.RemoteException {
		return m_mutex.getDeviceStatusToken(device, code);
	}

	public synchronized boolean hasSystemDifference()
		throws java.rmi.RemoteException {
		return m_mutex.hasSystemDifference();
	}

	public synchronized boolean writeSystemConfiguration()
		throws java.rmi.RemoteException {
		return m_mutex.writeSystemConfiguration();
	}

	public synchronized void writeResultToHistory(Result result)
		throws java.rmi.RemoteException {
		m_mutex.writeResultToHistory(result);
	}

	public synchronized void writeResultsToHistory(Result[] results) throws
		java.rmi.RemoteException {
		m_mutex.writeResultsToHistory(results);
	}

	public synchronized TestCollectionDifferences getSystemDifferences() throws
		java.rmi.RemoteException {
		return m_mutex.getSystemDifferences();
	}

	public synchronized String scheduleTask(DiagnosticScheduledTask taskinfo) throws
		java.rmi.RemoteException {
		return m_mutex.scheduleTask(taskinfo);
	}

	/**
	 * The map comes back exactly as the wrapped mutex returns it; a remote caller receives a copy
	 * serialized by RMI.
	 */
	public synchronized HashMap getScheduledResults(String[] allfailure) throws
		java.rmi.RemoteException {
		return m_mutex.getScheduledResults(allfailure);
	}

	public synchronized DiagnosticScheduledTask[] getAllRegisteredTask() throws
		java.rmi.RemoteException {
		return m_mutex.getAllRegisteredTask();
	}

	public synchronized DiagnosticScheduledTask getRegisteredTaskById(String taskid) throws
		java.rmi.RemoteException {
		return m_mutex.getRegisteredTaskById(taskid);
	}

	public synchronized String cancelTask(String taskid) throws
		java.rmi.RemoteException {
		return m_mutex.cancelTask(taskid);
	}

	public synchronized String cancelAllTask() throws java.rmi.RemoteException {
		return m_mutex.cancelAllTask();
	}

	public synchronized String reScheduleTask(String taskId, DiagnosticScheduledTask reschedule) throws java.rmi.RemoteException{
		return m_mutex.reScheduleTask(taskId,reschedule);
	}
	
	public synchronized boolean isSchedulerRunning()throws java.rmi.RemoteException{
	    return m_mutex.isSchedulerRunning();
	}
	public synchronized void clearCompletedScheduledResults(String[] alltesttoclear)throws java.rmi.RemoteException{
	    m_mutex.clearCompletedScheduledResults(alltesttoclear);    
	}
	
	/**
	 * Manual driver. With the argument getInstance() it obtains the shared instance and then keeps
	 * the process alive, so the bound object stays reachable for remote clients. Any other
	 * argument is reported as unknown, and the instance is then shut down.
	 */
	public static void unitTest(String[] args) {
		if (args.length > 0) {
			try {
				System.out.println("RemoteDiagnosticMutex.unitTest: Initializing RemoteDiagnosticMutex...");
				IRemoteDiagnosticMutex mutex = getInstance();
				if (args[0].equalsIgnoreCase("getInstance()")) {
					System.out.println("RemoteDiagnosticMutex.unitTest: Beginning testing of RemoteDiagnosticMutex.getInstance()");
					// This loop never ends, so in the getInstance() case the shutdown() below is
					// never reached.
					while (true) {
						try {
							// Sleeps in 10-second steps; an interrupt is swallowed and the loop
							// carries on.
							Thread.sleep(10 * 1000);
						} catch (InterruptedException e) {
						}
					}
				}
				else {
					System.out.println("RemoteDiagnosticMutex.unitTest: Could not find method: " + args[0]);
				}
				// If getInstance() returned a stub bound by another process, this call shuts down
				// that process's engine and binding.
				mutex.shutdown();
				System.out.println("RemoteDiagnosticMutex.unitTest: Done!");
			} catch (java.rmi.RemoteException re) {
				System.out.println("RemoteDiagnosticMutex.unitTest: " + re.getMessage());
			}
		}
		else {
			// With no arguments, nothing is created or bound.
			System.out.println("Usage: RemoteDiagnosticMutex.unitTest( [methodName] )");
		}
	}
}
