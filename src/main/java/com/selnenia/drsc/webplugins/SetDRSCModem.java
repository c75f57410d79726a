package com.selnenia.drsc.webplugins;

import com.selnenia.oma.webplugins.OMASubmitWebPlugin;

import javax.servlet.http.HttpServletRequest;

/**
 * SetDRSCModem is a web plug-in class implementation for setting the
 * modem configuration
 *
 */
public class SetDRSCModem extends OMASubmitWebPlugin {

    /**
     * Returns the minimum user rights required for this data area.
     */
    public int getRequiredUserRights() {
        return 3;
    }

    /**
     * Sends the modem settings from the HTML form to the data agent.
     */
    public String setDataFromForm(HttpServletRequest req)
    {
        String dialType;
        String modemInitStr;		// Modem initialization/configuration string
        String dialinAuthentication;

        dialType          = req.getParameter("radioDialMode");
        modemInitStr      = req.getParameter("ModemInitString");
        dialinAuthentication      = req.getParameter("DialInAuthentication");

        String[] sndCmd = new String[] {"omacmd=setrscdialupdialtype",
                                        "RSCDialUpDialType=" + dialType};

        sendCmdToDA("drsda", sndCmd);

        sndCmd = new String[] {"omacmd=setrscdialupmodeminitsting",
                               "RSCDialUpModemInitString=" + modemInitStr};

        sendCmdToDA("drsda", sndCmd);

        //Update Dial-in Authentication
        sndCmd = new String[] {"omacmd=setrscdialupmodembaudrate",
                               "RSCModemBaudRate=" + dialinAuthentication};

        sendCmdToDA("drsda", sndCmd);

        // Now reset so that configuration is taken into effect
        sndCmd = new String[] {"omacmd=setresetsoft",
                                           "RSCResetSoft=1"};

        sendCmdToDA("drsda", sndCmd);

        return "/servlet/DataArea?plugin=com.selnenia.drsc.webplugins.DRSCModem";
    }

    /**
     * Returns an empty XML string.
     *
     * @return An empty string.
     */
    public String getXMLStringFromWebPlugin(HttpServletRequest req) {
        return("");
    }

        /**
         * Initialize and run the Web Plugin Processor.
         *
         * @param   args[]  Command line arguments.  Currently ignored.
         */
        public static void main(String[] args) {
            SetDRSCModem plugin = new SetDRSCModem();
            plugin.setWebPlugin();
        }

}
