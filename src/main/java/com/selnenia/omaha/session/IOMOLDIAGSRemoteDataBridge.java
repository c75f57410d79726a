/*
 * Remote interface, reached over Java RMI: sendCmd passes a command array and a session and
 * returns a collection, and destroyDB, invalidateSession and isEnumerationInProgress complete the
 * interface.
 */
package com.selnenia.omaha.session;

import com.selnenia.oma.common.InvalidRequestException;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Collection;

public interface IOMOLDIAGSRemoteDataBridge extends Remote {
	public abstract Collection sendCmd(String[] commands, BaseOMSADiagnosticSession diagnosticsession) 
			throws InvalidRequestException, RemoteException;

	public abstract void destroyDB() throws RemoteException;
	
	public abstract void invalidateSession(BaseOMSADiagnosticSession diagnosticsession) throws RemoteException;
	
	public abstract boolean isEnumerationInProgress() throws RemoteException;
}
