package com.selnenia.diagnostic.session;

import java.util.EventListener;

/**
 * Told when the tests of a diagnostic session have completed.
 */
public interface DiagnosticSessionEventListener extends EventListener {
	public void progressComplete();
}
