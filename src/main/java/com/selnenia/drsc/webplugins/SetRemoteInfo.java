/*
 * Turns a submitted remote-settings form into a series of name=value commands for the "drsda" data
 * area, then returns the URL of the page to show next. The floppy TFTP enable flag is always sent.
 * The floppy address and path are sent only when that flag is on. The firmware-update address and
 * path follow, and a soft reset comes last. A single two-slot cmdStr array is reused for every
 * send, so each command pair overwrites the previous one.
 */
package com.selnenia.drsc.webplugins;

import com.selnenia.oma.webplugins.OMASubmitWebPlugin;

public class SetRemoteInfo extends OMASubmitWebPlugin {

    public int getRequiredUserRights() {
        return 3;
    }

    public String getXMLStringFromWebPlugin(javax.servlet.http.HttpServletRequest request) {
        return "";
    }

    public String setDataFromForm(javax.servlet.http.HttpServletRequest request) {
        String[] cmdStr = new String[2];
        String DA_NM_OS = "drsda";
        String resetStr = "RSCResetSoft=1";

        // Stays "false" unless the EnableFloppy parameter is present. Any value, even an empty
        // one, switches it to "true", since only its presence is tested.
        String enableRemoteFloppy = "false";

        // Enable remote floppy
        if (request.getParameter("EnableFloppy") != null) {
            enableRemoteFloppy = "true";
        }

        cmdStr[0] = "omacmd=" + "setrscrhostfloppytftpenable";
        cmdStr[1] = "RSCRHostFloppyTFTPEnable" + "=" + enableRemoteFloppy;
        sendCmdToDA(DA_NM_OS, cmdStr);

        // The floppy TFTP address and path are sent only while remote floppy is enabled.
        if (enableRemoteFloppy.equals("true")) {
            cmdStr[0] = "omacmd=" + "setrscrhostfloppytftpipaddr";
            cmdStr[1] = "RSCRHostFloppyTFTPIPAddr" + "=" + request.getParameter("FloppyAddrBox1") + "." +
                    request.getParameter("FloppyAddrBox2") + "." +
                    request.getParameter("FloppyAddrBox3") + "." +
                    request.getParameter("FloppyAddrBox4");
            sendCmdToDA(DA_NM_OS, cmdStr);

            cmdStr[0] = "omacmd=" + "setrscrhostfloppytftppath";
            String p = request.getParameter("RemoteFloppyTFTPPath");
            cmdStr[1] = "RSCRHostFloppyTFTPPATH" + "=" + p;
            sendCmdToDA(DA_NM_OS, cmdStr);
        }

        // Set IP Address for remote firmware update
        cmdStr[0] = "omacmd=" + "setrscrhostfwupdateipaddr";
        // Built the same way as the floppy address, from the four FWAddrBox parameters.
        cmdStr[1] = "RSCRHostFWUpdateTFTPIPAddr=" +
                request.getParameter("FWAddrBox1") + "." +
                request.getParameter("FWAddrBox2") + "." +
                request.getParameter("FWAddrBox3") + "." +
                request.getParameter("FWAddrBox4");
        sendCmdToDA(DA_NM_OS, cmdStr);

        //Set path for remote firmware update
        cmdStr[0] = "omacmd=" + "setrscrhostfwupdatepath";
        cmdStr[1] = "RSCRHostFWUpdateTFTPPath="
                + request.getParameter("RemoteFirmwareUpdatePath");
        sendCmdToDA(DA_NM_OS, cmdStr);

        // Soft reset to apply the settings
        cmdStr[0] = "omacmd=" + "setresetsoft";
        // The reset is sent after every setting so that it applies all of them.
        cmdStr[1] = resetStr;
        sendCmdToDA(DA_NM_OS, cmdStr);

        // Sends the browser back to the DRSCRemoteFeatures plugin page once the commands are done.
        return "/servlet/DataArea?plugin=" + "com.selnenia.drsc.webplugins.DRSCRemoteFeatures";
    }

    public static void main(String s[]) {
        new SetRemoteInfo().setWebPlugin();
    }

}
