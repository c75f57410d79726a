package com.selnenia.oma.registration;

/**
 * Told by OMARegistrationEngine when the web server starts and shuts down.
 */
public interface IOMAServerListener {

	public void serverStart(OMAServerEvent event);

	public void serverShutdown(OMAServerEvent event);
}
