package com.selnenia.diagnostic.engine;

import java.util.EventListener;

/**
 * Told when the diagnostic engine shuts down.
 */
public interface DiagnosticEngineEventListener extends EventListener {
	public void engineShutdown();
}
