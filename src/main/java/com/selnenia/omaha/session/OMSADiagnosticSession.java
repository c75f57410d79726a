/*
 * Diagnostic session for web use: it adds page state (a welcome flag, the current component group
 * and a device-view flag) to BaseOMSADiagnosticSession and ties its lifetime to an HTTP session.
 * When built from an HttpSession, it takes its user name from the UserInfo attribute. When the
 * HTTP session unbinds it, valueUnbound calls cleanup, which runs the base cleanup and drops the
 * component group.
 */
package com.selnenia.omaha.session;

import com.selnenia.diagnostic.obj.ComponentGroup;
import com.selnenia.oma.common.OMALogging;

import java.util.Locale;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

public class OMSADiagnosticSession extends BaseOMSADiagnosticSession implements
		HttpSessionBindingListener {

	public void cleanup() {
		OMALogging.getInstance().write(OMALogging.cDebug, "OMSADiagnosticSession.cleanup()");
		super.cleanup();
		m_currentcomponentgroup = null;
	}

	public OMSADiagnosticSession(Locale locale) {
		// There is no HTTP session, so no user name is set here.
		this(locale, (HttpSession) null);
	}

	public OMSADiagnosticSession(HttpSession httpsession) {
		// The locale defaults to en_US when only an HTTP session is given.
		this(new Locale("en", "US"), httpsession);
	}

	public OMSADiagnosticSession(Locale locale, HttpSession httpsession) {
		super(locale);
		OMALogging.getInstance().write(
				OMALogging.cDebug,
				(new StringBuffer())
						.append("OMSADiagnosticSession.OMSADiagnosticSession(Locale locale<=")
						.append(locale).append(">)").toString());
		m_currentcomponentgroup = null;
		// A null session is allowed; a non-String UserInfo attribute makes the cast throw
		// ClassCastException.
		if (httpsession != null) {
			setUserName((String) httpsession.getAttribute("UserInfo"));
		}
	}

	/**
	 * Binding needs no setup; only unbinding triggers cleanup.
	 */
	public void valueBound(HttpSessionBindingEvent httpsessionbindingevent) {
	}

	// Releases session resources when the HTTP session drops this object.
	public void valueUnbound(HttpSessionBindingEvent httpsessionbindingevent) {
		OMALogging.getInstance().write(
				OMALogging.cDebug,
				(new StringBuffer())
						.append("OMSADiagnosticSession.valueUnbound() : Session ID - ")
						.append(super.getSessionId()).toString());
		cleanup();
	}

	/**
	 * Only logs; completion changes no state here.
	 */
	public void progressComplete() {
		OMALogging.getInstance().write(OMALogging.cDebug, "OMSADiagnosticSession.progressComplete()");
	}

	public boolean hasWelcomeShown() {
		return m_welcomeShown;
	}

	public void setWelcomeShown(boolean welcomeShown) {
		m_welcomeShown = welcomeShown;
	}

	public ComponentGroup getCurrentComponentGroup() {
		return m_currentcomponentgroup;
	}

	public void setCurrentComponentGroup(ComponentGroup componentgroup) {
		m_currentcomponentgroup = componentgroup;
	}

	public boolean isDeviceView() {
		return m_deviceView;
	}

	public void setDeviceView(boolean deviceView) {
		m_deviceView = deviceView;
	}

	public static void unitTest(String args[]) {
	}

	protected boolean m_welcomeShown = false;

	protected ComponentGroup m_currentcomponentgroup = null;

	protected boolean m_deviceView;

}
