/*
 * Builds XML for the EditFan.xsl page. It first writes a ServletArguments element with the escaped
 * oid, poid and objtype parameters. It then appends the object fetched by oid from "hipda". The
 * page requires user rights 3.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class EditFanProbeWebPlugin extends OMADataAreaWebPlugin {


	public EditFanProbeWebPlugin() {
	}

	public int getRequiredUserRights() {
		return 3;
	}


	public String getXSLPath() {
		return getXSLDocPath( "hip", "common", "EditFan.xsl");
	}

	public String getXMLStringFromWebPlugin( HttpServletRequest req ) {
		String xmlData = "";
		String oid = req.getParameter("oid");
		String poid = req.getParameter("poid");
		String objType = req.getParameter("objtype");
		String[] commands =
		{
		    "omacmd=getobjbyoid",
		    "oid=" + oid
		};

		// Values are escaped only in this element. A missing parameter shows up as "null" through
		// String.valueOf. The raw oid is used in the command array.
		xmlData += "<ServletArguments OID=\"" + escapeXml(oid) + "\" POID=\"" + escapeXml(poid) + "\" PObjType=\"" + escapeXml(objType) + "\">";
		xmlData += "</ServletArguments>";
		xmlData += sendCmdToDA( "hipda", commands ); //Get data from OMADA

		return xmlData;
	}

	// Escapes markup characters so request values cannot inject XML
	private static String escapeXml(String value) {
		// & is replaced first so the entities added afterwards keep their ampersands, e.g. "a&'b"
		// becomes "a&amp;&apos;b".
		String text = String.valueOf(value);
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}


	public static void main (String[] args)
	{
		// The main method only creates the plugin and calls the inherited setWebPlugin.
		new EditFanProbeWebPlugin ().setWebPlugin ();
	}
}
