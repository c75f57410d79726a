/*
 * Updates the actions of one platform event filter, chosen by peftype, with a single setobject
 * command to the dceda data area. The command carries power cycle, reset, power off and alert
 * flags. The flags start false, are set from the ShutdownMode and GenerateAlert fields, and can be
 * overridden by the setDef request before the command is built. The page then redirects to
 * PEFWebPlugin with oid, type, peftype and pefname.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.webplugins.OMASubmitWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class SetPEFWebPlugin extends OMASubmitWebPlugin {

    // get a reference to the logging object
    private static final OMALogging      _log = OMALogging.getInstance();

    public int getRequiredUserRights() {
        return 3;
    }

    public String setDataFromForm(HttpServletRequest request) {
        String cmd = "";
        String peftype = "";
        String pefname = "";
        String type = "";
        String oid = "";
        String setClearAll = null;
        String PowerCycle = "false";
        String Reset = "false";
        String PowerOff = "false";
        String Alert = "false";
        String ShutdownMode = "";

        int i = 0;
        // Eight slots: the command, the setid, the object path, the filter number and the four
        // action flags.
        String[] cmdArgs = new String[8];

        String msg = "MOH: ";
        try {

            type = request.getParameter("type");
            peftype = request.getParameter("peftype");
            pefname = request.getParameter("pefname");
            oid = request.getParameter("oid");
            setClearAll = request.getParameter("setDef");
            ShutdownMode = request.getParameter("ShutdownMode");

            // A missing ShutdownMode is treated as 0, meaning no shutdown action.
            if(ShutdownMode == null)
                ShutdownMode = "0";

            if(request.getParameter("GenerateAlert") != null)
                Alert = "true";

        } catch (Exception e) {
            _log.write(OMALogging.cError, e.toString());
        }
        try {
            // EMPObj
            cmd = "omacmd=setobject";
            cmdArgs[i++] = cmd;
            cmdArgs[i++] = "setid=setempPEFEventFilter";
            cmdArgs[i++] = "ons=Root/MainSystemChassis/EMPObj/EMPPEFConfigObj/EMPPEFEvtFltrListObj";
            String pef = "filterNumber=" + peftype;
            cmdArgs[i++] = pef;


            // At most one power action becomes true: 1 sets reset, 2 sets power cycle and 4 sets
            // power off. A value of 0 or any other value, such as 3, leaves all three false.
            if(ShutdownMode.equals("0")){     //No Shutdown Selected
                PowerCycle = "false";
                Reset = "false";
                PowerOff = "false";
            }else if(ShutdownMode.equals("1")){  //PowerReset
                Reset = "true";
            }else if(ShutdownMode.equals("2")){  //PowerCycle
                PowerCycle = "true";
            }else if(ShutdownMode.equals("4")){  //PowerOff
                PowerOff = "true";
            }

            // setDef=true overrides the form, clearing all power actions and forcing the alert on.
            // For example, ShutdownMode 2 with setDef true sends power cycle false and alert true.
            if(setClearAll != null){
                if(setClearAll.equals("true")) {
                    PowerCycle = "false";
                    Reset = "false";
                    PowerOff = "false";
                    Alert = "true";
                }
            }

            String Pcyle = "evtFltrActionPwrCycl=" + PowerCycle;
            cmdArgs[i++] = Pcyle;
            String PReset = "evtFltrActionReset=" + Reset;
            cmdArgs[i++] = PReset;
            String PPoff = "evtFltrActionPwrOff=" + PowerOff;
            cmdArgs[i++] = PPoff;
            String pAlert =  "evtFltrActionAlert=" + Alert;
            cmdArgs[i++] = pAlert;
            sendCmdToDA("dceda", cmdArgs);

        } catch (Exception e) {    // Catch all exceptions
        }
        return "/servlet/DataArea?plugin=com.selnenia.hip.webplugins.PEFWebPlugin&oid=" + oid + "&type=" + type + "&peftype=" + peftype + "&pefname=" + pefname;
    }

    public String getXMLStringFromWebPlugin(HttpServletRequest request) {
        return null;
    }
}
