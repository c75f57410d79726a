/*
 * Builds XML for the page drawn with Bmc.xsl. If the request carries an action and the user has
 * enough rights, it first sends a setobject restore to the EMP object. It then always reads object
 * types 320, 322 and 331 recursively from Root on "dceda".
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class BMCViewWebPlugin extends OMADataAreaWebPlugin {
	public BMCViewWebPlugin() {
	}

	public int getRequiredUserRights() {
		return 1;
	}

	public String getXSLPath() {
		return getXSLDocPath("hip", "common", "Bmc.xsl");
	}

	public String getXMLStringFromWebPlugin(HttpServletRequest req) {
		String xmlData = "";

		String action = null;
		// Only whether action is present matters; its value is never compared. A null request
		// counts as no action.
		action = (req != null) ? req.getParameter("action") : null;
		String ipAddr = "dceda";

		// Restoring the defaults changes the controller, so it takes a power user's rights (3)
		if (action != null && (Integer.parseInt(m_sUserRights) & 3) == 3) {
			// The check parses m_sUserRights as an integer and needs both low bits set. For
			// example, 7 & 3 = 3 passes, while 1 & 3 = 1 skips the restore. The restore is sent
			// before the read below, so the read is issued after it.
			String[] commandsSet = { "omacmd=setobject",
					"setid=setempDefaultRestore",
					"ons=Root/MainSystemChassis/EMPObj" };
			sendCmdToDA(ipAddr, commandsSet);
		}

		String[] commands = { "omacmd=getchildlist", "recurse=true",
				"ons=Root", "showbody=true", "showobjhead=true",
				"byobjtype=320", "byobjtype=322", "byobjtype=331",
				"debugXMLFile=bmc" };

		xmlData = sendCmdToDA(ipAddr, commands);

		return xmlData;
	}

	public static void unitTest(String[] args) {
		BMCViewWebPlugin obj = new BMCViewWebPlugin();
		System.out.println(obj.getXMLStringFromWebPlugin(null));
	}
}
