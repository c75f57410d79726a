/*
 * Sets the LAN alert community string from the CommunityString form field with one setobject
 * command to the dceda data area, then redirects to the ListPEFDestWebPlugin page with the
 * incoming oid and type. Parameter reads and the send are in separate try blocks, so a read
 * failure still lets the command go out with the empty defaults.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.webplugins.OMASubmitWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class SetPEFDestConfigWebPlugin extends OMASubmitWebPlugin {

    // get a reference to the logging object
    private static final OMALogging      _log = OMALogging.getInstance();

    public int getRequiredUserRights() {
        return 3;
    }

    public String setDataFromForm(HttpServletRequest request) {
        String cmd = "";
        String Community = "";
        String type = "";
        String oid = "";
        int i = 0;
        String[] cmdArgs = new String[4];

        try {

            type = request.getParameter("type");
            Community = request.getParameter("CommunityString");
            oid = request.getParameter("oid");

        } catch (Exception e) {
            _log.write(OMALogging.cError, e.toString());
        }
        try {
            cmd = "omacmd=setobject";
            cmdArgs[i++] = cmd;
            cmdArgs[i++] = "setid=setempLANCommunityStr";
            cmdArgs[i++] = "ons=Root/MainSystemChassis/EMPObj/EMPLANConfigObj";
            String Community_str = "CommunityString=" + Community;
            cmdArgs[i++] = Community_str;
            // the community string is a secret, so only the fact that it is set gets logged
            _log.write(OMALogging.cDebug, "CommunityString= <hidden>");
            sendCmdToDA("dceda", cmdArgs);

        } catch (Exception e) {    // Catch all exceptions
            _log.write(OMALogging.cError, e.toString());
        }

        // Both kinds of failure are only logged, and the redirect is returned either way, with a
        // missing oid or type appearing as null.
        return "/servlet/DataArea?plugin=com.selnenia.hip.webplugins.ListPEFDestWebPlugin&oid=" + oid + "&type=" + type;
    }

    public String getXMLStringFromWebPlugin(HttpServletRequest request) {
        return null;
    }

}
