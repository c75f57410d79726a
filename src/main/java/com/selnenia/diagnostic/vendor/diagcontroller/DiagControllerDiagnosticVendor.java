package com.selnenia.diagnostic.vendor.diagcontroller;

import com.selnenia.diagnostic.engine.DiagnosticEngine;
import com.selnenia.diagnostic.engine.TestCollection;
import com.selnenia.diagnostic.engine.log.ILog;
import com.selnenia.diagnostic.obj.ComponentGroup;
import com.selnenia.diagnostic.obj.Device;
import com.selnenia.diagnostic.obj.DiagnosticSettings;
import com.selnenia.diagnostic.obj.IDevice;
import com.selnenia.diagnostic.obj.ITest;
import com.selnenia.diagnostic.obj.Package;
import com.selnenia.diagnostic.obj.Result;
import com.selnenia.diagnostic.obj.ResultEvent;
import com.selnenia.diagnostic.obj.Test;
import com.selnenia.diagnostic.obj.TestRequest;
import com.selnenia.diagnostic.obj.diagcontroller.DiagnosticController;
import com.selnenia.diagnostic.obj.diagcontroller.DiagnosticControllerException;
import com.selnenia.diagnostic.obj.diagcontroller.TestRequestStatus;
import com.selnenia.diagnostic.vendor.DiagnosticVendorException;
import com.selnenia.diagnostic.vendor.IDiagnosticVendor;
import com.selnenia.util.LRUCache;
import com.selnenia.util.OLDiagsAssert;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * IDiagnosticVendor implementation backed by the DiagnosticController.
 */
public final class DiagControllerDiagnosticVendor implements IDiagnosticVendor {

  private static final String DEVICE_CLASS_DELIMITER = ";";

  /*------------------------------------------------------------------------*/
  /*----------                  Static Members                    ----------*/
  /*------------------------------------------------------------------------*/

  private static final String NO_ROOT_ERROR = "No root nodes have been enumerated!";
  private static final String MULTIPLE_MASTER_ERROR = "Multiple packages are MASTER for a single device!";
  private static final String PACKAGE_DUP_DEVICE_ERROR = "A single package has enumerated duplicate devices!";
  private static final String MULTIPLE_ROOT_DEVICE_ERROR = "Multiple root devices found!";
  private static final String UNATTACHABLE_DEVICE_ERROR = "Device cannot be attached to tree!";


  private static final String DIAGRESULT_REQUESTID_KEY = "RequestId";

  private static int MASTER_PACKAGE = -1;
  private static int SLAVE_PACKAGE = -1;
  private static String ROOT_NODE_NAME = null;


  /*------------------------------------------------------------------------*/
  /*--------------                  Member Variables            ------------*/
  /*------------------------------------------------------------------------*/

  // Member variable objects
  private DiagnosticController m_controller = null;
  private int m_diagEventRegId = -1;
  private int m_diagResultRegId = -1;
  /**
   * Container for holding Result Events which arrive from the DiagController
   *  The container is cleared on reset and updated via getResult()
   */
  private HashMap m_currentDiagEventsContainer;

  /**
   * Container for diagnostic results which arrive from the DiagControlleri and have
   * not yet been grouped together
   */
  private HashMap m_currentDiagResultsContainer;

  private ResourceBundle m_resources = null;

  private String m_controllerConfigFilename = null;

  private ILog m_log = null;

  private boolean m_evtstrCache_enabled = false;

  private LRUCache m_evtstrCache = null;

	public static HashMap m_packageIndexMap;

//-----------------------------------------------------------------------------------
//                    Constructor's and Initializers
//-----------------------------------------------------------------------------------
  /**
   *
   */
  public DiagControllerDiagnosticVendor() throws DiagnosticVendorException {
    m_log = DiagnosticEngine.getLog();
    m_log.println("public void DiagControllerDiagnosticVendor.DiagControllerDiagnosticVendor()", 97);

    // Create the Test Request containers
    m_currentDiagEventsContainer = new HashMap();
    m_currentDiagResultsContainer = new HashMap();

    //
    // Load the resources
    //
    m_resources = ResourceBundle.getBundle("DiagController");
    m_controllerConfigFilename = m_resources.getString("CTRL_CONFIG_FILE_PATH");

    // These statics are set by each constructor from the bundle and shared by all instances. A
    // non-numeric value throws NumberFormatException.
    MASTER_PACKAGE = Integer.parseInt(m_resources.getString("MASTER_PACKAGE"));
    SLAVE_PACKAGE = Integer.parseInt(m_resources.getString("SLAVE_PACKAGE"));
    ROOT_NODE_NAME = m_resources.getString("ROOT_NODE_NAME");

    m_log.println(
      "public void DiagControllerDiagnosticVendor.DiagControllerDiagnosticVendor(): CtrlConfigFilename<="
        + m_controllerConfigFilename
        + ">",
      97);

    // Create the DiagnosticController Interface
    m_controller = DiagnosticController.getInstance();

    //-----------------------------------------------------------------------
    //Initialize the controller
    //-----------------------------------------------------------------------
    try {
      m_controller.initialize(m_controllerConfigFilename);
    } catch (DiagnosticControllerException e) {
      m_log.println(
        "DiagControllerDiagnosticVendor.DiagControllerDiagnosticVendor(): Exception in initialize: "
          + e.getMessage(),
        95);

      handleControllerException(e);
    }

    //-----------------------------------------------------------------------
    //Register for diagnostic events
    //-----------------------------------------------------------------------
    try {
      // The registration ids are what later event and result fetches pass to the controller.
      m_diagEventRegId = m_controller.registerForDiagEvents();
    } catch (DiagnosticControllerException e) {
      m_log.println(
        "DiagControllerDiagnosticVendor.DiagControllerDiagnosticVendor(): Exception in registerForDiagEvents: "
          + e.getMessage(),
        95);
      handleControllerException(e);
    }

    //-----------------------------------------------------------------------
    //Register for Diagnostic Results
    //-----------------------------------------------------------------------
    try {
      m_diagResultRegId = m_controller.registerForDiagResults();
    } catch (DiagnosticControllerException e) {
      m_log.println(
        "DiagControllerDiagnosticVendor.DiagControllerDiagnosticVendor(): Exception in registerForDiagResults: "
          + e.getMessage(),
        95);
      handleControllerException(e);
    }

    //--------------------------------------------------------------------------
    //Create the local caches
    //--------------------------------------------------------------------------
    m_evtstrCache = new LRUCache();
    m_evtstrCache_enabled = true;
  }

  /**
   * Returns a string representation of this object; useful for testing and
   *  debugging.
   *
   * @return java.lang.String
   */
  public String toString() {
    StringBuffer buffer = new StringBuffer(this.getClass().getName() + "\n");
    return buffer.toString();
  }
  /**
   * Shuts down the diagnostic vendor, if the vendor needs to do
   *  so for any data cleanup purposes.
   *
   * @exception DiagnosticVendorException If an error occurs
   *  attempting to shut down the vendor's data resource.
   */
  public synchronized void shutdown() throws DiagnosticVendorException {
    m_log.println("DiagControllerDiagnosticVendor.shutdown()", 97);

    //
    // Shut down the controller
    //
    try {
      m_controller.shutDown();
    } catch (DiagnosticControllerException e) {
      m_log.println(
        "DiagControllerDiagnosticVendor.shutdown(): Exception in shutDown: " + e.getMessage(),
        95);
      handleControllerException(e);
    }
  }

  /**
   * Resets the controller, registers again for diagnostic events and results
   * and clears the local containers.
   *
   * @exception com.selnenia.diagnostic.vendor.DiagnosticVendorException
   */
  public synchronized void reset() throws DiagnosticVendorException {
    m_log.println("DiagControllerDiagnosticVendor.reset()", 97);

    //-----------------------------------------------------------------------
    //Reset the controller
    //-----------------------------------------------------------------------
    try {
      m_controller.resetDiagController();
    } catch (DiagnosticControllerException e) {
      m_log.println(
        "DiagControllerDiagnosticVendor.reset(): Exception in resetDiagController: "
          + e.getMessage(),
        95);
      handleControllerException(e);
    }

    //-----------------------------------------------------------------------
    //Register for diagnostic events
    //-----------------------------------------------------------------------
    try {
      // Re-registering after the reset replaces the ids used by later event and result fetches.
      m_diagEventRegId = m_controller.registerForDiagEvents();
    } catch (DiagnosticControllerException e) {
      m_log.println(
        "DiagControllerDiagnosticVendor.reset(): Exception in registerForDiagEvents: "
          + e.getMessage(),
        95);
      handleControllerException(e);
    }

    //-----------------------------------------------------------------------
    //Register for Diagnostic Results
    //-----------------------------------------------------------------------
    try {
      m_diagResultRegId = m_controller.registerForDiagResults();
    } catch (DiagnosticControllerException e) {
      m_log.println(
        "DiagControllerDiagnosticVendor.reset(): Exception in registerForDiagResults: "
          + e.getMessage(),
        95);
      handleControllerException(e);
    }

    //-----------------------------------------------------------------------
    //Clear containers
    //-----------------------------------------------------------------------
    m_currentDiagResultsContainer.clear();
    m_currentDiagEventsContainer.clear();

  }

  /**
   * Aborts all tests that are currently running and "outstanding" in the test queue.
   *
   * @exception DiagnosticVendorException If an error occurs attempting to abort all
   *  running tests.
   */
  public synchronized void abortAllTests() throws DiagnosticVendorException {
    m_log.println("public void DiagControllerDiagnosticVendor.abortAllTests()", 97);


    //---------------------------------------------------------------------
    //Abort all requests via the controller
    //---------------------------------------------------------------------
    try {
      m_controller.abortAllTest();
    } catch (DiagnosticControllerException e) {
      m_log.println(
        "DiagControllerDiagnosticVendor.abortAllTests(): Exception in abortAllTest: "
          + e.getMessage(),
        95);
      handleControllerException(e);
    }
  }


  /**
   * Aborts a running test; is only called on a test request that is currently reported as
   *  running.
   *
   * @param testRequest
   *  com.selnenia.diagnostic.obj.TestRequest
   */
  public synchronized void abortTest(TestRequest testRequest) throws DiagnosticVendorException {
    m_log.println(
      "public void DiagControllerDiagnosticVendor.abortTest(TestRequest testRequest<="
        + testRequest
        + ">)",
      97);

    try {
      m_controller.abortTest(testRequest.getRequestId());
    } catch (DiagnosticControllerException e) {
      m_log.println(
        "DiagControllerDiagnosticVendor.abortTest(): Exception in abortTest: " + e.getMessage(),
        95);
      handleControllerException(e);
    }
  }

  /**
   * Queues the submitted Test on the Device submitted using the
   *  settings specified.
   *
   * @return int
   *  An integer id to the outstanding test request, or -1 if the
   *  test's package is not known.  This
   *  request can be used subsequently to retrieve a Result
   *  object with test results.
   * @param test com.selnenia.diagnostic.obj.Test
   *  The test to run on the device, using the settings
   *  specified.
   * @param device com.selnenia.diagnostic.obj.Device
   *  The Device to test.
   * @param settings com.selnenia.diagnostic.obj.DiagnosticSettings
   *  The diagnostic run settings that should be used to
   *  run the test.
   * @exception DiagnosticVendorException If an error occurs attempting to queue
   *  the requested test.
   */
  public synchronized int queueTestOnDevice(Test test, Device device, DiagnosticSettings settings)
    throws DiagnosticVendorException {

    m_log.println(
      "DiagControllerDiagnosticVendor.queueTestOnDevice(Test test<="
        + test
        + ">, Device device<="
        + device
        + ">, DiagnosticSettings settings<="
        + settings
        + ">)",
      97);

    int retval = -1;
    int packageIndex = -1;
    String packageUniqueId = null;
    String deviceIndexString = null;
    int deviceIndex = -1;

    packageUniqueId = test.getParentPackage().getUniqueId();

		// An unknown package unique id skips queuing, and the method returns -1.
		Integer packageMappedId=(Integer)m_packageIndexMap.get(packageUniqueId);
		if(packageMappedId!=null) {
      packageIndex = packageMappedId.intValue();

      deviceIndexString = device.getAttribute(packageUniqueId);

      // The device must carry an attribute keyed by the package unique id holding its index within
      // that package. If it is missing, parseInt throws NumberFormatException.
      deviceIndex = Integer.parseInt(deviceIndexString);

      try {
        retval =
          m_controller.queueTest(
            packageIndex,
            deviceIndex,
            test.getTestIndex(),
            settings,
            settings.getHaltOnMultiPassError());
      }

      catch (DiagnosticControllerException e) {
        m_log.println(
          "DiagControllerDiagnosticVendor.queueTestOnDevice(): Exception in queueTest: "
            + e.getMessage(),
          95);

        handleControllerException(e);
      }
    }

    return retval;
  }

  /**
   * Gets the result of the test with corresponding to the request ID passed in.
   *
   * @return com.selnenia.diagnostic.obj.Result
   *  A result object which represents the current state
   *  of the test underlying the request.  If no result has arrived from
   *  the controller yet, a temporary result is returned.  Returns
   *  <code>null</code> if the controller has no status for the request.
   * @param testRequest A test request for which the current
   *  results should be retrieved.
   * @exception DiagnosticVendorException If an error occurs attempting to retrieve the
   *  result.
   */
  public synchronized Result getResult(TestRequest testRequest) throws DiagnosticVendorException {
    m_log.println(
      "public Result DiagControllerDiagnosticVendor.getResult(TestRequest testRequest<="
        + testRequest
        + ">)",
      97);

    Result result = null;
    boolean fakeResult = false;
    int testId = testRequest.getRequestId();
    TestRequestStatus requestStatus = null;

    //-------------------------------------------------------------------------
    // Get the RequestStatus for this test request
    //-------------------------------------------------------------------------
    try {
      requestStatus = m_controller.getRequestStatus(testRequest.getRequestId());
      // A null status means the controller has nothing for this request, and null is returned
      // without touching the caches.
      if (requestStatus == null) {
        //---------------------------------------------------------------------
        //If request status is null then we have not yet processed this request
        //Return null since no results are available
        //---------------------------------------------------------------------
        return null;
      }
      m_log.println(
        "DiagControllerDiagnosticVendor.getResult(): requestStatus<=" + requestStatus + ">",
        97);
    }

    catch (DiagnosticControllerException e) {
      m_log.println(
        "DiagControllerDiagnosticVendor.getResult(): Exception in getRequestStatus: "
          + e.getMessage(),
        95);
      handleControllerException(e);
    }

    //------------------------------------------------------------------------
    // update the current results if available in controller.
    //------------------------------------------------------------------------
    updateCurrentDiagResults(testRequest);



    //------------------------------------------------------------------------
    // Set result object to result in container, if no result in container, then
    // create a temporary result for the test request.
    //------------------------------------------------------------------------
    result = (Result)m_currentDiagResultsContainer.get(new Integer(testId));
    if (result == null) {
      fakeResult = true;
      // No cached result yet, so a fresh placeholder is built from the status alone. Nothing is
      // cached.
      result = createTemporaryResult(testRequest, requestStatus);

    } else {
      //----------------------------------------------------------------------
      // Set up result object
      //----------------------------------------------------------------------
      m_log.println(
        "DiagControllerDiagnosticVendor.getResult(): Found controller result, now setting it up...",
        97);

      result.setTestRequest(testRequest);
      result.setCurrentPass(requestStatus.getCurrentPass());
      result.setTotalPasses(requestStatus.getTotalPass());
      // Moves any queued events for this request into the result or its per-pass nested results.
      retrieveResultEvents(testRequest, result);

      //----------------------------------------------------------------------
      // Update the result object with the status from the controller
      //----------------------------------------------------------------------
      switch (requestStatus.getStatus()) {
        case 0 : {
          result.setPercentComplete(0);
          result.setResultType(6);
          result.setComplete(false);
          break;
        }
        case 1 : {
          int diagStatus = -1;

          try {
            diagStatus = m_controller.getDiagnosticStatus(testRequest.getRequestId());
          }

          catch (DiagnosticControllerException e) {
            m_log.println(
              "DiagControllerDiagnosticVendor.getResult(): getDiagnosticStatus: "
                + e.getMessage(),
              95);
            handleControllerException(e);
          }

          m_log.println(
            "DiagControllerDiagnosticVendor.getResult(): diagStatus<=" + diagStatus + ">",
            97);

          // Diagnostic statuses 2 and 3 map to result types 0 and 1. Any other value leaves the
          // result type unchanged.
          if (diagStatus == 2) {
            result.setResultType(0);
          } else if (diagStatus == 3) {
            result.setResultType(1);
          }

          try {
            result.setPercentComplete(
              m_controller.getDiagnosticProgress(testRequest.getRequestId()));
            m_log.println(
              "DiagControllerDiagnosticVendor.getResult(): getDiagnosticProgress="
                + result.getPercentComplete(),
              97);
          }

          catch (DiagnosticControllerException e) {
            m_log.println(
              "DiagControllerDiagnosticVendor.getResult(): getDiagnosticProgress: "
                + e.getMessage(),
              95);
            handleControllerException(e);
          }

          result.setComplete(false);
          break;
        }

        // Requeued leaves progress, type and completion as they were.
        case 4 : {
          m_log.println("DiagControllerDiagnosticVendor.getResult(): REQUEUED state...", 97);
          break;
        }
        case 3 : {
          result.setPercentComplete(100);
          result.setResultType(3);

          result.setComplete(true);
          // for container promotion
          result.rollupNestedValues();
          resolveFinalEventCodes(testRequest);
          break;
        }
        case 2 : {
          result.setComplete(true);
          result.setPercentComplete(100);
          // This branch is reached only with a cached result, so fakeResult is false here.
          if (!fakeResult)
            resolveFinalEventCodes(testRequest);
          // for container promotion
          result.rollupNestedValues();

          m_log.println(
            "DiagControllerDiagnosticVendor.getResult(): - Test Request Completed : <ID="
              + testRequest.getRequestId()
              + ">",
            97);

          break;
        }

      }
    }

    //return updated result object
    return result;
  }

  /**
   *	Enumerates all packages known to the vendor, returning the objects
   *  to the caller as a TestCollection.
   * @return com.selnenia.diagnostic.obj.TestCollection
   *	The TestCollection containing all packages,
   *  tests and device contained in the packages.
   * @exception DiagnosticVendorException If an error occurs attempting to obtain
   *  the latest packages.
   */
  public synchronized TestCollection enumerateAll() throws DiagnosticVendorException {
    m_log.println(
      "public TestCollection DiagControllerDiagnosticVendor.enumerateAll()",
      97);

    int numPackages = -1;

    // The cache is emptied but stays enabled, since package indices may change with a new
    // enumeration.
    if (m_evtstrCache_enabled == true) {
      if (m_evtstrCache != null) {
        m_evtstrCache.reset();
        // After the reset, the cache remains enabled
      }
    }

    //-----------------------------------------------------------------
    //enumerate packages
    //-----------------------------------------------------------------
    try {
      m_controller.enumerateAllPackages();
    } catch (DiagnosticControllerException e) {
      m_log.println(
        "DiagControllerDiagnosticVendor.enumerateAll(): Exception in enumerateAllPackages: "
          + e.getMessage(),
        95);
      // These error codes are only logged, and enumeration continues with whatever packages the
      // controller reports.
      switch (e.getErrorCode()) {
        // these error codes do not go to handleControllerException(e)
        case 6:
        case 18:
        case 19:
        case 32:
        case 37 : {

			m_log.println(
			  "DiagControllerDiagnosticVendor.enumerateAll(): enumerateAllPackages: "+ "Recovering from non-critical "
				+ e.getMessage(),
			  95);
          break;
        }
        default :
          handleControllerException(e);
      }

    }

    try {
      numPackages = m_controller.getNumberOfDiagPackages();
    } catch (DiagnosticControllerException e) {
      m_log.println(
        "DiagControllerDiagnosticVendor.enumerateAll(): Exception in getNumberOfDiagPackages: "
          + e.getMessage(),
        95);
      handleControllerException(e);
    }

    // Package indices start at 1. With n packages, indices 1 through n are retrieved.
    return retrievePackageData(1, numPackages);
  }

  /**
   * Enumerates a single package known to the vendor, returning the objects
   *  to the caller as a TestCollection.  If this method is called, only this
   *  package should be enumerated and other data from the previous enumeration
   *  (if there was one) should be considered obsolete.
   * @return com.selnenia.diagnostic.obj.TestCollection
   *  The TestCollection containing all packages,
   *  tests and device contained in the single package
   *  that was enumerated.  Not all previous data collected at
   *  the time of the last enumeration will be valid, once this
   *  method has been called.
   * @param pkg com.selnenia.diagnostic.obj.Package
   *  The package to enumerate.
   * @exception DiagnosticVendorException If an error occurs attempting to
   *  enumerate the latest data.
   */
  public synchronized TestCollection enumeratePackage(Package pkg) throws DiagnosticVendorException {
    m_log.println(
      "public TestCollection DiagControllerDiagnosticVendor.enumeratePackage(Package pkg<="
        + pkg
        + ">)",
      97);

    int packageIndex = -1;

    String packageUniqueId = pkg.getUniqueId();

	// Unboxing a missing entry throws NullPointerException. The package must have been seen by the
	// latest enumeration.
	packageIndex = ((Integer)m_packageIndexMap.get(packageUniqueId)).intValue();


    try {
      m_controller.enumerateDiagPackages(packageIndex);
    } catch (DiagnosticControllerException e) {
      m_log.println(
        "DiagControllerDiagnosticVendor.enumeratePackage(): Exception in enumerateDiagPackages: "
          + e.getMessage(),
        95);
      handleControllerException(e);

    }

    // Retrieves just this one package, and that rebuilds the package index map with only this
    // package.
    return retrievePackageData(packageIndex, 1);
  }

  /**
   * Returns a String representing a localized message token and locale submitted.
   *
   * @return java.lang.String
   *  A String containing the localized token; may be <code>null</code>.
   * @param token java.lang.String
   *  The token to retrieve a localized message for.
   * @param locale java.utils.Locale
   *  The language or country-specific locale to retrieve
   *  the localized message equivalent of the token as.
   */
  public synchronized String getLocalizedString(Package pkg, String token, Locale locale)
    throws DiagnosticVendorException {

    String retval = null;
    int packageIndex = -1;

    String packageUniqueId = pkg.getUniqueId();

	Integer packageMappedId=(Integer)m_packageIndexMap.get(packageUniqueId);
	// An unmapped package leaves index -1, which is still passed to the controller.
	if(packageMappedId!=null)
		packageIndex = packageMappedId.intValue();

    //-----------------------------------------------------------------------------------
    //Retrieve the localized message
    //-----------------------------------------------------------------------------------
    try {
      // The LRU cache takes the controller's place here; enumerateAll resets it so strings from an
      // older enumeration are not reused.
      if (m_evtstrCache_enabled == true) { // Use the Local Event-String Caching

        retval = m_evtstrCache.getLocalizedString(packageIndex, locale.getLanguage(), token);
      } else { // No Event-String Caching
        retval = m_controller.getLocalizedString(packageIndex, locale.getLanguage(), token);
      }
    } catch (DiagnosticControllerException e) {
      //-------------------------------------------------------------------------------
      //Error code 15 is ignored
      //-------------------------------------------------------------------------------
      if (!(e.getErrorCode() == 15)) {
        m_log.println(
          "DiagControllerDiagnosticVendor.getLocalizedString(Package pkg<="
            + pkg
            + ">, String token<="
            + token
            + ">, Locale locale<="
            + locale
            + ">) Exception - "
            + e.getMessage(),
          95);
        handleControllerException(e);
      }
    }

    return retval;
  }

  /**
   * Returns a String representing a localized message token and locale submitted,
   * as well as any data passed via parameters.
   *
   * @return java.lang.String
   *  A String containing the localized token; may be <code>null</code>.
   * @param token java.lang.String
   *  The token to retrieve a localized message for.
   * @param locale java.utils.Locale
   *  The language or country-specific locale to retrieve
   *  the localized message equivalent of the token as.
   * @param parameters java.utils.Collection
   *  The java.lang.String collection of parameters
   *  that should be applied as parameters that are contained
   *  in the message token.
   */
  public synchronized String getLocalizedString(
    Package pkg,
    String token,
    Locale locale,
    Collection parameters)
    throws DiagnosticVendorException {
    m_log.println(
      "public String DiagControllerDiagnosticVendor.getLocalizedString(Package pkg<="
        + pkg
        + ">, String token<="
        + token
        + ">, Locale locale<="
        + locale
        + ">, Collection parameters<="
        + parameters
        + ">)",
      97);

    String retval = null;
    int packageIndex = -1;

    String packageUniqueId = pkg.getUniqueId();

	Integer packageMappedId=(Integer)m_packageIndexMap.get(packageUniqueId);
	if(packageMappedId!=null)
		packageIndex = packageMappedId.intValue();


    try {
      retval =
        m_controller.getLocalizedMessage(packageIndex, locale.getLanguage(), token, parameters);
    } catch (DiagnosticControllerException e) {
      m_log.println(
        "DiagControllerDiagnosticVendor.getLocalizedString(): Exception in getLocalizedMessage (with parameters): "
          + e.getMessage(),
        95);
      handleControllerException(e);
    }

    return retval;
  }

  /**
   * Suspends a previously started test in a manner that (if possible) it can resume later.
   *
   * @param testRequest
   *  com.selnenia.diagnostic.obj.TestRequest The requested test to suspend; should be a test request that has
   *  previously been assigned a test request id (i.e., a test request which has already
   *  been submitted and is at least reported by getResult(); to run).
   * @exception DiagnosticVendorException If an error occurs while attempting to suspend
   *  the test request.
   */
  public synchronized void suspendTest(TestRequest testRequest) throws DiagnosticVendorException {
    m_log.println(
      "public void DiagControllerDiagnosticVendor.suspendTest(TestRequest testRequest<="
        + testRequest
        + ">)",
      97);

    try {
      m_controller.suspendTest(testRequest.getRequestId());
    } catch (DiagnosticControllerException e) {
      m_log.println(
        "DiagControllerDiagnosticVendor.suspendTest(): Exception in suspendTest: " + e.getMessage(),
        95);
      handleControllerException(e);
    }
  }

  /**
   * Resumes a test that was previously suspended; a test should first be suspended and then
   *  be told to resume.
   * @param testRequest
   *  com.selnenia.diagnostic.obj.TestRequest
   * @exception DiagnosticVendorException If an error occurs while attempting to resume
   *  the test request.
   */
  public synchronized void resumeTest(TestRequest testRequest) throws DiagnosticVendorException {
    m_log.println(
      "public void DiagControllerDiagnosticVendor.resumeTest(TestRequest testRequest<="
        + testRequest
        + ">)",
      97);

    try {
      m_controller.resumeTest(testRequest.getRequestId());
    } catch (DiagnosticControllerException e) {
      m_log.println(
        "DiagControllerDiagnosticVendor.resumeTest(): Exception in resumeTest: " + e.getMessage(),
        95);
      handleControllerException(e);
    }
  }

  /**
   * Gets a device's status from the vendor.  This method should only be called for a Device that is
   *  part of any vendor package.  The status value is returned as an int.
   * @param device Device for which status is requested
   * @return Status of the device obtained from the vendor
   * @exception DiagnosticVendorException If an error occurs while attempting to get the
   *  device status.
   */
  public synchronized int getDeviceStatus(Device device) throws DiagnosticVendorException {

    m_log.println(
      "DiagControllerDiagnosticVendor.getDeviceStatus(Device device<=" + device.toString() + ">)",
      97);

    // Finds the package whose stored index for this device equals the device's own index. The
    // first match ends the search.
    Enumeration enumeration = device.getAttributes().keys();

    String packageUniqueId = null;

    String deviceIndexString = null;

    int packageIndex = -1;

    while (enumeration.hasMoreElements()) {

      packageUniqueId = (String) enumeration.nextElement();

      deviceIndexString = device.getAttribute(packageUniqueId);

      if (device.getDeviceIndex() == Integer.parseInt(deviceIndexString)) {

		Integer packageMappedId=(Integer)m_packageIndexMap.get(packageUniqueId);
		if(packageMappedId!=null)
			packageIndex = packageMappedId.intValue();

        break;

      }

    }

    int retval = -1;

    try {
      // With no matching attribute or unmapped package, the controller is asked with package index
      // -1.
      retval = m_controller.getDeviceStatus(packageIndex, device.getDeviceIndex());

    } catch (DiagnosticControllerException e) {
      m_log.println(
        "DiagControllerDiagnosticVendor.getDeviceStatus(): Exception in getDeviceStatus: "
          + e.getMessage(),
        95);
      handleControllerException(e);
    }

    return retval;

  }

  /**
   * Gets a device's status string token from the vendor.  This method should only be called for a Device that is
   *  part of any vendor package.
   * @param device Device for which status is requested
   * @param statuscode for the devicestatustoken which is requested
   * @return Status token of the device obtained from the vendor, or the status code
   *  as a string if the controller fails
   * @exception DiagnosticVendorException If an error occurs while attempting to get the
   *  device status.
   */
  public synchronized String getDeviceStatusToken(Device device, int statuscode)
    throws DiagnosticVendorException {

    Enumeration enumeration = device.getAttributes().keys();

    String packageUniqueId = null;

    String deviceIndexString = null;

    int packageIndex = -1;

    while (enumeration.hasMoreElements()) {

      packageUniqueId = (String) enumeration.nextElement();

      deviceIndexString = device.getAttribute(packageUniqueId);

      if (device.getDeviceIndex() == Integer.parseInt(deviceIndexString)) {

		Integer packageMappedId=(Integer)m_packageIndexMap.get(packageUniqueId);
		if(packageMappedId!=null)
			packageIndex = packageMappedId.intValue();

        break;

      }

    }

    String retval = null;

    try {
      retval = m_controller.getDeviceStatusToken(packageIndex, statuscode);

    } catch (DiagnosticControllerException e) {
      m_log.println(
        "DiagControllerDiagnosticVendor.getDeviceStatusToken(): Exception in getDeviceStatus: "
          + e.getMessage(),
        95);
      handleControllerException(e);
      // The token falls back to the numeric status code as text when the controller call fails.
      retval = Integer.toString(statuscode);
    }

    return retval;

  }
  /**
   * Returns the percentage of enumeration completed.
   * @return An integer percent value indicating the enumeration progress, or 0 on error.
   */
  public int getEnumerationProgress() {
    try {
      int progress = m_controller.getEnumerationProgress();
      return progress;
    } catch (DiagnosticControllerException e) {
      m_log.println(
        "DiagControllerDiagnosticVendor.retrieveResultEvents(): Exception in getEnumerationProgress : "
          + e.getMessage(),
        95);
          // Failure is reported as 0 percent progress instead of an exception.
          e.printStackTrace();
      return 0;
    }
  }
  /*------------------------------------------------------------------------*/
  /*----------                  Private Methods                   ----------*/
  /*------------------------------------------------------------------------*/

  /**
   * Retrieves events based on test request in m_currentDiagEventsContainer and adds them to the result.
   * @exception DiagnosticVendorException If an error occurs
   */
  private void retrieveResultEvents(TestRequest testRequest, Result result)
    throws DiagnosticVendorException {

    m_log.println(
      "DiagControllerDiagnosticVendor.retrieveResultEvents(TestRequest testRequest<="
        + testRequest
        + ">, Result result<="
        + result
        + ">)",
      97);

    //-----------------------------------------------------------------------
    //get the event collection from the controller
    //-----------------------------------------------------------------------
    Collection tempEvents = null;
    try {
      tempEvents = m_controller.getDiagnosticEvents(m_diagEventRegId);
    } catch (DiagnosticControllerException e) {
      m_log.println(
        "DiagControllerDiagnosticVendor.retrieveResultEvents(): Exception in getDiagnosticEvents: "
          + e.getMessage(),
        95);
      handleControllerException(e);
    }

    //-----------------------------------------------------------------------
    //If the controller has returned a not null collection of events, let's
    //append it to our m_currentDiagEventsContainer collection
    //-----------------------------------------------------------------------
    if (tempEvents != null) {
      ArrayList evtList = null;
      ResultEvent ctrlResEvent;
      Iterator resEvtIter = tempEvents.iterator();
      while (resEvtIter.hasNext()) {
        ctrlResEvent = (ResultEvent) resEvtIter.next();
        int testReqId = ctrlResEvent.getRequestId();
        // Events from the shared registration are grouped by their own request id, so those of
        // other requests wait here for their own getResult.
        evtList = (ArrayList) m_currentDiagEventsContainer.get(new Integer(testReqId));
        if (evtList == null) {
          evtList = new ArrayList();
          m_currentDiagEventsContainer.put(new Integer(testReqId), evtList);
        }
        evtList.add(ctrlResEvent);
      }
    }

    //-----------------------------------------------------------------------
    //Add all events for this result to the result object
    //No need to store them anymore since we've added them in the local result
    //----------------------------------------------------------------------
    int reqId = testRequest.getRequestId();
    // Events are removed once attached, so each event goes into one result only.
    ArrayList cachedList = (ArrayList) m_currentDiagEventsContainer.get(new Integer(reqId));
    if (cachedList != null) {
      ResultEvent resultEvent = null;
      Iterator cachedIter = cachedList.iterator();
      boolean added = false;
      while (cachedIter.hasNext()) {
        resultEvent = (ResultEvent) cachedIter.next();
        added = false;

        if (resultEvent.getRequestId() == reqId) {
          // For single-pass requests, events go on the result itself. Otherwise each event goes to
          // the nested result for its pass count. If that pass has no nested result yet, the event
          // stays queued for a later call.
          if (testRequest.getDiagnosticSettings().getNoOfPasses() == 1) {
            result.addResultEvent(resultEvent);
            cachedIter.remove();
          } else { // result is a container
            Result nestedResult = result.getNestedResult(resultEvent.getPassCount());
            if (nestedResult != null) {
              nestedResult.addResultEvent(resultEvent);
              cachedIter.remove();
            }
          }
        }
      }
    }
  }

  /**
   * Removes the result of the test request from the cache and fills in the
   *  event strings of its events (or of the events of its nested results).
   *
   * @param testRequest com.selnenia.diagnostic.obj.TestRequest
   *  The Test Request object to that the cached result corresponds to.
   * @return the cached result, or <code>null</code> if none was cached
   */
  private Result resolveFinalEventCodes(TestRequest testRequest) throws DiagnosticVendorException {

    Result retval = null;
    int reqId = testRequest.getRequestId();
    retval = (Result) m_currentDiagResultsContainer.get(new Integer(reqId));

    // Treated as single-pass only with at most one pass and a run time of -1. Everything else is
    // read through nested results.
    if (retval == null) {
      //-----------------------------------------------------------------------
      //If the result isn't in the cache, then the test request never got any results
      //No need for any event-codes in this case
      //-----------------------------------------------------------------------
      return null;
    } else if (
      testRequest.getDiagnosticSettings().getNoOfPasses() <= 1
        && testRequest.getDiagnosticSettings().getRunTime() == -1) {
      //-----------------------------------------------------------------------
      //No multi pass, the event strings are set directly on the result's events
      //-----------------------------------------------------------------------
      m_log.println(
        "DiagControllerDiagnosticVendor.retrieveResult(): Removing single pass result from cache and populating event strings. ReqId - "
          + reqId,
        97);
      // Taken out of the cache before the strings are filled in. A later getResult for this
      // request finds no cached result.
      m_currentDiagResultsContainer.remove(new Integer(reqId));

      //-----------------------------------------------------------------------
      //Now retrieve the message and setup the event strings...Make sure that
      //no event strings are left as null before returning
      //---------------------------------------------------------------
      ResultEvent[] resultEvents = retval.getResultEvents();

      for (int index = 0; index < resultEvents.length; index++) {

        String token = null;
        int packageIndex = -1;
        String packageUniqueId = null;

        packageUniqueId = testRequest.getTest().getParentPackage().getUniqueId();

		Integer packageMappedId=(Integer)m_packageIndexMap.get(packageUniqueId);
		if(packageMappedId!=null)
			packageIndex = packageMappedId.intValue();

        try {
          token =
            m_controller.getMessageToken(
              packageIndex,
              resultEvents[index].getEventType(),
              Integer.parseInt(resultEvents[index].getEventCode()));
        } catch (DiagnosticControllerException e) {
          m_log.println(
            "DiagControllerDiagnosticVendor.retrieveResult(): Exception in getMessageToken: "
              + e.getMessage(),
            95);
          handleControllerException(e);
          // On failure the bundle's fallback token is used. A null token becomes an empty string,
          // so no event string is left null.
          token = m_resources.getString("EVENT_MESSAGE_TOKEN_NOT_FOUND");
        }

        resultEvents[index].setEventString(
          ((token != null) ? token : ""));

      }

    } else {
      //-----------------------------------------------------------------------
      //The test has multiple passes, so we need to go through the nested results
      //and set their event strings
      //-----------------------------------------------------------------------
      m_log.println(
        "DiagControllerDiagnosticVendor.retrieveResult(): Multiple passes complete, removing from cache and populating event strings. Test Id - "
          + reqId,
        97);
      m_currentDiagResultsContainer.remove(new Integer(reqId));
      Result[] nestedResults = retval.getNestedResults();
      for (int nestedIndex = 0; nestedIndex < nestedResults.length; nestedIndex++) {
        ResultEvent[] resultEvents = nestedResults[nestedIndex].getResultEvents();

        for (int index = 0; index < resultEvents.length; index++) {

          String token = null;
          int packageIndex = -1;
          String packageUniqueId = null;

          packageUniqueId = testRequest.getTest().getParentPackage().getUniqueId();

			Integer packageMappedId=(Integer)m_packageIndexMap.get(packageUniqueId);
			if(packageMappedId!=null)
				packageIndex = packageMappedId.intValue();

          try {
            token =
              m_controller.getMessageToken(
                packageIndex,
                resultEvents[index].getEventType(),
                Integer.parseInt(resultEvents[index].getEventCode()));
          } catch (DiagnosticControllerException e) {
            m_log.println(
              "DiagControllerDiagnosticVendor.retrieveResult(): Exception in getMessageToken: "
                + e.getMessage(),
              95);
            handleControllerException(e);
            token = m_resources.getString("EVENT_MESSAGE_TOKEN_NOT_FOUND");
          }

          resultEvents[index].setEventString(
            (token != null) ? token : "");

        }
      }
    }

    //-----------------------------------------------------------------------
    // Clean up the events for that result
    //-----------------------------------------------------------------------
    m_currentDiagEventsContainer.remove(new Integer(reqId));

    return retval;
  }

  /**
   * Updates results container with latest results of diagnostic tests.
   */
  private void updateCurrentDiagResults(TestRequest testRequest) throws DiagnosticVendorException {

    m_log.println(
      "DiagControllerDiagnosticVendor.updateCurrentResult(TestRequest testRequest<="
        + testRequest
        + ">)",
      97);

    try {
      Collection tempResults = m_controller.getDiagnosticResults(m_diagResultRegId);

      if (tempResults == null){
        return;
      }

      // match up returned result with container results
      Iterator tempResultIter = tempResults.iterator();
      /**
       * Temporary result which is retrieved from the DiagControllerEngine.
       */
      Result ctrlRes = null;
      /**
       * Cached result which has already been stored in the local container
       */
      Result cachedRes = null;

      while (tempResultIter.hasNext()) {
        ctrlRes = (Result) tempResultIter.next();
        ResultEvent[] events = ctrlRes.getResultEvents();
        // Results without events are skipped, because the request id is taken from the first
        // event.
        if (events == null || events.length == 0) {
          m_log.println(
            "DiagControllerDiagnosticVendor.updateCurrentDiagResults(): Result doesn't have a single ResultEvent ["
              + ctrlRes.toString()
              + "]",
            96);
          continue;
        } else {
          int reqId = events[0].getRequestId();
          cachedRes = (Result) m_currentDiagResultsContainer.get(new Integer(reqId));
          if (cachedRes == null) {
            //------------------------------------------------------------------------
            //No matching cached result was found.  First let's find out if this
            //request has multiple passes
            //-------------------------------------------------------------------------
            m_log.println(
              "DiagControllerDiagnosticVendor.updateCurrentDiagResults(): No match found, getting Request Status for Test Request ID "
                + reqId,
              97);
            TestRequestStatus requestStatus = null;
            try {
              requestStatus = m_controller.getRequestStatus(reqId);

            }

            catch (DiagnosticControllerException e) {
              m_log.println(
                "DiagControllerDiagnosticVendor.updateCurrentDiagResults(): Exception in getRequestStatus: "
                  + e.getMessage(),
                95);
              handleControllerException(e);
            }

            //-----------------------------------------------------------------------
            //Request status retrieved, let's check number of passes
            //-----------------------------------------------------------------------
            if (requestStatus != null && requestStatus.getTotalPass() > 1) {
              //-------------------------------------------------------------------------
              //This request has multiple passes, let's create a new temp result and add
              //this as as nested result, then add the whole package to the cache
              //Any future nested results will be added to our result in the cache
              //-------------------------------------------------------------------------
              m_log.println(
                "DiagControllerDiagnosticVendor.updateCurrentDiagResults(): Adding new container result for Test Request ID "
                  + reqId,
                97);
              Result newContainerResult = new Result();
              newContainerResult.addNestedResult(ctrlRes);
              m_currentDiagResultsContainer.put(new Integer(reqId), newContainerResult);
            } else {
              //-------------------------------------------------------------------------
              //This request has only a single pass, so let's put it directly into the cache
              //-------------------------------------------------------------------------
              m_log.println(
                "DiagControllerDiagnosticVendor.updateCurrentDiagResults(): Adding single pass result for Test Request ID "
                  + reqId,
                97);
              // A single-pass result is cached as is. Any later result with the same id would be
              // nested inside it.
              m_currentDiagResultsContainer.put(new Integer(reqId), ctrlRes);
            }
          } else {
            //----------------------------------------------------------------------------
            //We have found a cached result, so let's add this result as a nested result to
            //that cached result
            //---------------------------------------------------------------------------
            cachedRes.addNestedResult(ctrlRes);
          }
        }
      }

    } catch (DiagnosticControllerException e) {
      m_log.println(
        "DiagControllerDiagnosticVendor.retrieveResult(): Exception in getDiagnosticResults: "
          + e.getMessage(),
        95);
      handleControllerException(e);
    }

  }

  /**
   * Initialize and update a temporary result with retreived information
   *  for a test request that has no result from the controller yet.
   */
  private Result createTemporaryResult(TestRequest testRequest, TestRequestStatus requestStatus)
    throws DiagnosticVendorException {
    m_log.println("DiagControllerDiagnosticVendor.createTemporaryResult()", 97);

    // Local placeholder only. It is never stored in the results cache.
    Result m_cachedResult = new Result();

    //----------------------------------------------------------------------
    // Set up the temporary result for the test request
    //----------------------------------------------------------------------
    m_cachedResult.setTimeStamp(new Date());
    m_cachedResult.setTestRequest(testRequest);

    //----------------------------------------------------------------------
    // Set up current pass and total pass
    //----------------------------------------------------------------------
    m_cachedResult.setCurrentPass(requestStatus.getCurrentPass());
    m_cachedResult.setTotalPasses(requestStatus.getTotalPass());

    // A status outside 0 to 3 leaves only the timestamp, request and pass counts set.
    switch (requestStatus.getStatus()) {
      case 0 : {
        m_cachedResult.setPercentComplete(0);
        m_cachedResult.setResultType(6);
        m_cachedResult.setComplete(false);
        break;
      }
      case 1 : {
        int diagStatus = -1;

        try {
          diagStatus = m_controller.getDiagnosticStatus(testRequest.getRequestId());
        }

        catch (DiagnosticControllerException e) {
          m_log.println(
            "DiagControllerDiagnosticVendor.createTemporaryResult(): Exception in getDiagnosticStatus: "
              + e.getMessage(),
            95);
          handleControllerException(e);
        }

        m_log.println(
          "DiagControllerDiagnosticVendor.createTemporaryResult(): diagStatus<=" + diagStatus + ">",
          97);

        if (diagStatus == 2) {
          m_cachedResult.setResultType(0);
        } else if (diagStatus == 3) {
          m_cachedResult.setResultType(1);
        }

        try {
          m_cachedResult.setPercentComplete(
            m_controller.getDiagnosticProgress(testRequest.getRequestId()));
        }

        catch (DiagnosticControllerException e) {
          m_log.println(
            "DiagControllerDiagnosticVendor.createTemporaryResult(): Exception in getDiagnosticProgress: "
              + e.getMessage(),
            95);
          handleControllerException(e);
        }

        m_cachedResult.setComplete(false);
        break;
      }

      // Status 2 here reports 100 percent, result type 0 and not complete. The cached-result path
      // treats status 2 as complete.
      case 2 : {
        m_cachedResult.setPercentComplete(100);
        m_cachedResult.setResultType(0);
        m_cachedResult.setComplete(false);
        break;
      }

      case 3 : {
        m_cachedResult.setPercentComplete(100);
        m_cachedResult.setResultType(3);
        m_cachedResult.setComplete(true);
        // for container promotion
        m_cachedResult.rollupNestedValues();
        break;
      }
    }

    m_log.println(
      "DiagControllerDiagnosticVendor.createTemporaryResult(): Returning m_cachedResult<="
        + m_cachedResult
        + ">",
      97);
    return m_cachedResult;
  }

  /**
   * Retrieves enumerated data from the Controller for the packages
   * beginPackageIndex up to beginPackageIndex + numPackages - 1 and builds
   * the device tree from the unique devices found.
   * @param beginPackageIndex index of the first package to retrieve
   * @param numPackages number of packages to retrieve
   * @return the TestCollection holding the enumerated devices
   * @exception DiagnosticVendorException
   */
  private TestCollection retrievePackageData(int beginPackageIndex, int numPackages)
    throws DiagnosticVendorException {

    //-----------------------------------------------------------------
    //Variable Declarations
    //-----------------------------------------------------------------
    TestCollection testCollection = new TestCollection();
    Package tempPackage = null;
    Test tempTest = null;
    Device tempDevice = null;
    Collection tempDeviceIdList = null;
    Collection tempTestIdList = null;
    Collection tempValidTestIdList = null;
    ArrayList deviceList = new ArrayList();
    ArrayList testList = new ArrayList();
    boolean checkDevLocationValidity = true;
    /**
     * Master list of Unique Devices known to the vendor (keys
     * and values are the same, Hashtable only used).
     */
    Hashtable uniqueDeviceHash = new Hashtable();
    String packageMnemonic = null;
    String packageUniqueId = null;
    String packageUniqueIdTemp = null;
    Object packageUniqueIdObj = null;
    int totalPackages = numPackages;
    //-----------------------------------------------------------------

		m_packageIndexMap= new HashMap();

    //-----------------------------------------------------------------
    //Retrieve Package Information
    //-----------------------------------------------------------------
    for (int packageIndex = beginPackageIndex;
      packageIndex < beginPackageIndex + totalPackages;
      packageIndex++) {
      //-----------------------------------------------------------------
      //Retrieve Package data
      //-----------------------------------------------------------------
      checkDevLocationValidity=true;
      tempPackage = null;
      try {
        tempPackage = m_controller.getDiagPackage(packageIndex);
      }

      catch (DiagnosticControllerException e) {
        m_log.println(
          "DiagControllerDiagnosticVendor.retrievePackageData(): Exception in getDiagPackage: "
            + e.getMessage(),
          95);
        handleControllerException(e);
      }

      if (tempPackage == null) {
        continue;
      }

      packageMnemonic = null;

      try {
        packageMnemonic =
          m_controller.getPackageToken(
            packageIndex,
            m_resources.getString("PACKAGE_MNEMONIC_KEY"));
            // devices of the root node package are not checked for an empty location
            if("rootnode".equals(packageMnemonic))
            {
              checkDevLocationValidity=false;
            }
      }

      catch (DiagnosticControllerException e) {
        m_log.println(
          "DiagControllerDiagnosticVendor.retrievePackageData(): Exception in getPackageToken: - PACKAGE_MNEMONIC_KEY "
            + e.getMessage(),
          95);
        handleControllerException(e);
      }

      // With the mnemonic call failed and assertions off, the mnemonic stays null.
      tempPackage.setMnemonic(packageMnemonic);

      m_log.println(
        "DiagControllerDiagnosticVendor.retrievePackageData(): <<<<<<<<<<<<<<<<<<<<<<<<<< Package "
          + packageIndex
          + ">>>>>>>>>>>>>>>>>>>>>>>>>>>>",
        97);

      m_log.println("Package Info : " + tempPackage.toString(), 97);

      packageUniqueId = null;

      try {
        packageUniqueId =
          m_controller.getPackageToken(
            packageIndex,
            "UNIQUE_PACKAGE_ID");
      } catch (DiagnosticControllerException e) {
        m_log.println(
          "DiagControllerDiagnosticVendor.retrievePackageData(): Exception in getUniquePackageId: - UNIQUE_PACKAGE_ID"
            + e.getMessage(),
          95);
        handleControllerException(e);
      }

      // A null or empty unique id leaves the package unmapped and drops all its devices and tests.
      // Without the id, its devices cannot be matched against the same devices from other
      // packages.
      if (packageUniqueId != null && !"".equals(packageUniqueId)) {
       	m_packageIndexMap.put(packageUniqueId, new Integer(packageIndex));

        tempPackage.setUniqueId(packageUniqueId);

        //-----------------------------------------------------------------
        //Retrieve Device IDs from package and build Devices
        //-----------------------------------------------------------------
        try {
          tempDeviceIdList = m_controller.getDeviceIdList(packageIndex);

        }

        catch (DiagnosticControllerException e) {

          m_log.println(
            "DiagControllerDiagnosticVendor.retrievePackageData(): Exception in getDeviceIdList: "
              + e.getMessage(),
            95);

          handleControllerException(e);

        }

        //-----------------------------------------------------------------
        //Retrieve Test IDs from package and build Tests
        //-----------------------------------------------------------------

        try {
          tempTestIdList = m_controller.getTestIdList(packageIndex);

        }

        catch (DiagnosticControllerException e) {
          m_log.println(
            "DiagControllerDiagnosticVendor.retrievePackageData(): Exception in getTestIdList: "
              + e.getMessage(),
            95);
          handleControllerException(e);
        }

        Integer tempDeviceId = null;
        Integer tempTestId = null;

        Iterator deviceIterator = null;
        Iterator testIterator = null;

        //-----------------------------------------------------------------
        //Loop through retrieved devices and store in ArrayList
        //-----------------------------------------------------------------
        if (tempDeviceIdList != null) {
          deviceIterator = tempDeviceIdList.iterator();
          while (deviceIterator.hasNext()) {
            tempDeviceId = (Integer) deviceIterator.next();
            try {
              tempDevice = m_controller.getDevice(packageIndex, tempDeviceId);

            } catch (DiagnosticControllerException e) {
              m_log.println(
                "DiagControllerDiagnosticVendor.retrievePackageData(): Exception in getDevice: "
                  + e.getMessage(),
                95);

              handleControllerException(e);

            }

            //Add package unique id to device
            tempDevice.setPackageUniqueId(packageUniqueId);

            // get the component group strings from the package for the device class
            String componentgroupstrings=null;
            try
            {
              componentgroupstrings=m_controller.getPackageToken(packageIndex, tempDevice.getDeviceClass());
            }
            catch (DiagnosticControllerException e) {
              m_log.println("DiagControllerDiagnosticVendor.retrievePackageData(): Exception in getPackageToken; (packageIndex="
                + packageIndex+", deciceClass=" + tempDevice.getDeviceClass() +") - "
                + e.getMessage(), 95);

              handleControllerException(e);
            }

            if(componentgroupstrings != null && !"".equals(componentgroupstrings))
            {
              // Each ";"-separated part of the device-class token becomes one ComponentGroup. For
              // example, "a;b" gives two groups. Empty parts are skipped by StringTokenizer.
              StringTokenizer token=new StringTokenizer(componentgroupstrings,DEVICE_CLASS_DELIMITER);
              while (token.hasMoreElements())
              {
                String cgstring=(String)token.nextElement();
                ComponentGroup componentgroup=new ComponentGroup(cgstring);
                tempDevice.addComponentGroup(componentgroup);
              }
            }
            else
            {
              m_log.println("DiagControllerDiagnosticVendor.retrievePackageData(): Got empty componentgroup strings for device "+tempDevice.toString(), 96);
            }

            // Devices with a null or empty location are dropped, except in the "rootnode" package.
            // There the check is switched off.
            if (checkDevLocationValidity
						&& (tempDevice.getDeviceLocation()==null || "".equals(tempDevice.getDeviceLocation()))) {
              m_log.println(
                "DiagControllerDiagnosticVendor.retrievePackageData(): Location for device is empty. Cannot attach to tree " + " Device : " + tempDevice.toString(),
                96);
              continue;
            }

            // contains uses Device.equals, so an equal device seen earlier in the same package
            // wins and the later one is dropped before it gets any tests.
            if (deviceList.contains(tempDevice)) {
              //-----------------------------------------------------------------
              //We are trying to add a device that has already been added.  Log
              //it and keep only the first one
              //-----------------------------------------------------------------
              String packName = tempPackage.getName();
              m_log.println(
                "DiagControllerDiagnosticVendor.retrievePackageData(): "
                  + ((packName!=null)?packName:"")
                  + " enumerated duplicate devices. Keeping only first one in list. Ignoring this - "
                  + tempDevice.toString(),
                96);
            } else {
              //-----------------------------------------------------------------
              //If the device is ok to add to store for this package, then add it
              //-----------------------------------------------------------------
              deviceList.add(tempDevice);
            }
          }
        }

        //-----------------------------------------------------------------
        //Loop through retrieved tests and store test/device combination
        //-----------------------------------------------------------------
        if (tempTestIdList != null) {
          testIterator = tempTestIdList.iterator();
          while (testIterator.hasNext()) {
            tempTestId = (Integer) testIterator.next();
            try {
              tempTest = m_controller.getTest(packageIndex, tempTestId);
            } catch (DiagnosticControllerException e) {
              m_log.println(
                "DiagControllerDiagnosticVendor.retrievePackageData(): Exception in getTest: "
                  + e.getMessage(),
                95);
              handleControllerException(e);
            }

            {
              //get string of capabilities from controller
              String capabilities = tempTest.getAttribute("TEST_CAPABILITIES");

              // The raw capability string is removed from the attributes once it is turned into
              // the capability value.
              tempTest.removeAttribute("TEST_CAPABILITIES");

              //parse string into capabilities
              StringTokenizer tokenizer = new StringTokenizer(capabilities, ",");
              String tempToken = null;
              boolean foundAbort = false;
              boolean foundSuspend = false;

              while (tokenizer.hasMoreTokens()) {
                tempToken = tokenizer.nextToken();
                if (tempToken.equalsIgnoreCase("abort")) {
                  foundAbort = true;
                } else if (tempToken.equalsIgnoreCase("suspend")) {
                  foundSuspend = true;
                }
              }

              // set test capability flag based on strings
              if (foundSuspend) {
                // Suspend takes precedence over abort. For example, "abort,suspend" yields 2,
                // "abort" alone 1, and anything else 0. Token matching ignores case.
                tempTest.setTestCapabilities(2);
              } else if (foundAbort) {
                tempTest.setTestCapabilities(1);
              } else {
                tempTest.setTestCapabilities(0);
              }

            }

            String testMnemonic = null;

            try {
              testMnemonic =
                m_controller.getTestToken(
                  packageIndex,
                  tempTestId,
                  m_resources.getString("PACKAGE_MNEMONIC_KEY"));
            }

            catch (DiagnosticControllerException e) {
              m_log.println(
                "DiagControllerDiagnosticVendor.retrievePackageData(): Exception in getTestToken, testMnemonic: "
                  + e.getMessage(),
                95);

              handleControllerException(e);
            }

            tempTest.setMnemonic(testMnemonic);

            String testLoadWarning = null;

            try {
              testLoadWarning =
                m_controller.getTestToken(
                  packageIndex,
                  tempTestId,
                  m_resources.getString("PACKAGE_LOADWARNING_KEY"));
            }

            catch (DiagnosticControllerException e) {
              m_log.println(
                "DiagControllerDiagnosticVendor.retrievePackageData(): Exception in getTestToken, testLoadWarning: "
                  + e.getMessage(),
                95);
              handleControllerException(e);
            }
            // Boolean.valueOf gives true only for "true", in any case. A null or any other token
            // means no alert, and the warning string is then not fetched.
            tempTest.setAlert(Boolean.valueOf(testLoadWarning));

            if (tempTest.hasAlert()) {
              tempTest.setAlertLevel(0);
              String testLoadWarningString = null;

              try {
                testLoadWarningString =
                  m_controller.getTestToken(
                    packageIndex,
                    tempTestId,
                    m_resources.getString("PACKAGE_LOADWARNINGSTRING_KEY"));
              }

              catch (DiagnosticControllerException e) {
                m_log.println(
                  "DiagControllerDiagnosticVendor.retrievePackageData(): Exception in getTestToken, testLoadWarningString: "
                    + e.getMessage(),
                  95);

                handleControllerException(e);
              }
              tempTest.setAlertText(testLoadWarningString);
            }

            tempTest.setParentPackage(tempPackage);

            //Add test to package's list of tests
            tempPackage.addTest(tempTest);

            //add test to temporary list
            testList.add(tempTest);
          }
        }

        if (deviceList != null) {
          if (testList != null) {
            //-----------------------------------------------------------------
            //Put devices in tests
            //-----------------------------------------------------------------
            deviceIterator = deviceList.iterator();
            while (deviceIterator.hasNext()) {
              tempDevice = (Device) deviceIterator.next();

              try {
                tempValidTestIdList = m_controller.getValidTestIdList(packageIndex, tempDevice.getDeviceIndex());
              }

              catch (DiagnosticControllerException e) {
                m_log.println(
                  "DiagControllerDiagnosticVendor.retrievePackageData(): Exception in getValidTestIdList: "
                    + e.getMessage(),
                  95);
                handleControllerException(e);
              }

              if (tempValidTestIdList != null) {
                testIterator = testList.iterator();
                while (testIterator.hasNext()) {
                  tempTest = (Test) testIterator.next();
                  // Valid test ids are compared as Integer objects against each test's index.
                  if (tempValidTestIdList.contains(new Integer(tempTest.getTestIndex()))) {
                    tempTest.addDevice(tempDevice);
                    tempDevice.addTest(tempTest);
                  }
                }
              }
            }
          }

          //-----------------------------------------------------------------
          //Look for devices in list that already exist in current unique device
          //hashtable (which is used to track all devices on any vendor)
          //-----------------------------------------------------------------
          deviceIterator = deviceList.iterator();
          while (deviceIterator.hasNext()) {
            tempDevice = (Device) deviceIterator.next();
            // Devices from different packages are matched by Device.equals/hashCode, not by
            // identity. The stored device is the one returned, not tempDevice.
            Device dupDevice = (Device) uniqueDeviceHash.get(tempDevice);
            //-----------------------------------------------------------------
            //If true, then we already have this device on another package
            //-----------------------------------------------------------------
            if (dupDevice != null) {
              //-----------------------------------------------------------------
              //See if we have a duplicate device from the same package; if true,
              //there was a problem with the data for this package.
              //-----------------------------------------------------------------
              String tempDeviceIndex = dupDevice.getAttribute(packageUniqueId);

              if (tempDeviceIndex != null) {
                m_log.println(
                  "DiagControllerDiagnosticVendor.retrievePackageData(): Package Enumerated 2 Identical Devices : ",
                  95);

                m_log.println(
                  "DiagControllerDiagnosticVendor.retrievePackageData(): Original Store-Device Information : "
                    + tempDevice.toString(),
                  95);

                m_log.println(
                  "DiagControllerDiagnosticVendor.retrievePackageData(): Duplicate Device Information : "
                    + dupDevice.toString(),
                  95);

                m_log.println(
                  "DiagControllerDiagnosticVendor.retrievePackageData(): Pacakge Index      : "
                    + packageIndex,
                  95);

                //Throw an exception and get out of
                //this enumeration without any results
                throw new DiagnosticVendorException(PACKAGE_DUP_DEVICE_ERROR);

              } else if (tempDevice.getDeviceType() == MASTER_PACKAGE) {
                //-----------------------------------------------------------------
                //if the device is a MASTER, make sure that the duplicate on this
                //vendor wan't also designated as a MASTER....we can't allow that.
                //Otherwise, Master will always supercede any other duplicate,
                //so replace here
                //-----------------------------------------------------------------
                if (dupDevice.getDeviceType() != MASTER_PACKAGE) {

                  //-----------------------------------------------------------------
                  //Test-All-Device-Packages for test-package-index and package-unique-id
                  //-----------------------------------------------------------------
                  for (int currentPackagesIndex = beginPackageIndex;
                    currentPackagesIndex < beginPackageIndex + totalPackages;
                    currentPackagesIndex++) {

                    packageUniqueIdTemp = null;
                    packageUniqueIdObj = null;
                    // the map is keyed by unique id, so look the index up among its values
                    Iterator mapKeyIterator = m_packageIndexMap.keySet().iterator();
                    while (mapKeyIterator.hasNext()) {
                      Object mapKey = mapKeyIterator.next();
                      // The map is keyed by unique id, so finding the id for a package index means
                      // scanning the values. A package index that was never mapped leaves
                      // packageUniqueIdObj null.
                      if (new Integer(currentPackagesIndex).equals(m_packageIndexMap.get(mapKey))) {
                        packageUniqueIdObj = mapKey;
                      }
                    }
                    if (packageUniqueIdObj != null) {
                      packageUniqueIdTemp = packageUniqueIdObj.toString();
                    }

                    if (packageUniqueIdTemp != null
                      && dupDevice.getAttribute(packageUniqueIdTemp) != null) {
                      // The new master inherits every per-package index the replaced device
                      // carried. queueTestOnDevice and getDeviceStatus later read these attributes
                      // to find the device index inside each package.
                      tempDevice.addAttribute(
                        packageUniqueIdTemp,
                        dupDevice.getAttribute(packageUniqueIdTemp));
                    }
                  }

                  // The old device must leave the hashtable before the master is put in. Both
                  // compare equal, so put would otherwise keep the old key.
                  uniqueDeviceHash.remove(dupDevice);

                  //-----------------------------------------------------------------
                  //Move the duplicate's tests over to the new device
                  //-----------------------------------------------------------------
                  ITest[] dupTests = dupDevice.getTests();
                  // Each test's links to the old device are swapped both ways, so no test still
                  // points at the discarded device.
                  for (int index = 0; index < dupTests.length; index++) {
                    dupTests[index].removeDevice(dupDevice);
                    dupDevice.removeTest(dupTests[index]);
                    dupTests[index].addDevice(tempDevice);
                    tempDevice.addTest(dupTests[index]);
                  }

                  //-----------------------------------------------------------------
                  // add the attribute to the new Master device that was added from
                  // current package and add new item (temp device) to the hashtable
                  //-----------------------------------------------------------------
                  tempDevice.addAttribute(
                    packageUniqueId,
                    Integer.toString(tempDevice.getDeviceIndex()));
 	   			  // Master and duplicate are equal, so this entry takes the old one's place in the
 	   			  // hashtable.
 	   			  uniqueDeviceHash.put(tempDevice, tempDevice);

                } else {
                  //-----------------------------------------------------------------
                  //Two different package both enumerated the device as MASTER
                  //Throw an error, this is not going to work out
                  //-----------------------------------------------------------------
                  m_log.println(
                    "DiagControllerDiagnosticVendor.retrievePackageData(): MULTIPLE_MASTER_ERROR for devices "
                      + tempDevice,
                    95);

                  m_log.println(
                    "DiagControllerDiagnosticVendor.retrievePackageData(): Device 1 - "
                      + tempDevice,
                    95);

                  m_log.println(
                    "DiagControllerDiagnosticVendor.retrievePackageData(): Device 2 - "
                      + dupDevice,
                    95);

                  throw new DiagnosticVendorException(MULTIPLE_MASTER_ERROR);
                }
              } else {
                //-----------------------------------------------------------------
                //The device we are enumerating now is not a Master, so if we find a
                //duplicate in the store (Master or Slave) we are not interested in it.
                //Simple adjust the tests that has the device pointed at it
                //-----------------------------------------------------------------
                dupDevice.addAttribute(packageUniqueId, Integer.toString(tempDevice.getDeviceIndex()));

				ITest[] tempTests = tempDevice.getTests();
                for (int index = 0; index < tempTests.length; index++) {
                  tempTests[index].removeDevice(tempDevice);
                  tempDevice.removeTest(tempTests[index]);
                  tempTests[index].addDevice(dupDevice);
                  dupDevice.addTest(tempTests[index]);
                }

              }

            } else {
              //-----------------------------------------------------------------
              //The device is not yet on the stored list of master devices; add it
              //-----------------------------------------------------------------
              tempDevice.addAttribute(packageUniqueId, Integer.toString(tempDevice.getDeviceIndex()));
              // A first sighting records this package's device index as an attribute keyed by
              // package unique id. For example, index 3 in package "X" gives attribute "X" = "3".
              uniqueDeviceHash.put(tempDevice, tempDevice);
            }
          }
        }

        //-----------------------------------------------------------------
        //Reset our holding ArrayLists
        //-----------------------------------------------------------------
        deviceList.clear();
        // Both lists are reused for the next package, so they must be emptied here. Otherwise
        // devices and tests would carry over.
        testList.clear();
      } else {
        //-----------------------------------------------------------------
        //We use the unique ID for the package to determine if the current devices
        //are equal (or just differently enumerated versions of the same Device).
        // If no unique Id , we wont be able to identify the device uniquely.
        // In  such case we are ignoring this package and putting a message in the log
        //
        //-----------------------------------------------------------------
        m_log.println(
          "DiagControllerDiagnosticVendor.retrievePackageData(): Error Getting Unique Package Id for the package "
            + tempPackage.getName(),
          96);
        // Packages without a unique id are skipped.
      }
    }

    //-----------------------------------------------------------------
    //We now have a hashtable in which we have stored unique devices for
    //all packages we have enumerated.  All we have to do now is
    //loop through this list and determine where each guy fits in the
    //tree.  Keep a count of the number found in the root; if we don't
    //find anyone, throw an exception saying so because there must be
    //at least 1 known device root.
    //-----------------------------------------------------------------
    int rootCount = 0;

    /**
     * valid root device for the vendor. if more than
     * one is found, an error is thrown.
     */
    Device validRootDevice = null;

    /**
     * List of devices without a parent device that are not
     * the root node.
     */
    ArrayList orphanDevices = new ArrayList();

    Device inner = null;
    Device outer = null;
    String innerLocationPath = null;

    // Pairwise pass over all unique devices, quadratic in their number. A device whose parent
    // location equals another device's fully qualified path becomes that device's child. Its
    // component groups are also added to the parent.
    Enumeration enumOuter = uniqueDeviceHash.elements();
    Enumeration enumInner = null;
    while (enumOuter.hasMoreElements()) {
      outer = (Device) enumOuter.nextElement();
      enumInner = uniqueDeviceHash.elements();
      while (enumInner.hasMoreElements()) {
        inner = (Device) enumInner.nextElement();
        if (!outer.equals(inner)) {
          innerLocationPath = inner.getFqDeviceLocationPath();
          if (outer.getDeviceParentLocation().equals(innerLocationPath)) {
            inner.addChildDevice(outer);
            inner.addComponentGroup(outer.getComponentGroups());
            outer.setParentDevice(inner);
          }
        }
      }
      //-----------------------------------------------------------------
      //If the device has no parent device, then it's either on the root,
      //or not attachable
      //-----------------------------------------------------------------
      if (outer.getParentDevice() == null) {
        // A parentless device is the root only when its location equals ROOT_NODE_NAME from the
        // bundle. Every other parentless device is kept as an orphan for the nearest-ancestor
        // search below.
        if (outer.getDeviceLocation().equals(ROOT_NODE_NAME)) {
          //-----------------------------------------------------------------
          //Add root device
          //-----------------------------------------------------------------
          if (validRootDevice != null) {
            // Exactly one root is allowed. A second one aborts the enumeration.
            throw new DiagnosticVendorException(MULTIPLE_ROOT_DEVICE_ERROR);
          } else {
            validRootDevice = outer;
            testCollection.addDevice(outer);
            rootCount++;
          }

        } else {
          //-----------------------------------------------------------------
          //Add device to orphan list
          //-----------------------------------------------------------------
          orphanDevices.add(outer);
        }
        continue;

      }
      //-----------------------------------------------------------------
      //Add attached device to the collection
      //-----------------------------------------------------------------
      testCollection.addDevice(outer);
    } // next outer device

    // With no root, orphans have nothing to attach to, so the enumeration fails.
    if (rootCount == 0) {
      throw new DiagnosticVendorException(NO_ROOT_ERROR);
    }

    //-----------------------------------------------------------------
    //Right now, we have gone through all unique devices on the entire vendor
    //that are known to the engine.  Let's now try to attach the
    //remaining devices, taking the nearest known ancestor possible.
    //-----------------------------------------------------------------
    m_log.println("DiagControllerDiagnosticVendor.retrievePackageData(): Found valid root node, attaching orphans to nearest ancestors....", 97);
    //-----------------------------------------------------------------
    //Loop through our orphans
    //-----------------------------------------------------------------
    /**
     * Since we could be searching up and down the tree for this, we
     * have to set up a map of ArrayLists indexed by level, setup
     * once per orphan, to handle looking for equivalent locations
     */
    Iterator orphanIter = orphanDevices.iterator();
    /**
     * Map of arrays indexed by depth down the tree
     */
    HashMap depthMap = new HashMap();
    while (orphanIter.hasNext()) {
      //-----------------------------------------------------------------
      //depth map must be cleared every time through loop
      //-----------------------------------------------------------------
      depthMap.clear();

      //-----------------------------------------------------------------
      //Get the next orphan
      //-----------------------------------------------------------------
      Device orphan = (Device) orphanIter.next();
      m_log.println(
        "DiagControllerDiagnosticVendor.retrievePackageData(): Orphan device "
          + orphan.toString()
          + " & "
          + orphan.getFqDeviceLocationPath(),
        97);

      //-----------------------------------------------------------------
      //Make sure we have an integer representation of the depth of the node...
      //if something is "2" down the tree, then we have to look as far up as "1"
      //to find the parent we can attach too.
      //-----------------------------------------------------------------
      int orphanDepth = orphan.getLocationDepth();
      int orphanParentDepth = orphanDepth - 1;
      m_log.println(
        "DiagControllerDiagnosticVendor.retrievePackageData(): Starting Depth of orphan's parent "
          + orphanParentDepth,
        97);

      //-----------------------------------------------------------------
      //Collect the devices that can serve as an ancestor, i.e. those no
      //deeper than the orphan's parent depth, in a map indexed by depth.
      //-----------------------------------------------------------------
      IDevice[] devices = testCollection.getAllDevices();
      /**
       * Retrieved device's Tree Depth
       */
      for (int i = 0; i < devices.length; i++) {
        int fqDepth = ((Device) devices[i]).getLocationDepth();
        m_log.println("DiagControllerDiagnosticVendor.retrievePackageData(): Tree Depth of "+((Device) devices[i]).getDeviceName()+" is "+fqDepth, 97);
				// Only devices already in the collection and no deeper than the orphan's parent
				// depth can be ancestors. For example, an orphan at depth 3 considers devices at
				// depths 0 to 2.
				if (fqDepth <= orphanParentDepth) {
          ArrayList list = (ArrayList) depthMap.get(new Integer(fqDepth));
          if (list == null) {
            list = new ArrayList();
          }
          list.add(devices[i]);
          depthMap.put(new Integer(fqDepth), list);
        }
      }

      //-----------------------------------------------------------------
      //Setup the string which will help us walk up the tree
      //-----------------------------------------------------------------
      String fqPath = orphan.getDeviceParentLocation();
      m_log.println("DiagControllerDiagnosticVendor.retrievePackageData(): Fully Qualified Orphan's Parent Location "+fqPath, 97);
      boolean found = false;

      //-----------------------------------------------------------------
      //Loop through the map, searching up
      //-----------------------------------------------------------------
      while (fqPath != null) {

        // Candidates are looked up at the depth that matches the current length of fqPath. Path
        // and depth are shortened together in each round.
        ArrayList potentialAncestors = (ArrayList) depthMap.get(new Integer(orphanParentDepth));
        if (potentialAncestors != null) {

          Iterator paIter = potentialAncestors.iterator();
          Device dev = null;
          while (paIter.hasNext()) {
            dev = (Device) paIter.next();
            if (fqPath.equals(dev.getFqDeviceLocationPath())) {

              //-----------------------------------------------------------------
              //We have found the right combination of "orphan" and "ancestor"
              //-----------------------------------------------------------------
              m_log.println(
                "DiagControllerDiagnosticVendor.retrievePackageData(): Attaching Orphan device "
                  + orphan.toString()
                  + " : TO PARENT : "
                  + dev.toString(),
                97);

              dev.addChildDevice(orphan);
              dev.addComponentGroup(orphan.getComponentGroups());
              orphan.setParentDevice(dev);
              // The orphan's parent location is rewritten to the ancestor actually found, which
              // may sit several levels above the one it reported.
              orphan.setDeviceParentLocation(dev.getDeviceLocation());
              // An attached orphan joins the collection, so later orphans can attach to it only if
              // they are processed after it.
              testCollection.addDevice(orphan);
              found = true;
              break;
            }
          }
        }
        if (found) {
          break;
        }
        //-----------------------------------------------------------------
        //We haven't found him yet, so let's get one level up in Fully Qualified
        //path; move from "1234!123!3" to "1234!123" for next iteration
        //-----------------------------------------------------------------
        int idx = fqPath.lastIndexOf("!");
        if (idx == -1) {
          fqPath = null;
        } else {
          fqPath = fqPath.substring(0, idx);
        }
        orphanParentDepth--;
      }
      if (!found) {

        m_log.println(
          "DiagControllerDiagnosticVendor.retrievePackageData() Exception : COULD NOT FIND ANY ANCESTOR FOR ORPHAN DEVICE "
            + orphan.toString(),
          96);

        // One orphan with no ancestor at any level aborts the whole enumeration.
        throw new DiagnosticVendorException(UNATTACHABLE_DEVICE_ERROR);
      }
    }
    m_log.println(
      "DiagControllerDiagnosticVendor.retrievePackageData(): Finished attaching orphans...",
      97);
    return testCollection;
  }

  /**
   * Raises an assertion for the controller exception when assertions are enabled.
   */
  private void handleControllerException(DiagnosticControllerException e)
    throws DiagnosticVendorException {
    // Only raises an assertion when assertions are enabled. Otherwise this returns normally, and
    // every caller carries on after its catch block with whatever value the failed call left
    // behind (usually the -1 or null it started with).
    if (OLDiagsAssert.isEnabled()) {
      OLDiagsAssert.raiseAssertion(e);
    }
  }

}
