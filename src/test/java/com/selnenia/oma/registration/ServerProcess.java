/*
 * Starts the server program as a child JVM on a temporary copy of the install folder, set to a
 * free loopback port without SSL, and returns only once it answers HTTP. request performs one
 * exchange without following redirects and keeps the cookie from any answer that sets one, so get,
 * login and later requests share that session. body reads an answer from either the normal or the
 * error stream, and destroy ends the process and waits for it.
 */
package com.selnenia.oma.registration;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import com.selnenia.oma.common.DellEncrypt;

/**
 * The program started as run.sh starts it, on a copy of the install folder that listens on a
 * free port, with one HTTP client session (its cookie) to talk to it.
 */
class ServerProcess {

	final Process process;
	final int port;
	final Path install;
	/**
	 * The name=value part of the last Set-Cookie seen; null means no session yet, and tests may
	 * reset it.
	 */
	String cookie;

	/** options: more JVM options for the program, e.g. -Dmail.smtp.port=<n>. */
	ServerProcess(String... options) throws Exception {
		install = Files.createTempDirectory("oma-install");
		try (Stream<Path> files = Files.walk(Paths.get("install"))) {
			// Each walked path is re-rooted under the copy. The walk visits a directory before its
			// entries, so parent folders exist before their files are copied.
			for (Path p : (Iterable<Path>) files::iterator) {
				Path to = install.resolve(Paths.get("install").relativize(p).toString());
				if (Files.isDirectory(p)) Files.createDirectories(to);
				else Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
			}
		}
		// Binding port 0 yields a free port; the socket closes at once so the program can bind the
		// port, which is then written into the copy's iws.ini.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		Files.write(install.resolve("iws/config/iws.ini"), ("port=" + port + "\nip_address=127.0.0.1\nssl=n\n").getBytes());
		// The classpath is the compiled classes, then the list in target/classpath.txt, then every
		// jar in target/lib.
		String cp = "target/classes" + File.pathSeparator + new String(Files.readAllBytes(Paths.get("target/classpath.txt"))).trim();
		for (File jar : new File("target/lib").listFiles()) cp += File.pathSeparator + jar;
		java.util.List<String> command = new java.util.ArrayList<>(java.util.Arrays.asList(options));
		// The fixed flags go before the caller's options, and -cp with the main class goes after
		// them, so the options stay JVM options. The add-exports flags open internal JDK security
		// packages to classpath code.
		command.addAll(0, java.util.Arrays.asList("java", "--add-exports", "java.base/sun.security.x509=ALL-UNNAMED",
				"--add-exports", "java.base/sun.security.pkcs10=ALL-UNNAMED", "--add-exports", "java.base/sun.security.tools.keytool=ALL-UNNAMED",
				"-Djava.library.path=target/native", "-Domajdb.root=" + install));
		command.addAll(java.util.Arrays.asList("-cp", cp, "com.selnenia.oma.registration.OMAWebServer"));
		ProcessBuilder pb = new ProcessBuilder(command);
		// stubs/bin comes first on PATH, so commands the program runs are looked up there before
		// the system's own.
		pb.environment().put("PATH", new File("stubs/bin").getAbsolutePath() + File.pathSeparator + System.getenv("PATH"));
		// Output and errors both go to server.log in the copy, which tests may read.
		pb.redirectErrorStream(true).redirectOutput(install.resolve("server.log").toFile());
		process = pb.start();
		// The start first probes the port with a socket of its own, so wait for a web server's answer.
		for (int i = 0; i < 600; i++) {
			// Any HTTP answer counts as started, even an error status; a refused connection throws
			// and is retried up to 600 times at 100 ms, about a minute.
			try {
				((HttpURLConnection) new URL("http://127.0.0.1:" + port + "/").openConnection()).getResponseCode();
				return;
			} catch (IOException e) {
				Thread.sleep(100);
			}
		}
		throw new IOException("the server did not start");
	}

	HttpURLConnection request(String method, String path, String form) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
		c.setInstanceFollowRedirects(false);
		c.setRequestMethod(method);
		if (cookie != null) c.setRequestProperty("Cookie", cookie);
		if (form != null) {
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(form.getBytes("UTF-8"));
			}
		}
		// Reading a header sends the request and waits for the answer, so the exchange is complete
		// before the method returns.
		String set = c.getHeaderField("Set-Cookie");
		if (set != null) cookie = set.split(";")[0];
		return c;
	}

	String get(String path) throws IOException {
		return body(request("GET", path, null));
	}

	static String body(HttpURLConnection c) throws IOException {
		// Error statuses have no input stream, so their body comes from the error stream; when
		// that is null the result is an empty string.
		InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (in != null) in.transferTo(out);
		return out.toString("UTF-8");
	}

	/** Posts the login form as the login page does, the password encrypted; answers the Location. */
	String login(String user, String password) throws IOException {
		// Mapping each byte to one ISO-8859-1 char keeps the encrypted bytes intact until URL
		// encoding.
		String encrypted = new String(DellEncrypt.DellEncryptEx(password.getBytes("ISO-8859-1")), "ISO-8859-1");
		HttpURLConnection c = request("POST", "/servlet/LoginServlet", "application=omsa&user=" + URLEncoder.encode(user, "UTF-8")
				+ "&password=" + URLEncoder.encode(encrypted, "UTF-8"));
		c.getResponseCode();
		// The redirect target shows the outcome; it is null when the answer has no Location.
		return c.getHeaderField("Location");
	}

	void destroy() throws Exception {
		process.destroy();
		process.waitFor();
	}
}
