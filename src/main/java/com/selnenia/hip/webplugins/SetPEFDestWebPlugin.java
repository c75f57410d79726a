/*
 * Configures one alert destination. The first setobject command to the dceda data area stores the
 * destination IP address in the LAN alert destination list under destSelector. The second command
 * enables or disables the PEF alert policy entry with the same number. Because both use
 * destinationid as the index, the address entry and the policy entry stay paired. The page then
 * redirects to PEFDestWebPlugin with oid, type and destinationid.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.webplugins.OMASubmitWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class SetPEFDestWebPlugin extends OMASubmitWebPlugin {

    // get a reference to the logging object
    private static final OMALogging      _log = OMALogging.getInstance();

    public int getRequiredUserRights() {
        return 3;
    }

    public String setDataFromForm(HttpServletRequest request) {
        String cmd = "";
        String oid = "";
        String type = "";
        String comment = "";
        String destinationid = "";
        String ip1 = "";
        String ip2 = "";
        String ip3 = "";
        String ip4 = "";
        String DestIPAddress = "";
        String PEFDestEnable = "";

        int i = 0;
        String[] cmdArgs = new String[5];

        try {

            type = request.getParameter("type");
            ip1 = request.getParameter("DestIPAddress1");
            ip2 = request.getParameter("DestIPAddress2");
            ip3 = request.getParameter("DestIPAddress3");
            ip4 = request.getParameter("DestIPAddress4");
            DestIPAddress = ip1 + "." + ip2 + "." + ip3 + "." + ip4;

            destinationid = request.getParameter("destinationid");
            PEFDestEnable = request.getParameter("EnableDestination");
            // EnableDestination is a checkbox, so its presence alone means true.
            if (PEFDestEnable == null) {
                PEFDestEnable = "false";
            } else {
                PEFDestEnable = "true";
            }
            oid = request.getParameter("oid");

        } catch (Exception e) {
            _log.write(OMALogging.cError, e.toString());
        }
        try {
            // EMPObj
            cmd = "omacmd=setobject";
            cmdArgs[i++] = cmd;
            cmdArgs[i++] = "setid=setempLANDestAddr";
            cmdArgs[i++] = "ons=Root/MainSystemChassis/EMPObj/EMPLANConfigObj/EMPLANAltDestListObj";
            String str = "destSelector=" + destinationid;
            cmdArgs[i++] = str;
            String Dest = "alertingIPAddr=" + DestIPAddress;
            cmdArgs[i++] = Dest;
            sendCmdToDA("dceda", cmdArgs);

            // The same five-slot array is overwritten from slot 0 with a fresh index, replacing
            // every value of the first command.
            int j = 0;
            cmdArgs[j++] = "omacmd=setobject";
            cmdArgs[j++] = "setid=setempPEFAltPlcyEntry";
            cmdArgs[j++] = "ons=Root/MainSystemChassis/EMPObj/EMPPEFConfigObj/EMPPEFAltPlcyEntryListObj";
            String Ppem = "policyEntryNumber=" + destinationid;
            cmdArgs[j++] = Ppem;
            String Pent = "entryEnable=" + PEFDestEnable;
            cmdArgs[j++] = Pent;
            sendCmdToDA("dceda", cmdArgs);

        } catch (Exception e) {    // Catch all exceptions
        }
        // An exception in either command ends the sequence without a log entry, and this redirect
        // is still returned.
        return "/servlet/DataArea?plugin=com.selnenia.hip.webplugins.PEFDestWebPlugin&oid=" + oid + "&type=" + type + "&destinationid=" + destinationid;

    }

    public String getXMLStringFromWebPlugin(HttpServletRequest request) {
        return null;
    }
}
