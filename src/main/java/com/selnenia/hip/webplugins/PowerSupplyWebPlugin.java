/*
 * Returns an empty ServletArguments element whose POID attribute echoes the escaped poid
 * parameter, followed by the hipda reply to getpwrsupplyprops for that poid. The command array is
 * built from the raw value, and only the copy in the attribute is escaped.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class PowerSupplyWebPlugin extends OMADataAreaWebPlugin
{
	public int getRequiredUserRights()
	{
		return 1;
	}
	
	public String getXSLPath()
	{
		return getXSLDocPath("hip", "common", "PwrSup.xsl");
	}
	
	public String getXMLStringFromWebPlugin(HttpServletRequest request)
	{
		String xmlStr = "";
		
		String poid = request.getParameter("poid");
		
		// A missing poid gives poid=null in the command and POID="null" in the element, since
		// string concatenation prints null.
		String omacmds[] = {"omacmd=getpwrsupplyprops", "poid=" + poid};
		xmlStr = "<ServletArguments POID=\"" + escapeXml(poid) + "\">";		
		xmlStr += "</ServletArguments>";
		xmlStr += sendCmdToDA("hipda", omacmds);
		
		return xmlStr;
	}
	
	private static String escapeXml(String value)
	{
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
	
	/**
	 * Creates an instance and calls the inherited setWebPlugin, without building any request.
	 */
	public static void main(String[] args)
	{
		PowerSupplyWebPlugin ps = new PowerSupplyWebPlugin();
		ps.setWebPlugin();
	}
}
