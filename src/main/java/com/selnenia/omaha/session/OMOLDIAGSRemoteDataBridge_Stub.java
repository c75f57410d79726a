/*
 * Client-side Java RMI stub for the data bridge: each interface method forwards its call through
 * the inherited RemoteRef ref and returns the remote result. A static initializer checks whether
 * RemoteRef offers the reflective invoke(Remote, Method, Object[], long). If it does, calls pass
 * the interface Method and a per-method hash. Otherwise each call opens a RemoteCall by operation
 * number and interface hash, writes the arguments, invokes, reads the return value and calls done.
 * Operation numbers and hashes must match the skeleton. RemoteException and RuntimeException pass
 * through unchanged; other checked exceptions are wrapped in UnexpectedException.
 */
package com.selnenia.omaha.session;

import com.selnenia.oma.common.InvalidRequestException;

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

public final class OMOLDIAGSRemoteDataBridge_Stub  extends RemoteStub implements IOMOLDIAGSRemoteDataBridge, Remote {
	/**
	 * Fixed so that serialized stubs stay compatible across builds of this class.
	 */
	private static final long serialVersionUID = 2L;

	/**
	 * Set once by the static initializer; when true, every method takes the reflective invoke
	 * path.
	 */
	private static boolean useNewInvoke;

	/**
	 * These four Method fields are read only when useNewInvoke is true, and it stays true only if
	 * all four lookups succeed.
	 */
	private static Method destroyDBMethod;

	private static Method invalidateSessionMethod;

	private static Method isEnumerationInProgressMethod;

	private static Method sendCmdMethod;

	/**
	 * An entry's index in this array is its operation number on the legacy path; the array mirrors
	 * the skeleton's table.
	 */
	private static final Operation operations[] = {
			new Operation("void destroyDB()"),
			new Operation("void invalidateSession(com.selnenia.omaha.session.BaseOMSADiagnosticSession)"),
			new Operation("boolean isEnumerationInProgress()"),
			new Operation("java.util.Collection sendCmd(java.lang.String[], com.selnenia.omaha.session.BaseOMSADiagnosticSession)") };

	/**
	 * Sent with every legacy call; the skeleton rejects a nonnegative operation number sent with
	 * any other value.
	 */
	private static final long interfaceHash = 1058154317690799887L;

	/**
	 * This and the Class fields below are caches filled by the static initializer, so each class
	 * name is loaded only once.
	 */
	static Class remoteRefClass;

	static Class remoteClass;

    static Class methodClass;

    static Class objectArrayClass;

	static Class bridgeInterfaceClass;

	static Class sessionClass;

	static Class stringArrayClass;

	// Uses the hash-based RemoteRef.invoke when the runtime provides it, else the operation-number protocol.
	static {
		// A NoSuchMethodException from the invoke check or from any of the four interface lookups
		// sends the stub to the operation-number protocol. A class that cannot be loaded instead
		// raises NoClassDefFoundError, which propagates out of class initialization.
		try {
			Class remoteRefType;
			if (remoteRefClass != null) {
				remoteRefType = remoteRefClass;
			} else {
				remoteRefType = remoteRefClass = loadClass("java.rmi.server.RemoteRef");
			}
			remoteRefType.getMethod("invoke",
					new Class[] {
							remoteClass != null ? remoteClass
									: (remoteClass = loadClass("java.rmi.Remote")),
							methodClass != null ? methodClass
									: (methodClass = loadClass("java.lang.reflect.Method")),
							objectArrayClass != null ? objectArrayClass
									: (objectArrayClass = loadClass("[Ljava.lang.Object;")),
									Long.TYPE });
			// Set before the interface lookups, so if a lookup below fails, the catch still resets
			// it to false.
			useNewInvoke = true;
            Class destroyDBType;
            // Each check of this kind sees the field already set by the first load, so the
            // interface class is loaded once.
            if(bridgeInterfaceClass != null)
                destroyDBType = bridgeInterfaceClass;
            else
                destroyDBType = bridgeInterfaceClass = loadClass("com.selnenia.omaha.session.IOMOLDIAGSRemoteDataBridge");
            destroyDBMethod = destroyDBType.getMethod("destroyDB", new Class[0]);
            Class invalidateSessionType;
            if(bridgeInterfaceClass != null)
                invalidateSessionType = bridgeInterfaceClass;
            else
                invalidateSessionType = bridgeInterfaceClass = loadClass("com.selnenia.omaha.session.IOMOLDIAGSRemoteDataBridge");
            Class invalidateSessionArgType;
            if(sessionClass != null)
                invalidateSessionArgType = sessionClass;
            else
                invalidateSessionArgType = sessionClass = loadClass("com.selnenia.omaha.session.BaseOMSADiagnosticSession");
            invalidateSessionMethod = invalidateSessionType.getMethod("invalidateSession", new Class[] {
                invalidateSessionArgType
            });
            Class enumerationType;
            if(bridgeInterfaceClass != null)
                enumerationType = bridgeInterfaceClass;
            else
                enumerationType = bridgeInterfaceClass = loadClass("com.selnenia.omaha.session.IOMOLDIAGSRemoteDataBridge");
            isEnumerationInProgressMethod = enumerationType.getMethod("isEnumerationInProgress", new Class[0]);
            Class sendCmdType;
            if(bridgeInterfaceClass != null)
                sendCmdType = bridgeInterfaceClass;
            else
                sendCmdType = bridgeInterfaceClass = loadClass("com.selnenia.omaha.session.IOMOLDIAGSRemoteDataBridge");
            Class commandsType;
            if(stringArrayClass != null)
                commandsType = stringArrayClass;
            else
                commandsType = stringArrayClass = loadClass("[Ljava.lang.String;");
            Class sendCmdSessionType;
            if(sessionClass != null)
                sendCmdSessionType = sessionClass;
            else
                sendCmdSessionType = sessionClass = loadClass("com.selnenia.omaha.session.BaseOMSADiagnosticSession");
            sendCmdMethod = sendCmdType.getMethod("sendCmd", new Class[] {
                commandsType, sendCmdSessionType
            });

        }
        catch (NoSuchMethodException nosuchmethodexception) {
            useNewInvoke = false;
        }
    }

    public OMOLDIAGSRemoteDataBridge_Stub() {
    }

    public OMOLDIAGSRemoteDataBridge_Stub(RemoteRef remoteref) {
        super(remoteref);
    }

	/**
	 * Turns a missing class into NoClassDefFoundError, which is an Error, so the initializer's
	 * NoSuchMethodException catch does not absorb it.
	 */
	static Class loadClass(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException classnotfoundexception) {
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}

	public void destroyDB() throws RemoteException {
		try {
			if (useNewInvoke) {
				// Passes a null argument array because the method takes no arguments; the skeleton
				// maps this hash to operation 0.
				ref.invoke(this, OMOLDIAGSRemoteDataBridge_Stub.destroyDBMethod,
						null, 224672159475440617L);
				return;
			}
            // Legacy path for operation 0: no arguments are written and no return value is read.
            RemoteCall remotecall = ref.newCall(this, operations, 0, 1058154317690799887L);
            ref.invoke(remotecall);
            ref.done(remotecall);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public void invalidateSession(BaseOMSADiagnosticSession baseomsadiagnosticsession) throws RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, OMOLDIAGSRemoteDataBridge_Stub.invalidateSessionMethod,
						new Object[] { baseomsadiagnosticsession }, 2001411698107404503L);
				return;
			} else {
	            // Legacy path for operation 1: the session is serialized into the call's output
	            // before invoke.
	            RemoteCall remotecall = ref.newCall(this, operations, 1, 1058154317690799887L);
	            try
	            {
	                java.io.ObjectOutput objectoutput = remotecall.getOutputStream();
	                objectoutput.writeObject(baseomsadiagnosticsession);
	            }
	            catch(IOException ioexception)
	            {
	                // Raised before invoke, so the remote method is not called when the argument
	                // cannot be written.
	                throw new MarshalException("error marshalling arguments", ioexception);
	            }
	            ref.invoke(remotecall);
	            ref.done(remotecall);
			}
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public boolean isEnumerationInProgress() throws RemoteException {
		try {
			if (useNewInvoke) {
				Object result = ref.invoke(this, OMOLDIAGSRemoteDataBridge_Stub.isEnumerationInProgressMethod,
						null, 7850667688088378961L);
				// The reflective path returns the boolean boxed as a Boolean.
				return ((Boolean) result).booleanValue();
			}
            RemoteCall remotecall = ref.newCall(this, operations, 2, 1058154317690799887L);
            ref.invoke(remotecall);
            boolean enumerationInProgress;
            try
            {
                java.io.ObjectInput objectinput = remotecall.getInputStream();
                // Read as a primitive to match the skeleton's writeBoolean.
                enumerationInProgress = objectinput.readBoolean();
            }
            catch(IOException ioexception)
            {
                throw new UnmarshalException("error unmarshalling return", ioexception);
            }
            finally
            {
                // done is called in finally, so the call is finished even when reading the return
                // value fails.
                ref.done(remotecall);
            }
            return enumerationInProgress;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public Collection sendCmd(String commands[], BaseOMSADiagnosticSession baseomsadiagnosticsession) 
			throws InvalidRequestException, RemoteException {
		try {
			if (useNewInvoke) {
				Object result = ref.invoke((Remote) this, OMOLDIAGSRemoteDataBridge_Stub.sendCmdMethod,
						new Object[] { commands, baseomsadiagnosticsession }, -2366489641277741546L);
				return (Collection) result;
			} else {
	            RemoteCall remotecall = ref.newCall(this, operations, 3, 1058154317690799887L);
	            try
	            {
	                java.io.ObjectOutput objectoutput = remotecall.getOutputStream();
	                // Written in parameter order, commands then session, which is the order in
	                // which the skeleton reads them.
	                objectoutput.writeObject(commands);
	                objectoutput.writeObject(baseomsadiagnosticsession);
	            }
	            catch(IOException ioexception)
	            {
	                throw new MarshalException("error marshalling arguments", ioexception);
	            }
	            ref.invoke(remotecall);
	            Collection collection;
	            try
	            {
	                java.io.ObjectInput objectinput = remotecall.getInputStream();
	                // The returned collection and its elements must be deserializable on this
	                // side; failures become UnmarshalException.
	                collection = (Collection)objectinput.readObject();
	            }
	            catch(IOException ioexception)
	            {
	                throw new UnmarshalException("error unmarshalling return", ioexception);
	            }
	            catch(ClassNotFoundException classnotfoundexception)
	            {
	                throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
	            }
	            finally
	            {
	                ref.done(remotecall);
	            }
	            return collection;
			}
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (InvalidRequestException invalidrequestexception) {
			throw invalidrequestexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}
}
