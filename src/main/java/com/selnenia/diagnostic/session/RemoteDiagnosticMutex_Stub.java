/*
 * Forwards every IRemoteDiagnosticMutex call to a remote object over Java RMI, turning each
 * interface method into one remote invocation through the inherited RemoteRef held in ref. The
 * static initializer picks, once per class load, the call protocol that every method then follows.
 * If RemoteRef offers invoke(Remote, Method, Object[], long), each method passes its cached
 * Method, its arguments boxed into an Object[] and a per-method hash. Otherwise each method opens
 * a RemoteCall by its index in the operations table, writes its arguments in parameter order,
 * invokes, reads any return value and releases the call with done. Both paths map exceptions the
 * same way: runtime and remote exceptions pass through, declared checked exceptions are rethrown,
 * and any other checked exception is wrapped in UnexpectedException.
 */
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

import java.io.IOException;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;

/**
 * Extends RemoteStub, so the inherited ref field carries the remote reference that every method
 * below uses. The method hashes, operation numbers and interface hash in this class are how the
 * remote side tells the calls apart, so they must agree with what that side expects.
 */
public final class RemoteDiagnosticMutex_Stub extends RemoteStub implements IRemoteDiagnosticMutex, Remote {
    /**
     * Entry order fixes the operation number each method passes to newCall: entries are sorted by
     * method name, index 0 is abortAllTests and index 35 is writeSystemConfiguration. Inserting or
     * removing an entry shifts every later index, and the numeric argument of each later newCall
     * call would have to move with it. Only the older protocol reads this table.
     */
    private static final Operation[] operations = new Operation[]{new Operation("void abortAllTests()"), new Operation("void abortTest(com.selnenia.diagnostic.obj.ITestRequest)"), new Operation("void abortTest(com.selnenia.diagnostic.obj.ITestRequest[])"), new Operation("void addDiagnosticEngineEventListener(com.selnenia.diagnostic.engine.DiagnosticEngineEventListener)"), new Operation("java.lang.String cancelAllTask()"), new Operation("java.lang.String cancelTask(java.lang.String)"), new Operation("void clearCompletedScheduledResults(java.lang.String[])"), new Operation("void enumerateAll()"), new Operation("void enumeratePackage(com.selnenia.diagnostic.obj.Package)"), new Operation("com.selnenia.diagnostic.scheduler.DiagnosticScheduledTask getAllRegisteredTask()[]"), new Operation("int getDeviceStatus(com.selnenia.diagnostic.obj.IDevice)"), new Operation("java.lang.String getDeviceStatusToken(com.selnenia.diagnostic.obj.IDevice, int)"), new Operation("java.lang.String getHelpByPackageName(java.lang.String, java.util.Locale)"), new Operation("java.lang.String getLocalizedString(com.selnenia.diagnostic.obj.Package, java.lang.String, java.util.Locale)"), new Operation("java.lang.String getLocalizedString(com.selnenia.diagnostic.obj.Package, java.lang.String, java.util.Locale, java.util.Collection)"), new Operation("com.selnenia.diagnostic.scheduler.DiagnosticScheduledTask getRegisteredTaskById(java.lang.String)"), new Operation("com.selnenia.diagnostic.obj.Result getResult(com.selnenia.diagnostic.obj.ITestRequest)"), new Operation("com.selnenia.diagnostic.obj.Result getResults(com.selnenia.diagnostic.obj.ITestRequest[])[]"), new Operation("java.util.HashMap getScheduledResults(java.lang.String[])"), new Operation("com.selnenia.diagnostic.obj.TestCollectionDifferences getSystemDifferences()"), new Operation("com.selnenia.diagnostic.engine.TestCollection getTestCollection()"), new Operation("java.lang.String getVersion()"), new Operation("boolean hasSystemDifference()"), new Operation("void incrementUseCount()"), new Operation("boolean isSchedulerRunning()"), new Operation("com.selnenia.diagnostic.obj.ITestRequest queueTestOnDevice(com.selnenia.diagnostic.obj.ITest, com.selnenia.diagnostic.obj.IDevice, com.selnenia.diagnostic.obj.DiagnosticSettings)"), new Operation("com.selnenia.diagnostic.obj.ITestRequest queueTestsOnDevice(com.selnenia.diagnostic.obj.ITest[], com.selnenia.diagnostic.obj.IDevice, com.selnenia.diagnostic.obj.DiagnosticSettings)[]"), new Operation("java.lang.String reScheduleTask(java.lang.String, com.selnenia.diagnostic.scheduler.DiagnosticScheduledTask)"), new Operation("void removeAllDiagnosticEngineEventListeners()"), new Operation("void resumeTest(com.selnenia.diagnostic.obj.ITestRequest)"), new Operation("java.lang.String scheduleTask(com.selnenia.diagnostic.scheduler.DiagnosticScheduledTask)"), new Operation("void shutdown()"), new Operation("void suspendTest(com.selnenia.diagnostic.obj.ITestRequest)"), new Operation("void writeResultToHistory(com.selnenia.diagnostic.obj.Result)"), new Operation("void writeResultsToHistory(com.selnenia.diagnostic.obj.Result[])"), new Operation("boolean writeSystemConfiguration()")};
    /**
     * Each newCall below passes this same number as a literal rather than reading the field, so
     * the field and all 36 literals must be kept equal.
     */
    private static final long interfaceHash = 2457626544962561594L;
    /**
     * Stub instances are serialized when they travel between JVMs, and serialization only accepts
     * a stream whose serialVersionUID matches the local class, so this value must stay the same on
     * both ends.
     */
    private static final long serialVersionUID = 2;
    /**
     * Class caches for the types the static initializer looks up, one field per type; each starts
     * null and is filled through class$ the first time its ternary finds it empty, so repeated
     * lookups of the same type, such as the interface itself, resolve it only once.
     */
    static Class class$com$dell$diagnostic$engine$DiagnosticEngineEventListener = null;
    static Class class$com$dell$diagnostic$obj$DiagnosticSettings = null;
    static Class class$com$dell$diagnostic$obj$IDevice = null;
    static Class class$com$dell$diagnostic$obj$ITest = null;
    static Class class$com$dell$diagnostic$obj$ITestRequest = null;
    static Class class$com$dell$diagnostic$obj$Package = null;
    static Class class$com$dell$diagnostic$obj$Result = null;
    static Class class$com$dell$diagnostic$scheduler$DiagnosticScheduledTask = null;
    static Class class$com$dell$diagnostic$session$IRemoteDiagnosticMutex = null;
    static Class class$java$lang$String = null;
    static Class class$java$lang$reflect$Method = null;
    static Class class$java$rmi$Remote = null;
    static Class class$java$rmi$server$RemoteRef = null;
    static Class class$java$util$Collection = null;
    static Class class$java$util$Locale = null;
    /**
     * Array class caches, resolved through class$ with binary names of the form "[L<type>;", which
     * is the form Class.forName expects for arrays of objects.
     */
    static Class array$Ljava$lang$Object = null;
    static Class array$Lcom$dell$diagnostic$obj$ITestRequest = null;
    static Class array$Ljava$lang$String = null;
    static Class array$Lcom$dell$diagnostic$obj$ITest = null;
    static Class array$Lcom$dell$diagnostic$obj$Result = null;
    /**
     * Set once by the static initializer and read at the top of every method to choose the
     * protocol. It ends true only when the probed invoke overload exists and every interface
     * method lookup after it also succeeded, because any NoSuchMethodException inside the try
     * resets it to false.
     */
    private static boolean useNewInvoke;
    /**
     * Reflective handles for the interface methods, passed to RemoteRef.invoke on the newer
     * protocol. Some or all may be null when useNewInvoke is false, but every read of them sits
     * inside an if (useNewInvoke) branch.
     */
    private static Method abortAllTestsMethod;
    private static Method abortTestMethod;
    /**
     * Handle for the ITestRequest[] overload of abortTest, kept apart from abortTestMethod because
     * both overloads share one name.
     */
    private static Method abortTestArrayMethod;
    private static Method addDiagnosticEngineEventListenerMethod;
    private static Method cancelAllTaskMethod;
    private static Method cancelTaskMethod;
    private static Method clearCompletedScheduledResultsMethod;
    private static Method enumerateAllMethod;
    private static Method enumeratePackageMethod;
    private static Method getAllRegisteredTaskMethod;
    private static Method getDeviceStatusMethod;
    private static Method getDeviceStatusTokenMethod;
    private static Method getHelpByPackageNameMethod;
    private static Method getLocalizedStringMethod;
    /**
     * Handle for the four-parameter getLocalizedString overload; it differs from
     * getLocalizedStringMethod only by the trailing Collection parameter, and each overload has
     * its own hash in the methods below.
     */
    private static Method getLocalizedStringWithCollectionMethod;
    private static Method getRegisteredTaskByIdMethod;
    private static Method getResultMethod;
    private static Method getResultsMethod;
    private static Method getScheduledResultsMethod;
    private static Method getSystemDifferencesMethod;
    private static Method getTestCollectionMethod;
    private static Method getVersionMethod;
    private static Method hasSystemDifferenceMethod;
    private static Method incrementUseCountMethod;
    private static Method isSchedulerRunningMethod;
    private static Method queueTestOnDeviceMethod;
    private static Method queueTestsOnDeviceMethod;
    private static Method reScheduleTaskMethod;
    private static Method removeAllDiagnosticEngineEventListenersMethod;
    private static Method resumeTestMethod;
    private static Method scheduleTaskMethod;
    private static Method shutdownMethod;
    private static Method suspendTestMethod;
    private static Method writeResultToHistoryMethod;
    private static Method writeResultsToHistoryMethod;
    private static Method writeSystemConfigurationMethod;

    static {
        // Scratch variable for the cache-or-load ternaries: it receives the current cache value so
        // a non-null cache is used without a second read.
        Class cached;
        // One try covers both the probe and all 36 lookups, so a failure at any point leaves the
        // class on the older protocol rather than half configured.
        try {
            // Use RemoteRef.invoke(Remote, Method, Object[], long) when available, else fall back to the operation-number protocol
            Class owner = (cached = class$java$rmi$server$RemoteRef) != null ? cached : (class$java$rmi$server$RemoteRef = RemoteDiagnosticMutex_Stub.class$("java.rmi.server.RemoteRef"));
            Class[] paramTypes = new Class[4];
            Class paramType = (cached = class$java$rmi$Remote) != null ? cached : (class$java$rmi$Remote = RemoteDiagnosticMutex_Stub.class$("java.rmi.Remote"));
            paramTypes[0] = paramType;
            paramType = (cached = class$java$lang$reflect$Method) != null ? cached : (class$java$lang$reflect$Method = RemoteDiagnosticMutex_Stub.class$("java.lang.reflect.Method"));
            paramTypes[1] = paramType;
            paramType = (cached = array$Ljava$lang$Object) != null ? cached : (array$Ljava$lang$Object = RemoteDiagnosticMutex_Stub.class$("[Ljava.lang.Object;"));
            paramTypes[2] = paramType;
            // Long.TYPE is the class of primitive long, matching the final hash parameter;
            // Long.class would name a different signature and the probe would fail.
            paramTypes[3] = Long.TYPE;
            // The returned Method is discarded; only whether getMethod throws
            // NoSuchMethodException matters here.
            owner.getMethod("invoke", paramTypes);
            // Set before the interface lookups run; if any of them throws, the catch below turns
            // it back off, so no method ever sees true with a lookup that failed.
            useNewInvoke = true;
            // From here on owner is the IRemoteDiagnosticMutex class, reloaded through its cache
            // before each lookup, so getMethod searches the remote interface rather than
            // RemoteRef.
            owner = (cached = class$com$dell$diagnostic$session$IRemoteDiagnosticMutex) != null ? cached : (class$com$dell$diagnostic$session$IRemoteDiagnosticMutex = RemoteDiagnosticMutex_Stub.class$("com.selnenia.diagnostic.session.IRemoteDiagnosticMutex"));
            // An empty Class array selects the no-argument method; getMethod matches on exact
            // parameter types.
            abortAllTestsMethod = owner.getMethod("abortAllTests", new Class[0]);
            owner = (cached = class$com$dell$diagnostic$session$IRemoteDiagnosticMutex) != null ? cached : (class$com$dell$diagnostic$session$IRemoteDiagnosticMutex = RemoteDiagnosticMutex_Stub.class$("com.selnenia.diagnostic.session.IRemoteDiagnosticMutex"));
            paramTypes = new Class[1];
            paramType = (cached = class$com$dell$diagnostic$obj$ITestRequest) != null ? cached : (class$com$dell$diagnostic$obj$ITestRequest = RemoteDiagnosticMutex_Stub.class$("com.selnenia.diagnostic.obj.ITestRequest"));
            paramTypes[0] = paramType;
            abortTestMethod = owner.getMethod("abortTest", paramTypes);
            owner = (cached = class$com$dell$diagnostic$session$IRemoteDiagnosticMutex) != null ? cached : (class$com$dell$diagnostic$session$IRemoteDiagnosticMutex = RemoteDiagnosticMutex_Stub.class$("com.selnenia.diagnostic.session.IRemoteDiagnosticMutex"));
            paramTypes = new Class[1];
            // The array type name selects the ITestRequest[] overload of abortTest, not the
            // single-request overload found just above; swapping the two type names would swap the
            // handles.
            paramType = (cached = array$Lcom$dell$diagnostic$obj$ITestRequest) != null ? cached : (array$Lcom$dell$diagnostic$obj$ITestRequest = RemoteDiagnosticMutex_Stub.class$("[Lcom.selnenia.diagnostic.obj.ITestRequest;"));
            paramTypes[0] = paramType;
            abortTestArrayMethod = owner.getMethod("abortTest", paramTypes);
            owner = (cached = class$com$dell$diagnostic$session$IRemoteDiagnosticMutex) != null ? cached : (class$com$dell$diagnostic$session$IRemoteDiagnosticMutex = RemoteDiagnosticMutex_Stub.class$("com.selnenia.diagnostic.session.IRemoteDiagnosticMutex"));
            paramTypes = new Class[1];
            paramType = (cached = class$com$dell$diagnostic$engine$DiagnosticEngineEventListener) != null ? cached : (class$com$dell$diagnostic$engine$DiagnosticEngineEventListener = RemoteDiagnosticMutex_Stub.class$("com.selnenia.diagnostic.engine.DiagnosticEngineEventListener"));
            paramTypes[0] = paramType;
            addDiagnosticEngineEventListenerMethod = owner.getMethod("addDiagnosticEngineEventListener", paramTypes);
            owner = (cached = class$com$dell$diagnostic$session$IRemoteDiagnosticMutex) != null ? cached : (class$com$dell$diagnostic$session$IRemoteDiagnosticMutex = RemoteDiagnosticMutex_Stub.class$("com.selnenia.diagnostic.session.IRemoteDiagnosticMutex"));
            cancelAllTaskMethod = owner.getMethod("cancelAllTask", new Class[0]);
            owner = (cached = class$com$dell$diagnostic$session$IRemoteDiagnosticMutex) != null ? cached : (class$com$dell$diagnostic$session$IRemoteDiagnosticMutex = RemoteDiagnosticMutex_Stub.class$("com.selnenia.diagnostic.session.IRemoteDiagnosticMutex"));
            paramTypes = new Class[1];
            paramType = (cached = class$java$lang$String) != null ? cached : (class$java$lang$String = RemoteDiagnosticMutex_Stub.class$("java.lang.String"));
            paramTypes[0] = paramType;
            cancelTaskMethod = owner.getMethod("cancelTask", paramTypes);
            owner = (cached = class$com$dell$diagnostic$session$IRemoteDiagnosticMutex) != null ? cached : (class$com$dell$diagnostic$session$IRemoteDiagnosticMutex = RemoteDiagnosticMutex_Stub.class$("com.selnenia.diagnostic.session.IRemoteDiagnosticMutex"));
            paramTypes = new Class[1];
            paramType = (cached = array$Ljava$lang$String) != null ? cached : (array$Ljava$lang$String = RemoteDiagnosticMutex_Stub.class$("[Ljava.lang.String;"));
            paramTypes[0] = paramType;
            clearCompletedScheduledResultsMethod = owner.getMethod("clearCompletedScheduledResults", paramTypes);
            owner = (cached = class$com$dell$diagnostic$session$IRemoteDiagnosticMutex) != null ? cached : (class$com$dell$diagnostic$session$IRemoteDiagnosticMutex = RemoteDiagnosticMutex_Stub.class$("com.selnenia.diagnostic.session.IRemoteDiagnosticMutex"));
            enumerateAllMethod = owner.getMethod("enumerateAll", new Class[0]);
            owner = (cached = class$com$dell$diagnostic$session$IRemoteDiagnosticMutex) != null ? cached : (class$com$dell$diagnostic$session$IRemoteDiagnosticMutex = RemoteDiagnosticMutex_Stub.class$("com.selnenia.diagnostic.session.IRemoteDiagnosticMutex"));
            paramTypes = new Class[1];
            // Package here is the diagnostic package type resolved by its full name, not
            // java.lang.Package.
            paramType = (cached = class$com$dell$diagnostic$obj$Package) != null ? cached : (class$com$dell$diagnostic$obj$Package = RemoteDiagnosticMutex_Stub.class$("com.selnenia.diagnostic.obj.Package"));
            paramTypes[0] = paramType;
            enumeratePackageMethod = owner.getMethod("enumeratePackage", paramTypes);
            owner = (cached = class$com$dell$diagnostic$session$IRemoteDiagnosticMutex) != null ? cached : (class$com$dell$diagnostic$session$IRemoteDiagnosticMutex = RemoteDiagnosticMutex_Stub.class$("com.selnenia.diagnostic.session.IRemoteDiagnosticMutex"));
            getAllRegisteredTaskMethod = owner.getMethod("getAllRegisteredTask", new Class[0]);
            owner = (cached = class$com$dell$diagnostic$session$IRemoteDiagnosticMutex) != null ? cached : (class$com$dell$diagnostic$session$IRemoteDiagnosticMutex = RemoteDiagnosticMutex_Stub.class$("com.selnenia.diagnostic.session.IRemoteDiagnosticMutex"));
            paramTypes = new Class[1];
            paramType = (cached = class$com$dell$diagnostic$obj$IDevice) != null ? cached : (class$com$dell$diagnostic$obj$IDevice = RemoteDiagnosticMutex_Stub.class$("com.selnenia.diagnostic.obj.IDevice"));
            paramTypes[0] = paramType;
            getDeviceStatusMethod = owner.getMethod("getDeviceStatus", paramTypes);
            owner = (cached = class$com$dell$diagnostic$session$IRemoteDiagnosticMutex) != null ? cached : (class$com$dell$diagnostic$session$IRemoteDiagnosticMutex = RemoteDiagnosticMutex_Stub.class$("com.selnenia.diagnostic.session.IRemoteDiagnosticMutex"));
            paramTypes = new Class[2];
            paramType = (cached = class$com$dell$diagnostic$obj$IDevice) != null ? cached : (class$com$dell$diagnostic$obj$IDevice = RemoteDiagnosticMutex_Stub.class$("com.selnenia.diagnostic.obj.IDevice"));
            paramTypes[0] = paramType;
            // Integer.TYPE is the primitive int class and matches getDeviceStatusToken's int
            // parameter; Integer.class would not match and would push the whole stub onto the
            // older protocol.
            paramTypes[1] = Integer.TYPE;
            getDeviceStatusTokenMethod = owner.getMethod("getDeviceStatusToken", paramTypes);
            owner = (cached = class$com$dell$diagnostic$session$IRemoteDiagnosticMutex) != null ? cached : (class$com$dell$diagnostic$session$IRemoteDiagnosticMutex = RemoteDiagnosticMutex_Stub.class$("com.selnenia.diagnostic.session.IRemoteDiagnosticMutex"));
            paramTypes = new Class[2];
            paramType = (cached = class$java$lang$String) != null ? cached : (class$java$lang$String = RemoteDiagnosticMutex_Stub.class$("java.lang.String"));
            paramTypes[0] = paramType;
            paramType = (cached = class$java$util$Locale) != null ? cached : (class$java$util$Locale = RemoteDiagnosticMutex_Stub.class$("java.util.Locale"));
            paramTypes[1] = paramType;
            getHelpByPackageNameMethod = owner.getMethod("getHelpByPackageName", paramTypes);
            owner = (cached = class$com$dell$diagnostic$session$IRemoteDiagnosticMutex) != null ? cached : (class$com$dell$diagnostic$session$IRemoteDiagnosticMutex = RemoteDiagnosticMutex_Stub.class$("com.selnenia.diagnostic.session.IRemoteDiagnosticMutex"));
            paramTypes = new Class[3];
            paramType = (cached = class$com$dell$diagnostic$obj$Package) != null ? cached : (class$com$dell$diagnostic$obj$Package = RemoteDiagnosticMutex_Stub.class$("com.selnenia.diagnostic.obj.Package"));
            paramTypes[0] = paramType;
            paramType = (cached = class$java$lang$String) != null ? cached : (class$java$lang$String = RemoteDiagnosticMutex_Stub.class$("java.lang.String"));
            paramTypes[1] = paramType;
            paramType = (cached = class$java$util$Locale) != null ? cached : (class$java$util$Locale = RemoteDiagnosticMutex_Stub.class$("java.util.Locale"));
            paramTypes[2] = paramType;
            getLocalizedStringMethod = owner.getMethod("getLocalizedString", paramTypes);
            owner = (cached = class$com$dell$diagnostic$session$IRemoteDiagnosticMutex) != null ? cached : (class$com$dell$diagnostic$session$IRemoteDiagnosticMutex = RemoteDiagnosticMutex_Stub.class$("com.selnenia.diagnostic.session.IRemoteDiagnosticMutex"));
            paramTypes = new Class[4];
            paramType = (cached = class$com$dell$diagnostic$obj$Package) != null ? cached : (class$com$dell$diagnostic$obj$Package = RemoteDiagnosticMutex_Stub.class$("com.selnenia.diagnostic.obj.Package"));
            paramTypes[0] = paramType;
            paramType = (cached = class$java$lang$String) != null ? cached : (class$java$lang$String = RemoteDiagnosticMutex_Stub.class$("java.lang.String"));
            paramTypes[1] = paramType;
            paramType = (cached = class$java$util$Locale) != null ? cached : (class$java$util$Locale = RemoteDiagnosticMutex_Stub.class$("java.util.Locale"));
            paramTypes[2] = paramType;
            // The fourth type, Collection, is what distinguishes this lookup from the
            // three-parameter getLocalizedString one just above.
            paramType = (cached = class$java$util$Collection) != null ? cached : (class$java$util$Collection = RemoteDiagnosticMutex_Stub.class$("java.util.Collection"));
            paramTypes[3] = paramType;
            getLocalizedStringWithCollectionMethod = owner.getMethod("getLocalizedString", paramTypes);
            owner = (cached = class$com$dell$diagnostic$session$IRemoteDiagnosticMutex) != null ? cached : (class$com$dell$diagnostic$session$IRemoteDiagnosticMutex = RemoteDiagnosticMutex_Stub.class$("com.selnenia.diagnostic.session.IRemoteDiagnosticMutex"));
            paramTypes = new Class[1];
            paramType = (cached = class$java$lang$String) != null ? cached : (class$java$lang$String = RemoteDiagnosticMutex_Stub.class$("java.lang.String"));
            paramTypes[0] = paramType;
            getRegisteredTaskByIdMethod = owner.getMethod("getRegisteredTaskById", paramTypes);
            owner = (cached = class$com$dell$diagnostic$session$IRemoteDiagnosticMutex) != null ? cached : (class$com$dell$diagnostic$session$IRemoteDiagnosticMutex = RemoteDiagnosticMutex_Stub.class$("com.selnenia.diagnostic.session.IRemoteDiagnosticMutex"));
            paramTypes = new Class[1];
            paramType = (cached = class$com$dell$diagnostic$obj$ITestRequest) != null ? cached : (class$com$dell$diagnostic$obj$ITestRequest = RemoteDiagnosticMutex_Stub.class$("com.selnenia.diagnostic.obj.ITestRequest"));
            paramTypes[0] = paramType;
            getResultMethod = owner.getMethod("getResult", paramTypes);
            owner = (cached = class$com$dell$diagnostic$session$IRemoteDiagnosticMutex) != null ? cached : (class$com$dell$diagnostic$session$IRemoteDiagnosticMutex = RemoteDiagnosticMutex_Stub.class$("com.selnenia.diagnostic.session.IRemoteDiagnosticMutex"));
            paramTypes = new Class[1];
            paramType = (cached = array$Lcom$dell$diagnostic$obj$ITestRequest) != null ? cached : (array$Lcom$dell$diagnostic$obj$ITestRequest = RemoteDiagnosticMutex_Stub.class$("[Lcom.selnenia.diagnostic.obj.ITestRequest;"));
            paramTypes[0] = paramType;
            getResultsMethod = owner.getMethod("getResults", paramTypes);
            owner = (cached = class$com$dell$diagnostic$session$IRemoteDiagnosticMutex) != null ? cached : (class$com$dell$diagnostic$session$IRemoteDiagnosticMutex = RemoteDiagnosticMutex_Stub.class$("com.selnenia.diagnostic.session.IRemoteDiagnosticMutex"));
            paramTypes = new Class[1];
            paramType = (cached = array$Ljava$lang$String) != null ? cached : (array$Ljava$lang$String = RemoteDiagnosticMutex_Stub.class$("[Ljava.lang.String;"));
            paramTypes[0] = paramType;
            getScheduledResultsMethod = owner.getMethod("getScheduledResults", paramTypes);
            owner = (cached = class$com$dell$diagnostic$session$IRemoteDiagnosticMutex) != null ? cached : (class$com$dell$diagnostic$session$IRemoteDiagnosticMutex = RemoteDiagnosticMutex_Stub.class$("com.selnenia.diagnostic.session.IRemoteDiagnosticMutex"));
            getSystemDifferencesMethod = owner.getMethod("getSystemDifferences", new Class[0]);
            owner = (cached = class$com$dell$diagnostic$session$IRemoteDiagnosticMutex) != null ? cached : (class$com$dell$diagnostic$session$IRemoteDiagnosticMutex = RemoteDiagnosticMutex_Stub.class$("com.selnenia.diagnostic.session.IRemoteDiagnosticMutex"));
            getTestCollectionMethod = owner.getMethod("getTestCollection", new Class[0]);
            owner = (cached = class$com$dell$diagnostic$session$IRemoteDiagnosticMutex) != null ? cached : (class$com$dell$diagnostic$session$IRemoteDiagnosticMutex = RemoteDiagnosticMutex_Stub.class$("com.selnenia.diagnostic.session.IRemoteDiagnosticMutex"));
            getVersionMethod = owner.getMethod("getVersion", new Class[0]);
            owner = (cached = class$com$dell$diagnostic$session$IRemoteDiagnosticMutex) != null ? cached : (class$com$dell$diagnostic$session$IRemoteDiagnosticMutex = RemoteDiagnosticMutex_Stub.class$("com.selnenia.diagnostic.session.IRemoteDiagnosticMutex"));
            hasSystemDifferenceMethod = owner.getMethod("hasSystemDifference", new Class[0]);
            owner = (cached = class$com$dell$diagnostic$session$IRemoteDiagnosticMutex) != null ? cached : (class$com$dell$diagnostic$session$IRemoteDiagnosticMutex = RemoteDiagnosticMutex_Stub.class$("com.selnenia.diagnostic.session.IRemoteDiagnosticMutex"));
            incrementUseCountMethod = owner.getMethod("incrementUseCount", new Class[0]);
            owner = (cached = class$com$dell$diagnostic$session$IRemoteDiagnosticMutex) != null ? cached : (class$com$dell$diagnostic$session$IRemoteDiagnosticMutex = RemoteDiagnosticMutex_Stub.class$("com.selnenia.diagnostic.session.IRemoteDiagnosticMutex"));
            isSchedulerRunningMethod = owner.getMethod("isSchedulerRunning", new Class[0]);
            owner = (cached = class$com$dell$diagnostic$session$IRemoteDiagnosticMutex) != null ? cached : (class$com$dell$diagnostic$session$IRemoteDiagnosticMutex = RemoteDiagnosticMutex_Stub.class$("com.selnenia.diagnostic.session.IRemoteDiagnosticMutex"));
            paramTypes = new Class[3];
            paramType = (cached = class$com$dell$diagnostic$obj$ITest) != null ? cached : (class$com$dell$diagnostic$obj$ITest = RemoteDiagnosticMutex_Stub.class$("com.selnenia.diagnostic.obj.ITest"));
            paramTypes[0] = paramType;
            paramType = (cached = class$com$dell$diagnostic$obj$IDevice) != null ? cached : (class$com$dell$diagnostic$obj$IDevice = RemoteDiagnosticMutex_Stub.class$("com.selnenia.diagnostic.obj.IDevice"));
            paramTypes[1] = paramType;
            paramType = (cached = class$com$dell$diagnostic$obj$DiagnosticSettings) != null ? cached : (class$com$dell$diagnostic$obj$DiagnosticSettings = RemoteDiagnosticMutex_Stub.class$("com.selnenia.diagnostic.obj.DiagnosticSettings"));
            paramTypes[2] = paramType;
            queueTestOnDeviceMethod = owner.getMethod("queueTestOnDevice", paramTypes);
            owner = (cached = class$com$dell$diagnostic$session$IRemoteDiagnosticMutex) != null ? cached : (class$com$dell$diagnostic$session$IRemoteDiagnosticMutex = RemoteDiagnosticMutex_Stub.class$("com.selnenia.diagnostic.session.IRemoteDiagnosticMutex"));
            paramTypes = new Class[3];
            // Array type for queueTestsOnDevice, the plural counterpart of the ITest lookup above;
            // both share IDevice and DiagnosticSettings as the second and third parameters.
            paramType = (cached = array$Lcom$dell$diagnostic$obj$ITest) != null ? cached : (array$Lcom$dell$diagnostic$obj$ITest = RemoteDiagnosticMutex_Stub.class$("[Lcom.selnenia.diagnostic.obj.ITest;"));
            paramTypes[0] = paramType;
            paramType = (cached = class$com$dell$diagnostic$obj$IDevice) != null ? cached : (class$com$dell$diagnostic$obj$IDevice = RemoteDiagnosticMutex_Stub.class$("com.selnenia.diagnostic.obj.IDevice"));
            paramTypes[1] = paramType;
            paramType = (cached = class$com$dell$diagnostic$obj$DiagnosticSettings) != null ? cached : (class$com$dell$diagnostic$obj$DiagnosticSettings = RemoteDiagnosticMutex_Stub.class$("com.selnenia.diagnostic.obj.DiagnosticSettings"));
            paramTypes[2] = paramType;
            queueTestsOnDeviceMethod = owner.getMethod("queueTestsOnDevice", paramTypes);
            owner = (cached = class$com$dell$diagnostic$session$IRemoteDiagnosticMutex) != null ? cached : (class$com$dell$diagnostic$session$IRemoteDiagnosticMutex = RemoteDiagnosticMutex_Stub.class$("com.selnenia.diagnostic.session.IRemoteDiagnosticMutex"));
            paramTypes = new Class[2];
            paramType = (cached = class$java$lang$String) != null ? cached : (class$java$lang$String = RemoteDiagnosticMutex_Stub.class$("java.lang.String"));
            paramTypes[0] = paramType;
            // reScheduleTask takes a String followed by a DiagnosticScheduledTask; getMethod needs
            // the types in that exact order.
            paramType = (cached = class$com$dell$diagnostic$scheduler$DiagnosticScheduledTask) != null ? cached : (class$com$dell$diagnostic$scheduler$DiagnosticScheduledTask = RemoteDiagnosticMutex_Stub.class$("com.selnenia.diagnostic.scheduler.DiagnosticScheduledTask"));
            paramTypes[1] = paramType;
            reScheduleTaskMethod = owner.getMethod("reScheduleTask", paramTypes);
            owner = (cached = class$com$dell$diagnostic$session$IRemoteDiagnosticMutex) != null ? cached : (class$com$dell$diagnostic$session$IRemoteDiagnosticMutex = RemoteDiagnosticMutex_Stub.class$("com.selnenia.diagnostic.session.IRemoteDiagnosticMutex"));
            removeAllDiagnosticEngineEventListenersMethod = owner.getMethod("removeAllDiagnosticEngineEventListeners", new Class[0]);
            owner = (cached = class$com$dell$diagnostic$session$IRemoteDiagnosticMutex) != null ? cached : (class$com$dell$diagnostic$session$IRemoteDiagnosticMutex = RemoteDiagnosticMutex_Stub.class$("com.selnenia.diagnostic.session.IRemoteDiagnosticMutex"));
            paramTypes = new Class[1];
            paramType = (cached = class$com$dell$diagnostic$obj$ITestRequest) != null ? cached : (class$com$dell$diagnostic$obj$ITestRequest = RemoteDiagnosticMutex_Stub.class$("com.selnenia.diagnostic.obj.ITestRequest"));
            paramTypes[0] = paramType;
            resumeTestMethod = owner.getMethod("resumeTest", paramTypes);
            owner = (cached = class$com$dell$diagnostic$session$IRemoteDiagnosticMutex) != null ? cached : (class$com$dell$diagnostic$session$IRemoteDiagnosticMutex = RemoteDiagnosticMutex_Stub.class$("com.selnenia.diagnostic.session.IRemoteDiagnosticMutex"));
            paramTypes = new Class[1];
            paramType = (cached = class$com$dell$diagnostic$scheduler$DiagnosticScheduledTask) != null ? cached : (class$com$dell$diagnostic$scheduler$DiagnosticScheduledTask = RemoteDiagnosticMutex_Stub.class$("com.selnenia.diagnostic.scheduler.DiagnosticScheduledTask"));
            paramTypes[0] = paramType;
            scheduleTaskMethod = owner.getMethod("scheduleTask", paramTypes);
            owner = (cached = class$com$dell$diagnostic$session$IRemoteDiagnosticMutex) != null ? cached : (class$com$dell$diagnostic$session$IRemoteDiagnosticMutex = RemoteDiagnosticMutex_Stub.class$("com.selnenia.diagnostic.session.IRemoteDiagnosticMutex"));
            shutdownMethod = owner.getMethod("shutdown", new Class[0]);
            owner = (cached = class$com$dell$diagnostic$session$IRemoteDiagnosticMutex) != null ? cached : (class$com$dell$diagnostic$session$IRemoteDiagnosticMutex = RemoteDiagnosticMutex_Stub.class$("com.selnenia.diagnostic.session.IRemoteDiagnosticMutex"));
            paramTypes = new Class[1];
            paramType = (cached = class$com$dell$diagnostic$obj$ITestRequest) != null ? cached : (class$com$dell$diagnostic$obj$ITestRequest = RemoteDiagnosticMutex_Stub.class$("com.selnenia.diagnostic.obj.ITestRequest"));
            paramTypes[0] = paramType;
            suspendTestMethod = owner.getMethod("suspendTest", paramTypes);
            owner = (cached = class$com$dell$diagnostic$session$IRemoteDiagnosticMutex) != null ? cached : (class$com$dell$diagnostic$session$IRemoteDiagnosticMutex = RemoteDiagnosticMutex_Stub.class$("com.selnenia.diagnostic.session.IRemoteDiagnosticMutex"));
            paramTypes = new Class[1];
            paramType = (cached = class$com$dell$diagnostic$obj$Result) != null ? cached : (class$com$dell$diagnostic$obj$Result = RemoteDiagnosticMutex_Stub.class$("com.selnenia.diagnostic.obj.Result"));
            paramTypes[0] = paramType;
            writeResultToHistoryMethod = owner.getMethod("writeResultToHistory", paramTypes);
            owner = (cached = class$com$dell$diagnostic$session$IRemoteDiagnosticMutex) != null ? cached : (class$com$dell$diagnostic$session$IRemoteDiagnosticMutex = RemoteDiagnosticMutex_Stub.class$("com.selnenia.diagnostic.session.IRemoteDiagnosticMutex"));
            paramTypes = new Class[1];
            // Array type selects writeResultsToHistory's Result[] parameter, while the lookup just
            // above used the single Result type for writeResultToHistory.
            paramType = (cached = array$Lcom$dell$diagnostic$obj$Result) != null ? cached : (array$Lcom$dell$diagnostic$obj$Result = RemoteDiagnosticMutex_Stub.class$("[Lcom.selnenia.diagnostic.obj.Result;"));
            paramTypes[0] = paramType;
            writeResultsToHistoryMethod = owner.getMethod("writeResultsToHistory", paramTypes);
            owner = (cached = class$com$dell$diagnostic$session$IRemoteDiagnosticMutex) != null ? cached : (class$com$dell$diagnostic$session$IRemoteDiagnosticMutex = RemoteDiagnosticMutex_Stub.class$("com.selnenia.diagnostic.session.IRemoteDiagnosticMutex"));
            // Last lookup; once it returns, useNewInvoke stays true and every Method field is set.
            writeSystemConfigurationMethod = owner.getMethod("writeSystemConfiguration", new Class[0]);
        } catch (NoSuchMethodException e) {
            // Falling back here sends every method through newCall, the operations table and the
            // shared interface hash.
            useNewInvoke = false;
        }
    }

    /**
     * Builds the stub without a remote reference, the form used when a stub is restored by
     * serialization, where RemoteObject reads the reference back into ref; until then ref is
     * unset.
     */
    public RemoteDiagnosticMutex_Stub() {
    }

    /**
     * Stores the reference through RemoteStub so that each method here can reach the remote object
     * through ref.
     */
    public RemoteDiagnosticMutex_Stub(RemoteRef ref) {
        super(ref);
    }

    /**
     * Sends operation 0 with no arguments and no return value. For example, with useNewInvoke
     * false the call goes out as newCall(this, operations, 0, ...), then invoke, then done.
     */
    public void abortAllTests() throws RemoteException {
        try {
            if (useNewInvoke) {
                // Null stands for the empty argument list. The long literal is the method hash for
                // abortAllTests; each method has its own, unlike the single interface hash shared
                // by every newCall.
                this.ref.invoke(this, abortAllTestsMethod, null, 6549374516579354599L);
                return;
            }
            // Index 0 is "void abortAllTests()" in operations; this number must move if the table
            // is reordered.
            RemoteCall call = this.ref.newCall(this, operations, 0, 2457626544962561594L);
            // RemoteRef.invoke(RemoteCall) runs the call and rethrows any exception raised by the
            // remote method, which then reaches the catch blocks below.
            this.ref.invoke(call);
            // Releases the call; with no return value there is nothing to read in between.
            this.ref.done(call);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 1: sends one ITestRequest and returns nothing. The Object[] on the newer path and
     * the single writeObject on the older path carry the same argument.
     */
    public void abortTest(ITestRequest request) throws RemoteException {
        try {
            ObjectOutput out;
            if (useNewInvoke) {
                // Arguments are boxed into an Object[] in declared parameter order; the remote
                // side unpacks them by position.
                Object[] args = new Object[]{request};
                this.ref.invoke(this, abortTestMethod, args, -9083531142129565207L);
                return;
            }
            // Index 1 is the single-request abortTest entry; index 2 is the array overload.
            RemoteCall call = this.ref.newCall(this, operations, 1, 2457626544962561594L);
            try {
                // The call's output stream carries the arguments; it must be written before invoke
                // sends the call.
                out = call.getOutputStream();
                // The argument is serialized onto the stream; with several arguments, the sequence
                // of writes must follow the parameter order.
                out.writeObject(request);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 2: the ITestRequest[] overload. The whole array travels as a single serialized
     * object in both protocols.
     */
    public void abortTest(ITestRequest[] requests) throws RemoteException {
        try {
            ObjectOutput out;
            if (useNewInvoke) {
                Object[] args = new Object[]{requests};
                // Uses abortTestArrayMethod and its own hash; using the single-request handle here
                // would route the call to the other overload.
                this.ref.invoke(this, abortTestArrayMethod, args, -7413221856461437303L);
                return;
            }
            RemoteCall call = this.ref.newCall(this, operations, 2, 2457626544962561594L);
            try {
                out = call.getOutputStream();
                out.writeObject(requests);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 3: sends one DiagnosticEngineEventListener and returns nothing, following the same
     * marshal, invoke, done sequence as abortTest.
     */
    public void addDiagnosticEngineEventListener(DiagnosticEngineEventListener listener) throws RemoteException {
        try {
            ObjectOutput out;
            if (useNewInvoke) {
                Object[] args = new Object[]{listener};
                // The hash and Method handle must both belong to addDiagnosticEngineEventListener;
                // a mismatched pair would ask the remote side for a different method.
                this.ref.invoke(this, addDiagnosticEngineEventListenerMethod, args, -5006644097494656082L);
                return;
            }
            RemoteCall call = this.ref.newCall(this, operations, 3, 2457626544962561594L);
            try {
                out = call.getOutputStream();
                out.writeObject(listener);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 4: no arguments, returns a String. Unlike the void methods, the older path reads a
     * result after invoke and before done.
     */
    public String cancelAllTask() throws RemoteException {
        try {
            if (useNewInvoke) {
                // The newer invoke returns the unmarshalled result as Object; if it is not a
                // String the cast throws ClassCastException, which the runtime catch passes on.
                return (String) this.ref.invoke(this, cancelAllTaskMethod, null, -5996511544977912786L);
            }
            RemoteCall call = this.ref.newCall(this, operations, 4, 2457626544962561594L);
            this.ref.invoke(call);
            // The inner try exists only for reading the result, so that done can run in its
            // finally.
            try {
                // readObject can throw IOException or ClassNotFoundException, the latter when the
                // returned class cannot be loaded locally; both are mapped to UnmarshalException
                // below.
                return (String) call.getInputStream().readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                // Runs whether the read succeeds, fails or the cast throws, so the call is
                // released on every exit from the read.
                this.ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 5: sends one String and reads a String back. For example, with the older protocol
     * cancelTask("a") opens call 5, writes "a", invokes, reads the returned String and then calls
     * done in the finally.
     */
    public String cancelTask(String s) throws RemoteException {
        try {
            ObjectOutput out;
            if (useNewInvoke) {
                Object[] args = new Object[]{s};
                // Returns directly from invoke; no done is needed because this overload of invoke
                // has no RemoteCall to release.
                return (String) this.ref.invoke(this, cancelTaskMethod, args, -3171725389244467140L);
            }
            RemoteCall call = this.ref.newCall(this, operations, 5, 2457626544962561594L);
            try {
                out = call.getOutputStream();
                // This is the only argument written, matching the single String parameter of
                // operation 5.
                out.writeObject(s);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            try {
                return (String) call.getInputStream().readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                // Releases the call after the return value has been read, or after the read has
                // failed.
                this.ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Resolves a class by name for the cache fields. A ClassNotFoundException becomes
     * NoClassDefFoundError, an Error that the static block does not catch, so a missing class
     * stops this class from initializing instead of silently choosing a protocol.
     */
    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Operation 6: sends a String[] as one serialized object and returns nothing.
     */
    public void clearCompletedScheduledResults(String[] ss) throws RemoteException {
        try {
            ObjectOutput out;
            if (useNewInvoke) {
                Object[] args = new Object[]{ss};
                // The String[] is the single element of the argument array, not spread across it,
                // because the remote method takes one array parameter.
                this.ref.invoke(this, clearCompletedScheduledResultsMethod, args, -7037926078319565071L);
                return;
            }
            RemoteCall call = this.ref.newCall(this, operations, 6, 2457626544962561594L);
            try {
                out = call.getOutputStream();
                out.writeObject(ss);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 7: no arguments and no return, the same shape as abortAllTests but with its own
     * index and hash.
     */
    public void enumerateAll() throws RemoteException {
        try {
            if (useNewInvoke) {
                this.ref.invoke(this, enumerateAllMethod, null, -5171856274489405843L);
                return;
            }
            RemoteCall call = this.ref.newCall(this, operations, 7, 2457626544962561594L);
            this.ref.invoke(call);
            // For void methods done follows invoke directly, outside any finally.
            this.ref.done(call);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 8. The parameter type is written fully qualified because the simple name Package
     * would otherwise resolve to java.lang.Package, which every Java file imports implicitly.
     */
    public void enumeratePackage(com.selnenia.diagnostic.obj.Package p) throws RemoteException {
        try {
            ObjectOutput out;
            if (useNewInvoke) {
                Object[] args = new Object[]{p};
                this.ref.invoke(this, enumeratePackageMethod, args, -2786224877972092051L);
                return;
            }
            RemoteCall call = this.ref.newCall(this, operations, 8, 2457626544962561594L);
            try {
                out = call.getOutputStream();
                // The package object is serialized as the only argument of operation 8.
                out.writeObject(p);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 9: no arguments, returns a DiagnosticScheduledTask[]. The cast needs the returned
     * object to be an array of that element type or a subtype; a plain Object[] would fail with
     * ClassCastException.
     */
    public DiagnosticScheduledTask[] getAllRegisteredTask() throws RemoteException {
        try {
            if (useNewInvoke) {
                return (DiagnosticScheduledTask[]) this.ref.invoke(this, getAllRegisteredTaskMethod, null, -7563051434002516714L);
            }
            RemoteCall call = this.ref.newCall(this, operations, 9, 2457626544962561594L);
            this.ref.invoke(call);
            try {
                // The array is read back as one object, matching how a single array argument is
                // written.
                return (DiagnosticScheduledTask[]) call.getInputStream().readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 10: sends an IDevice and returns an int. The two protocols carry the result
     * differently, boxed in one and raw in the other.
     */
    public int getDeviceStatus(IDevice device) throws RemoteException {
        try {
            ObjectOutput out;
            if (useNewInvoke) {
                Object[] args = new Object[]{device};
                // On the newer path the int arrives boxed as an Integer, and intValue unboxes it.
                return ((Integer) this.ref.invoke(this, getDeviceStatusMethod, args, -5824946001900536659L)).intValue();
            }
            RemoteCall call = this.ref.newCall(this, operations, 10, 2457626544962561594L);
            try {
                out = call.getOutputStream();
                out.writeObject(device);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            try {
                // On the older path the result is read as a raw int; since no object is
                // deserialized there is no ClassNotFoundException case, only IOException.
                int readInt = call.getInputStream().readInt();
                return readInt;
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 11: sends an IDevice followed by an int and returns a String.
     */
    public String getDeviceStatusToken(IDevice device, int i) throws RemoteException {
        try {
            ObjectOutput out;
            if (useNewInvoke) {
                // The int is boxed because the argument array only holds objects; the position
                // after device must match the parameter order.
                Object[] args = new Object[]{device, new Integer(i)};
                return (String) this.ref.invoke(this, getDeviceStatusTokenMethod, args, -332678868179071068L);
            }
            RemoteCall call = this.ref.newCall(this, operations, 11, 2457626544962561594L);
            try {
                out = call.getOutputStream();
                // The device goes first and the int second; the remote side reads them in this
                // order, so the two writes cannot be swapped.
                out.writeObject(device);
                // A primitive parameter is written with its typed call, writeInt, rather than
                // writeObject, mirroring readInt in getDeviceStatus.
                out.writeInt(i);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            try {
                String str = (String) call.getInputStream().readObject();
                return str;
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 12: sends a String and a Locale, in that order, and returns a String.
     */
    public String getHelpByPackageName(String s, Locale locale) throws RemoteException {
        try {
            ObjectOutput out;
            if (useNewInvoke) {
                Object[] args = new Object[]{s, locale};
                return (String) this.ref.invoke(this, getHelpByPackageNameMethod, args, 6174335450528383777L);
            }
            RemoteCall call = this.ref.newCall(this, operations, 12, 2457626544962561594L);
            try {
                out = call.getOutputStream();
                out.writeObject(s);
                // The Locale is written after the String, matching the parameter order of
                // operation 12.
                out.writeObject(locale);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            try {
                String str = (String) call.getInputStream().readObject();
                return str;
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 13: the three-parameter getLocalizedString, sending a Package, a String and a
     * Locale and returning a String.
     */
    public String getLocalizedString(com.selnenia.diagnostic.obj.Package p, String s, Locale locale) throws RemoteException {
        try {
            ObjectOutput out;
            if (useNewInvoke) {
                Object[] args = new Object[]{p, s, locale};
                // Uses getLocalizedStringMethod and its hash; the four-parameter overload below
                // has a different handle and hash.
                return (String) this.ref.invoke(this, getLocalizedStringMethod, args, -3245529719757299684L);
            }
            RemoteCall call = this.ref.newCall(this, operations, 13, 2457626544962561594L);
            try {
                out = call.getOutputStream();
                // The three arguments are written in parameter order, Package first, Locale last.
                out.writeObject(p);
                out.writeObject(s);
                out.writeObject(locale);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            try {
                String str = (String) call.getInputStream().readObject();
                return str;
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 14: the four-parameter getLocalizedString; it adds a Collection after the three
     * arguments of operation 13 and returns a String.
     */
    public String getLocalizedString(com.selnenia.diagnostic.obj.Package p, String s, Locale locale, Collection collection) throws RemoteException {
        try {
            ObjectOutput out;
            if (useNewInvoke) {
                Object[] args = new Object[]{p, s, locale, collection};
                // Uses the Collection overload's own handle and hash; reusing those of the
                // three-parameter form would send four arguments to a method that takes three.
                return (String) this.ref.invoke(this, getLocalizedStringWithCollectionMethod, args, -3484143874219962916L);
            }
            RemoteCall call = this.ref.newCall(this, operations, 14, 2457626544962561594L);
            try {
                out = call.getOutputStream();
                out.writeObject(p);
                out.writeObject(s);
                out.writeObject(locale);
                // The Collection is serialized as a single object after the Locale, so its
                // elements must themselves be serializable for the write to succeed.
                out.writeObject(collection);
            } catch (IOException e) {
                // A non-serializable element inside the Collection would fail the write with an
                // IOException, which surfaces here as MarshalException.
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            try {
                String str = (String) call.getInputStream().readObject();
                return str;
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 15: sends a String and returns one DiagnosticScheduledTask, the single-object
     * counterpart of getAllRegisteredTask.
     */
    public DiagnosticScheduledTask getRegisteredTaskById(String s) throws RemoteException {
        try {
            ObjectOutput out;
            if (useNewInvoke) {
                Object[] args = new Object[]{s};
                return (DiagnosticScheduledTask) this.ref.invoke(this, getRegisteredTaskByIdMethod, args, 2170074519837330092L);
            }
            RemoteCall call = this.ref.newCall(this, operations, 15, 2457626544962561594L);
            try {
                out = call.getOutputStream();
                out.writeObject(s);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            try {
                // The result is read as one object and cast to DiagnosticScheduledTask.
                DiagnosticScheduledTask diagnosticScheduledTask = (DiagnosticScheduledTask) call.getInputStream().readObject();
                return diagnosticScheduledTask;
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 16: sends one ITestRequest and returns one Result.
     */
    public Result getResult(ITestRequest request) throws RemoteException {
        try {
            ObjectOutput out;
            if (useNewInvoke) {
                Object[] args = new Object[]{request};
                return (Result) this.ref.invoke(this, getResultMethod, args, 4593587537351006053L);
            }
            RemoteCall call = this.ref.newCall(this, operations, 16, 2457626544962561594L);
            try {
                out = call.getOutputStream();
                out.writeObject(request);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            try {
                // A ClassCastException from this cast is not caught by the inner try, yet the
                // finally still runs done before it propagates.
                Result result = (Result) call.getInputStream().readObject();
                return result;
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 17: sends an ITestRequest[] and returns a Result[], each travelling as a single
     * serialized object.
     */
    public Result[] getResults(ITestRequest[] requests) throws RemoteException {
        try {
            ObjectOutput out;
            if (useNewInvoke) {
                Object[] args = new Object[]{requests};
                return (Result[]) this.ref.invoke(this, getResultsMethod, args, 6021510411617459148L);
            }
            RemoteCall call = this.ref.newCall(this, operations, 17, 2457626544962561594L);
            try {
                out = call.getOutputStream();
                out.writeObject(requests);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            try {
                // The returned array must be a Result[] or an array of a subtype for the cast to
                // succeed.
                Result[] resultArr = (Result[]) call.getInputStream().readObject();
                return resultArr;
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 18: sends a String[] and returns a HashMap. The map is unparameterized here, so
     * callers must cast its keys and values themselves.
     */
    public HashMap getScheduledResults(String[] ss) throws RemoteException {
        try {
            ObjectOutput out;
            if (useNewInvoke) {
                Object[] args = new Object[]{ss};
                return (HashMap) this.ref.invoke(this, getScheduledResultsMethod, args, -4322738677847016150L);
            }
            RemoteCall call = this.ref.newCall(this, operations, 18, 2457626544962561594L);
            try {
                out = call.getOutputStream();
                out.writeObject(ss);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            try {
                // The cast needs the remote side to return a HashMap or a subclass of it; any
                // other Map implementation would fail here.
                HashMap hashMap = (HashMap) call.getInputStream().readObject();
                return hashMap;
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 19: no arguments, returns a TestCollectionDifferences object.
     */
    public TestCollectionDifferences getSystemDifferences() throws RemoteException {
        try {
            if (useNewInvoke) {
                return (TestCollectionDifferences) this.ref.invoke(this, getSystemDifferencesMethod, null, -994379871703298450L);
            }
            RemoteCall call = this.ref.newCall(this, operations, 19, 2457626544962561594L);
            this.ref.invoke(call);
            try {
                // The read comes after invoke, once the remote method has completed.
                return (TestCollectionDifferences) call.getInputStream().readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 20: no arguments, returns a TestCollection.
     */
    public TestCollection getTestCollection() throws RemoteException {
        try {
            if (useNewInvoke) {
                return (TestCollection) this.ref.invoke(this, getTestCollectionMethod, null, -2866659776933853885L);
            }
            RemoteCall call = this.ref.newCall(this, operations, 20, 2457626544962561594L);
            this.ref.invoke(call);
            try {
                // The TestCollection class must be loadable on this side; otherwise readObject
                // throws ClassNotFoundException, which becomes UnmarshalException.
                return (TestCollection) call.getInputStream().readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 21: no arguments, returns a String.
     */
    public String getVersion() throws RemoteException {
        try {
            if (useNewInvoke) {
                return (String) this.ref.invoke(this, getVersionMethod, null, -8081107751519807347L);
            }
            RemoteCall call = this.ref.newCall(this, operations, 21, 2457626544962561594L);
            this.ref.invoke(call);
            try {
                return (String) call.getInputStream().readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 22: no arguments, returns a boolean, boxed on the newer path and raw on the older
     * one.
     */
    public boolean hasSystemDifference() throws RemoteException {
        try {
            if (useNewInvoke) {
                // The boolean arrives boxed as a Boolean, and booleanValue unboxes it.
                return ((Boolean) this.ref.invoke(this, hasSystemDifferenceMethod, null, 8605599882904524670L)).booleanValue();
            }
            RemoteCall call = this.ref.newCall(this, operations, 22, 2457626544962561594L);
            this.ref.invoke(call);
            try {
                // On the older path the result is read as a raw boolean, so no
                // ClassNotFoundException case applies.
                boolean readBoolean = call.getInputStream().readBoolean();
                return readBoolean;
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 23: no arguments and no return.
     */
    public void incrementUseCount() throws RemoteException {
        try {
            if (useNewInvoke) {
                this.ref.invoke(this, incrementUseCountMethod, null, 1066111381063405822L);
                return;
            }
            RemoteCall call = this.ref.newCall(this, operations, 23, 2457626544962561594L);
            // Nothing is written to the output stream because the operation has no parameters.
            this.ref.invoke(call);
            this.ref.done(call);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 24: no arguments, returns a boolean, following the same two-way unboxing as
     * hasSystemDifference.
     */
    public boolean isSchedulerRunning() throws RemoteException {
        try {
            if (useNewInvoke) {
                return ((Boolean) this.ref.invoke(this, isSchedulerRunningMethod, null, 1961170122513784016L)).booleanValue();
            }
            RemoteCall call = this.ref.newCall(this, operations, 24, 2457626544962561594L);
            this.ref.invoke(call);
            try {
                boolean readBoolean = call.getInputStream().readBoolean();
                return readBoolean;
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 25: sends an ITest, an IDevice and DiagnosticSettings in that order and returns an
     * ITestRequest. It is one of two methods with declared checked exceptions beyond
     * RemoteException.
     */
    public ITestRequest queueTestOnDevice(ITest test, IDevice device, DiagnosticSettings settings) throws InvalidDeviceException, InvalidTestException, RemoteException {
        try {
            ObjectOutput out;
            if (useNewInvoke) {
                Object[] args = new Object[]{test, device, settings};
                // The result of the newer invoke is cast directly to ITestRequest, which the
                // remote side must return.
                return (ITestRequest) this.ref.invoke(this, queueTestOnDeviceMethod, args, 8054544914308847796L);
            }
            RemoteCall call = this.ref.newCall(this, operations, 25, 2457626544962561594L);
            try {
                out = call.getOutputStream();
                out.writeObject(test);
                out.writeObject(device);
                // The settings are the last of the three arguments written, matching parameter
                // order.
                out.writeObject(settings);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            try {
                ITestRequest iTestRequest = (ITestRequest) call.getInputStream().readObject();
                return iTestRequest;
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (InvalidDeviceException e) {
            throw e;
        } catch (InvalidTestException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 26: the array form of queueTestOnDevice, sending an ITest[] with one IDevice and
     * one DiagnosticSettings and returning an ITestRequest[].
     */
    public ITestRequest[] queueTestsOnDevice(ITest[] tests, IDevice device, DiagnosticSettings settings) throws InvalidDeviceException, InvalidTestException, RemoteException {
        try {
            ObjectOutput out;
            if (useNewInvoke) {
                Object[] args = new Object[]{tests, device, settings};
                return (ITestRequest[]) this.ref.invoke(this, queueTestsOnDeviceMethod, args, -8359237679770363731L);
            }
            RemoteCall call = this.ref.newCall(this, operations, 26, 2457626544962561594L);
            try {
                out = call.getOutputStream();
                // The ITest[] is written as one object, followed by device and settings, in
                // parameter order.
                out.writeObject(tests);
                out.writeObject(device);
                out.writeObject(settings);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            try {
                // The result array must be an ITestRequest[] or a subtype array for the cast to
                // succeed.
                ITestRequest[] iTestRequestArr = (ITestRequest[]) call.getInputStream().readObject();
                return iTestRequestArr;
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (InvalidDeviceException e) {
            throw e;
        } catch (InvalidTestException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 27: sends a String and then a DiagnosticScheduledTask, and returns a String.
     */
    public String reScheduleTask(String s, DiagnosticScheduledTask task) throws RemoteException {
        try {
            ObjectOutput out;
            if (useNewInvoke) {
                Object[] args = new Object[]{s, task};
                return (String) this.ref.invoke(this, reScheduleTaskMethod, args, 9113413171934921756L);
            }
            RemoteCall call = this.ref.newCall(this, operations, 27, 2457626544962561594L);
            try {
                out = call.getOutputStream();
                out.writeObject(s);
                // The task follows the String; the remote side reads the two arguments in this
                // order.
                out.writeObject(task);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            try {
                String str = (String) call.getInputStream().readObject();
                return str;
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 28: no arguments and no return.
     */
    public void removeAllDiagnosticEngineEventListeners() throws RemoteException {
        try {
            if (useNewInvoke) {
                this.ref.invoke(this, removeAllDiagnosticEngineEventListenersMethod, null, -5116664383010402853L);
                return;
            }
            RemoteCall call = this.ref.newCall(this, operations, 28, 2457626544962561594L);
            this.ref.invoke(call);
            this.ref.done(call);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 29: sends one ITestRequest and returns nothing.
     */
    public void resumeTest(ITestRequest request) throws RemoteException {
        try {
            ObjectOutput out;
            if (useNewInvoke) {
                Object[] args = new Object[]{request};
                // The hash distinguishes resumeTest from suspendTest and abortTest, which take the
                // same single ITestRequest parameter.
                this.ref.invoke(this, resumeTestMethod, args, -4797965371020828526L);
                return;
            }
            RemoteCall call = this.ref.newCall(this, operations, 29, 2457626544962561594L);
            try {
                out = call.getOutputStream();
                out.writeObject(request);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 30: sends a DiagnosticScheduledTask and returns a String.
     */
    public String scheduleTask(DiagnosticScheduledTask task) throws RemoteException {
        try {
            ObjectOutput out;
            if (useNewInvoke) {
                Object[] args = new Object[]{task};
                return (String) this.ref.invoke(this, scheduleTaskMethod, args, -7301165095450551317L);
            }
            RemoteCall call = this.ref.newCall(this, operations, 30, 2457626544962561594L);
            try {
                out = call.getOutputStream();
                // The task is the only argument written for operation 30.
                out.writeObject(task);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            try {
                String str = (String) call.getInputStream().readObject();
                return str;
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 31: no arguments and no return.
     */
    public void shutdown() throws RemoteException {
        try {
            if (useNewInvoke) {
                this.ref.invoke(this, shutdownMethod, null, -7207851917985848402L);
                return;
            }
            RemoteCall call = this.ref.newCall(this, operations, 31, 2457626544962561594L);
            this.ref.invoke(call);
            // As with the other void methods, done follows invoke directly.
            this.ref.done(call);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 32: sends one ITestRequest and returns nothing, with the same argument shape as
     * resumeTest at index 29.
     */
    public void suspendTest(ITestRequest request) throws RemoteException {
        try {
            ObjectOutput out;
            if (useNewInvoke) {
                Object[] args = new Object[]{request};
                // Only this hash tells the remote side that this is suspendTest, since the
                // Object[] looks the same as resumeTest's.
                this.ref.invoke(this, suspendTestMethod, args, -5015181423721565439L);
                return;
            }
            RemoteCall call = this.ref.newCall(this, operations, 32, 2457626544962561594L);
            try {
                out = call.getOutputStream();
                out.writeObject(request);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 33: sends one Result and returns nothing.
     */
    public void writeResultToHistory(Result result) throws RemoteException {
        try {
            ObjectOutput out;
            if (useNewInvoke) {
                Object[] args = new Object[]{result};
                this.ref.invoke(this, writeResultToHistoryMethod, args, 4641465810193519279L);
                return;
            }
            RemoteCall call = this.ref.newCall(this, operations, 33, 2457626544962561594L);
            try {
                out = call.getOutputStream();
                // The single Result is written as one object.
                out.writeObject(result);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 34: sends a Result[] as one object and returns nothing.
     */
    public void writeResultsToHistory(Result[] results) throws RemoteException {
        try {
            ObjectOutput out;
            if (useNewInvoke) {
                Object[] args = new Object[]{results};
                // The array is the single argument; the hash selects writeResultsToHistory rather
                // than the single-Result method.
                this.ref.invoke(this, writeResultsToHistoryMethod, args, -4128695037621288684L);
                return;
            }
            RemoteCall call = this.ref.newCall(this, operations, 34, 2457626544962561594L);
            try {
                out = call.getOutputStream();
                out.writeObject(results);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            this.ref.done(call);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 35, the last index in operations: no arguments, returns a boolean.
     */
    public boolean writeSystemConfiguration() throws RemoteException {
        try {
            if (useNewInvoke) {
                return ((Boolean) this.ref.invoke(this, writeSystemConfigurationMethod, null, 3686537860331064210L)).booleanValue();
            }
            // Index 35 must stay the final table position; a new entry sorted after this name
            // would take index 36.
            RemoteCall call = this.ref.newCall(this, operations, 35, 2457626544962561594L);
            this.ref.invoke(call);
            try {
                // The result is read as a raw boolean after invoke, and done runs in the finally
                // below.
                boolean readBoolean = call.getInputStream().readBoolean();
                return readBoolean;
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
}
