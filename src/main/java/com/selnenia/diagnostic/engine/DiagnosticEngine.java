/*
 * Runs the diagnostic engine as a lazily created singleton. Its constructor loads locales,
 * settings and logs, then starts a thread whose run() asks a vendor to enumerate devices and
 * tests, compares the result with a saved XML configuration, and marks the engine ready. Many
 * synchronized instance methods block in a wait loop on m_isready until then. Afterwards they
 * forward queueing, aborting, suspending, resuming, status and result requests to the vendor,
 * expanding a group request into one vendor call per nested request and merging group results
 * through conglomerateResults. Settings live in static fields behind class-locked accessors, a
 * private method writes them back to a properties file, completed results and accepted system
 * differences are appended to XML logs, and scheduler calls pass through to a scheduler captured
 * when the engine becomes ready.
 */
package com.selnenia.diagnostic.engine;

import com.selnenia.diagnostic.engine.configloader.IConfigLoader;
import com.selnenia.diagnostic.engine.configloader.xml.XMLConfigLoader;
import com.selnenia.diagnostic.engine.help.IHelpSystem;
import com.selnenia.diagnostic.engine.help.xml.XMLHelpSystem;
import com.selnenia.diagnostic.engine.log.ILog;
import com.selnenia.diagnostic.engine.log.IUserLog;
import com.selnenia.diagnostic.engine.log.OLDLogging;
import com.selnenia.diagnostic.engine.log.xml.XMLFileLog;
import com.selnenia.diagnostic.obj.Device;
import com.selnenia.diagnostic.obj.DeviceGroup;
import com.selnenia.diagnostic.obj.DiagnosticSettings;
import com.selnenia.diagnostic.obj.IDevice;
import com.selnenia.diagnostic.obj.ITest;
import com.selnenia.diagnostic.obj.ITestRequest;
import com.selnenia.diagnostic.obj.InvalidDeviceException;
import com.selnenia.diagnostic.obj.InvalidTestException;
import com.selnenia.diagnostic.obj.Result;
import com.selnenia.diagnostic.obj.Test;
import com.selnenia.diagnostic.obj.TestCollectionDifferences;
import com.selnenia.diagnostic.obj.TestGroup;
import com.selnenia.diagnostic.obj.TestRequest;
import com.selnenia.diagnostic.obj.TestRequestGroup;
import com.selnenia.diagnostic.obj.XMLSerializationFilter;
import com.selnenia.diagnostic.scheduler.DiagnosticScheduledTask;
import com.selnenia.diagnostic.scheduler.OLDSchedulerEngine;
import com.selnenia.diagnostic.session.IDiagnosticMutex;
import com.selnenia.diagnostic.vendor.DiagnosticVendorException;
import com.selnenia.diagnostic.vendor.IDiagnosticVendor;
import com.selnenia.diagnostic.vendor.diagcontroller.DiagControllerDiagnosticVendor;
import com.selnenia.oldiags.OMOLDIAGSDataBridge;
import com.selnenia.util.OLDiagsAssert;
import com.selnenia.util.rmi.RMIUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Instance state is guarded by the engine's own monitor, which every synchronized instance method
 * and every wait loop share. Static settings are guarded by the class monitor through the static
 * synchronized accessors, which is a separate lock.
 */
public final class DiagnosticEngine
        implements IDiagnosticEngine, IDiagnosticMutex, Runnable {
    /**
     * Single shared engine. getInstance() creates it lazily, and shutdown() or finalize() set it
     * back to null so that a later getInstance() builds a new one.
     */
    private static DiagnosticEngine m_this = null;
    private boolean m_shutdown = false;
    /**
     * Listeners told of engineShutdown() by shutdown(), in the order they were added. The Vector
     * is created in the constructor and set to null by shutdown().
     */
    private Vector m_eventlisteners = null;
    /**
     * Saved configuration XML whose path comes from the CONFIG_LOGFILE key. run() and
     * enumerateAll() diff the fresh enumeration against it, and writeSystemConfiguration()
     * overwrites it.
     */
    private File m_config_log = null;

    /**
     * Background thread that executes run(). It is started as the constructor's last step.
     */
    private Thread m_thread = null;
    /**
     * Current enumeration. run() and enumerateAll() substitute an empty TestCollection when the
     * vendor returns nothing, so it is non-null from readiness until shutdown() clears it.
     */
    private TestCollection m_testcollection = null;
    /**
     * Vendor that performs enumeration, queueing, result lookup and test control. It is created
     * inside run(), so it stays null until the background thread reaches that point.
     */
    private IDiagnosticVendor m_diagVendor = null;
    private IHelpSystem m_helpsystem = null;
    /**
     * Shared bundle loaded at class initialization. It supplies VALID_LOCALES, the log file paths,
     * the settings file path and VERSION.
     */
    private static ResourceBundle m_resources = ResourceBundle.getBundle("DiagnosticEngine");
    /**
     * Bundle read by the constructor for the alert flags, the log size limits, the completed-test
     * display count and the memory store timeout.
     */
    private static ResourceBundle m_usersettings_resources = ResourceBundle.getBundle("DiagnosticSettings");
    /**
     * Readiness flag guarded by the instance monitor. The wait loops in the public methods spin on
     * it and resume after signalIsReady() calls notifyAll().
     */
    private boolean m_isready = false;
    /**
     * Only getLog() assigns this. The constructor calls getLog() first, so the logger is set
     * before any other use.
     */
    private static ILog m_log = null;
    /**
     * History log that receives completed results. The constructor builds it with the limit read
     * from MAX_HISTORY_LOGFILE_SIZE_MB.
     */
    private static IUserLog m_result_log = null;
    /**
     * Log that receives accepted system differences from writeSystemConfiguration(). Its limit
     * comes from MAX_DIAGDIFF_LOGFILE_SIZE_MB.
     */
    private static IUserLog m_sysdiff_log = null;
    /**
     * These defaults hold only until the constructor overwrites each of them from the settings
     * bundle.
     */
    private static boolean m_systemAlert = true;
    private static boolean m_testAlerts = true;
    private static boolean m_emailAlerts = true;
    private static int m_completedTestsDisplayed = 10;
    private static int m_maxMemoryStoreMins = 30;

    /**
     * Pending differences between the current enumeration and the saved configuration, or null
     * when there are none. writeSystemConfiguration() clears it after logging it, and
     * hasSystemDifference() clears one that lists neither added nor subtracted devices.
     */
    private TestCollectionDifferences m_sysdiff = null;
    /**
     * Static scheduler reference captured in signalIsReady(). shutdown() stops the scheduler but
     * leaves this reference in place until the next engine becomes ready and replaces it.
     */
    private static OLDSchedulerEngine m_scheduler = null;

    private static boolean m_displayWelcome = true;

    /**
     * Enumeration progress shared with the polling threads. It is -1 before any enumeration and 0
     * as soon as one starts, then holds whatever the vendor reports until that reaches 100.
     */
    private static int m_enumProgress = -1;


    /**
     * The static synchronized accessors below lock DiagnosticEngine.class rather than the
     * instance, so they do not wait for readiness and do not contend with the instance methods.
     */
    public synchronized static void setMaxMemoryStoreMins(int maxMemoryStoreMins) {
        DiagnosticEngine.m_maxMemoryStoreMins = maxMemoryStoreMins;
    }

    /**
     * Read back by saveDiagnosticApplicationSettings(), which stores it under
     * MEMORY_STORE_TIMEOUT, the same key the constructor loads it from.
     */
    public synchronized static int getMaxMemoryStoreMins() {
        return m_maxMemoryStoreMins;
    }

    /**
     * Loaded by the constructor from MAX_COMPLETED_TEST_DISPLAYED and saved back under that key.
     */
    public synchronized static int getMaxCompletedDisplay() {
        return m_completedTestsDisplayed;
    }

    public synchronized static void setMaxCompletedDisplay(
            int maxCompletedTestsDisplayed) {
        m_completedTestsDisplayed = maxCompletedTestsDisplayed;
    }

    /**
     * Each alert and welcome flag is loaded by the constructor and persisted by
     * saveDiagnosticApplicationSettings() under its key: SYSTEMALERT, TESTALERTS, EMAILALERTS or
     * DISPLAYWELCOME.
     */
    public synchronized static boolean hasSystemAlert() {
        return m_systemAlert;
    }

    public synchronized static void setSystemAlert(boolean systemAlert) {
        DiagnosticEngine.m_systemAlert = systemAlert;
    }

    public synchronized static boolean hasTestAlerts() {
        return m_testAlerts;
    }

    public synchronized static void setTestAlert(boolean testAlerts) {
        DiagnosticEngine.m_testAlerts = testAlerts;
    }

    public synchronized static boolean hasDisplayWelcome() {
        return m_displayWelcome;
    }

    public synchronized static void setDisplayWelcome(boolean displayWelcome) {
        DiagnosticEngine.m_displayWelcome = displayWelcome;
    }

    public synchronized static boolean hasEmailAlerts() {
        return m_emailAlerts;
    }

    public synchronized static void setEmailAlert(boolean emailAlert) {
        DiagnosticEngine.m_emailAlerts = emailAlert;
    }

    /**
     * Locales parsed from VALID_LOCALES by the constructor. Null until the first engine is built.
     */
    private static ArrayList m_diagLocales = null;
    /**
     * Chosen by the constructor from m_diagLocales by matching the OS language, or en_US when
     * nothing matches.
     */
    private static Locale m_appDefaultLocale = null;

    /**
     * Shared group handed out through getProgressThreadGroup(). The polling threads this class
     * starts are created without it, so they join the creating thread's group instead.
     */
    private static ThreadGroup m_oldProgressThreadGrp = new
            ThreadGroup("old_progress_threads");

    public static ThreadGroup getProgressThreadGroup(){
        return m_oldProgressThreadGrp;
    }

    /**
     * Builds a new array on every call. It needs the constructor to have filled m_diagLocales
     * first, because before that the list is null.
     */
    public static Locale[] getSupportedLocales(){
        return (Locale[])(m_diagLocales.toArray(new Locale[0]));
    }

    public static Locale getDefaultAppLocale(){
        return m_appDefaultLocale;
    }

    /**
     * Replaces the shared bundle with a new lookup of the same base name. ResourceBundle.getBundle
     * caches bundles, so the lookup can hand back the same instance.
     */
    private void refreshResources() {
        m_log.println("private void DiagnosticEngine.refreshResources()", 97);
        m_resources = ResourceBundle.getBundle("DiagnosticEngine");
    }

    /**
     * The only place m_isready becomes true. The scheduler is fetched before notify() so that
     * waiters released here see a non-null m_scheduler. notifyAll() wakes every waiter, and each
     * blocked method re-checks m_isready in its loop.
     */
    private synchronized void signalIsReady() {
        m_isready = true;
        m_scheduler = OLDSchedulerEngine.getInstance();
        notifyAll();
        // Woken waiters cannot continue until this method leaves the monitor, so the bridge
        // initialization finishes before any of them proceeds.
        OMOLDIAGSDataBridge.initialize();
    }

    /**
     * Combines nested results into one parent Result. Percent complete is the integer mean, for
     * example 100, 50 and 0 give 150/3 = 50. The parent is complete only when every child is
     * complete. Precedence of the result type is aborted (3), then unusual (5), then failed (2),
     * and 4 when none of those flags is set. An incomplete set always gets type 0. An empty array
     * gives 0 percent complete, and a null element is skipped and counts as incomplete.
     */
    private Result conglomerateResults(Result results[]) {
        m_log.println("private Result DiagnosticEngine.conglomerateResults(Result[] results)", 97);
        Result retval = new Result();
        int index, overallComplete = 0, completeCount = 0;

        boolean failFlag = false,
                unusualFlag = false,
                abortedFlag = false;
        int resultType;

        // The first pass gathers the sum of percentages, the count of complete entries and the
        // three flags. A type other than 2, 3 or 5 sets no flag.
        for (index = 0; index < results.length; index++) {
            if (results[index] == null) {
                continue;
            }
            // Sum percent complete
            overallComplete += results[index].getPercentComplete();
            m_log.println("DiagnosticEngine.conglomerateResult(): Result[" +
                          index + "].percentComplete=" +
                          results[index].getPercentComplete(), 97);

            // Sum completed results
            if (results[index].isComplete()) {
                completeCount++;
            }
            m_log.println("DiagnosticEngine.conglomerateResult(): Result[" +
                          index + "].isComplete=" +
                          results[index].isComplete(), 97);


            // Evaluate actual results set failFlag, unusualFlag,
            // and/or abortedFlag
            resultType = results[index].getResultType();
            m_log.println("DiagnosticEngine.conglomerateResult(): Result[" +
                          index + "].getResultType=" +
                          resultType, 97);

            if (resultType == 2) {
                failFlag = true;
            } else if (resultType == 5) {
                unusualFlag = true;
            } else if (resultType == 3) {
                abortedFlag = true;
            }
        }

        // The divisor is the full array length, null entries included, so {100, null} gives 100/2
        // = 50. The length check avoids dividing by zero.
        retval.setPercentComplete(results.length == 0 ? 0 : overallComplete/results.length);
        // The second pass attaches each non-null child in array order, so the parent's nested
        // results keep the request order.
        for (index = 0; index < results.length; index++) {
            if (results[index] != null) {
                retval.addNestedResult(results[index]);
            }
        }

        // For an empty array 0 equals 0, so the parent is marked complete with type 4 and 0
        // percent.
        if (completeCount == results.length) {
            retval.setComplete(true);

            // If all results were complete, check for success/failure/unusual...
            if (!failFlag && !unusualFlag && !abortedFlag) {
                retval.setResultType(4);
            }
            // Aborted test should show up before failed and unusual tests
            else if (abortedFlag) {
                retval.setResultType(3);
            }
            // If there was some unusual result, set unusual flag...
            else if (unusualFlag) {
                retval.setResultType(5);
            }
            // Everything was complete, but something failed...
            else if (failFlag) {
                retval.setResultType(2);
            }
        } else {
            retval.setComplete(false);
            retval.setResultType(0);
        }

        return retval;
    }

    /**
     * Callers log the exception first. This adds an assertion only when OLDiagsAssert is enabled;
     * otherwise the exception goes no further and the caller carries on with its default value,
     * such as null, -1 or an unset request id.
     */
    private void handleVendorException(DiagnosticVendorException e) {
        if (OLDiagsAssert.isEnabled()) {
            OLDiagsAssert.raiseAssertion(e);
        }
    }

    /**
     * Locked on the class so two first callers cannot both construct an engine. The returned
     * engine may still be enumerating, and its waiting instance methods block until it is ready.
     */
    public static synchronized DiagnosticEngine getInstance() {
        if (m_this == null) {
            m_this = new DiagnosticEngine();
        }

        return m_this;
    }

    /**
     * Setup that needs no vendor is done here, and the slow enumeration is handed to run() on its
     * own thread, so getInstance() returns quickly. A missing bundle key or a non-numeric size
     * value makes this throw, and getInstance() then leaves m_this null.
     */
    private DiagnosticEngine() {
        // getLog() must run before any m_log use below, since it is what sets m_log.
        getLog().println("public DiagnosticEngine()", 97);
        // ArrayList of supported locales initialized
        m_diagLocales = new ArrayList();
        // Temp Locale object created for each supported locale
        String supportedLocales = m_resources.getString("VALID_LOCALES");
        // VALID_LOCALES is split on commas and each token becomes a language-only Locale, so a
        // value of en,de yields two entries.
        StringTokenizer tokenizer = new StringTokenizer(supportedLocales, ",");
        while (tokenizer.hasMoreTokens()) {
            Locale tempLocale = new Locale(tokenizer.nextToken());
            m_diagLocales.add(tempLocale);
        }
        // Application's default locale calculated
        Locale defaultOsLocale = Locale.getDefault();
        Iterator lcIter = m_diagLocales.iterator();
        while (lcIter.hasNext()) {
            Locale lc = (Locale) lcIter.next();
            // Only the language is compared, so an OS default of de_AT picks the de entry. The
            // first match in list order wins.
            if (lc.getLanguage().equals(defaultOsLocale.getLanguage())) {
                m_appDefaultLocale = lc;
                break;
            }
        }
        // No language matched, so the engine falls back to en_US even when it is not in the
        // supported list.
        if (m_appDefaultLocale == null) {
            m_appDefaultLocale = new Locale("en", "US");
        }
        m_log.println("Application default locale - " +
                      m_appDefaultLocale.toString(), 97);


        // Path of the settings file that saveDiagnosticApplicationSettings() rewrites.
        m_usersettings_props = new File(m_resources.getString(
                "DIAGNOSTICSETTINGSPROPERTIES"));

        // new Boolean(String) is true only for the text true in any letter case. Any other value,
        // such as yes, gives false.
        m_systemAlert = new Boolean(m_usersettings_resources.getString(
                "SYSTEMALERT")).booleanValue();
        m_testAlerts = new Boolean(m_usersettings_resources.getString(
                "TESTALERTS")).booleanValue();
        m_emailAlerts = new Boolean(m_usersettings_resources.getString(
                "EMAILALERTS")).booleanValue();
        m_displayWelcome = new Boolean(m_usersettings_resources.getString(
                "DISPLAYWELCOME")).booleanValue();

        // These limits are handed unchanged to the XMLFileLog constructors below.
        // saveDiagnosticApplicationSettings() later writes back getMaxFileSizeKB() divided by
        // 1024.
        long maxhistorylogsize = new Long(m_usersettings_resources.getString(
                "MAX_HISTORY_LOGFILE_SIZE_MB")).longValue();
        long maxdiagdifflogsize = new Long(m_usersettings_resources.getString(
                "MAX_DIAGDIFF_LOGFILE_SIZE_MB")).longValue();
        m_completedTestsDisplayed = new Integer(m_usersettings_resources.
                                                getString(
                "MAX_COMPLETED_TEST_DISPLAYED")).intValue();
        m_maxMemoryStoreMins = new Integer(m_usersettings_resources.getString(
                "MEMORY_STORE_TIMEOUT")).intValue();

        File result_file = new File(m_resources.getString("RESULT_LOGFILE"));
        File sysdiff_file = new File(m_resources.getString("SYSDIFF_LOGFILE"));

        m_result_log = new XMLFileLog(result_file, maxhistorylogsize);
        m_sysdiff_log = new XMLFileLog(sysdiff_file, maxdiagdifflogsize);

        m_config_log = new File(m_resources.getString("CONFIG_LOGFILE"));
        m_eventlisteners = new Vector();

        // Starting the thread as the last step means run() sees every field set above.
        m_thread = new Thread(this, "DiagnosticEngine");
        m_thread.start();
    }

    /**
     * Static and not synchronized, so it can be polled while an enumeration holds the engine's
     * monitor. It returns the latest value stored by a polling thread.
     */
    public static int getEnumerationProgress() {
        return m_enumProgress;
    }

    /**
     * Runs once on the engine thread. It builds the help system, enumerates through the vendor
     * while a side thread tracks progress, reconciles the result with the saved configuration, and
     * finally marks the engine ready. It holds no lock until signalIsReady(), so the public
     * methods wait in their loops meanwhile.
     */
    public void run() {
        m_log.println("public void DiagnosticEngine.run()", 97);
        m_helpsystem = new XMLHelpSystem();

        // Used below only for checkWellFormedness() and isInitialConfig() on the saved
        // configuration file.
        XMLFileLog xml_file_log = new XMLFileLog(m_config_log);

        try {

            m_diagVendor = new DiagControllerDiagnosticVendor();
            // The polling thread copies the vendor's progress every 2 seconds and exits once the
            // value reaches 100. If the vendor never reports 100, it keeps polling.
            Thread t = new Thread(new Runnable() {
                public void run() {
                    m_enumProgress = m_diagVendor.getEnumerationProgress();
                    while (m_enumProgress < 100) {
                        m_enumProgress = m_diagVendor.
                                         getEnumerationProgress();
                    try {
                        Thread.sleep(2000L);
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    }
                }
            }, "old-enum-progress-thread");

            // Set before the poller starts, so readers see 0 instead of -1 from the moment
            // enumeration begins.
            m_enumProgress = 0;

            t.start();

            // Blocks this thread until the vendor finishes. The polling thread is not joined and
            // ends on its own.
            m_testcollection = m_diagVendor.enumerateAll();
        } catch (DiagnosticVendorException e) {
            m_log.println(
                    "DiagnosticEngine.run(): enumerateAll: " +
                    e.getMessage(), 95);
            handleVendorException(e);
        }

        // A vendor failure leaves the collection null, so an empty one stands in for the rest of
        // run() and for the engine methods.
        if (m_testcollection == null) {
            m_testcollection = new TestCollection();
        }

        // With no saved file, or one that is not well formed, the fresh enumeration becomes the
        // new baseline and no difference is recorded.
        if (!m_config_log.exists() || !xml_file_log.checkWellFormedness(true)) {
            m_testcollection.writeConfiguration(m_config_log);
        } else {
            IConfigLoader configloader = new XMLConfigLoader(m_config_log.
                    getPath());

            // Loads the previous enumeration from the saved file before deciding whether to diff
            // against it.
            TestCollection oldconfig = configloader.getTestCollection();
            configloader = null;

            // When the saved file is not marked initial, the difference is computed and left
            // pending for writeSystemConfiguration(). When it is marked initial, it is replaced by
            // the fresh enumeration without a diff.
            if (!xml_file_log.isInitialConfig()) {
                getLog().println("config.xml is not Initial", 97);
                m_sysdiff = m_testcollection.diff(oldconfig);

            } else {
                m_testcollection.writeConfiguration(m_config_log);
            }

            if (m_sysdiff != null) {
                getLog().println("System difference detected!", 97);
            }
        }

        // Reached after success or after a caught vendor failure alike, releasing the methods
        // blocked on readiness.
        signalIsReady();
    }

    /**
     * Commits pending differences. The current enumeration overwrites the saved configuration, the
     * differences are appended to the diff log and written, and the pending value is cleared. When
     * nothing is pending it returns false and writes nothing. It does not wait for readiness.
     */
    public synchronized boolean writeSystemConfiguration() {
        if (m_sysdiff != null) {
            m_testcollection.writeConfiguration(m_config_log);
            // The XML is produced for the application's default locale, not a caller's locale.
            XMLSerializationFilter filter = new XMLSerializationFilter(
                    DiagnosticEngine.getDefaultAppLocale());
            m_sysdiff_log.appendResults(m_sysdiff.toXML(true, filter));
            m_sysdiff_log.writeLog();
            m_sysdiff = null;
            return true;
        } else {
            return false;
        }

    }

    /**
     * Null or incomplete results are dropped without notice. A written result is flushed at once
     * with writeLog().
     */
    public synchronized void writeResultToHistory(Result result) {
        if (result != null && result.isComplete() == true) {
            XMLSerializationFilter filter = new XMLSerializationFilter(
                    DiagnosticEngine.getDefaultAppLocale());
            m_result_log.appendResults(result.toXML(false, filter));
            m_result_log.writeLog();
        }
    }

    /**
     * All-or-nothing: entries are logged only when every one is non-null and complete, so three
     * results with one still running write none of them. An empty array passes the check but has
     * nothing to write.
     */
    public synchronized void writeResultsToHistory(Result[] results) {
        int resultindex = 0,
                completeCount = 0;

        for (resultindex = 0; resultindex < results.length; resultindex++) {
            if (results[resultindex] != null
                    && results[resultindex].isComplete() == true) {
                completeCount++;
            }
        }

        if (completeCount == results.length) {
            XMLSerializationFilter filter = new XMLSerializationFilter(
                    DiagnosticEngine.getDefaultAppLocale());
            for (resultindex = 0; resultindex < results.length; resultindex++) {
                m_result_log.appendResults(results[resultindex].toXML(false,
                        filter));
                // The log is written after each appended result rather than once at the end.
                m_result_log.writeLog();
            }
        }
    }

    public static ResourceBundle getResourceBundle() {
        return m_resources;
    }

    /**
     * Waits for readiness so the vendor exists, then stops the vendor, notifies listeners, stops
     * the scheduler and drops this instance's state. Afterwards its fields are null, and
     * getInstance() builds a new engine.
     */
    public synchronized void shutdown() {
        m_log.println("public void DiagnosticEngine.shutdown()", 97);
        while (!m_isready) {
            try {
                wait();
            } catch (InterruptedException e) {}
        }

        m_shutdown = true;

        try {
            // A vendor failure is logged, and shutdown continues with the listeners and the
            // scheduler.
            m_diagVendor.shutdown();
        } catch (DiagnosticVendorException e) {
            m_log.println(
                    "DiagnosticEngine.shutdown(): shutdown: " +
                    e.getMessage(), 95);
            handleVendorException(e);
        }

        // Listeners run on the calling thread, in the order they were added, while the engine's
        // monitor is held.
        for (int index = 0; index < m_eventlisteners.size(); index++) {
            ((DiagnosticEngineEventListener)(m_eventlisteners.elementAt(index))).
                    engineShutdown();
        }

        // shutdown the scheduler
        if (m_scheduler != null) {
            // The scheduler's status is only logged; shutdown() returns nothing.
            boolean schedstatus = m_scheduler.shutdown();
            m_log.
                    println(
                    "DiagnosticEngine.shutdown(): shutting down scheduler, status - " +
                    schedstatus, 97);
        }

        // The static logs and m_scheduler are not cleared here. They are replaced when the next
        // engine is built and becomes ready.
        m_testcollection = null;
        m_eventlisteners = null;
        m_config_log = null;
        m_helpsystem = null;
        m_sysdiff = null;
        m_thread = null;
        // Clearing the singleton lets the next getInstance() construct a fresh engine.
        m_this = null;
    }

    /**
     * Settings file path, public and static, set by the constructor from
     * DIAGNOSTICSETTINGSPROPERTIES.
     */
    public static File m_usersettings_props = null;

    /**
     * Read-modify-write of the settings file. Existing entries are loaded first, so keys this
     * method does not set are kept; then the current values overwrite their keys and the whole set
     * is stored back.
     */
    private void saveDiagnosticApplicationSettings() {
        m_log.println(
                "public void DiagnosticEngine.saveDiagnosticApplicationSettings()", 97);

        Properties properties = new Properties();

        // Integer division by 1024 truncates, so 2560 KB is saved as 2.
        Integer historylogfilesize = new Integer(new Long(getResultLog().
                getMaxFileSizeKB() / 1024L).intValue());
        Integer diagdifflogfilesize = new Integer(new Long(getDiagDiffLog().
                getMaxFileSizeKB() / 1024L).intValue());

        // A missing or unreadable file is logged and the method goes on with an empty Properties,
        // so the stored file then holds only the keys set below.
        FileInputStream inputfile = null;
        try {
            inputfile = new FileInputStream(m_usersettings_props);
            properties.load(inputfile);
        } catch (FileNotFoundException e) {
            m_log.println(
                    "DiagnosticEngine.saveDiagnosticApplicationSettings(): " +
                    "DiagnosticSettings.properties file couldn't be found: " +
                    e.toString(), 95);
        } catch (IOException e) {
            m_log.println(
                    "DiagnosticEngine.saveDiagnosticApplicationSettings(): " +
                    "DiagnosticSettings.properties file couldn't be read: " +
                    e.toString(), 95);
        } finally {
            // Closed in finally, so the stream is released whether or not load succeeded. A close
            // failure is ignored.
            if (inputfile != null) {
                try {
                    inputfile.close();
                } catch (IOException e) {}
            }
        }

        // write out the modify properties
        properties.setProperty("MAX_HISTORY_LOGFILE_SIZE_MB",
                               historylogfilesize.toString());
        properties.setProperty("MAX_DIAGDIFF_LOGFILE_SIZE_MB",
                               diagdifflogfilesize.toString());
        properties.setProperty("SYSTEMALERT", new Boolean(m_systemAlert).
                               toString());
        properties.setProperty("TESTALERTS", new Boolean(m_testAlerts).
                               toString());
        properties.setProperty("EMAILALERTS", new Boolean(m_emailAlerts).
                               toString());

        properties.setProperty("DISPLAYWELCOME",
                               new Boolean(m_displayWelcome).
                               toString());

        // The port is read from RMIUtils at save time, not from a field of this class.
        properties.setProperty("RMI_PORT",
                               Integer.toString(RMIUtils.getRMIRegistryPort()));

        properties.setProperty("MAX_COMPLETED_TEST_DISPLAYED",
                               new Integer(m_completedTestsDisplayed).
                               toString());
        properties.setProperty("MEMORY_STORE_TIMEOUT",
                               new Integer(m_maxMemoryStoreMins).toString());

        m_log.println(
                "public void DiagnosticEngine.saveDiagnosticApplicationSettings()- " +
                "Read and set modified properties", 97);

        FileOutputStream outputfile = null;
        try {
            outputfile = new FileOutputStream(m_usersettings_props);
            // FileOutputStream truncates an existing file first. store() then writes the header
            // text as a comment line, followed by the properties.
            properties.store(outputfile,
                             "--------------------  OLD : Diagnostic Engine ------------------------#");

            // Closed here on success; the finally block also closes it when store fails.
            outputfile.close();
            m_log.println(
                    "public void DiagnosticEngine.saveDiagnosticApplicationSettings()- " +
                    "Wrote Properties to the DiagnosticSettings.properties file.",
                    97);
        } catch (FileNotFoundException e) {
            m_log.println(
                    "DiagnosticEngine.saveDiagnosticApplicationSettings(): " +
                    "DiagnosticSettings.properties file couldn't be found: " +
                    e.toString(), 95);
        } catch (IOException e) {
            m_log.println(
                    "DiagnosticEngine.saveDiagnosticApplicationSettings(): " +
                    "DiagnosticSettings.properties file couldn't be written: " +
                    e.toString(), 95);
        } finally {
            if (outputfile != null) {
                try {
                    outputfile.close();
                } catch (IOException e) {}
            }
        }
    }

    /**
     * Clears the same instance fields as shutdown(). The singleton is cleared under the class
     * lock, and only when it still refers to this object, so a newer engine from getInstance() is
     * left in place.
     */
    protected void finalize() throws Throwable {
        super.finalize();

        if (m_log != null) {
            m_log.println("protected void DiagnosticEngine.finalize()-" +
                          System.currentTimeMillis(), 97);
        }

        m_testcollection = null;
        m_eventlisteners = null;
        m_config_log = null;
        m_helpsystem = null;
        m_sysdiff = null;
        m_thread = null;
        synchronized (DiagnosticEngine.class) {
            if (m_this == this) {
                m_this = null;
            }
        }
    }

    /**
     * Waits for readiness, returns null for a null package name, and otherwise returns the help
     * system's text. StringBuffer.append turns a null from the help system into the text null.
     */
    public synchronized String getHelpByPackageName(String packageName,
            Locale locale) {
        m_log.println(
                "public String DiagnosticEngine.getHelpByPackageName(String packageName <=" +
                packageName + ">, Locale locale<=" + locale + ">)", 97);
        StringBuffer buffer = null;

        while (!m_isready) {
            try {
                wait();
            } catch (InterruptedException e) {}
        }

        if (packageName == null) {
            return null;
        }

        buffer = new StringBuffer();
        buffer.append(m_helpsystem.getHelpByPackageName(packageName, locale));
        return buffer.toString();
    }

    /**
     * Fetches the logger from OLDLogging on the first call and caches it in the static field for
     * every later caller.
     */
    public static ILog getLog() {
        if (m_log == null) {
            m_log = OLDLogging.getInstance().getLogger();
        }

        return m_log;
    }

    /**
     * Null until the first engine's constructor has created the log.
     */
    public static IUserLog getResultLog() {
        return m_result_log;
    }

    /**
     * Like getResultLog(), this is null before the first engine is built.
     */
    public static IUserLog getDiagDiffLog() {
        return m_sysdiff_log;
    }

    /**
     * Waits for readiness, then renders the enumeration, a line break, a heading line and the help
     * system's own text.
     */
    public synchronized String toString() {
        while (!m_isready) {
            try {
                wait();
            } catch (InterruptedException e) {}
        }

        StringBuffer buffer = new StringBuffer();
        buffer.append(m_testcollection.toString());
        buffer.append("\n");
        buffer.append("Help System:\n");
        buffer.append(m_helpsystem);
        return buffer.toString();
    }

    /**
     * Waits for readiness, then adds without a duplicate check, so a listener added twice receives
     * engineShutdown() twice.
     */
    public synchronized void addDiagnosticEngineEventListener(
            DiagnosticEngineEventListener listener) {
        m_log.println(
                "public void DiagnosticEngine.addDiagnosticEngineEventListener(DiagnosticEngineEventListener listener<=" +
                listener + ">)", 97);
        while (!m_isready) {
            try {
                wait();
            } catch (InterruptedException e) {}
        }

        m_eventlisteners.addElement(listener);
    }

    /**
     * Waits for readiness like the add method, then removes every listener.
     */
    public synchronized void removeAllDiagnosticEngineEventListeners() {
        while (!m_isready) {
            try {
                wait();
            } catch (InterruptedException e) {}
        }

        m_eventlisteners.removeAllElements();
    }

    /**
     * The text comes from the VERSION key of the shared bundle. Readiness is awaited even though
     * the bundle is loaded at class initialization.
     */
    public synchronized String getVersion() {
        m_log.println("public String DiagnosticEngine.getVersion()", 97);
        while (!m_isready) {
            try {
                wait();
            } catch (InterruptedException e) {}
        }

        return m_resources.getString("VERSION");
    }

    /**
     * Returns the engine's own collection, not a copy. enumerateAll() later replaces the
     * reference, so a caller keeps the object it was given.
     */
    public synchronized TestCollection getTestCollection() {
        while (!m_isready) {
            try {
                wait();
            } catch (InterruptedException e) {}
        }

        return m_testcollection;
    }

    /**
     * Locked on the class, not the instance, so it returns at once. The value is null until the
     * first engine becomes ready.
     */
    public static synchronized OLDSchedulerEngine getScheduleEngine() {
        return m_scheduler;
    }

    /**
     * Delegates in a single vendor call. A vendor failure is logged and swallowed.
     */
    public synchronized void abortAllTests() {
        m_log.println("public void DiagnosticEngine.abortAllTests()", 97);
        while (!m_isready) {
            try {
                wait();
            } catch (InterruptedException e) {}
        }

        try {
            m_diagVendor.abortAllTests();
        } catch (DiagnosticVendorException e) {
            m_log.println(
                    "DiagnosticEngine.abortAllTests(): abortAllTests: " +
                    e.getMessage(), 95);
            handleVendorException(e);
        }
    }

    /**
     * A single request goes straight to the vendor. A group is expanded and each nested request is
     * aborted on its own, so one failure is logged and the rest are still attempted. Null and
     * other request types are ignored.
     */
    public synchronized void abortTest(ITestRequest testRequest) {
        m_log.println(
                "public void DiagnosticEngine.abortTest(ITestRequest testRequest<=" +
                testRequest + ">)", 97);

        while (!m_isready) {
            try {
                wait();
            } catch (InterruptedException e) {}
        }


        if (testRequest instanceof TestRequest) {
            try {
                m_diagVendor.abortTest((TestRequest)testRequest);
            } catch (DiagnosticVendorException e) {
                m_log.println(
                        "DiagnosticEngine.abortTest(): abortTest: " +
                        e.getMessage(), 95);
                handleVendorException(e);
            }
        } else if (testRequest instanceof TestRequestGroup) {
            TestRequest[] allRequests = ((TestRequestGroup)testRequest).
                                        getNestedTestRequests();
            for (int index = 0; index < allRequests.length; index++) {
                try {
                    m_diagVendor.abortTest(allRequests[index]);
                } catch (DiagnosticVendorException e) {
                    m_log.println(
                            "DiagnosticEngine.abortTest(): abortTest: " +
                            e.getMessage(), 95);
                    handleVendorException(e);
                }
            }
        }
    }

    /**
     * Calls the single-request abortTest for each entry. The monitor is re-entrant, so the nested
     * synchronized call does not block, and its readiness loop exits at once.
     */
    public synchronized void abortTest(ITestRequest[] testRequests) {
        m_log.println(
                "public void DiagnosticEngine.abortTest(int[] requestIds<=" +
                testRequests + ">)", 97);

        while (!m_isready) {
            try {
                wait();
            } catch (InterruptedException e) {}
        }

        for (int index = 0; index < testRequests.length; index++) {
            abortTest(testRequests[index]);
        }
    }

    /**
     * Checks both arguments for null, then handles three shapes: one test on one device, a test
     * group on one device, and a test group on a device group. Any other pairing, such as a single
     * Test on a DeviceGroup, returns null without queueing anything.
     */
    public synchronized ITestRequest queueTestOnDevice(ITest test,
            IDevice device, DiagnosticSettings settings) throws
            InvalidTestException, InvalidDeviceException {
        while (!m_isready) {
            try {
                wait();
            } catch (InterruptedException e) {}
        }

        if (test == null) {
            InvalidTestException e =
                    new InvalidTestException("The Test object is null");
            m_log.println(
                    "DiagnosticEngine.queueTestOnDevice(): " + e.getMessage(),
                    95);

            throw e;
        }
        if (device == null) {
            InvalidDeviceException e =
                    new InvalidDeviceException("The Device object is null");
            m_log.println(
                    "DiagnosticEngine.queueTestOnDevice(): " + e.getMessage(),
                    95);

            throw e;
        }

        ITestRequest retval = null;

        // The request object exists before the vendor call, so a vendor failure still returns it,
        // just without a request id.
        if ((test instanceof Test) && (device instanceof Device)) {
            retval = new TestRequest((Test)test, (Device)device,
                                     settings);
            try {
                int requestId = m_diagVendor.queueTestOnDevice((Test)test,
                        (Device)device, settings);
                ((TestRequest)retval).setRequestId(requestId);
            } catch (DiagnosticVendorException e) {
                m_log.println(
                        "DiagnosticEngine.queueTestOnDevice(): queueTestOnDevice: " +
                        e.getMessage(), 95);
                handleVendorException(e);
            }
        } else if ((test instanceof TestGroup) && (device instanceof Device)) {
            // Only nested tests that the device itself lists are queued, matched by equals(). A
            // group of A, B and C on a device offering A and C yields a group of two requests.
            retval = new TestRequestGroup();
            ITest[] deviceTests = ((Device)device).getTests();
            List deviceTestList = Arrays.asList(deviceTests);

            Test[] allTests = ((TestGroup)test).getNestedTests();
            TestRequest tempRequest = null;
            int requestId = -1;
            for (int index = 0; index < allTests.length; index++) {
                if (deviceTestList.contains(allTests[index])) {
                    // The request is added to the group after the try, so it is included even when
                    // queueing failed and has no id.
                    tempRequest = new TestRequest(allTests[index],
                            (Device)device, settings);
                    try {
                        requestId = m_diagVendor.queueTestOnDevice(
                                allTests[index], (Device)device,
                                settings);
                        tempRequest.setRequestId(requestId);
                    } catch (DiagnosticVendorException e) {
                        m_log.println(
                                "DiagnosticEngine.queueTestOnDevice(): queueTestOnDevice: " +
                                e.getMessage(), 95);
                        handleVendorException(e);
                    }
                    ((TestRequestGroup)retval).addNestedTestRequest(
                            tempRequest);
                }
            }
        } else if ((test instanceof TestGroup) &&
                   (device instanceof DeviceGroup)) {
            retval = new TestRequestGroup();

            Test[] allTests = ((TestGroup)test).getNestedTests();
            Device[] allDevices = ((DeviceGroup)device).getNestedDevices();
            TestRequest tempRequest = null;
            int requestId = -1;

            // Every test is tried against every device, test first. Two tests on three devices
            // that each list both give six requests, ordered T1 on D1, D2 and D3, then T2 on D1,
            // D2 and D3.
            for (int testindex = 0; testindex < allTests.length; testindex++) {
                for (int deviceindex = 0; deviceindex < allDevices.length;
                     deviceindex++) {
                    // The device's test list is rebuilt for each pair, since it differs per
                    // device.
                    ITest[] deviceTests = allDevices[deviceindex].getTests();
                    List deviceTestList = Arrays.asList(deviceTests);
                    if (deviceTestList.contains(allTests[testindex])) {
                        tempRequest = new TestRequest(allTests[testindex],
                                allDevices[deviceindex], settings);
                        try {
                            requestId = m_diagVendor.queueTestOnDevice(
                                    allTests[testindex],
                                    allDevices[deviceindex], settings);
                            tempRequest.setRequestId(requestId);
                        } catch (DiagnosticVendorException e) {
                            m_log.println(
                                    "DiagnosticEngine.queueTestOnDevice(): queueTestOnDevice: " +
                                    e.getMessage(), 95);
                            handleVendorException(e);
                        }
                        ((TestRequestGroup)retval).addNestedTestRequest(
                                tempRequest);
                    }
                }
            }
        }
        return retval;
    }

    /**
     * Requests are queued one by one, so one invalid test aborts the loop midway.
     */
    public synchronized ITestRequest[] queueTestsOnDevice(ITest[] tests, IDevice device,
                                             DiagnosticSettings settings) throws
            InvalidTestException, InvalidDeviceException {
        while (!m_isready) {
            try {
                wait();
            } catch (InterruptedException e) {}
        }

        // One slot per input test, each holding whatever queueTestOnDevice returned, which is null
        // for an unsupported pairing.
        ITestRequest[] retval = new ITestRequest[tests.length];
        for (int index = 0; index < tests.length; index++) {
            retval[index] = queueTestOnDevice(tests[index], device, settings);
        }

        return retval;
    }

    /**
     * Returns clones so that callers cannot alter the vendor's stored results. For a group, a
     * failed lookup leaves a null entry, which conglomerateResults counts as incomplete.
     */
    public synchronized Result getResult(ITestRequest testRequest) {
        while (!m_isready) {
            try {
                wait();
            } catch (InterruptedException e) {}
        }

        Result retval = null;
        // A single request yields a clone of the vendor's result, or null if the vendor throws.
        // Null and other request types also give null.
        if (testRequest instanceof TestRequest) {
            try {
                Result tempresult = m_diagVendor.getResult((
                        TestRequest) testRequest);
                retval = (Result) (tempresult.clone());
            } catch (DiagnosticVendorException e) {
                m_log.println(
                        "DiagnosticEngine.getResult(): getResult: " +
                        e.getMessage(), 95);
                handleVendorException(e);
            }
        } else if (testRequest instanceof TestRequestGroup) {
            TestRequest allRequests[] = ((TestRequestGroup)testRequest).
                                        getNestedTestRequests();
            Result[] nestedResults = new Result[allRequests.length];

            // Each nested lookup is independent. A failed one leaves its slot null, which lowers
            // the group's percent complete and keeps the group incomplete.
            for (int index = 0; index < allRequests.length; index++) {
                try {
                    Result tempresult = m_diagVendor.getResult(allRequests[
                            index]);
                    nestedResults[index] = (Result) (tempresult.clone());
                } catch (DiagnosticVendorException e) {
                    m_log.println(
                            "DiagnosticEngine.getResult(): getResult: " +
                            e.getMessage(), 95);
                    handleVendorException(e);
                }
            }

            retval = conglomerateResults(nestedResults);
        }

        return retval;
    }

    /**
     * Each entry goes through getResult(), in input order, so group requests are merged and
     * failures become null entries.
     */
    public synchronized Result[] getResults(ITestRequest[] testRequests) {
        while (!m_isready) {
            try {
                wait();
            } catch (InterruptedException e) {}
        }

        Result[] retval = new Result[testRequests.length];

        for (int index = 0; index < testRequests.length; index++) {
            retval[index] = getResult(testRequests[index]);
        }

        return retval;
    }

    /**
     * Re-enumerates without waiting for readiness. It resets the vendor, enumerates again with a
     * fresh polling thread, and recomputes pending differences against the saved file. A reset
     * failure is logged and enumeration is still attempted.
     */
    public synchronized void enumerateAll() {
        m_log.println("DiagnosticEngine.enumerateAll()", 97);

        try {
            m_diagVendor.reset();
        } catch (DiagnosticVendorException e) {
            m_log.println(
                    "DiagnosticEngine.enumerateAll(): reset: " + e.getMessage(),
                    95);
            handleVendorException(e);
        }

        // If the vendor throws below, an empty collection is substituted, as in run().
        m_testcollection = null;

        TestCollection oldconfig;

        try {

            // A new poller is started on each call, named apart from the one in run(), with the
            // same 2-second interval.
            Thread t = new Thread(new Runnable() {
                public void run() {
                    m_enumProgress = m_diagVendor.getEnumerationProgress();
                    while (m_enumProgress < 100) {
                        m_enumProgress = m_diagVendor.
                                         getEnumerationProgress();
                    try {
                        Thread.sleep(2000L);
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    }
                }
            }, "old-reenum-progress-thread");

            m_enumProgress = 0;

            t.start();

            // The engine's monitor is held for the whole enumeration, so synchronized methods
            // called on other threads block until it returns.
            m_testcollection = m_diagVendor.enumerateAll();
        } catch (DiagnosticVendorException e) {
            m_log.println(
                    "DiagnosticEngine.enumerateAll(): enumerateAll: " +
                    e.getMessage(), 95);
            handleVendorException(e);
        }

        if (m_testcollection == null) {
            m_testcollection = new TestCollection();
        }

        // shutdown() sets m_config_log to null, and the comparison is then skipped.
        if (m_config_log != null) {
            IConfigLoader configloader;

            // Diffs only when the saved file exists and is well formed. Unlike run(), nothing is
            // written to the file and isInitialConfig() is not consulted. When the check fails,
            // the earlier pending difference is kept.
            if (!(!m_config_log.exists())) {
                if ((new XMLFileLog(m_config_log)).checkWellFormedness(true)) {
                    configloader = new XMLConfigLoader(m_config_log.getPath());

                    // grab the oldconfig information
                    oldconfig = configloader.getTestCollection();
                    configloader = null;
                    m_sysdiff = m_testcollection.diff(oldconfig);
                    if (m_sysdiff != null) {
                        getLog().println("System difference detected!", 97);
                    }
                }
            }
        }
    }

    /**
     * Refreshes one package. It asks the vendor for its enumeration, removes the package from the
     * current collection, snapshots that reduced collection, merges the new enumeration in, and
     * diffs against the snapshot. It does not wait for readiness.
     */
    public synchronized void enumeratePackage(com.selnenia.diagnostic.obj.Package pkg) {
        TestCollection newEnumeration = null;

        try {
            newEnumeration = m_diagVendor.enumeratePackage(pkg);
        } catch (DiagnosticVendorException e) {
            m_log.println(
                    "DiagnosticEngine.enumeratePackage(): enumeratePackage: " +
                    e.getMessage(), 95);
            handleVendorException(e);
        }

        m_testcollection.removePackage(pkg);
        // The snapshot is taken after removePackage, so it lacks the package, and the diff is
        // measured from a collection without it.
        TestCollection oldEnumeration = (TestCollection) (m_testcollection.clone());
        m_testcollection.merge(newEnumeration);

        m_sysdiff = m_testcollection.diff(oldEnumeration);
        if (m_sysdiff != null) {
            getLog().println("System difference detected!", 97);
        }
    }

    /**
     * Falls back to the token itself when the vendor returns null or throws, so an unresolved
     * token DEVICE_NAME comes back as DEVICE_NAME.
     */
    public synchronized String getLocalizedString(com.selnenia.diagnostic.obj.Package pkg, String token,
            Locale locale) {
        String retval = null;

        try {
            retval = m_diagVendor.getLocalizedString(pkg, token, locale);
        } catch (DiagnosticVendorException e) {
            m_log.
                    println(
                    "DiagnosticEngine.getLocalizedString(): getLocalizedString: " +
                    e.getMessage(), 95);
            handleVendorException(e);
        }

        if (retval == null) {
            retval = token;
        }

        return retval;
    }

    /**
     * Uses the same fallback as the overload above. On fallback the parameters are not applied and
     * the raw token is returned.
     */
    public synchronized String getLocalizedString(com.selnenia.diagnostic.obj.Package pkg, String token,
            Locale locale,
            Collection parameters) {
        String retval = null;

        try {
            retval = m_diagVendor.getLocalizedString(pkg, token,
                                                     locale,
                                                     parameters);
        } catch (DiagnosticVendorException e) {
            m_log.
                    println(
                    "DiagnosticEngine.getLocalizedString(): getLocalizedString: " +
                    e.getMessage(), 95);
            handleVendorException(e);
        }

        if (retval == null) {
            retval = token;
        }

        return retval;
    }

    /**
     * Uses the same expansion as abortTest(ITestRequest): a group suspends each nested request
     * separately and continues past a failed one. Other types are ignored.
     */
    public synchronized void suspendTest(ITestRequest testRequest) {
        m_log.println(
                "public void DiagnosticEngine.suspendTest(ITestRequest testRequest<=" +
                testRequest + ">)", 97);

        while (!m_isready) {
            try {
                wait();
            } catch (InterruptedException e) {}
        }


        if (testRequest instanceof TestRequest) {
            try {
                m_diagVendor.suspendTest((TestRequest)testRequest);
            } catch (DiagnosticVendorException e) {
                m_log.println(
                        "DiagnosticEngine.suspendTest(): suspendTest: " +
                        e.getMessage(), 95);
                handleVendorException(e);
            }
        } else if (testRequest instanceof TestRequestGroup) {
            TestRequest[] allRequests = ((TestRequestGroup)testRequest).
                                        getNestedTestRequests();
            for (int index = 0; index < allRequests.length; index++) {
                try {
                    m_diagVendor.suspendTest(allRequests[index]);
                } catch (DiagnosticVendorException e) {
                    m_log.println(
                            "DiagnosticEngine.suspendTest(): suspendTest: " +
                            e.getMessage(), 95);
                    handleVendorException(e);
                }
            }
        }
    }

    /**
     * Mirrors suspendTest(), with one vendor call for a single request and one per nested request
     * for a group.
     */
    public synchronized void resumeTest(ITestRequest testRequest) {
        m_log.println(
                "public void DiagnosticEngine.resumeTest(ITestRequest testRequest<=" +
                testRequest + ">)", 97);

        while (!m_isready) {
            try {
                wait();
            } catch (InterruptedException e) {}
        }


        if (testRequest instanceof TestRequest) {
            try {
                m_diagVendor.resumeTest((TestRequest)testRequest);
            } catch (DiagnosticVendorException e) {
                m_log.println(
                        "DiagnosticEngine.resumeTest(): resumeTest: " +
                        e.getMessage(), 95);
                handleVendorException(e);
            }
        } else if (testRequest instanceof TestRequestGroup) {
            TestRequest[] allRequests = ((TestRequestGroup)testRequest).
                                        getNestedTestRequests();
            for (int index = 0; index < allRequests.length; index++) {
                try {
                    m_diagVendor.resumeTest(allRequests[index]);
                } catch (DiagnosticVendorException e) {
                    m_log.println(
                            "DiagnosticEngine.resumeTest(): resumeTest: " +
                            e.getMessage(), 95);
                    handleVendorException(e);
                }
            }
        }
    }

    /**
     * Returns -1 for null, unknown device types or a vendor failure. A DeviceGroup is not sent to
     * the vendor; the group computes its own status through IDevice.getDeviceStatus().
     */
    public synchronized int getDeviceStatus(IDevice device) {
        int retval = -1;
        while (!m_isready) {
            try {
                wait();
            } catch (InterruptedException e) {}
        }

        if (device instanceof Device) {
            try {
                retval = m_diagVendor.getDeviceStatus((Device)device);
            } catch (DiagnosticVendorException e) {
                m_log.println(
                        "DiagnosticEngine.getDeviceStatus(): getDeviceStatus: " +
                        e.getMessage(), 95);
                handleVendorException(e);
            }
        } else if (device instanceof DeviceGroup) {
            retval = (device).getDeviceStatus();
        }

        return retval;
    }

    /**
     * Only a single Device is resolved through the vendor. Groups, other types and vendor failures
     * give null.
     */
    public synchronized String getDeviceStatusToken(IDevice device,
            int statuscode) {
        String retval = null;
        while (!m_isready) {
            try {
                wait();
            } catch (InterruptedException e) {}
        }

        if (device instanceof Device) {
            try {
                retval = m_diagVendor.getDeviceStatusToken((Device)
                        device, statuscode);
            } catch (DiagnosticVendorException e) {
                m_log.println(
                        "DiagnosticEngine.getDeviceStatus(): getDeviceStatus: " +
                        e.getMessage(), 95);
                handleVendorException(e);
            }
        }

        return retval;
    }

    /**
     * This has a side effect: a pending difference whose added and subtracted device lists are
     * both null is discarded. Later, getSystemDifferences() returns null and
     * writeSystemConfiguration() returns false.
     */
    public synchronized boolean hasSystemDifference() {
        while (!m_isready) {
            try {
                wait();
            } catch (InterruptedException e) {}
        }

        if (m_sysdiff != null) {
            if (m_sysdiff.getAddedDevices() == null &&
                m_sysdiff.getSubtractedDevices() == null) {
                m_sysdiff = null;
            }
        }

        return (m_sysdiff != null);
    }

    /**
     * Returns the pending object itself without pruning. Call hasSystemDifference() first to drop
     * an empty one.
     */
    public synchronized TestCollectionDifferences getSystemDifferences() {
        while (!m_isready) {
            try {
                wait();
            } catch (InterruptedException e) {}
        }

        return m_sysdiff;
    }

    /**
     * Apart from scheduleTask and isSchedulerRunning, these scheduler delegates do not wait for
     * readiness. m_scheduler is null until signalIsReady() runs, and it is not cleared by
     * shutdown().
     */
    private synchronized void waitUntilReady() {
        while (!m_isready) {
            try {
                wait();
            } catch (InterruptedException e) {}
        }
    }

    /**
     * Returns the scheduler's String reply unchanged.
     */
    public String scheduleTask(DiagnosticScheduledTask task) {
        waitUntilReady();
        return m_scheduler.scheduleTask(task);
    }

    /**
     * Passes the task ids straight through and returns the scheduler's map as is.
     */
    public HashMap getScheduledResults(String taskIDs[]) {
        return m_scheduler.getScheduledResults(taskIDs);
    }

    public DiagnosticScheduledTask[] getAllRegisteredTask() {
        return m_scheduler.getAllRegisteredTask();
    }

    public DiagnosticScheduledTask getRegisteredTaskById(String id) {
        return m_scheduler.getRegisteredTaskById(id);
    }

    public String cancelTask(String taskID) {
        return m_scheduler.cancelTask(taskID);
    }

    public String cancelAllTask() {
        return m_scheduler.cancelAllTask();
    }

    public String reScheduleTask(String oldTaskID,
                                 DiagnosticScheduledTask updatedTask) {
        return m_scheduler.reScheduleTask(oldTaskID, updatedTask);
    }

    public boolean isSchedulerRunning() {
        waitUntilReady();
        return m_scheduler.isSchedulerRunning();
    }

    public void clearCompletedScheduledResults(String[] REQTaskIDs) {
        m_scheduler.clearCompletedResults(REQTaskIDs);
    }


    /**
     * Manual driver keyed on the first argument. It starts the engine, runs the selected case and
     * shuts the engine down. Each queueing case polls getResult() every 2 seconds until the result
     * is complete, then writes it to history.
     */
    public static void unitTest(String args[]) {
        if (args.length > 0) {
            System.out.println(
                    "DiagnosticEngine.unitTest: Initializing DiagnosticEngine...");
            IDiagnosticEngine idiagnosticengine = DiagnosticEngine.getInstance();

            // case 1: queueTestOnDevice(Test test, Device device)
            if (args[0].equalsIgnoreCase("queueTestOnDevice(ITest,IDevice)")) {
                System.out.println(
                        "DiagnosticEngine.unitTest: Beginning testing of DiagnosticEngine.queueTestOnDevice(ITest,IDevice)");
                // Uses the third device, so the enumeration must hold at least three devices, and
                // that device at least one test.
                IDevice singleDevice = (idiagnosticengine.getTestCollection()).
                                       getAllDevices()[2];
                ITest singleTest = singleDevice.getTests()[0];
                ITestRequest testRequest = null;

                DiagnosticSettings settings = new DiagnosticSettings();
                settings.setNoOfPasses(1);

                try {
                    System.out.println(
                    "DiagnosticEngine.unitTest: " +
                    "Starting diagnostics on " + singleDevice.toString());
                    testRequest = idiagnosticengine.queueTestOnDevice(
                            singleTest, singleDevice, settings);
                } catch (InvalidTestException e) {
                    System.out.println(e + e.getMessage());
                } catch (InvalidDeviceException e) {
                    System.out.println(e + e.getMessage());
                }
                Result result = null;

                // Output is rendered in English for this case, regardless of the default
                // application locale.
                XMLSerializationFilter filter = new XMLSerializationFilter(Locale.
                        ENGLISH);
                do {
                    result = idiagnosticengine.getResult(testRequest);
                    System.out.println(result.toXML(true, filter) + "\n");
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {}
                } while (result.isComplete() == false);
                idiagnosticengine.writeResultToHistory(result);
                System.out.println(
                        "DiagnosticEngine.unitTest: Finished testing of DiagnosticEngine.queueTestOnDevice(ITest,IDevice)");
            } else if (args[0].equalsIgnoreCase("enumerateAllPackages()")) {
                System.out.println(
                        "DiagnosticEngine.unitTest: Beginning testing of DiagnosticEngine Renumeration");
                IDevice singleDevice = (idiagnosticengine.getTestCollection()).
                                       getAllDevices()[2];
                // Exercises enumerateAll() on the ready engine.
                idiagnosticengine.enumerateAll();
                System.out.println(
                        "DiagnosticEngine.unitTest: Finished testing of DiagnosticEngine Renumeration");
            }

            // case 2: queueTestOnDevice(TestGroup testGroup, IDevice device)
            else if (args[0].equalsIgnoreCase(
                    "queueTestOnDevice(TestGroup,IDevice)")) {
                System.out.println(
                        "DiagnosticEngine.unitTest: Beginning testing of DiagnosticEngine.queueTestOnDevice(TestGroup,IDevice)");
                IDevice singleDevice = (idiagnosticengine.getTestCollection()).
                                       getAllDevices()[0];
                ITest[] deviceTests = singleDevice.getTests();
                ITestRequest testRequest = null;
                TestGroup testGroup = new TestGroup("TestGroup1");
                // The cast succeeds only when getTests() returned an array whose runtime type is
                // Test[]; otherwise it throws ClassCastException.
                testGroup.addNestedTest((Test[])(deviceTests));


                DiagnosticSettings settings = new DiagnosticSettings();
                settings.setNoOfPasses(1);

                try {
                    System.out.println(
                    "DiagnosticEngine.unitTest: " +
                    "Starting diagnostics on " + singleDevice.toString());
                    testRequest = idiagnosticengine.queueTestOnDevice(
                            testGroup, singleDevice, settings);
                } catch (InvalidTestException e) {
                    System.out.println(e + e.getMessage());
                } catch (InvalidDeviceException e) {
                    System.out.println(e + e.getMessage());
                }
                Result result = null;

                do {
                    result = idiagnosticengine.getResult(testRequest);
                    System.out.println(
                            "Percent Complete = " + result.getPercentComplete());
                    try {
                        Thread.sleep(2000);
                    }catch (InterruptedException e) {}
                } while (result.isComplete() == false);
                idiagnosticengine.writeResultToHistory(result);
                System.out.println(
                        "DiagnosticEngine.unitTest: Finished testing of DiagnosticEngine.queueTestOnDevice(TestGroup,IDevice)");
            }

            // case 3: queueTestOnDevice(TestGroup testGroup, DeviceGroup deviceGroup)
            else if (args[0].equalsIgnoreCase(
                    "queueTestOnDevice(TestGroup,DeviceGroup)")) {
                System.out.println(
                        "DiagnosticEngine.unitTest: Beginning testing of DiagnosticEngine.queueTestOnDevice(TestGroup,DeviceGroup)");
                // Every enumerated test goes into one group and every device into another, so
                // queueTestOnDevice pairs each test only with devices that list it.
                TestCollection tc = idiagnosticengine.getTestCollection();
                IDevice[] allDevices = tc.getAllDevices();
                ITest[] allTests = tc.getAllTests();
                ITestRequest testRequest = null;
                TestGroup testGroup = new TestGroup("TestGroup1");
                testGroup.addNestedTest((Test[])(allTests));
                DeviceGroup deviceGroup = new DeviceGroup("DeviceGroup1");
                // The same cast rule holds for devices: getAllDevices() must return a Device[] at
                // runtime.
                deviceGroup.addNestedDevice((Device[])(allDevices));


                DiagnosticSettings settings = new DiagnosticSettings();
                settings.setNoOfPasses(1);

                try {
                    testRequest = idiagnosticengine.queueTestOnDevice(
                            testGroup, deviceGroup, settings);
                } catch (InvalidTestException e) {
                    System.out.println(e + e.getMessage());
                } catch (InvalidDeviceException e) {
                    System.out.println(e + e.getMessage());
                }
                Result result = null;

                do {
                    result = idiagnosticengine.getResult(testRequest);
                    System.out.println(
                            "Percent Complete = " + result.getPercentComplete());
                    try {
                        Thread.sleep(2000);
                    }catch (InterruptedException e) {}
                } while (result.isComplete() == false);
                idiagnosticengine.writeResultToHistory(result);
                System.out.println(
                        "DiagnosticEngine.unitTest: Finished testing of DiagnosticEngine.queueTestOnDevice(TestGroup,DeviceGroup)");
            }

            // case 4: getResult(ITest,IDevice) is accepted but runs nothing
            else if (args[0].equalsIgnoreCase("getResult(ITest,IDevice)")) {}

            // case 5: No frills instance of DiagnosticEngine, kept alive forever
            else if (args[0].equalsIgnoreCase("getInstance()")) {
                // This loop does not end, so the shutdown() call below is not reached in this
                // case.
                while (true) {
                    getResultLog();
                    try {
                        Thread.sleep(10000);
                    } catch (InterruptedException e) {}
                }
            }

            // If options not on the list...
            else {
                System.out.println(
                        "DiagnosticEngine.unitTest: Could not find method: " +
                        args[0]);
            }

            // Reached by every other branch, including an unknown argument.
            idiagnosticengine.shutdown();

            System.out.println("DiagnosticEngine.unitTest: Done!");
        } else {
            // Without arguments, no engine is created.
            System.out.println("Usage: DiagnosticEngine.unitTest( [methodName] )");
        }
    }
}
