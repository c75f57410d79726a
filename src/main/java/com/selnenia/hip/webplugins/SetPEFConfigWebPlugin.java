/*
 * Turns platform event filter alerting on or off for the BMC LAN configuration with one setobject
 * command to the dceda data area. It then redirects to the ListPEFWebPlugin page with the incoming
 * oid and type. getXMLStringFromWebPlugin returns null.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.webplugins.OMASubmitWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class SetPEFConfigWebPlugin extends OMASubmitWebPlugin {

    // get a reference to the logging object
    private static final OMALogging      _log = OMALogging.getInstance();

    public int getRequiredUserRights() {
        return 3;
    }

    public String setDataFromForm(HttpServletRequest request) {
        String cmd = "";
        String PEFEnable = "";
        String type = "";
        String oid = "";
        int i = 0;
        String[] cmdArgs = new String[4];

        try {

            type = request.getParameter("type");
            PEFEnable = request.getParameter("alertsEnable");
            // alertsEnable is a checkbox: any submitted value means true, and absence means false.
            if (PEFEnable == null) {
                PEFEnable = "false";
            } else {
                PEFEnable = "true";
            }
            oid = request.getParameter("oid");

        } catch (Exception e) {
            _log.write(OMALogging.cError, e.toString());
        }
        try {
            cmd = "omacmd=setobject";
            // The index i fills the four slots in order, so adding an argument also means
            // enlarging the array.
            cmdArgs[i++] = cmd;
            cmdArgs[i++] = "setid=setempLANPEFAlertingEnable";
            cmdArgs[i++] = "ons=Root/MainSystemChassis/EMPObj/EMPLANConfigObj";
            String Enable = "PEFAlertingEnable=" + PEFEnable;
            cmdArgs[i++] = Enable;
            _log.write(OMALogging.cDebug, "PEFAlertingEnable= " + cmdArgs[3]);
            sendCmdToDA("dceda", cmdArgs);

        } catch (Exception e) {    // Catch all exceptions
            _log.write(OMALogging.cError, e.toString());
        }
        // A missing oid or type appears as the text null in the URL.
        return "/servlet/DataArea?plugin=com.selnenia.hip.webplugins.ListPEFWebPlugin&oid=" + oid + "&type=" + type;
    }

    public String getXMLStringFromWebPlugin(HttpServletRequest request) {
        return null;
    }

}
