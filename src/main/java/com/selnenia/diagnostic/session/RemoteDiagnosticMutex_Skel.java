/*
 * Dispatches incoming RMI calls to a `RemoteDiagnosticMutex` object, one operation per call.
 * `dispatch` first settles on an operation number. A negative number is resolved from the method
 * hash. Any other number is accepted only with the interface hash. Each `switch` case reads that
 * operation's arguments from the call's input stream in parameter order, releases the input
 * stream, invokes the server method, and then opens the result stream and writes any return value.
 * Index i of the `operations` table describes the method that case i invokes, so the table, the
 * hash chain and the cases must stay in the same order.
 */
package com.selnenia.diagnostic.session;

import com.selnenia.diagnostic.engine.DiagnosticEngineEventListener;
import com.selnenia.diagnostic.engine.TestCollection;
import com.selnenia.diagnostic.obj.DiagnosticSettings;
import com.selnenia.diagnostic.obj.IDevice;
import com.selnenia.diagnostic.obj.ITest;
import com.selnenia.diagnostic.obj.ITestRequest;
import com.selnenia.diagnostic.obj.Result;
import com.selnenia.diagnostic.obj.TestCollectionDifferences;
import com.selnenia.diagnostic.scheduler.DiagnosticScheduledTask;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;

/**
 * Holds no per-call state, so one instance can serve concurrent calls. The only fields are the
 * static, final operation table and interface hash; every argument and result lives in locals of
 * the current `dispatch` call.
 */
public final class RemoteDiagnosticMutex_Skel
implements Skeleton {
    /**
     * The 36 entries are ordered by method name and then by parameter list, and the position of
     * each entry equals the opnum of the case that runs it. For example, entry 5 is
     * `cancelTask(java.lang.String)` and case 5 calls `server.cancelTask`. Inserting an entry
     * anywhere but the end shifts every later opnum, and the cases and the hash chain would then
     * need renumbering too.
     */
    private static final Operation[] operations = new Operation[]{new Operation("void abortAllTests()"), new Operation("void abortTest(com.selnenia.diagnostic.obj.ITestRequest)"), new Operation("void abortTest(com.selnenia.diagnostic.obj.ITestRequest[])"), new Operation("void addDiagnosticEngineEventListener(com.selnenia.diagnostic.engine.DiagnosticEngineEventListener)"), new Operation("java.lang.String cancelAllTask()"), new Operation("java.lang.String cancelTask(java.lang.String)"), new Operation("void clearCompletedScheduledResults(java.lang.String[])"), new Operation("void enumerateAll()"), new Operation("void enumeratePackage(com.selnenia.diagnostic.obj.Package)"), new Operation("com.selnenia.diagnostic.scheduler.DiagnosticScheduledTask getAllRegisteredTask()[]"), new Operation("int getDeviceStatus(com.selnenia.diagnostic.obj.IDevice)"), new Operation("java.lang.String getDeviceStatusToken(com.selnenia.diagnostic.obj.IDevice, int)"), new Operation("java.lang.String getHelpByPackageName(java.lang.String, java.util.Locale)"), new Operation("java.lang.String getLocalizedString(com.selnenia.diagnostic.obj.Package, java.lang.String, java.util.Locale)"), new Operation("java.lang.String getLocalizedString(com.selnenia.diagnostic.obj.Package, java.lang.String, java.util.Locale, java.util.Collection)"), new Operation("com.selnenia.diagnostic.scheduler.DiagnosticScheduledTask getRegisteredTaskById(java.lang.String)"), new Operation("com.selnenia.diagnostic.obj.Result getResult(com.selnenia.diagnostic.obj.ITestRequest)"), new Operation("com.selnenia.diagnostic.obj.Result getResults(com.selnenia.diagnostic.obj.ITestRequest[])[]"), new Operation("java.util.HashMap getScheduledResults(java.lang.String[])"), new Operation("com.selnenia.diagnostic.obj.TestCollectionDifferences getSystemDifferences()"), new Operation("com.selnenia.diagnostic.engine.TestCollection getTestCollection()"), new Operation("java.lang.String getVersion()"), new Operation("boolean hasSystemDifference()"), new Operation("void incrementUseCount()"), new Operation("boolean isSchedulerRunning()"), new Operation("com.selnenia.diagnostic.obj.ITestRequest queueTestOnDevice(com.selnenia.diagnostic.obj.ITest, com.selnenia.diagnostic.obj.IDevice, com.selnenia.diagnostic.obj.DiagnosticSettings)"), new Operation("com.selnenia.diagnostic.obj.ITestRequest queueTestsOnDevice(com.selnenia.diagnostic.obj.ITest[], com.selnenia.diagnostic.obj.IDevice, com.selnenia.diagnostic.obj.DiagnosticSettings)[]"), new Operation("java.lang.String reScheduleTask(java.lang.String, com.selnenia.diagnostic.scheduler.DiagnosticScheduledTask)"), new Operation("void removeAllDiagnosticEngineEventListeners()"), new Operation("void resumeTest(com.selnenia.diagnostic.obj.ITestRequest)"), new Operation("java.lang.String scheduleTask(com.selnenia.diagnostic.scheduler.DiagnosticScheduledTask)"), new Operation("void shutdown()"), new Operation("void suspendTest(com.selnenia.diagnostic.obj.ITestRequest)"), new Operation("void writeResultToHistory(com.selnenia.diagnostic.obj.Result)"), new Operation("void writeResultsToHistory(com.selnenia.diagnostic.obj.Result[])"), new Operation("boolean writeSystemConfiguration()")};
    /**
     * `dispatch` compares the incoming hash against this same literal directly instead of reading
     * this field. Changing one value without the other makes the non-negative opnum path reject
     * every call with a `SkeletonMismatchException`.
     */
    private static final long interfaceHash = 2457626544962561594L;

    /**
     * Returns normally once the reply is written, and ends without reply data when the operation
     * number is bad, the hash check fails, or an argument can't be read. Exceptions thrown by the
     * server method are not caught here and leave this method unchanged, after the input stream
     * has already been released. `object` is cast to `RemoteDiagnosticMutex`, so it must implement
     * that interface.
     */
    public void dispatch(Remote object, RemoteCall call, int opnum, long hash) throws Exception {
        // A negative opnum means the method is identified by its hash;
        // otherwise the hash must be the interface hash.
        if (opnum < 0) {
            // Each branch maps one method hash to the opnum of its case. For example, a call with
            // opnum -1 and hash 6549374516579354599L becomes opnum 0 and reaches `abortAllTests`.
            // The interface hash is not checked on this path.
            if (hash == 6549374516579354599L) {
                opnum = 0;
            } else if (hash == -9083531142129565207L) {
                opnum = 1;
            } else if (hash == -7413221856461437303L) {
                opnum = 2;
            } else if (hash == -5006644097494656082L) {
                opnum = 3;
            } else if (hash == -5996511544977912786L) {
                opnum = 4;
            } else if (hash == -3171725389244467140L) {
                opnum = 5;
            } else if (hash == -7037926078319565071L) {
                opnum = 6;
            } else if (hash == -5171856274489405843L) {
                opnum = 7;
            } else if (hash == -2786224877972092051L) {
                opnum = 8;
            } else if (hash == -7563051434002516714L) {
                opnum = 9;
            } else if (hash == -5824946001900536659L) {
                opnum = 10;
            } else if (hash == -332678868179071068L) {
                opnum = 11;
            } else if (hash == 6174335450528383777L) {
                opnum = 12;
            } else if (hash == -3245529719757299684L) {
                opnum = 13;
            } else if (hash == -3484143874219962916L) {
                opnum = 14;
            } else if (hash == 2170074519837330092L) {
                opnum = 15;
            } else if (hash == 4593587537351006053L) {
                opnum = 16;
            } else if (hash == 6021510411617459148L) {
                opnum = 17;
            } else if (hash == -4322738677847016150L) {
                opnum = 18;
            } else if (hash == -994379871703298450L) {
                opnum = 19;
            } else if (hash == -2866659776933853885L) {
                opnum = 20;
            } else if (hash == -8081107751519807347L) {
                opnum = 21;
            } else if (hash == 8605599882904524670L) {
                opnum = 22;
            } else if (hash == 1066111381063405822L) {
                opnum = 23;
            } else if (hash == 1961170122513784016L) {
                opnum = 24;
            } else if (hash == 8054544914308847796L) {
                opnum = 25;
            } else if (hash == -8359237679770363731L) {
                opnum = 26;
            } else if (hash == 9113413171934921756L) {
                opnum = 27;
            } else if (hash == -5116664383010402853L) {
                opnum = 28;
            } else if (hash == -4797965371020828526L) {
                opnum = 29;
            } else if (hash == -7301165095450551317L) {
                opnum = 30;
            } else if (hash == -7207851917985848402L) {
                opnum = 31;
            } else if (hash == -5015181423721565439L) {
                opnum = 32;
            } else if (hash == 4641465810193519279L) {
                opnum = 33;
            } else if (hash == -4128695037621288684L) {
                opnum = 34;
            } else if (hash == 3686537860331064210L) {
                opnum = 35;
            } else {
                // An unmatched method hash stops the call before the cast and before any argument
                // is read.
                throw new UnmarshalException("invalid method hash");
            }
        } else if (hash != 2457626544962561594L) {
            // Reached only for a non-negative opnum whose hash differs from the interface hash.
            // The opnum itself is not range-checked here; that falls to the `switch` default.
            throw new SkeletonMismatchException("interface hash mismatch");
        }
        // Throws `ClassCastException` if the exported object does not implement
        // `RemoteDiagnosticMutex`. That exception is not wrapped and leaves `dispatch` as is.
        RemoteDiagnosticMutex server = (RemoteDiagnosticMutex)object;
        // Each case follows the same order: read arguments, release input, call server, open
        // result stream, write result. The result stream is opened only after the server method
        // returns, so a method that throws never reaches it.
        switch (opnum) {
            case 0: {
                // `abortAllTests` takes no arguments. The input stream is released at once, before
                // the possibly long server call, without ever being opened.
                call.releaseInputStream();
                server.abortAllTests();
                try {
                    // `true` marks a normal return. A `void` method writes nothing more after the
                    // stream header that this call produces.
                    call.getResultStream(true);
                }
                catch (IOException e) {
                    // Any I/O failure while opening the reply is wrapped as a `MarshalException`.
                    // Cases that write a value also wrap failures from that write.
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 1: {
                // Set to `null` so the variable is definitely assigned after the `try`. The
                // compiler would otherwise reject its use in the server call below.
                ITestRequest $param_ITestRequest_1 = null;
                try {
                    ObjectInput in = call.getInputStream();
                    // The cast is outside the two caught exception types. An object of the wrong
                    // type raises `ClassCastException`, which escapes unwrapped while the
                    // `finally` still releases the stream.
                    $param_ITestRequest_1 = (ITestRequest)in.readObject();
                }
                catch (IOException e) {
                    // A broken or truncated argument stream surfaces to the caller as an
                    // `UnmarshalException`. The server method is then never invoked.
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    // Raised when the serialized argument names a class that can't be loaded on
                    // this side. It is wrapped with the same message as an I/O failure.
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    // Runs whether reading succeeds or fails, so the input stream is always
                    // released before the case either continues or throws.
                    call.releaseInputStream();
                }
                // Runs with whatever was deserialized, including a `null` request if the caller
                // sent `null`. Nothing here validates the value.
                server.abortTest($param_ITestRequest_1);
                try {
                    call.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 2: {
                ITestRequest[] $param_arrayOf_ITestRequest_1 = null;
                try {
                    ObjectInput in = call.getInputStream();
                    // The whole array is read as one object. An empty array or `null` reaches
                    // `abortTest` unchanged.
                    $param_arrayOf_ITestRequest_1 = (ITestRequest[])in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    call.releaseInputStream();
                }
                server.abortTest($param_arrayOf_ITestRequest_1);
                try {
                    call.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 3: {
                DiagnosticEngineEventListener $param_DiagnosticEngineEventListener_1 = null;
                try {
                    ObjectInput in = call.getInputStream();
                    // The listener arrives by deserialization like any other argument. What the
                    // server receives is whatever object the stream produced.
                    $param_DiagnosticEngineEventListener_1 = (DiagnosticEngineEventListener)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    call.releaseInputStream();
                }
                server.addDiagnosticEngineEventListener($param_DiagnosticEngineEventListener_1);
                try {
                    call.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 4: {
                // No arguments to read, so the input stream is released before `cancelAllTask`
                // runs.
                call.releaseInputStream();
                String $result = server.cancelAllTask();
                try {
                    ObjectOutput out = call.getResultStream(true);
                    // A `String` result, including `null`, is written with `writeObject`. The
                    // caller reads it back with a matching `readObject`.
                    out.writeObject($result);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 5: {
                String $param_String_1 = null;
                try {
                    ObjectInput in = call.getInputStream();
                    // One `String` argument is read. A different object type in the stream fails
                    // the cast rather than being wrapped.
                    $param_String_1 = (String)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    call.releaseInputStream();
                }
                String $result = server.cancelTask($param_String_1);
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 6: {
                String[] $param_arrayOf_String_1 = null;
                try {
                    ObjectInput in = call.getInputStream();
                    // The `String[]` arrives as a single serialized object, so its length is
                    // whatever the caller sent, zero included.
                    $param_arrayOf_String_1 = (String[])in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    call.releaseInputStream();
                }
                // The method returns nothing, so the reply carries only the stream header from
                // `getResultStream(true)`.
                server.clearCompletedScheduledResults($param_arrayOf_String_1);
                try {
                    call.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 7: {
                // `enumerateAll` takes no arguments, so the stream is released before the call, as
                // in the other no-argument cases.
                call.releaseInputStream();
                server.enumerateAll();
                try {
                    call.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 8: {
                com.selnenia.diagnostic.obj.Package $param_Package_1 = null;
                try {
                    ObjectInput in = call.getInputStream();
                    // The type is written in full because the simple name `Package` would resolve
                    // to `java.lang.Package`. That class is imported implicitly and is not
                    // imported explicitly here.
                    $param_Package_1 = (com.selnenia.diagnostic.obj.Package)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    call.releaseInputStream();
                }
                server.enumeratePackage($param_Package_1);
                try {
                    call.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 9: {
                call.releaseInputStream();
                // The array result is serialized as a single object, and a `null` array is written
                // as a `null` reference.
                DiagnosticScheduledTask[] $result = server.getAllRegisteredTask();
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 10: {
                IDevice $param_IDevice_1 = null;
                try {
                    ObjectInput in = call.getInputStream();
                    // `IDevice` is read as a serialized object; only `int` and `boolean` values in
                    // this class use primitive reads and writes.
                    $param_IDevice_1 = (IDevice)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    call.releaseInputStream();
                }
                int $result = server.getDeviceStatus($param_IDevice_1);
                try {
                    ObjectOutput out = call.getResultStream(true);
                    // The primitive `int` is written with `writeInt`, not boxed, so the caller
                    // must read it with `readInt`.
                    out.writeInt($result);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 11: {
                IDevice $param_IDevice_1 = null;
                int $param_int_2 = 0;
                try {
                    ObjectInput in = call.getInputStream();
                    // The order of the reads must match the caller's write order. Here the object
                    // comes first and the primitive `int` second, and swapping them would misread
                    // the stream.
                    $param_IDevice_1 = (IDevice)in.readObject();
                    // `readInt` can only throw `IOException` here, which the first `catch` wraps
                    // like any other read failure.
                    $param_int_2 = in.readInt();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    call.releaseInputStream();
                }
                String $result = server.getDeviceStatusToken($param_IDevice_1, $param_int_2);
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 12: {
                String $param_String_1 = null;
                Locale $param_Locale_2 = null;
                try {
                    ObjectInput in = call.getInputStream();
                    // The package name and then the locale are read in parameter order. `Locale`
                    // is serializable, so it arrives as an ordinary object.
                    $param_String_1 = (String)in.readObject();
                    $param_Locale_2 = (Locale)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    call.releaseInputStream();
                }
                // The result is written back exactly as the server returned it, including `null`.
                String result = server.getHelpByPackageName($param_String_1, $param_Locale_2);
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeObject(result);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 13: {
                com.selnenia.diagnostic.obj.Package $param_Package_1 = null;
                String $param_String_2 = null;
                Locale $param_Locale_3 = null;
                try {
                    ObjectInput in = call.getInputStream();
                    // Three objects are read in a fixed order: package, key string, then locale.
                    // This distinguishes the call from the four-argument overload only by opnum.
                    $param_Package_1 = (com.selnenia.diagnostic.obj.Package)in.readObject();
                    $param_String_2 = (String)in.readObject();
                    $param_Locale_3 = (Locale)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    call.releaseInputStream();
                }
                String $result = server.getLocalizedString($param_Package_1, $param_String_2, $param_Locale_3);
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 14: {
                com.selnenia.diagnostic.obj.Package $param_Package_1 = null;
                String $param_String_2 = null;
                Locale $param_Locale_3 = null;
                Collection $param_Collection_4 = null;
                try {
                    ObjectInput in = call.getInputStream();
                    $param_Package_1 = (com.selnenia.diagnostic.obj.Package)in.readObject();
                    $param_String_2 = (String)in.readObject();
                    $param_Locale_3 = (Locale)in.readObject();
                    // The `Collection` is raw and is cast without element checks. Its elements
                    // keep whatever runtime types the stream held.
                    $param_Collection_4 = (Collection)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    call.releaseInputStream();
                }
                // This overload differs from case 13 only by the trailing `Collection`. The opnum,
                // not the argument count, selects it.
                String $result = server.getLocalizedString($param_Package_1, $param_String_2, $param_Locale_3, $param_Collection_4);
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 15: {
                String $param_String_1 = null;
                try {
                    ObjectInput in = call.getInputStream();
                    $param_String_1 = (String)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    call.releaseInputStream();
                }
                // A `null` task result from the server is still written and arrives as `null` at
                // the caller.
                DiagnosticScheduledTask $result = server.getRegisteredTaskById($param_String_1);
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 16: {
                ITestRequest $param_ITestRequest_1 = null;
                try {
                    ObjectInput in = call.getInputStream();
                    $param_ITestRequest_1 = (ITestRequest)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    call.releaseInputStream();
                }
                // A single `Result` goes back as one serialized object graph.
                Result $result = server.getResult($param_ITestRequest_1);
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 17: {
                ITestRequest[] $param_arrayOf_ITestRequest_1 = null;
                try {
                    ObjectInput in = call.getInputStream();
                    $param_arrayOf_ITestRequest_1 = (ITestRequest[])in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    call.releaseInputStream();
                }
                // The array of results is written as one object. Its length and `null` entries are
                // preserved as the server returned them.
                Result[] $result = server.getResults($param_arrayOf_ITestRequest_1);
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 18: {
                String[] $param_arrayOf_String_1 = null;
                try {
                    ObjectInput in = call.getInputStream();
                    $param_arrayOf_String_1 = (String[])in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    call.releaseInputStream();
                }
                // The raw `HashMap` is written whole with `writeObject`, so its keys and values
                // must all be serializable for the reply to succeed.
                HashMap $result = server.getScheduledResults($param_arrayOf_String_1);
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 19: {
                call.releaseInputStream();
                // The input stream is released before `getSystemDifferences` is invoked because
                // this case reads no arguments.
                TestCollectionDifferences $result = server.getSystemDifferences();
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 20: {
                call.releaseInputStream();
                // The returned `TestCollection` is serialized in full into the reply, so a failure
                // while writing it becomes a `MarshalException`.
                TestCollection $result = server.getTestCollection();
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 21: {
                call.releaseInputStream();
                // `getVersion` reads no arguments, so the call starts right after the input stream
                // is released.
                String $result = server.getVersion();
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 22: {
                call.releaseInputStream();
                boolean $result = server.hasSystemDifference();
                try {
                    ObjectOutput out = call.getResultStream(true);
                    // The `boolean` result uses `writeBoolean` and must be read back with
                    // `readBoolean`.
                    out.writeBoolean($result);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 23: {
                call.releaseInputStream();
                // `incrementUseCount` returns nothing, so the reply is only the header written by
                // `getResultStream(true)`.
                server.incrementUseCount();
                try {
                    call.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 24: {
                call.releaseInputStream();
                // Same pattern as case 22: no arguments, then a primitive `boolean` reply.
                boolean $result = server.isSchedulerRunning();
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeBoolean($result);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 25: {
                ITest $param_ITest_1 = null;
                IDevice $param_IDevice_2 = null;
                DiagnosticSettings $param_DiagnosticSettings_3 = null;
                try {
                    ObjectInput in = call.getInputStream();
                    // The test, device and settings are read in that order. A failure on any of
                    // them skips the server call entirely.
                    $param_ITest_1 = (ITest)in.readObject();
                    $param_IDevice_2 = (IDevice)in.readObject();
                    $param_DiagnosticSettings_3 = (DiagnosticSettings)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    call.releaseInputStream();
                }
                ITestRequest $result = server.queueTestOnDevice($param_ITest_1, $param_IDevice_2, $param_DiagnosticSettings_3);
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 26: {
                ITest[] $param_arrayOf_ITest_1 = null;
                IDevice $param_IDevice_2 = null;
                DiagnosticSettings $param_DiagnosticSettings_3 = null;
                try {
                    ObjectInput in = call.getInputStream();
                    // This differs from case 25 only in reading an `ITest[]` first and returning
                    // an array of requests.
                    $param_arrayOf_ITest_1 = (ITest[])in.readObject();
                    $param_IDevice_2 = (IDevice)in.readObject();
                    $param_DiagnosticSettings_3 = (DiagnosticSettings)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    call.releaseInputStream();
                }
                ITestRequest[] $result = server.queueTestsOnDevice($param_arrayOf_ITest_1, $param_IDevice_2, $param_DiagnosticSettings_3);
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 27: {
                String $param_String_1 = null;
                DiagnosticScheduledTask $param_DiagnosticScheduledTask_2 = null;
                try {
                    ObjectInput in = call.getInputStream();
                    // The task id is read before the replacement task, in the same order as the
                    // method's parameters.
                    $param_String_1 = (String)in.readObject();
                    $param_DiagnosticScheduledTask_2 = (DiagnosticScheduledTask)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    call.releaseInputStream();
                }
                String $result = server.reScheduleTask($param_String_1, $param_DiagnosticScheduledTask_2);
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 28: {
                call.releaseInputStream();
                // Nothing is read and nothing is written back beyond the reply header.
                server.removeAllDiagnosticEngineEventListeners();
                try {
                    call.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 29: {
                ITestRequest $param_ITestRequest_1 = null;
                try {
                    ObjectInput in = call.getInputStream();
                    $param_ITestRequest_1 = (ITestRequest)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    call.releaseInputStream();
                }
                // As in the abort and suspend cases, the request is read, the stream released, and
                // then the server is called.
                server.resumeTest($param_ITestRequest_1);
                try {
                    call.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 30: {
                DiagnosticScheduledTask $param_DiagnosticScheduledTask_1 = null;
                try {
                    ObjectInput in = call.getInputStream();
                    // The scheduled task arrives as a deserialized object, and the `String` the
                    // server returns is written back as is.
                    $param_DiagnosticScheduledTask_1 = (DiagnosticScheduledTask)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    call.releaseInputStream();
                }
                String $result = server.scheduleTask($param_DiagnosticScheduledTask_1);
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 31: {
                call.releaseInputStream();
                // The reply is sent only after `shutdown` returns. An exception from it leaves
                // `dispatch` before the result stream is opened.
                server.shutdown();
                try {
                    call.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 32: {
                ITestRequest $param_ITestRequest_1 = null;
                try {
                    ObjectInput in = call.getInputStream();
                    $param_ITestRequest_1 = (ITestRequest)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    call.releaseInputStream();
                }
                // `suspendTest` runs only after its single request argument has been read and the
                // input stream released.
                server.suspendTest($param_ITestRequest_1);
                try {
                    call.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 33: {
                Result $param_Result_1 = null;
                try {
                    ObjectInput in = call.getInputStream();
                    // A single `Result` is deserialized. Type mismatches surface as
                    // `ClassCastException`, not `UnmarshalException`.
                    $param_Result_1 = (Result)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    call.releaseInputStream();
                }
                server.writeResultToHistory($param_Result_1);
                try {
                    call.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 34: {
                Result[] $param_arrayOf_Result_1 = null;
                try {
                    ObjectInput in = call.getInputStream();
                    // The array form of case 33, read as one object and passed on unchanged.
                    $param_arrayOf_Result_1 = (Result[])in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    call.releaseInputStream();
                }
                server.writeResultsToHistory($param_arrayOf_Result_1);
                try {
                    call.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 35: {
                call.releaseInputStream();
                // `writeSystemConfiguration` takes no arguments, and its `boolean` outcome is the
                // only value written back.
                boolean $result = server.writeSystemConfiguration();
                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeBoolean($result);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            default: {
                // Reached for a non-negative opnum of 36 or more that passed the interface-hash
                // check, for example opnum 36. It is never reached through the hash chain, which
                // only yields 0 through 35.
                throw new UnmarshalException("invalid method number");
            }
        }
    }

    public Operation[] getOperations() {
        // Returns a copy so callers can't replace entries in the shared static table. The copy is
        // shallow, so the `Operation` objects themselves are shared.
        return operations.clone();
    }
}
