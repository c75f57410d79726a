package com.selnenia.oma.registration;

/**
 * Passed to server listeners when the web server starts or shuts down.
 */
public class OMAServerEvent {

	public OMAServerEvent() {
	}
}
