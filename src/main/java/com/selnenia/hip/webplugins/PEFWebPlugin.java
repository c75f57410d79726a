/*
 * Emits a Type element from the escaped type parameter and a PEFType element from the escaped
 * peftype parameter. It then appends the dceda reply for child objects of type 328 with bodies and
 * headers. Neither parameter is sent to the data area; both go only to the stylesheet.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class PEFWebPlugin extends OMADataAreaWebPlugin {

	public int getRequiredUserRights() {
		return 1;
	}

	public String getXSLPath() {
		// return the xsl path.
		return getXSLDocPath("hip", "common", "PEF.xsl");
	}

	public String getXMLStringFromWebPlugin(HttpServletRequest request) {
		String xmlStr = "";

		String filter = request.getParameter("type");
		String pefType = request.getParameter("peftype");

		// this value will go to XSL to direct type of filtering.
		if (filter == null) {
			// Only type gets an empty default. peftype is used as read, so when it is absent the
			// PEFType element contains the text null.
			filter = "";
		}
		xmlStr += "<Type>" + escapeXml(filter) + "</Type>";
		xmlStr += "<PEFType>" + escapeXml(pefType) + "</PEFType>";

		String[] omacmds = {"omacmd=getchildlist", "showbody=true", "showobjhead=true",
		                    "byobjtype=328", "debugXMLFile=peflist"};

		String xmlStr2 = sendCmdToDA("dceda", omacmds);
		xmlStr += xmlStr2;

		return xmlStr;
	}

	/**
	 * Escapes one character at a time, so a&b becomes a&amp;b; null input returns null.
	 */
	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	public static void unitTest(String[] args) {
		PEFWebPlugin wp = new PEFWebPlugin();
		String responseXML = wp.getXMLStringFromWebPlugin(null);

		System.out.println(responseXML);
	}
}
