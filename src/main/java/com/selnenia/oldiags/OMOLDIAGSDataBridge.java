/*
 * Callers of sendCmd block on one static lock until initialize has bound the remote bridge or two
 * minutes have passed. initialize wakes them once it has tried the binding. Readiness is judged
 * only by a lookup of REMOTE_BINDING_NAME, so any object bound under that name counts as ready.
 */
package com.selnenia.oldiags;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Iterator;

import com.selnenia.oma.common.InvalidRequestException;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.db.IOMADataBridge;
import com.selnenia.omaha.session.BaseOMSADiagnosticSession;
import com.selnenia.omaha.session.IOMOLDIAGSRemoteDataBridge;
import com.selnenia.omaha.session.OMOLDIAGSRemoteDataBridge;
import com.selnenia.util.rmi.RMIUtils;

/**
 * The diagnostics' data bridge, as DataBridgeBroker hands it out by this class name. It forwards
 * each command with the caller's diagnostic session to the remote data bridge
 * (OMOLDIAGSRemoteDataBridge), which the diagnostic engine binds once it is ready (initialize),
 * and answers the XML strings of its reply joined.
 */
public class OMOLDIAGSDataBridge implements IOMADataBridge {
	public static final String REMOTE_BINDING_NAME = "com.selnenia.oldiags.OMOLDIAGSRemoteDataBridge";
	/**
	 * This is the total wait budget for one getRemote call: 120000 ms, or two minutes.
	 */
	private static final long READY_TIMEOUT_MS = 120000L;
	private static final Object m_lock = new Object();

	public OMOLDIAGSDataBridge() {
	}

	/** Called by the engine when it is ready: binds the remote data bridge. */
	public static void initialize() {
		synchronized (m_lock) {
			// Looking up first means that repeated calls do not bind a second object. A failed
			// bind is only logged.
			if (RMIUtils.lookupRemoteObject(REMOTE_BINDING_NAME) == null) {
				try {
					RMIUtils.bindRemoteObject(REMOTE_BINDING_NAME, new OMOLDIAGSRemoteDataBridge());
				} catch (RemoteException e) {
					OMALogging.getInstance().write(OMALogging.cError, "OMOLDIAGSDataBridge.initialize(): " + e);
				}
			}
			// Waiters are woken even when the bind failed. They then look up again and go back to
			// waiting.
			m_lock.notifyAll();
		}
	}

	public static boolean isEnumerationInProgress() {
		IOMOLDIAGSRemoteDataBridge remote = (IOMOLDIAGSRemoteDataBridge) RMIUtils.lookupRemoteObject(REMOTE_BINDING_NAME);
		// A bridge that is not yet bound counts as enumeration still in progress. A
		// RemoteException reports false.
		if (remote == null) {
			return true;
		}
		try {
			return remote.isEnumerationInProgress();
		} catch (RemoteException e) {
			OMALogging.getInstance().write(OMALogging.cError, "OMOLDIAGSDataBridge.isEnumerationInProgress(): " + e);
			return false;
		}
	}

	private static IOMOLDIAGSRemoteDataBridge getRemote() throws InvalidRequestException {
		// The deadline is taken before the lock is acquired, so time spent waiting for the lock
		// counts against it.
		long end = System.currentTimeMillis() + READY_TIMEOUT_MS;
		synchronized (m_lock) {
			IOMOLDIAGSRemoteDataBridge remote;
			while ((remote = (IOMOLDIAGSRemoteDataBridge) RMIUtils.lookupRemoteObject(REMOTE_BINDING_NAME)) == null) {
				long left = end - System.currentTimeMillis();
				if (left <= 0) {
					throw new InvalidRequestException("The diagnostic engine is not ready");
				}
				try {
					// Each wait lasts at most one second, so the lookup is retried even without a
					// notify. wait releases m_lock, which lets initialize run in the meantime.
					m_lock.wait(Math.min(left, 1000L));
				} catch (InterruptedException e) {
					throw new InvalidRequestException("Interrupted");
				}
			}
			return remote;
		}
	}

	public String sendCmd(String[] inParams) throws InvalidRequestException {
		// Without a session every command is refused. sendCmdW uses this form, so it is refused as
		// well.
		throw new InvalidRequestException("A diagnostic session is required");
	}

	public String sendCmd(String[] inParams, Object context) throws InvalidRequestException {
		if (!(context instanceof BaseOMSADiagnosticSession)) {
			throw new InvalidRequestException("A diagnostic session is required");
		}
		try {
			Collection reply = getRemote().sendCmd(inParams, (BaseOMSADiagnosticSession) context);
			StringBuffer buffer = new StringBuffer();
			if (reply != null) {
				for (Iterator it = reply.iterator(); it.hasNext();) {
					Object part = it.next();
					// Only the String parts are joined. A null reply gives an empty string.
					if (part instanceof String) {
						buffer.append(part);
					}
				}
			}
			return buffer.toString();
		} catch (RemoteException e) {
			throw new InvalidRequestException(e.toString());
		}
	}

	public String sendCmdW(String[] inParams) throws InvalidRequestException {
		return sendCmd(inParams);
	}

	public String getName() {
		return getClass().getName();
	}

	/**
	 * Nothing is released here, and the remote binding stays in place.
	 */
	public void destroyDB() {
	}
}
