/*
 * Reads a power profile number from a submitted form and forwards it through sendCmdToDA as a
 * four-element argument array of command, category, key and value. Non-positive profiles are
 * logged as errors and rejected before anything is sent. Profile 8 additionally forwards minimum,
 * maximum and cap values, each sent only when present and positive. Parse failures are caught,
 * logged and turn into the ordinary final return.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.hip.HIPDef;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.webplugins.OMASubmitWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class SetPowerProfilesWebPlugin extends OMASubmitWebPlugin {


    /**
     * Fixed at 7 for every caller.
     */
    public int getRequiredUserRights() {
        return 7;
    }

    public String setDataFromForm(HttpServletRequest request) {
        // These decoded strings are the command, category and profile key shared by every send
        // below; the profile key also names the request parameter read next.
        String SetPowerProfileCmd = HIPDef.A_B_C_D("");
        String SetPowerProfileCategory = HIPDef.A_B_C_D("");
        String SetPowerProfile = HIPDef.A_B_C_D("");
        String PowerProfileQS = null;
        int currentPowerProfile = 0;

        try {
            PowerProfileQS = request.getParameter(SetPowerProfile);
            // A missing parameter is null and a value like "abc" is not numeric, so both throw
            // here and skip every send.
            currentPowerProfile = Integer.parseInt(PowerProfileQS);
            if (currentPowerProfile <= 0) {
                OMALogging.getInstance().write(OMALogging.cError, HIPDef.A_B_C_D(""));
                return HIPDef.A_B_C_D("");
            }
            String[] args1 = new String[4];
            args1[0] = SetPowerProfileCmd;
            args1[1] = SetPowerProfileCategory;
            args1[2] = SetPowerProfile;
            // The raw text is sent, not the parsed int, so "+5" passes the check as 5 but is
            // forwarded as "+5".
            args1[3] = HIPDef.A_B_C_D("") + PowerProfileQS;

            sendCmdToDA(HIPDef.A_B_C_D(""), args1);

            // Profile 8 also carries its own minimum, maximum and cap values
            if (currentPowerProfile == 8) {

                String PowerMinQS = request.getParameter(HIPDef.A_B_C_D(""));
                String PowerMaxQS = request.getParameter(HIPDef.A_B_C_D(""));
                String PowercapQS = request.getParameter(HIPDef.A_B_C_D(""));
                // One array serves all three sends, with slot 0 fixed and slots 1 to 3 overwritten
                // before each call.
                String[] args2 = new String[4];
                args2[0] = SetPowerProfileCmd;
                // A min of "0" is skipped while a max of "50" is still sent; a non-numeric value
                // throws and stops the later sends, but earlier ones stay sent.
                if (PowerMinQS != null && PowerMinQS.length() > 0 && Integer.parseInt(PowerMinQS) > 0) {
                    args2[1] = SetPowerProfileCategory;
                    args2[2] = HIPDef.A_B_C_D("");
                    args2[3] = HIPDef.A_B_C_D("") + PowerMinQS;
                    sendCmdToDA(HIPDef.A_B_C_D(""), args2);
                }
                if (PowerMaxQS != null && PowerMaxQS.length() > 0 && Integer.parseInt(PowerMaxQS) > 0) {
                    args2[1] = SetPowerProfileCategory;
                    args2[2] = HIPDef.A_B_C_D("");
                    args2[3] = HIPDef.A_B_C_D("") + PowerMaxQS;
                    sendCmdToDA(HIPDef.A_B_C_D(""), args2);
                }
                if (PowercapQS != null && PowercapQS.length() > 0 && Integer.parseInt(PowercapQS) > 0) {
                    args2[1] = SetPowerProfileCategory;
                    args2[2] = HIPDef.A_B_C_D("");
                    args2[3] = HIPDef.A_B_C_D("") + PowercapQS;
                    sendCmdToDA(HIPDef.A_B_C_D(""), args2);
                }
            }
        } catch (Exception e) {
            // Any failure ends here and falls through to the same final return as success.
            OMALogging.getInstance().write(OMALogging.cError, HIPDef.A_B_C_D("") + e.toString());
        }

        return HIPDef.A_B_C_D("");
    }

    public String getXMLStringFromWebPlugin(HttpServletRequest request) {
        // No XML is produced for this plugin.
        return null;
    }

}
