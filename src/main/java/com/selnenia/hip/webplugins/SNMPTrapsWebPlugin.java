/*
 * Builds the SNMP trap page by asking the hipda data area for events by system, with the component
 * list, and renders the result through snmptraps.xsl.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class SNMPTrapsWebPlugin extends OMADataAreaWebPlugin {
	public int getRequiredUserRights() { return 1; }
	public String getXSLPath() {
		return getXSLDocPath("hip", "common", "snmptraps.xsl");
	}
	public String getXMLStringFromWebPlugin(HttpServletRequest request) {
		String xmlSTR = "";
		String cmdTypeStr = "";

		String Args[] = new String[2];
		Args[0] = "omacmd=geteventsbysystem";
        Args[1] = "complist=true";
		// A CommandType element with type system is placed before the data-area reply, so the
		// returned string always starts with it.
		cmdTypeStr += "<CommandType type=\"system\" />";
		xmlSTR = cmdTypeStr + sendCmdToDA("hipda", Args);

		return xmlSTR;	//Return XML document as a string
	}

	//UnitTest code for this class
	public static void unitTest(String[] args) {
		SNMPTrapsWebPlugin objTest = new SNMPTrapsWebPlugin();
		System.out.print(objTest.getXMLString(null));
	}


}
