/*
 * Returns an empty ServletArguments element whose oid attribute echoes the escaped oid parameter,
 * followed by the hipda reply to getmemconnsummary. The same oid value is sent to the data area
 * under the name poid.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class MemoryDeviceListWebPlugin extends OMADataAreaWebPlugin
{

	public int getRequiredUserRights() {
		return 1;
	}

	public String getXSLPath() {
		return getXSLDocPath("hip", "common", "Memcnlst.xsl");
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.selnenia.oma.webplugins.OMADataAreaWebPlugin#getXMLStringFromWebPlugin
	 * (javax.servlet.http.HttpServletRequest)
	 */
	public String getXMLStringFromWebPlugin(HttpServletRequest request)
	{
		String xml = "";
		String oid = request.getParameter("oid");
		// Escaping keeps a quote in oid from ending the attribute early; for example a"b is
		// written oid="a&quot;b". An absent oid yields oid="null".
		xml += "<ServletArguments" + " oid=\"" + escapeXml(oid) + "\"" + ">";
		xml += "</ServletArguments>";
		String[] omacmds = { "omacmd=getmemconnsummary", "poid=" + oid };
		xml += sendCmdToDA("hipda", omacmds);
		return xml;
	}

	/**
	 * Null in gives null out; in any other input each of the five XML special characters is
	 * replaced by its entity.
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

}
