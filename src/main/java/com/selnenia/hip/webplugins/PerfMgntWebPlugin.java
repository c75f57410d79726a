/*
 * Wraps the hipda reply to getperflist in a PerformanceData element whose type attribute is chosen
 * from the datatype request parameter.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class PerfMgntWebPlugin extends OMADataAreaWebPlugin {

	
	public int getRequiredUserRights() {
		return 1;
	}

	public String getXSLPath() {
		return getXSLDocPath("hip", "common", "perfMgnt.xsl");
	}

	public String getXMLStringFromWebPlugin(HttpServletRequest request) {
	    String xmlStr = "";

	    String[] omacmds = null;
		omacmds = new String[1];
		omacmds[0] = "omacmd=getperflist";
		String datatype = request.getParameter("datatype");
		// Without datatype, nothing is sent to the data area and the method returns an empty
		// string.
		if (datatype != null) {

			// Matching ignores case, so RealData gives type="realdata", while any other value,
			// such as abc, gives type="uidata".
			if (datatype.equalsIgnoreCase("realdata") == true) {
				xmlStr += "<PerformanceData type=\"realdata\">";
			} else {
				xmlStr += "<PerformanceData type=\"uidata\">";
			}
			xmlStr += sendCmdToDA("hipda", omacmds);
			xmlStr += "</PerformanceData>";
		}

	    return xmlStr;
	}
	
	public static void unitTest(String[] args) {
		PerfMgntWebPlugin wp = new PerfMgntWebPlugin();
	    String responseXML = wp.getXMLString(null);
	    System.out.print(responseXML);		
	}

}
