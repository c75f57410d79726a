/*
 * Handles a submitted form by reading two request parameters and sending one command for each
 * through sendCmdToDA, with ManualAddr2's command sent first. Both responses are joined and passed
 * to OMAWPUtil.checkForSetError. A SetResponseException is logged and rethrown to the caller; any
 * other exception is only logged. The method then writes a debug log of the response and returns a
 * fixed string.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.hip.HIPDef;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.SetResponseException;
import com.selnenia.oma.servlet.common.OMAWPUtil;
import com.selnenia.oma.webplugins.OMASubmitWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class SetBMCIPv6WebPlugin extends OMASubmitWebPlugin {
	private static final OMALogging _log = OMALogging.getInstance();

	public int getRequiredUserRights() {
		return 7;
	}

	public String setDataFromForm(HttpServletRequest inRequest) {
		String ManualAddr1 = inRequest.getParameter(HIPDef.A_B_C_D(""));
		String ManualAddr2 = inRequest.getParameter(HIPDef.A_B_C_D(""));
		String sCompId = HIPDef.A_B_C_D("");
		String strCmdResponse = new String();

		try {
			String strParam[] = { HIPDef.A_B_C_D(""), HIPDef.A_B_C_D(""),
					HIPDef.A_B_C_D(""),
					HIPDef.A_B_C_D("") + ManualAddr2 };
			// Appending rather than assigning keeps both command responses, so one
			// checkForSetError call covers the two commands.
			strCmdResponse = strCmdResponse
					+ sendCmdToDA(sCompId, strParam);

			String strParam1[] = { HIPDef.A_B_C_D(""), HIPDef.A_B_C_D(""),
					HIPDef.A_B_C_D(""),
					HIPDef.A_B_C_D("") + ManualAddr1 };
			strCmdResponse = strCmdResponse
					+ sendCmdToDA(sCompId, strParam1);
			OMAWPUtil.checkForSetError(strCmdResponse);
		} 
		catch (SetResponseException sre) {
		   _log.write(OMALogging.cError, sre.toString());
		   throw sre;
		  
		} catch (Exception e) {
			_log.write(OMALogging.cError, e.toString());
		}
		

		OMALogging.getInstance().write(OMALogging.cDebug, HIPDef.A_B_C_D("")
				+ strCmdResponse);
		return HIPDef.A_B_C_D("");
	}

	public String getXMLStringFromWebPlugin(HttpServletRequest inRequest) {
		return null;
	}

}
