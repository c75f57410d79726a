/*
 * Runs the omdiag command as a separate java process, through clihost.CLIHost with the CLIPExecute
 * plugin, and checks the captured text for device results, error messages and usage. Each run
 * builds its classpath from target/classes plus target/classpath.txt, takes a fresh port for the
 * RMI property, and puts root user info with mask 7 after the caller's arguments.
 */
package com.selnenia.omaha.ui.command;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/** The omdiag command (CLIPExecute) through the CLI host example, in its own JVM as the host runs it. */
public class OmdiagCommandTest {

	private static String omdiag(String... args) throws Exception {
		int rmiPort;
		// A ServerSocket on port 0 gets a free port from the OS, and the try block closes it again
		// before the child process starts.
		try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
			rmiPort = s.getLocalPort();
		}
		String cp = "target/classes" + File.pathSeparator + new String(Files.readAllBytes(Paths.get("target/classpath.txt"))).trim();
		java.util.List<String> command = new java.util.ArrayList<>(java.util.Arrays.asList("java", "-Djava.library.path=target/native",
				"-Domajdb.root=install", "-Doldiags.rmiport=" + rmiPort, "-cp", cp, "clihost.CLIHost", "com.selnenia.omaha.ui.command.CLIPExecute",
				"clpcmd=omdiag"));
		command.addAll(java.util.Arrays.asList(args));
		command.addAll(java.util.Arrays.asList("clpusrmask=7", "clpusrinfo=root"));
		// Merging stderr into stdout puts error text in the returned string too. The output is
		// read to its end before waitFor, so the child cannot stall on a full pipe. The exit code
		// is not checked.
		Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		p.waitFor();
		return out;
	}

	@Test
	public void runsThePackagesTestsOnADeviceAndPrintsTheResult() throws Exception {
		String out = omdiag("clpsubc=memory", "device=2", "quicktest=true");
		assertTrue(out, out.contains("DIMM A2 (device 2) : Quick Memory Test : Passed"));
		assertTrue(out, out.contains("DIMM A2 (device 2) : Pattern Memory Test : Failed - A memory pattern did not read back as written."));
		assertTrue(out, !out.contains("DIMM A1"));
	}

	@Test
	public void aPackageThatDoesNotExist() throws Exception {
		assertTrue(omdiag("clpsubc=nosuch").contains("Error: The device was not found."));
		assertTrue(omdiag("clpsubc=r&d").contains("Error: The device was not found.r&d"));
	}

	@Test
	public void helpAndAnUnrecognizedOption() throws Exception {
		String help = omdiag("clpsubc=memory", "clpusage=true");
		assertTrue(help, help.contains("Usage: omdiag memory [device="));
		assertTrue(omdiag("clpsubc=memory", "bogus=1").contains("Error: Unrecognized option: bogus."));
	}
}
