/*
 * Stand-in for the host's command-line front end (not here), which hands a CLI command to
 * com.selnenia.oma.cliplugins.CLIPBroker. This example does its part and no more:
 *   java ... clihost.CLIHost <plugin class> name=value ...
 * builds the request from its arguments (the user's rights mask comes as clpusrmask=<n>),
 * asks the broker for the plugin, refuses the request when the mask lacks the plugin's
 * required rights, sends it, applies the response's view (pStyleBuf) to its XML (pDataBuf),
 * prints the text and exits with the response's retCode. A plugin that answers no response
 * gives its health instead.
 */
package clihost;

import java.io.File;
import java.io.StringReader;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import com.selnenia.oma.cliplugins.CLIPBroker;
import com.selnenia.oma.cliplugins.CLIPCmdResponse;
import com.selnenia.oma.cliplugins.IOMACLIPlugin;

public class CLIHost {

	public static void main(String[] args) throws Exception {
		System.exit(run(args));
	}

	public static int run(String[] args) throws Exception {
		if (args.length < 1) {
			System.out.println("Usage: CLIHost <plugin class> [name=value ...]");
			return 1;
		}
		String[] request = new String[args.length - 1];
		System.arraycopy(args, 1, request, 0, request.length);
		IOMACLIPlugin plugin;
		try {
			plugin = CLIPBroker.getInstance().getCLIPlugin(args[0]);
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return 1;
		}
		int mask = 0;
		for (String nv : request) {
			if (nv.startsWith("clpusrmask=")) {
				mask = Integer.parseInt(nv.substring(11));
			}
		}
		int required = plugin.getRequiredUserRights(request);
		if ((mask & required) != required) {
			System.out.println("Insufficient rights: the command needs " + required + ", the user has " + mask + ".");
			return 1;
		}
		CLIPCmdResponse response = plugin.sendRequest(request);
		if (response == null) {
			System.out.println("Health: " + plugin.getHealth());
			return plugin.getHealth();
		}
		TransformerFactory.newInstance()
				.newTransformer(new StreamSource(new File(response.pStyleBuf)))
				.transform(new StreamSource(new StringReader(response.pDataBuf)), new StreamResult(System.out));
		System.out.println();
		return response.retCode;
	}
}
