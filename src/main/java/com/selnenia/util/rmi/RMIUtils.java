package com.selnenia.util.rmi;

import java.rmi.Remote;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.Hashtable;
import java.util.ResourceBundle;

import com.selnenia.oma.common.OMALogging;

/**
 * The local RMI registry through which the diagnostics share one engine between the web server
 * and the command line. Objects bound in this JVM are also kept here and looked up directly.
 * The port comes from the DiagnosticSettings bundle (RMI_PORT), 1099 when it names none; the
 * system property oldiags.rmiport overrides it (e.g. to keep apart two servers on one host).
 */
public class RMIUtils {
	private static int m_port = -1;
	private static Registry m_registry = null;
	private static final Hashtable m_local = new Hashtable();

	public static synchronized int getRMIRegistryPort() {
		if (m_port < 0) {
			m_port = 1099;
			try {
				m_port = Integer.parseInt(ResourceBundle.getBundle("DiagnosticSettings").getString("RMI_PORT"));
			} catch (Exception e) {
				// no port in the settings
			}
			m_port = Integer.getInteger("oldiags.rmiport", m_port).intValue();
		}
		return m_port;
	}

	public static synchronized void setRMIRegistryPort(int port) {
		m_port = port;
	}

	public static synchronized Remote lookupRemoteObject(String name) {
		Remote local = (Remote) m_local.get(name);
		if (local != null) {
			return local;
		}
		try {
			return LocateRegistry.getRegistry(getRMIRegistryPort()).lookup(name);
		} catch (Exception e) {
			return null;
		}
	}

	public static synchronized void bindRemoteObject(String name, Remote object) {
		m_local.put(name, object);
		try {
			if (m_registry == null) {
				m_registry = LocateRegistry.createRegistry(getRMIRegistryPort());
			}
			m_registry.rebind(name, object);
		} catch (Exception e) {
			OMALogging.getInstance().write(OMALogging.cError, "RMIUtils.bindRemoteObject(" + name + "): " + e);
		}
	}

	public static synchronized void unbindRemoteObject(String name) {
		m_local.remove(name);
		try {
			if (m_registry != null) {
				m_registry.unbind(name);
			}
		} catch (Exception e) {
			OMALogging.getInstance().write(OMALogging.cError, "RMIUtils.unbindRemoteObject(" + name + "): " + e);
		}
	}
}
