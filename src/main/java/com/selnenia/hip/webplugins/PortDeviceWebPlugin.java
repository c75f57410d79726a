/*
 * Sends getportdevice for the poid parameter to the hipda data area. After the reply it appends a
 * Port element whose oid and id attributes echo the escaped poid and portid parameters.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class PortDeviceWebPlugin extends OMADataAreaWebPlugin
{
	public int getRequiredUserRights()
	{
		return 1;
	}
	
	public String getXSLPath()
	{
		return getXSLDocPath("hip", "common", "portdev.xsl");
	}
	
	public String getXMLStringFromWebPlugin(HttpServletRequest request)
	{
		String omacmds[] = new String[2];
		String xmlStr = "";
		
		omacmds[0] = "omacmd=getportdevice";
		
		String poid = request.getParameter("poid");
		String portid = request.getParameter("portid");
		
		// An absent poid is sent here as an empty value. escapeXml later returns null for it,
		// which prints as oid="null".
		omacmds[1] = "poid=" + (poid != null ? poid : "");
		
		xmlStr = sendCmdToDA("hipda", omacmds);
		xmlStr += "<Port oid=\"" + escapeXml(poid) + "\" id=\"" + escapeXml(portid) + "\"/>"; 
		
		return xmlStr;
	}

	/**
	 * Turns the five XML special characters into entities so ids cannot break the quoted
	 * attributes; null stays null.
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
