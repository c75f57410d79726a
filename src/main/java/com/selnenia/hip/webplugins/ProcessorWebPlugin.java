/*
 * Fetches the processor list for the object named by the request's poid from the hipda data area,
 * to be rendered through Proc.xsl.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class ProcessorWebPlugin extends OMADataAreaWebPlugin {
	public int getRequiredUserRights() { return 1; }
	public String getXSLPath() { return getXSLDocPath("hip","common", "Proc.xsl"); }
	public String getXMLStringFromWebPlugin(HttpServletRequest request) {
		String Result = "";
		String poid = request.getParameter("poid");
		String Args[] = new String[2];
		Args[0] = "omacmd=getproclist";
		// A missing poid is sent as the text poid=null.
		Args[1] = "poid=" + poid;
		Result = sendCmdToDA("hipda", Args);
		return Result;
	}
}
