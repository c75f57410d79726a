/*
 * Turns one SNMP trap entry on or off by sending the submitted oid and EnableTrap values to the
 * data agent in a single setrscenabletraps command, then returns the user to the trap list.
 */
package com.selnenia.drsc.webplugins;

import com.selnenia.oma.webplugins.OMASubmitWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class SetDRSCSNMPTrapEnable extends OMASubmitWebPlugin {

    public int getRequiredUserRights() {
        return( 3 );
    }

    public String setDataFromForm(HttpServletRequest req) {

        // Both values pass through unchanged, and no reset command follows.
        String[] sCommands = new String[] {"omacmd=setrscenabletraps",
                                           "oid=" + req.getParameter("oid"),
                                           "RSCTrapsEnable=" + req.getParameter("EnableTrap")};

        sendCmdToDA("drsda", sCommands);

        return "/servlet/DataArea?plugin=com.selnenia.drsc.webplugins.DRSCConfigureSNMPTraps";
    }

    public String getXMLStringFromWebPlugin(HttpServletRequest req) {
        return("");
    }

    public static void main(String[] args) {
        SetDRSCSNMPTrapEnable plugin = new SetDRSCSNMPTrapEnable();
        plugin.setWebPlugin();
    }

}
