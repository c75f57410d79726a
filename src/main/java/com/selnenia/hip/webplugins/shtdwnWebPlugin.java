/*
 * Handles a submitted form: reads two request parameters and, when the first is present, builds a
 * parameter array and passes it to sendCmdToDA, then logs and returns a status string. Whether the
 * second parameter equals a HIPDef value picks a seven-slot or a four-slot array. Before sending,
 * both branches set server-reset, service-reset and close-browser flags on the request through an
 * OMAWPUtil.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.hip.HIPDef;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.servlet.common.OMAWPUtil;
import com.selnenia.oma.webplugins.OMASubmitWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class shtdwnWebPlugin extends OMASubmitWebPlugin {

	/* Required User Rights */

	public int getRequiredUserRights() {

		// The value is fixed, so every request to this plugin asks for the same rights level.
		return 7;
	}

	public String setDataFromForm(HttpServletRequest request) {

		OMAWPUtil wpu = new OMAWPUtil();

		String optn = null;
		// Each option keeps its initial HIPDef value unless a matching comparison below overwrites
		// it.
		String sht_op = HIPDef.A_B_C_D("");
		String oprst_op = HIPDef.A_B_C_D("");
		String hprst_op = HIPDef.A_B_C_D("");
		String exerst_op = HIPDef.A_B_C_D("");
		String psrst_op = HIPDef.A_B_C_D("");
		String ossht_op = HIPDef.A_B_C_D("");
		String oss_op = HIPDef.A_B_C_D("");
		String err = HIPDef.A_B_C_D("");

		String a_nm = request.getParameter(HIPDef.A_B_C_D(""));
		String de_nm = request.getParameter(HIPDef.A_B_C_D(""));

		// Without the a_nm parameter nothing is sent and no flags are set; only the logging and
		// return run.
		if (a_nm != null) {

			// Only the presence of this parameter is tested, not its value.
			if (request.getParameter(HIPDef.A_B_C_D("")) != null) {
				ossht_op = HIPDef.A_B_C_D("");
			}

			if ((de_nm != null) && (de_nm.equals(HIPDef.A_B_C_D("")))) {

				// These checks are separate ifs, so when more than one matches, the later one's
				// oss_op wins.
				if (a_nm.equals(HIPDef.A_B_C_D(""))) {
					oprst_op = HIPDef.A_B_C_D("");
					oss_op = HIPDef.A_B_C_D("");
				}

				if (a_nm.equals(HIPDef.A_B_C_D(""))) {
					hprst_op = HIPDef.A_B_C_D("");
					oss_op = HIPDef.A_B_C_D("");
				}

				if (a_nm.equals(HIPDef.A_B_C_D(""))) {
					exerst_op = HIPDef.A_B_C_D("");
					oss_op = HIPDef.A_B_C_D("");
				}

				String[] stparms = new String[ 7 ];
				stparms[0] = HIPDef.A_B_C_D("");

				// de_nm is reread from another parameter; if it is absent, slot 1 falls back to
				// psrst_op, which this method never reassigns.
				de_nm = request.getParameter(HIPDef.A_B_C_D(""));

				if (de_nm != null) {
					stparms[1] = HIPDef.A_B_C_D("") + de_nm;
				}
				else {
					stparms[1] = HIPDef.A_B_C_D("") + psrst_op;
				}

				stparms[2] = HIPDef.A_B_C_D("") + oprst_op;
				stparms[3] = HIPDef.A_B_C_D("") + hprst_op;
				stparms[4] = HIPDef.A_B_C_D("") + exerst_op;
				stparms[5] = HIPDef.A_B_C_D("") + ossht_op;
				// Slot 6 carries the client's remote host.
				stparms[6] = HIPDef.A_B_C_D("") + request.getRemoteHost();

				wpu.setServerRstFlag(request, HIPDef.A_B_C_D(""));
				wpu.setServiceRstFlag(request, HIPDef.A_B_C_D(""));
				wpu.setCloseBrowserFlag(request, HIPDef.A_B_C_D(""));

				sendCmdToDA(HIPDef.A_B_C_D(""), stparms);
			}
			else {

				// Both groups set only sht_op and oss_op, chosen by the value of ossht_op.
				if (ossht_op.equals(HIPDef.A_B_C_D(""))) {

					if (a_nm.equals(HIPDef.A_B_C_D(""))) {
						sht_op = HIPDef.A_B_C_D("");
						oss_op = HIPDef.A_B_C_D("");
					}

					if (a_nm.equals(HIPDef.A_B_C_D(""))) {
						sht_op = HIPDef.A_B_C_D("");
						oss_op = HIPDef.A_B_C_D("");
					}

					if (a_nm.equals(HIPDef.A_B_C_D(""))) {
						sht_op = HIPDef.A_B_C_D("");
						oss_op = HIPDef.A_B_C_D("");
					}
				}

				if (ossht_op.equals(HIPDef.A_B_C_D(""))) {

					if (a_nm.equals(HIPDef.A_B_C_D(""))) {
						sht_op = HIPDef.A_B_C_D("");
						oss_op = HIPDef.A_B_C_D("");
					}

					if (a_nm.equals(HIPDef.A_B_C_D(""))) {
						sht_op = HIPDef.A_B_C_D("");
						oss_op = HIPDef.A_B_C_D("");
					}

					if (a_nm.equals(HIPDef.A_B_C_D(""))) {
						sht_op = HIPDef.A_B_C_D("");
						oss_op = HIPDef.A_B_C_D("");
					}
				}

				String[] stxparms = new String[ 4 ];
				stxparms[0] = HIPDef.A_B_C_D("");
				stxparms[1] = HIPDef.A_B_C_D("");
				stxparms[2] = HIPDef.A_B_C_D("");
				// sht_op keeps its initial value if none of the checks above matched.
				stxparms[3] = HIPDef.A_B_C_D("") + sht_op;

				wpu.setServerRstFlag(request, HIPDef.A_B_C_D(""));
				wpu.setServiceRstFlag(request, HIPDef.A_B_C_D(""));
				wpu.setCloseBrowserFlag(request, HIPDef.A_B_C_D(""));

				sendCmdToDA(HIPDef.A_B_C_D(""), stxparms);
			}
		}

		// The returned status is err with oss_op appended.
		err = err + oss_op;
		OMALogging.getInstance().write(OMALogging.cDebug, HIPDef.A_B_C_D("") + err);

		return err;
	}

	public String getXMLStringFromWebPlugin(HttpServletRequest request) {
		// Returns null, so this plugin supplies no XML.
		return null;
	}
}
