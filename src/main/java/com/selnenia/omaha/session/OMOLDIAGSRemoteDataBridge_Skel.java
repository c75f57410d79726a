/*
 * Server-side Java RMI skeleton for the data bridge. dispatch works out which operation was
 * requested, reads its arguments from the call's input stream, and invokes the matching method on
 * the OMOLDIAGSRemoteDataBridge instance. It then writes any return value to the result stream.
 * Operations are numbered 0 to 3 in the order of the operations table, which the stub's table
 * mirrors, so that order must not change. Read failures become UnmarshalException and write
 * failures become MarshalException; exceptions from the target method leave dispatch unchanged.
 */
package com.selnenia.omaha.session;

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

public final class OMOLDIAGSRemoteDataBridge_Skel implements Skeleton
{
 
    public Operation[] getOperations()
    {
        try
        {
            // Hands out a clone, so callers cannot reorder the shared table that operation numbers
            // index.
            return operations.clone();
        }
        catch(Throwable throwable)
        {
            throw rethrow(throwable);
        }
    }
 
    /**
     * The int i is the operation number. The long l is either a method hash, when i is negative,
     * or the interface hash. A nonnegative i paired with any other l is rejected before the remote
     * object is touched.
     */
    public void dispatch(Remote remote, RemoteCall remotecall, int i, long l)
        throws Exception
    {
        // A negative operation number means the call is identified by its method hash.
        if(i < 0)
        {
            // Each known method hash maps to that method's index in the operations table; for
            // example, a negative i with the last hash becomes 3, which case 3 handles as sendCmd.
            if(l == 224672159475440617L)
                i = 0;
            else
            if(l == 2001411698107404503L)
                i = 1;
            else
            if(l == 7850667688088378961L)
                i = 2;
            else
            if(l == -2366489641277741546L)
                i = 3;
            else
                throw new UnmarshalException("invalid method hash");
        } else
        if(l != 1058154317690799887L)
            throw new SkeletonMismatchException("interface hash mismatch");
        // The cast expects the exported object to be the concrete bridge class; any other type
        // fails with ClassCastException.
        OMOLDIAGSRemoteDataBridge oml_diag_remotedatabridge = (OMOLDIAGSRemoteDataBridge)remote;
        switch(i)
        {
        case 0:
            // There are no arguments, so the input is released at once, and an empty result stream
            // signals a normal return.
            remotecall.releaseInputStream();
            oml_diag_remotedatabridge.destroyDB();
            try
            {
                remotecall.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        case 1:
            BaseOMSADiagnosticSession baseomsadiagnosticsession;
            try
            {
                ObjectInput objectinput = remotecall.getInputStream();
                // The argument is read as a serialized object, so its class must be loadable on
                // this side; an IO or class-loading failure becomes UnmarshalException.
                baseomsadiagnosticsession = (BaseOMSADiagnosticSession)objectinput.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                // Released in finally, even when reading fails, and always before the target
                // method runs.
                remotecall.releaseInputStream();
            }
            oml_diag_remotedatabridge.invalidateSession(baseomsadiagnosticsession);
            try
            {
                remotecall.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        case 2:
            remotecall.releaseInputStream();
            boolean enumerationInProgress = oml_diag_remotedatabridge.isEnumerationInProgress();
            try
            {
                ObjectOutput objectoutput = remotecall.getResultStream(true);
                // Written as a primitive to match the stub's readBoolean.
                objectoutput.writeBoolean(enumerationInProgress);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        case 3:
            String commands[];
            BaseOMSADiagnosticSession commandSession;
            try
            {
                ObjectInput commandInput = remotecall.getInputStream();
                // Arguments are read in declaration order, commands then session, matching the
                // order in which the stub writes them.
                commands = (String[])commandInput.readObject();
                commandSession = (BaseOMSADiagnosticSession)commandInput.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                remotecall.releaseInputStream();
            }
            Collection collection = oml_diag_remotedatabridge.sendCmd(commands, commandSession);
            try
            {
                ObjectOutput resultOutput = remotecall.getResultStream(true);
                resultOutput.writeObject(collection);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        default:
            // Reached only for a nonnegative number outside 0 to 3 that carried the correct
            // interface hash.
            throw new UnmarshalException("invalid method number");
        }
    }
    private static final Operation operations[];
    private static final long interfaceHash = 1058154317690799887L;
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) 
        throws T
    {
        // The unchecked cast lets a checked Throwable escape without wrapping. The declared
        // RuntimeException is never returned; it only lets callers write throw rethrow(...).
        throw (T)throwable;
    }

    static 
    {
        // The order here defines operation numbers 0 to 3.
        Operation operationList[] = {
            new Operation("void destroyDB()"), new Operation("void invalidateSession(com.selnenia.omaha.session.BaseOMSADiagnosticSession)"), new Operation("boolean isEnumerationInProgress()"), new Operation("java.util.Collection sendCmd(java.lang.String[], com.selnenia.omaha.session.BaseOMSADiagnosticSession)")
        };
        operations = operationList;
    }
}
