package com.selnenia.hip.webplugins;

import com.selnenia.oma.common.CharConverter;
import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

/**
* Logical Resource Association
*/
public class LRAWebPlugin extends OMADataAreaWebPlugin {

    /** {@inheritDoc} */
	public int getRequiredUserRights() {
		return 1;
	}

	/** {@inheritDoc} */
	public String getXSLPath() {
		// return the xsl path.
		return getXSLDocPath("hip", "common", "LRA.xsl");
	}

	/** {@inheritDoc} */
	public String getXMLStringFromWebPlugin(HttpServletRequest request) {
		String xmlStr = "";

		String filter = request.getParameter("type");
		String lraType = request.getParameter("lratype");

		// this value will go to XSL to direct type of filtering.
		if (filter == null) {
			filter = "";
		}
		// A missing type becomes an empty element, so the XSL always finds a Type node.
		xmlStr += "<Type>" + escapeXml(filter) + "</Type>";
		// No null default is applied here, so a missing lratype is written as the text "null".
		xmlStr += "<LraType>" + escapeXml(lraType) + "</LraType>";

		String[] omacmds = {"omacmd=getchildlist", "showbody=true",
								"showobjhead=true", "byobjtype=273"};

		xmlStr += sendCmdToDA("dceda", omacmds);

		// escape the special characters in the XML string.
		xmlStr = CharConverter.toEscapeString(
                CharConverter.cEncodingNone, xmlStr, CharConverter.getDefaultCharSet());

		return xmlStr;
	}

	/**
	 * Replaces the five XML special characters with entities, returning null for null input; for
	 * example a&b becomes a&amp;b.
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
		LRAWebPlugin wp = new LRAWebPlugin();
		// Passing null makes the first getParameter call throw a NullPointerException.
		String responseXML = wp.getXMLStringFromWebPlugin(null);

		System.out.println(responseXML);
	}
}
