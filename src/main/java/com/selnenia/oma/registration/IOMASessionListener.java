package com.selnenia.oma.registration;

/**
 * Told by OMARegistrationEngine when a user logs in, logs out or times out.
 */
public interface IOMASessionListener {

	public void userLoggedIn(OMASessionEvent event);

	public void userLoggedOut(OMASessionEvent event);

	public void userTimedOut(OMASessionEvent event);
}
