package com.selnenia.diagnostic.obj.diagcontroller;

import com.selnenia.diagnostic.engine.DiagnosticEngine;
import com.selnenia.diagnostic.obj.Device;
import com.selnenia.diagnostic.obj.DiagnosticSettings;
import com.selnenia.diagnostic.obj.Test;

import java.util.Collection;
import java.util.ResourceBundle;

/**
 * DiagnosticController (DiaControl) is designed to service control-related 
 * requests made by the UI (e.g. run mode, halt on error) and translate those 
 * requests into lower level test requests (e.g. start testing with specific 
 * settings).  DiagnosticController is responsible for managing the testing 
 * environment and providing a window for information flow.  
 * This class maps "naturally" to the DiagController C++ class.  If anyone change
 * this class then ensure that same changes are performed in DiagController C++ 
 * class also.  
 */
public final class DiagnosticController
{
	/**
	 * Static values that are mapped to RunTime Ini settings
	 */
	public static final String TEST_CAPABILITIES          = "TEST_CAPABILITIES";
	
	/**
	 * Execution Manager Constants to be used for setting during the abort test request
	 */		
	public static final String ABORT_KEY                  = "abort";
	/**
	 * Key passed to the execution manager when a request is to be suspended, the counterpart of
	 * ABORT_KEY.
	 */
	public static final String SUSPEND_KEY                = "suspend";
	
	/**
	 * Singleton object of this class.
	 */		 
	private static DiagnosticController m_this            = null;  
	
	/**
	 * This is a C++ specific handler which holds pointer C++ Diagnostic Controller object .
	 */		
	private int m_handler                                 = 0;
	
	/**
	 * Static accessor to the single instance of the DiagCtrl to be used as the singleton.
	 * 
	 * @return DiagnosticController the singleton object.
	 */
	public synchronized static DiagnosticController getInstance()
	{ 
		// Synchronized on the class so two first callers cannot each create an instance and load
		// the library twice.
		DiagnosticEngine.getLog().println("DiagnosticController.getInstance()", 97 );
		if ( m_this == null )
		{                                                     	
			m_this = new DiagnosticController();		
		}
		
		return(m_this);
		
	}                                                         	
                                                   
	/**
	 * DiagnosticController constructor
     * Issues loadLibrary for diagctrlinterface so loadLibrary only called
     * when the singleton DiagnosticController is created.
	 *
	 */
	private DiagnosticController() 
	{
		 // Loading the library here ties it to the single instance, so it is attempted at most
		 // once per class loader.
		 DiagnosticEngine.getLog().println("DiagnosticController.DiagnosticController()", 97 );
		try
		{
			// A failed load is only logged; the object is still created, and each native call will
			// then fail with UnsatisfiedLinkError rather than a DiagnosticControllerException.
			System.loadLibrary("diagctrlinterface");
		} catch (UnsatisfiedLinkError e) {
			DiagnosticEngine.getLog().println("DiagnosticController.DiagnosticController(): Couldn't find JNI lib", 95);
			// The library search path is logged to show where the load was attempted.
			DiagnosticEngine.getLog().println(System.getProperty("java.library.path") , 95);
		}
	}
	
		/**
		 * DiagnosticController's unit test.
		 * 
		 * @param args String
		 */
	public static void unitTest(String args[]) 
	{
		
		 // Any argument enables the run; the argument value itself is never read.
		 if ( args.length > 0) 
		 {
			 System.out.println("DiagnosticController.unitTest: Initializing DiagnosticController...");
			 String controllerConfigFilename;
			 DiagnosticController diagCtrl = 
				 DiagnosticController.getInstance();	
			 
			 // Reads the controller config path from the DiagController resource bundle, which
			 // throws MissingResourceException if the bundle or key is absent; that is not caught
			 // below.
			 ResourceBundle b = ResourceBundle.getBundle("DiagController");	
			 controllerConfigFilename = b.getString("CTRL_CONFIG_FILE_PATH");

			 System.out.println("DiagnosticController.unitTest: CtrlConfigFilename<=" + 
					 controllerConfigFilename + ">");
			 
			 try 
			 {
				 // initialize must come first, since the queries that follow depend on the config
				 // it loads.
				 diagCtrl.initialize(controllerConfigFilename);
				 
				 /** Package Management */
				 diagCtrl.enumerateAllPackages();
				 
				 /** Device and Test Information */
				 int numberOfTests = diagCtrl.getDeviceStatus(1, 1);
				 // Return values of these queries are discarded; the calls only exercise the
				 // native bindings.
				 diagCtrl.getDevice(1, 1);
				 diagCtrl.getTest(1, 1);
				 
				 /** Package Information */	
				 diagCtrl.getDiagPackage(1);
				 
				 // numberOfTests is reused as a scratch holder for several unrelated counts.
				 numberOfTests = diagCtrl.getNumberOfDiagPackages();				 
				 
				 /** DiagnosticSettings */
				 DiagnosticSettings diagnosticSettings = new DiagnosticSettings();
				 // Settings are built here and queued below, once the registrations exist.
				 diagnosticSettings.setNoOfPasses(1);
		            
				 /** Register for DiagnosticEvent and DiagnosticResult */	
				 int eventRegistrationID = diagCtrl.registerForDiagEvents();
				 // Registrations must exist before polling, as getDiagnosticEvents and
				 // getDiagnosticResults take these ids.
				 int resultRegistrationID = diagCtrl.registerForDiagResults();
				 
				 /**Registering for the Control Events */
				 diagCtrl.registerForDiagCtrlEvents();
				 
				 numberOfTests =  diagCtrl.getNumberOfCtrlEventRegistrations();
				 
				 numberOfTests= diagCtrl.getNumberOfDiagEventRegistrations();
				 
				 numberOfTests =  diagCtrl.getNumberOfDiagResultRegistrations();
				 
				 // Polls the request id returned when the settings are queued.
				 int requestID = diagCtrl.queueTest(1, 1, diagnosticSettings);
				 boolean testCompleted = false;
		            
				// Spins without sleeping until request 1 reaches ABORTED or COMPLETED; if it never
				// does, the loop does not end.
				while ( testCompleted != true) {
					/** Get the status for the individual test request  */
					TestRequestStatus requestStatus = 
							diagCtrl.getRequestStatus(requestID);

					if (requestStatus.getStatus() == TestRequestStatus.ABORTED
							|| requestStatus.getStatus() == TestRequestStatus.COMPLETED) {
						
						Collection events = null;
						Collection results= null;
						
						// Repeats once per second until either collection is non-null; an empty
						// but non-null collection also ends the wait.
						while(events == null && results == null)
						{	
							/** Read the events */
							events = diagCtrl.getDiagnosticEvents(eventRegistrationID);
		
							/** Read the results */
							results = diagCtrl.getDiagnosticResults(resultRegistrationID);		
							try{
								// An interrupt is swallowed and the wait simply continues.
								Thread.sleep(1000);
							}catch(InterruptedException e)
							{
								
							}
						}
						
						testCompleted = true;					
					}				
				}	 		            
				/** General Functions */	
				 diagCtrl.shutDown();

			 } catch ( DiagnosticControllerException e ) {
				 // getMessage turns a numeric error code into its constant name.
				 System.out.println("DiagnosticController.unitTest: " + e.getMessage());
			 }
		 } else {
			 // Printed when no argument is given.
			 System.out.println("Usage: DiagnosticEngine.unitTest( [methodName] )");
		 }
	}

	/**
	 * This is the native version of method that registers for results that has issued from
	 * Diagnostic Controller.
	 * 
	 * @returns int value which represents registration Id for the issuing of 
	 * 			the DiagCtrlEvent.
	 */	
	public synchronized native int registerForDiagResults()
	throws DiagnosticControllerException;
	
	/**
	 * This is the native version of method that registers for the event that has issued from
	 * Diagnostic Controller.
	 * 
	 * @returns int value which represents registration Id for the issuing of 
	 * 			the DiagCtrlEvent.
	 */	
	public synchronized native int registerForDiagEvents() 
	throws DiagnosticControllerException;
	
	/**
	 * This is the native version of method that registers for the Control Events that has issued from
	 * Diagnostic Controller.
	 * 
	 * @returns int value which represents registration Id for the issuing of 
	 * 			the DiagCtrlEvent.
	 */	
	public synchronized native int registerForDiagCtrlEvents() 
	throws DiagnosticControllerException;
	
	/**
	 * This is the native version of method that gets the device object for passed 
	 * deviceId and packageId.
	 * 
	 * @param packageId, int value which represents the the package Id
	 * @param deviceId, int value which represents the the device Id
	 * 
	 * @returns Device value which represents a device object
	 */
	
	public synchronized native Device getDevice(int packageId, int deviceId) 
	throws DiagnosticControllerException;
	
	/**
	 * This is the native version of method that gets test object for passed 
	 * testId and packageId.
	 * 
	 * @param packageId, int value which represents the the package Id
	 * @param testId, int value which represents the the test Id.
	 * @returns Test value which represents a Test.
	 */
	
	public synchronized native Test getTest(int packageId, int testId)
	throws DiagnosticControllerException;
	
	/**
	 * This is the native version of method that gets a package object.
	 * 
	 * @param testId, int value which represents the the test Id.
	 * 
	 * @returns Package value which represents package object.
	 */	
	public synchronized native com.selnenia.diagnostic.obj.Package getDiagPackage(int testId)
	throws DiagnosticControllerException;

	/**
	 * This is the native version of method that initialzes all variables, including the creation of 
	 * all zero-th level contained objects (i.e. ConfigurationManager, ResourceLockManager,
	 * DiagnosticPackage(s) and DiagETECollection(s)).
	 * 
	 * @param ctrlConfigIniFile String value which represents the complete path of the diagcontroller.ini file
	 * 
	 * @returns void
	 */	
	public synchronized native void initialize(String ctrlConfigIniFile) 
	throws DiagnosticControllerException;
                                          	
	/**   
	 * This is the native version of method that toggle to a more default mode. Clears out and frees up the existing 
	 * EventRegistrationVector and ResultRegistrationVector.
	 *
	 * @returns Throw Exception if unable to reset diagnostic controller
	 */	
	public synchronized native void resetDiagController() 
	throws DiagnosticControllerException;	

	/**    
	 * This is the native version of method that set the serial mode of operation.
	 *   
	 *    
	 *    
	 * @returns Throw Exception if unable to set the RunMode
	 */	
	public synchronized native void setRunMode(int p_runMode) 
	throws DiagnosticControllerException;
	
	/**    
	 * This is the native version of method that allow the capture of log statements within the 
	 * diagnostic controller.
	 *
	 * @param diagLogMode boolean value, which indicates whether diaglog be logged/captured.
	 * 
	 * 
	 * @returns Throw exception if unable to set the DiagLogMode
	 */
	public synchronized native void setDiagLogMode(boolean diagLogMode) 
	throws DiagnosticControllerException;
	
	/**    
	 * This is the native version of method that set various levels of debug information.
	 *
	 * @param debugLevel int value, which indicates the level of debug messages. 
	 * 
	 * @returns Throw exception, if unable to set debuglevel.
	 * 
	 */	
	public synchronized native void setDebugLog(int debugLevel) 
	throws DiagnosticControllerException;
          	
	/**    
	 * This is the native version of method that determine whether the diagnostic engine should 
	 * continue or halt when a particular test fails.
	 *
	 * @param halt boolean value, which indicates whether engine should halt execution on error.
	 * 
	 * @returns Throw Exception, if unable to set the haltOnError
	 * 
	 */	
	public synchronized native void setHaltOnError(boolean halt) 
	throws DiagnosticControllerException;
	
	/**    
	 * This is the native version of method that set the mode which to exectute the test.
	 *
	 * @param diagnosticMode, int value, which indicates whether engine should execute tests 
	 * on factory mode or brunup mode.
	 * 
	 * @returns Throw Exception, if unable to set the diagnosticMode
	 * 
	 */	
	public synchronized native void setDiagnosticMode(int diagnosticMode) 
	throws DiagnosticControllerException;
	
  	/**    
	 * This is the native version of method that returns the current debug level.
	 *
	 * 
	 * @returns int value, that represents the debug level
	 *
	 */	
	public synchronized native int getDebugLog() 
	throws DiagnosticControllerException;
  	/**    
	 * This is the native version of method that returns the current mode of operation (serial/parallel)
	 *
	 * 
	 * @returns int value, that represents runMode(i.e. serial/parallel)
	 *
	 */
	public synchronized native int getRunMode() 
	throws DiagnosticControllerException;
	
	/**    
	 * This is the native version of method that returns whether log statements within the
	 * diagnostic controller are captured.
	 * 
	 * @returns boolean value that represents the DiagLogMode.
	 * 
	 */	
	public synchronized native boolean getDiagLogMode() 
	throws DiagnosticControllerException;
	
	/**    
	 * This is the native version of method that determines if diagnostic engine should halt when test fails.
	 *
	 * 
	 * @returns boolean value, that indicates halt on Error
	 *
	 */
	public synchronized native boolean getHaltOnError() 
	throws DiagnosticControllerException;
	
	/**    
	 * This is the native version of method that returns the diagnostic mode that is used by the controller.
	 * The different modes are Brunup, Factory and Customer modes.
	 * 
	 * @returns int value that represents the Diagnostic mode.
	 * 
	 */	
	public synchronized native int getDiagnosticMode() 
	throws DiagnosticControllerException;
	
 	/**    
	 * This is the native version of method that gets the number of diagnostics packages for which
	 * diagnostics are going to be run
	 *
	 * @returns int value, that represents number of Diagnostics packages.
	 */
	public synchronized native int getNumberOfDiagPackages() 
	throws DiagnosticControllerException;

	/** 
	 * This is the native version of method that used to enumerate all packages.
	 * 
	 * @returns void
	 */	
	public synchronized native void enumerateAllPackages() 
    throws DiagnosticControllerException;

    /**
     * This is the native version of method that enumerates a specific package.
     *
     * @param packageId int value which represents a package ID.
     * 
     * @returns void
     */	
    public synchronized native void enumerateDiagPackages(int packageId) 
    throws DiagnosticControllerException;

	/**    
	 * This is the native version of method that invokes the package's enumeration method of the 
	 * package with a package id to determine the available device IDs.  Used in the 
	 * DiagnosticPackageGUI to select the tests to be run on specific Devices.
	 *
	 * @param packageId, int value, which provides a package Id.
	 * 
	 * @returns Collection that has device ID values( i.e. collection of Integer objects ).
	 */	
	public synchronized native Collection getDeviceIdList(int packageId)
	throws DiagnosticControllerException;

	/**    
	 * This is the native version of method that invokes the package's enumeration method of the 
	 * package with a package id and device id to determine the available device IDs.  
	 *
	 * @param packageId, int value, which provides a package Id.
	 * @param testId, int value, which provides a valid test ID.
	 * 
	 * @returns Collection that has the list of device ID values( i.e. collection of Integer 
	 * objects ) for which passed they are applicable to passed testId.
	 */	
	public synchronized native Collection getValidDeviceIdList(int packageId, int testId)
	throws DiagnosticControllerException;

	/**    
	 * This is the native version of method that invokes the package's enumeration method of the 
	 * package with a package id to determine the available test IDs.  Used in the 
	 * DiagnosticPackageGUI to select the tests to be run on specific Devices.
	 *
	 * @param packageId, int value, which provides a package Id.
	 * 
	 * @returns Collection of integer values which represents test Ids(i.e. collection of 
	 * Integer objects ).
	 */
	public synchronized native Collection getTestIdList(int packageId)
	throws DiagnosticControllerException;

	/**    
	 * This is the native version of method that invokes the package's enumeration method 
	 * of the package with a package id and device id to determine the available test IDs.  
	 *
	 * @param packageId, int value, which provides a package Id.
	 * @param deviceId, int value, which provides a device Id.
	 * 
	 * @returns Collection of integer values which represents test Ids(i.e. collection of 
	 * Integer objects ) that are applicable to provided deviceId.
	 */	
	public synchronized native Collection getValidTestIdList(int packageId, int deviceId)
	throws DiagnosticControllerException;

	/**    
	 * This is the native version of method that enters a test request or requests into the 
	 * DiagnosticController.  The request is validated and then enqueued waiting to be executed 
	 * by the execution thread.  Because it is entering a "test request", the states of 
	 * "DiagnosticController" and "resource locks" are updated. If anything goes wrong while 
	 * trying to create and enqueue the test request, the method throws an exception indicating
	 * why the request was not enqueued.
	 *
	 * @param packageId, int value, which provides a package Id.
	 * @param diagSettings DiagnosticSettings object which holds test capabilities and no 
	 * of passes for a test
	 * 
	 * @returns Collection that has list of request ids(i.e. collection of Integer objects)
	 */	
	public synchronized native Collection queueTest
	(int packageId, DiagnosticSettings diagnosticSettings)
	throws DiagnosticControllerException;

	/**    
	 * This is the native version of method to enter a test request or requests into the 
	 * DiagnosticController.  The request is validated and then enqueued waiting to be 
	 * executed by the execution thread.  Because it is entering a "test request", the states 
	 * of "DiagnosticController" and "resource locks" are updated. If anything goes wrong while 
	 * trying to create and enqueue the test request, the method throws an exception indicating 
	 * why the request was not enqueued.
	 *
	 * @param packageId, int value, which provides a package Id
	 * @param deviceId, int value, which provides a device Id
	 * @param diagSettings DiagnosticSettings object which holds test capabilities and no 
	 * of passes for a test
	 * 
	 * @returns int value that represent request Id for enqueued Test.
	 */
	public synchronized native int queueTest
	(int packageId, int deviceId, DiagnosticSettings diagnosticSettings)
	throws DiagnosticControllerException;

	
	/**    
	 * This is the native version of method that enters a test request or requests into the 
	 * DiagnosticController.  The request is validated and then enqueued waiting to be 
	 * executed by the execution thread.  Because it is entering a "test request", the states 
	 * of "DiagnosticController" and "resource locks" are updated. If anything goes wrong while 
	 * trying to create and enqueue the test request, the method throws an exception indicating 
	 * why the request was not enqueued.
	 *
	 * @param packageId, int value, which provides package Id.
	 * @param deviceId, int value, which provides device Id.
	 * @param testId, int value, which provides test Id.
	 * @param diagSettings DiagnosticSettings object which holds test capabilities and no 
	 * of passes for a test
	 * 
	 * @returns int value that represent request Id for enqueued Test.
	 */	
		public synchronized native int queueTest
		(int packageId, int deviceId, int testId, DiagnosticSettings diagnosticSettings)
		throws DiagnosticControllerException;	

	/**    
	 * This is the native version of method that enters a test request or requests into the 
	 * DiagnosticController.  The request is validated and then enqueued waiting to be 
	 * executed by the execution thread.  Because it is entering a "test request", the states 
	 * of "DiagnosticController" and "resource locks" are updated. If anything goes wrong while 
	 * trying to create and enqueue the test request, the method throws an exception indicating 
	 * why the request was not enqueued.
	 *
	 * @param packageId, int value, which provides package Id.
	 * @param deviceId, int value, which provides device Id.
	 * @param testId, int value, which provides test Id.
	 * @param diagSettings DiagnosticSettings object which holds test capabilities and no 
	 * of passes for a test
	 * @param load boolean value, if true it says tests to be loaded prior testing.
	 * 
	 * @returns int value that represent request Id for enqueued Test.
	 */		
	 public synchronized native int queueTest
	 (int packageId, int deviceId, int testId, DiagnosticSettings diagnosticSettings, boolean load)
	 throws DiagnosticControllerException;

	 /**    
	 * This is the native version of method that retrieves the request IDs located in the 
	 * DiagController's RequestQIDQueue
	 * 
	 * @returns Collection that has list of request ids(i.e. collection of Integer objects)
 	*/	
	public synchronized native Collection getRequestIdList() 
	throws DiagnosticControllerException;
	
	/**
	 * This is the native version of method that clears the Request ID List
	 * 
	 * @returns void
	*/	
	public synchronized native void clearRequestIdList() 
	throws DiagnosticControllerException;
	
	/**
	 * This is the native version of method that aborts all tests.
	 * 
	 * @returns void
	*/
	public synchronized native void abortAllTest() 
	throws DiagnosticControllerException;	
	
	/**
	 * This is the native version of method that marks the executing test status as ABORTED 
	 * and notice the user based on the current phase of the testrequest.
	 * 
	 * @param reqId, int value which represents the request ID that should be aborted.
	 * 
	 * @returns void
	*/
	public synchronized native void abortTest(int reqId) 
	throws DiagnosticControllerException;
	
	/**
	 * This is the native version of method that marks the executing test status as ABORTED 
	 * and notice the user based on the current phase of the testrequest for all the passed 
	 * request Id's.	 
	 * 
	 * @param reqIdVector, Collection of objects which has list of request ids of tests to be 
	 * aborted in Integer.
	 * 
	 * @returns void
	*/
	public synchronized native void abortTest(Collection  reqIdVector) 
	throws DiagnosticControllerException;
	
	/**
	 * This is the native version of method that returns object that has list of disabled 
	 * devices IDs for the provided packageId from the config file.
	 * 
	 * @param packageId, int value which represents the package ID.
	 * @param testId, int value which represents the test ID.
	 * 
	 * @returns Collection has list of disable devices ids in Integer.
	*/
	public synchronized native Collection getDisableDeviceList(int packageId, int testId)
	throws DiagnosticControllerException;
	
	/**
	 * This is the native version of method that returns object that has list of disabled 
	 * tests IDs for the provided packageId from the config file.
	 * 
	 * @param packageId, int value which represents the package ID.
	 * 
	 * @returns Collection that has list of disable test ids in Integer.
	*/
	public synchronized native Collection getDisableTestList(int packageId)
	throws DiagnosticControllerException;
	
	/**
	 * This is the native version of method that returns Collection that has 
	 * list of disabled packages.
	 * 
	 * @returns Collection that represents the disabled Packages from the config file.
	*/
	public synchronized native Collection getDisablePackageList()
	throws DiagnosticControllerException;
	
	/**
	 * This is the native version of method that receives the token-strings(like, DCS3030,etc)
	 * from the Diagnostic Controller of every appropriate changes that's occured.
	 * 
	 * @param packageID, int value which represents the package ID during the issuing of token.
	 * @param resultID, int value which represents the result ID during the issuing of token.
	 * @param eventID, int value which represents the event ID that issues the token.
	 * @returns String that represents message type( or message token string)
	*/
	public synchronized native String getMessageToken(int packageID, int resultID, int eventID)
	throws DiagnosticControllerException;
	
	/**
	 * This is the native version of method which is used to get the any one of the package strings(both static and dynamic).
	 * 
	 * @param packageID, int value which represents the package ID.
	 * @param pkgStringKey, String value which represents the key for which corresponding string to be returned.
	 * 
	 * @returns String that represents targeted package string.
	 */	
	public synchronized native String getPackageToken(int packageID, String pkgStringKey)
	throws DiagnosticControllerException;

	/**
	 * This is the native version of method which is used to get the any one of the test specific strings(both static and dynamic).
	 * 
	 * @param packageID, int value which represents the package ID.
	 * @param testID, int value which represents the test ID.
	 * @param keyStr, String value which represents the key for which corresponding string to be returned.
	 * @returns String that represents targeted test string.
	 * 
	 */
	public synchronized native String getTestToken(int packageID, int testID, String keyStr)
	throws DiagnosticControllerException;
	
	/** 
	 * This is the native version of method that returns a vector object containing diagnostic's 
     * events from the DiagnosticEventCollection which corresponds to registrationID
	 * 
	 * @param registrationID, int value which represents eventId for which events to be retrieved.
	 * 
	 * @returns Collection has list of events.
	 */	
	public synchronized native Collection getDiagnosticEvents(int registrationID)
	throws DiagnosticControllerException;
	
	/** 
	 * This is the native version of method that returns a vector object containing diagnostic's 
     * results from the DiagnosticResultCollection which corresponds to registrationID
	 * 
	 * @param registrationID, int value which represents resultId for which results to be retrieved.
	 * 
	 * @returns Collection has list of results in TestResult. 
	 */	
	public synchronized native Collection getDiagnosticResults(int registrationID)
	throws DiagnosticControllerException;
	
	/**
	 * This is the native method that returns a vector object containing the controller's
	 * events from the CtrlEventCollection which corresponds to registrationID.
	 * 
	 * @param registrationID, int value which represents Ctrl event Id for which to be retrieved.
	 * 
	 * @returns Collection of control events in DiagCtrlEvent 
	 */	
	public synchronized native Collection getDiagnosticCtrlEvents(int registrationID)
	throws DiagnosticControllerException;
	
	/**    
	 * This is the native version of method that retrieves the status of the test request.
	 * 
	 * @param requestID, int value which represents request Id of the issued test.
	 * 
	 * @returns TestRequestStatus which represents the status of request.
	 */	
	public synchronized native TestRequestStatus getRequestStatus(int requestID)
	throws DiagnosticControllerException;
	
	/**    
	 * This is the native version of method that retrieves the status of the device 
	 * associated with given package ID.
	 * 
	 * @param packageId, int value which represents a valid package ID.
	 * @param deviceId, int value which represents a valid device ID.
	 * 
	 * @returns DiagnosticEngineConstants.DeviceStatus which represents the device status.
	 */
	public synchronized native int getDeviceStatus(int packageId, int deviceId)
	throws DiagnosticControllerException;
	
	/**    
	 * This is the native version of method that retrieves the status of the device 
	 * associated with given package ID.
	 * 
	 * @param packageId, int value which represents a valid package ID.
	 * @param langID, int value which represents a language ID.
	 * 
	 * @returns String which represents the device status String.
	 * 
  	 */	
	public synchronized native String getDeviceStatusToken(int packageId, int langID)
	throws DiagnosticControllerException;
		
	/**    
	 * This is the native version of method that retrieves the localized string corresponding 
	 * to given language and messageKey. 
	 *
	 * @param langID, int value to identify the language id to retrive the string properly.
	 * @param messageType, String specified to locate the path and bundle and this bundle 
	 * returns the requires messageKey,messageType and messageToken are matched.
	 * @param messageToken, String specified to localize against a language id.
	 * 
	 * @returns String value that represents Localized String.
	 */	
	public synchronized native String getLocalizedString
	(int langID,String messageType,String messageToken )
	throws DiagnosticControllerException;
	
	/**    
	 * This is the native version of method that retrieves the localized string 
	 * corresponding to given language, token ,message and arguments.
	 * 
	 * @param langID, int value used to retrive the string properly.
	 * @param messageType, String specified to locate the path and bundle and this bundle 
	 * returns the requires messageKey,messageType and messageToken are matched.
	 * @param messageToken, String specified to localize against a language id.
	 * @param arguments, Collection of object that represents the format arguments.
	 * 
	 * @returns String value that represents  Localized String
	 */
	public synchronized native String getLocalizedMessage
	(int langID,String messageType,String messageToken,Collection arguments )
	throws DiagnosticControllerException;
	
	/** 
	 * This is the native version of method that used to initate the DiagnosticController 
     * shutdown phase for the diagnostic's session. 
	 * 
	 * @returns void
	*/	
	public synchronized native void shutDown()
	throws DiagnosticControllerException;

	 /**    
	 * This is the native version of method that retrieves execution progress of all entire 
	 * tests,passed to DiagControl. The number corresponds to the % completed out of 100% 
	 * of overall testing in DiagController from when it start the first test of diagnostic 
	 * session, to stop of last test of diagnostic session.
	 * 
	 * @param requestID, int value passed to the native progress query.
	 * 
	 * @returns int value that represents a diagnostic progress of DiagController.
	 */	
	public synchronized native int getDiagnosticProgress(int requestID)
	throws DiagnosticControllerException;
	
	/**    
	 * This is the native version of method that retrieves the enumeration progress .
	 * The number corresponds to the % completed out of 100% of enumeration.
	 * 
	 * @returns int value that represents a enumeration progress of DiagController.
	 */	
	
	public native int getEnumerationProgress()
	throws DiagnosticControllerException;
	
	/**    
	 * This is the native version of method that retrieves the number of registered EventMonitor 
	 * Objects.
	 * 
	 * @returns int value that represents number of Event registrations.
	 */	
	
	public synchronized native int getNumberOfDiagEventRegistrations()
	throws DiagnosticControllerException;
	
	/**    
	 * This is the native version of method that retrieves the number of registered ResultMonitor 
	 * Objects.
	 * 
	 * @returns int value that represents number of Result registrations.
	 */	

	
	public synchronized native int getNumberOfDiagResultRegistrations()
	throws DiagnosticControllerException;
	
	/**    
	 * This is the native version of method that retrieves the number of registered DiagCtrlMonitor
	 * Objects.
	 * 
	 * @returns int value that represents number of Ctrl registrations.
	 */
	public synchronized native int getNumberOfCtrlEventRegistrations()
	throws DiagnosticControllerException;	
	
        /**    
	 * This is the native version of method that retrieves the status of the diagonstic controller.
	 * 
	 * @param eventRegId, int value which represents an event registration Id.
	 * 
	 * @returns int value that represents the diagnostic status.
    	 */	

        public synchronized native int getDiagnosticStatus(int eventRegId)
        throws DiagnosticControllerException;
        
    	/**
	 * This is the native version of method that suspends the test that is 
         * corresponding to the given reqId.
	 * 
	 * @param reqID, int value which represents the request ID that should be suspended.
	 * 
	 * @returns void
	*/
        
        public synchronized native void suspendTest(int reqID)
	throws DiagnosticControllerException;
        
        /**
	 * This is the native version of method that resumes the test that is corresponding 
         * to the given reqId.
	 * 
	 * @param reqID, int value which represents the request ID that should be resumed.
	 * 
	 * @returns void
	*/
        public synchronized native void resumeTest(int reqID)
	throws DiagnosticControllerException;
        
}
