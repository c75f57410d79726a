/*
 * Runs CLI plugins through CLIHost.run with standard output captured, comparing the exit code and
 * the printed text. Two shipped plugins check the user-rights gate. CheckPlugin exercises the
 * usage and parameter-check helpers. The last test checks that CLIPBroker caches plugins and
 * rejects names that are not plugins.
 */
package com.selnenia.oma.cliplugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import clihost.CLIHost;

import com.selnenia.oma.common.InitializationException;

/** The CLI plugins through the host example (clihost.CLIHost), which calls CLIPBroker. */
public class CLIPluginsTest {

	/** A plugin that uses only what AOMACLIPlugin and NVListTable give: usage and the parameter check. */
	public static class CheckPlugin extends AOMACLIPlugin {
		/**
		 * A usage request answers with message 5. Otherwise doCmdCheck returns a response only
		 * when the name check fails, and on success message 0 echoes the given name.
		 */
		public CLIPCmdResponse sendRequest(String[] args) {
			if (isUsageHelp(args)) {
				return setRespObjUsageXML(args, 5, "<name>the user</name>", CLI_LUCLP_XSL_FNAME);
			}
			NVListTable name = new NVListTable();
			// NV_MUST_FIND makes a missing name an error; the tests show an empty "name=" is
			// refused as well.
			name.setNVListTable("name", "name", NVListTable.NV_PARAM_STRING, NVListTable.NV_MUST_FIND, null, 0);
			CLIPCmdResponse resp = doCmdCheck(new NVListTable[] { name }, args, getXSLDocPath("oma", "cli", CLI_LUCLP_XSL_FNAME));
			return resp != null ? resp : setRespObjUsageXML(args, 0, "<name>" + getParamValueByName(args, "name") + "</name>", CLI_LUCLP_XSL_FNAME);
		}
		/**
		 * A rights mask of 1 is enough to run this plugin.
		 */
		public int getRequiredUserRights(String[] args) { return 1; }
		public void destroyCLIP() { }
	}

	/**
	 * Swaps System.out for a UTF-8 buffer and restores it in finally, so a failed exit-code
	 * assertion cannot leave output redirected. Returns the trimmed text.
	 */
	private static String host(int code, String... args) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		System.setOut(new PrintStream(text, true, "UTF-8"));
		try {
			assertEquals(code, CLIHost.run(args));
		} finally {
			System.setOut(out);
		}
		return text.toString("UTF-8").trim();
	}

	@Test
	public void pluginsAnswerThroughTheHostWhenTheRightsSuffice() throws Exception {
		String lu = "com.selnenia.lu.cliplugins.CLIPLUMessages";
		// The lu plugin runs with mask 7 but not 3; health runs with 3 but not 1.
		assertEquals("Graceful Message\nStatus : -1", host(0, lu, "clpcmd=lu", "clpusrmask=7", "clpusrinfo=cliuser"));
		assertTrue(host(1, lu, "clpcmd=lu", "clpusrmask=3").startsWith("Insufficient rights"));
		String health = "com.selnenia.omaha.ui.command.CLIPHealth";
		assertEquals("Health: 0", host(0, health, "clpcmd=health", "clpusrmask=3"));
		assertTrue(host(1, health, "clpcmd=health", "clpusrmask=1").startsWith("Insufficient rights"));
	}

	@Test
	public void usageListingAndParameterCheck() throws Exception {
		String plugin = CheckPlugin.class.getName();
		// Adding clpshownvps=true prefixes the usage value with its parameter name, giving
		// "name=the user".
		assertEquals("Usage: show (message 5)\nthe user", host(0, plugin, "clpsubc=show", "clpusage=true", "clpusrmask=1"));
		assertEquals("Usage: show (message 5)\nname=the user",
				host(0, plugin, "clpsubc=show", "clpusage=true", "clpshownvps=true", "clpusrmask=1"));
		assertEquals("Error: required parameter missing: name", host(0, plugin, "clpsubc=show", "clpusrmask=1"));
		assertEquals("Error: a value is required for: name", host(0, plugin, "clpsubc=show", "name=", "clpusrmask=1"));
		assertEquals("Usage: show (message 0)\nroot", host(0, plugin, "clpsubc=show", "name=root", "clpusrmask=1"));
	}

	@Test
	public void brokerLoadsEachPluginOnceAndRefusesOthers() throws Exception {
		CLIPBroker broker = CLIPBroker.getInstance();
		assertSame(broker.getCLIPlugin(CheckPlugin.class.getName()), broker.getCLIPlugin(CheckPlugin.class.getName()));
		// An empty name, a missing class and a class that is not a plugin must each throw
		// InitializationException.
		for (String name : new String[] { "", "com.selnenia.oma.cliplugins.NoSuchPlugin", "java.lang.String" }) {
			try {
				broker.getCLIPlugin(name);
				fail(name);
			} catch (InitializationException e) {
			}
		}
	}
}
