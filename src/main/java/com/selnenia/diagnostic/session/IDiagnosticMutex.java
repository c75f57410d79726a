package com.selnenia.diagnostic.session;

import com.selnenia.diagnostic.engine.IDiagnosticEngine;

import java.io.Serializable;

/**
 * The <code>IDiagnosticMutex</code> mutex wrapper helps to synchronize the procssing for the underlying
 * communication instances.
 * @see com.selnenia.diagnostic.session.IRemoteDiagnosticMutex
 */
public interface IDiagnosticMutex
	extends IDiagnosticEngine, Serializable
{
}
