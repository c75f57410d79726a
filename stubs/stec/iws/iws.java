/*
 * Stand-in for the embedded web server that the code was written for (stec.iws),
 * which is not to be had. It hands the serving to Jetty: the port, address and
 * ssl switch come from <root>/config/iws.ini (ssl=y: HTTPS with the key entry of
 * <root>/config/keystore.db, the keystore the certificate pages keep, under the
 * password they use), the session timeout (minutes) from
 * <root>/config/session.ini, the servlets, filters and listeners from
 * <root>/config/web.xml, and the static files from the data engine's www root.
 * main blocks until shutdown is called and can run again in the same process.
 * The HUP signal (the omconfig stand-in's "webserver action=restart") restarts it
 * through OMAWebServer.restart(), as the host's service restart would.
 */
package stec.iws;

import com.selnenia.oma.common.Inimodifier;
import com.selnenia.oma.common.OMACSUtil;

import org.eclipse.jetty.server.HttpConfiguration;
import org.eclipse.jetty.server.HttpConnectionFactory;
import org.eclipse.jetty.server.SecureRequestCustomizer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.session.DefaultSessionIdManager;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.SslConnectionFactory;
import org.eclipse.jetty.server.session.DefaultSessionCache;
import org.eclipse.jetty.server.session.NullSessionDataStore;
import org.eclipse.jetty.util.ssl.SslContextFactory;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.eclipse.jetty.webapp.WebXmlConfiguration;

public class iws {

	private static Server server;

	private static int shutdownCode;

	static {
		sun.misc.Signal.handle(new sun.misc.Signal("HUP"), sig -> com.selnenia.oma.registration.OMAWebServer.restart());
	}

	/** args[0] is the web server's root folder, which holds config/. */
	public static void main(String[] args) throws Exception {
		String config = args[0] + "/config/";
		Inimodifier ini = new Inimodifier(config + "iws.ini");
		Server s = new Server();
		// Session ids are numbers, as the server's own were (upload folders are named by them).
		s.setSessionIdManager(new DefaultSessionIdManager(s) {
			public String newSessionId(long seedTerm) {
				return String.valueOf(new java.security.SecureRandom().nextLong() & Long.MAX_VALUE);
			}
		});
		String ssl = ini.getContent("ssl");
		ServerConnector connector;
		if (ssl != null && ssl.trim().equalsIgnoreCase("y")) {
			SslContextFactory.Server tls = new SslContextFactory.Server();
			tls.setKeyStorePath(config + "keystore.db");
			tls.setKeyStoreType("JKS");
			tls.setKeyStorePassword("password");
			tls.setKeyManagerPassword("password");
			HttpConfiguration https = new HttpConfiguration();
			https.addCustomizer(new SecureRequestCustomizer(false));
			connector = new ServerConnector(s, new SslConnectionFactory(tls, "http/1.1"), new HttpConnectionFactory(https));
		} else {
			connector = new ServerConnector(s);
		}
		connector.setPort(Integer.parseInt(ini.getContent("port").trim()));
		String address = ini.getContent("ip_address");
		if (address != null && !address.trim().equals("*")) {
			connector.setHost(address.trim());
		}
		s.addConnector(connector);

		WebAppContext context = new WebAppContext();
		context.setContextPath("/");
		context.setResourceBase(OMACSUtil.getInstance().getOMAWWWRootPath());
		context.setDescriptor(config + "web.xml");
		context.setParentLoaderPriority(true);
		context.setConfigurations(new Configuration[] {new WebXmlConfiguration()});
		String timeout = new Inimodifier(config + "session.ini").getContent("timeout");
		if (timeout != null) {
			context.getSessionHandler().setMaxInactiveInterval(Integer.parseInt(timeout.trim()) * 60);
		}
		// A stop ends the sessions (and tells the session listeners), as the end of the process would.
		DefaultSessionCache sessions = new DefaultSessionCache(context.getSessionHandler());
		sessions.setSessionDataStore(new NullSessionDataStore());
		sessions.setInvalidateOnShutdown(true);
		context.getSessionHandler().setSessionCache(sessions);
		s.setHandler(context);
		s.setStopAtShutdown(true);

		synchronized (iws.class) {
			server = s;
			shutdownCode = -1;
		}
		s.start();
		s.join();
		synchronized (iws.class) {
			server = null;
		}
	}

	/** Stops the server in the background; 0 stops, 32767 is a restart. */
	public static synchronized void shutdown(int code) {
		shutdownCode = code;
		final Server s = server;
		if (s != null && !s.isStopping() && !s.isStopped()) {
			new Thread("iws-shutdown") {
				public void run() {
					try {
						s.stop();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
	}

	/** True once a shutdown has been asked for or no server runs. */
	public static synchronized boolean shutdown() {
		return server == null || shutdownCode != -1;
	}
}
