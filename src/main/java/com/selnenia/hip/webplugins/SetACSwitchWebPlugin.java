/*
 * Applies AC switch settings submitted from a form, then sends the browser back to the
 * ACSwitchWebPlugin page for the same poid. The capabilities and redundancy flags pick which
 * properties are written: Settings, RedundancyExpected or both, each time in one setacswitchprops
 * command to the hipda data area.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.webplugins.OMASubmitWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class SetACSwitchWebPlugin extends OMASubmitWebPlugin {
	public int getRequiredUserRights() { return 3; }
	public String getXMLStringFromWebPlugin(HttpServletRequest request) {
		String	select_redunconfig = "";
		String	select_redunmode = "";
		String	capabilities= "";
		String	redundancy = "";
		String	oid = "";
		String	poid = "";

		oid = request.getParameter("oid");
		poid = request.getParameter("poid");
		capabilities = request.getParameter("capabilities");
		redundancy = request.getParameter("redundancy");

		// Both flags must be present and exactly true or false, since compareTo is case-sensitive;
		// with false/false or any other text no command is sent, but the redirect still happens.
		if (null != capabilities && null!= redundancy) {
			if (0==capabilities.compareTo("true") && 0==redundancy.compareTo("false")) {
				select_redunconfig =  request.getParameter("select_redunconfig");
				if (null != select_redunconfig && null != oid) {

					String Args[] = new String[3];
					Args[0] = "omacmd=setacswitchprops";
					Args[1] = "oid="+oid;
					Args[2] = "Settings="+select_redunconfig;
					sendCmdToDA("hipda", Args);
				}
			}
			else if (0==capabilities.compareTo("false") && 0==redundancy.compareTo("true")) {
				select_redunmode =  request.getParameter("select_redunmode");
				if (null != select_redunmode && null != oid) {

					String Args[] = new String[3];
					Args[0] = "omacmd=setacswitchprops";
					Args[1] = "oid="+oid;
					Args[2] = "RedundancyExpected="+select_redunmode;
					sendCmdToDA("hipda", Args);
				}
			}
			else if (0==capabilities.compareTo("true") && 0==redundancy.compareTo("true")) {
				select_redunconfig =  request.getParameter("select_redunconfig");

				select_redunmode =  request.getParameter("select_redunmode");
				if (null != select_redunconfig && null != select_redunmode && null != oid) {

					String Args[] = new String[4];
					Args[0] = "omacmd=setacswitchprops";
					Args[1] = "oid="+oid;
					Args[2] = "Settings="+select_redunconfig;
					Args[3] = "RedundancyExpected="+select_redunmode;
					sendCmdToDA("hipda", Args);
				}
			}
		}

		// poid is only used here; if it is missing the URL ends in poid=null.
		return "/servlet/DataArea?plugin=com.selnenia.hip.webplugins.ACSwitchWebPlugin" + "&poid="+poid;
	}

	//Submits the form data and returns the page to show next.
	public String setDataFromForm(HttpServletRequest request) {
		return getXMLStringFromWebPlugin(request);
	}
}
