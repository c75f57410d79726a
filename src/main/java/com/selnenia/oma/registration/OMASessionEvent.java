/*
 * Carries the user name and rights value handed to session listeners on login, logout and timeout.
 */
package com.selnenia.oma.registration;

public class OMASessionEvent {

	public OMASessionEvent(String userName, int userRights) {
		m_sUserName = userName;
		m_nUserRights = userRights;
	}

	public String getUserName() {
		return m_sUserName;
	}

	public int getUserRights() {
		return m_nUserRights;
	}

	private String m_sUserName;
	private int m_nUserRights;
}
