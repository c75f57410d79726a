/*
 * Turns a response-settings form into setobject commands for the dceda agent and returns the URL
 * of the LRA page to redisplay. If setClearAll is "true" one clear command is sent; otherwise one
 * command carries the speaker, console and broadcast flags and a second carries the
 * execute-application flag and program name. Exceptions while reading or sending are logged
 * through the shared OMALogging instance, not propagated.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.webplugins.OMASubmitWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class SetLRAWebPlugin extends OMASubmitWebPlugin {

    // get a reference to the logging object
    private static final OMALogging      _log = OMALogging.getInstance();
        
    public int getRequiredUserRights() {
        return 3;
    }

    public String setDataFromForm(HttpServletRequest request) {
        String cmd = "";
        String oid = "";
        String type = "";
        String LRAType = "", SetClear = null;
        String beep = "false";
        String alert = "false";
        String bcast = "false";
        String epfA = "false";
        String epfName = "false";

        try {
	        type = request.getParameter("type");
	        LRAType = request.getParameter("lratype");
	        oid = request.getParameter("oid");
	        SetClear = request.getParameter("setClearAll");

          	// Only the presence of each checkbox parameter counts, not its value, so each flag is
          	// either "true" or "false".
          	if(request.getParameter("BeepSpkr") != null)
            	beep = "true";
          	if(request.getParameter("ConsAlert") != null)
            	alert = "true";
          	if(request.getParameter("BcastMssg") != null)
            	bcast = "true";
          	if(request.getParameter("ExecApp") != null)
            	epfA = "true";
                // Without ExecApp, epfName keeps its initial "false", so the second command then
                // sends lrcEpfName=false.
                if (epfA.equals("true"))
                    epfName = request.getParameter("EPFName");
            } catch (Exception e) {
                // A failure here is only logged; sending still goes ahead with whatever values
                // were read.
                _log.write(OMALogging.cError, e.toString());
            }
            try {

                // Any value other than exactly "true", or no value, takes the two-command path.
                if (SetClear != null && SetClear.equals("true")) {
					cmd = "omacmd=setobject";
					String[] cmdArgs = new String[5];
					cmdArgs[0] = cmd;
					cmdArgs[1] = "setid=setlrarespsettings";
					cmdArgs[2] = "ons=Root";
					String lrcType = "lrcLraType=" + LRAType;
					cmdArgs[3] = lrcType;
					cmdArgs[4] = "clear="+"true";

					sendCmdToDA("dceda", cmdArgs);

                } else {
					cmd = "omacmd=setobject";
					String[] cmdArgs = new String[7];
					cmdArgs[0] = cmd;
					cmdArgs[1] = "setid=setlrarespsettings";
					cmdArgs[2] = "ons=Root";
					String lrcType = "lrcLraType=" + LRAType;
					cmdArgs[3] = lrcType;
					String spk = "BeepSpkr=" + beep;
					cmdArgs[4] = spk;
					String cns = "ConsAlert=" + alert;
					cmdArgs[5] = cns;
					String msg = "BcastMssg=" + bcast;
					cmdArgs[6] = msg;

					sendCmdToDA("dceda", cmdArgs);

					// Sent after the flag command, reusing the same lrcLraType so both updates
					// target one LRA type.
					cmd = "omacmd=setobject";
					String[] cmdArgs1 = new String[6];
					cmdArgs1[0] = cmd;
					cmdArgs1[1] = "setid=setlrarespepfname";
					cmdArgs1[2] = "ons=Root";
					//lrcLraType
					String lrcType1 = "lrcLraType=" + LRAType;
					cmdArgs1[3] = lrcType1;
					//ExecApp
					String aprc = "ExecApp=" + epfA;
					cmdArgs1[4] = aprc;
					//lrcEpfName
					String name = "lrcEpfName=" + epfName;
					cmdArgs1[5] = name;

					sendCmdToDA("dceda", cmdArgs1);

				}

            } catch (Exception e) {    // Catch all exceptions
                _log.write(OMALogging.cError, e.toString());
            }

		// The same URL is returned even if a send failed; for example oid=5, type=t, lratype=3
		// ends in &oid=5&type=t&lratype=3.
		return "/servlet/DataArea?plugin=com.selnenia.hip.webplugins.LRAWebPlugin&oid=" + 
		oid + "&type=" + type + "&lratype=" + LRAType;

    }

    public String getXMLStringFromWebPlugin(HttpServletRequest request) {
        return (null);
    }
}
