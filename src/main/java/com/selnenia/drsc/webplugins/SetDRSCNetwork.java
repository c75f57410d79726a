/*
 * Applies the network page's settings by sending one data-agent command per setting, followed by a
 * soft reset. Each check box becomes "true" or "false" depending on whether it was submitted. Each
 * enabled feature gates the settings that depend on it: for the NIC, its DHCP flag and, when DHCP
 * is off, its static address, subnet mask and gateway; for dial-in, its DHCP flag, base address
 * and authentication type; for SMTP, the server address. Each address is joined from four form
 * boxes with dots, and the returned URL sends the browser back to the network data area.
 */
package com.selnenia.drsc.webplugins;

import com.selnenia.oma.webplugins.OMASubmitWebPlugin;

import javax.servlet.http.HttpServletRequest;

/**
 * SetDRSCNetwork is a web plug-in class implementation for setting the
 * network configuration
 *
 */
public class SetDRSCNetwork extends OMASubmitWebPlugin {

    /**
     * Returns the minimum user rights required for this data area.
     */
    public int getRequiredUserRights() {
        return 3;
    }

    /**
     * Sends the network settings from the HTML form to the data agent.
     */
    public String setDataFromForm(HttpServletRequest req)
    {
        // Each of these holds "true" or "false", the text form that the agent commands carry.
        String enableNIC, enableDHCPonNIC, enableDHCPonDialIn, enableSMTP, enableDialIn;

        req.getParameter("IPAddressBox1");
        req.getParameter("IPAddressBox2");
        req.getParameter("IPAddressBox3");
        req.getParameter("IPAddressBox4");

        // An unticked check box is left out of the request, so a null parameter means the feature
        // is off.
        if (req.getParameter("EnableNIC") == null)
            enableNIC = "false";
        else
            enableNIC = "true";

        if (req.getParameter("EnableDHCPNIC") == null)
            enableDHCPonNIC = "false";
        else
            enableDHCPonNIC = "true";

        if (req.getParameter("EnableDHCPDialIn") == null)
            enableDHCPonDialIn = "false";
        else
            enableDHCPonDialIn = "true";

        if (req.getParameter("EnableSMTP") == null)
            enableSMTP = "false";
        else
            enableSMTP = "true";

        if (req.getParameter("EnableDialIn") == null)
            enableDialIn = "false";
        else
            enableDialIn = "true";

        // The NIC enable flag is sent even when false, so turning the NIC off is saved; in that
        // case its DHCP and address commands are not sent at all.
        String[] sndCmd = new String[] {"omacmd=setrscnicenable",
                                        "RSCNICEnable=" + enableNIC};

        sendCmdToDA("drsda", sndCmd);

        if (enableNIC.equals("true"))
        {
            sndCmd = new String[] {"omacmd=setrscnicusedhcp",
                                   "RSCNICUseDHCP=" + enableDHCPonNIC};

            sendCmdToDA("drsda", sndCmd);

            // Static addresses are sent only when DHCP is off on an enabled NIC.
            if (enableDHCPonNIC.equals("false"))
            {
                // For example, boxes 192, 168, 0 and 10 give RSCIPAddress=192.168.0.10.
                sndCmd = new String[] {"omacmd=setrscipaddress",
                                       "RSCIPAddress=" + req.getParameter("IPAddressBox1") + "." +
                                                         req.getParameter("IPAddressBox2") + "." +
                                                         req.getParameter("IPAddressBox3") + "." +
                                                         req.getParameter("IPAddressBox4")};

                sendCmdToDA("drsda", sndCmd);

                sndCmd = new String[] {"omacmd=setrscsubnetmask",
                                       "RSCSubnetMask=" + req.getParameter("SubnetAddrBox1") + "." +
                                                          req.getParameter("SubnetAddrBox2") + "." +
                                                          req.getParameter("SubnetAddrBox3") + "." +
                                                          req.getParameter("SubnetAddrBox4")};

                sendCmdToDA("drsda", sndCmd);

                sndCmd = new String[] {"omacmd=setrscgateway",
                                       "RSCGateway=" + req.getParameter("GatewayAddrBox1") + "." +
                                                       req.getParameter("GatewayAddrBox2") + "." +
                                                       req.getParameter("GatewayAddrBox3") + "." +
                                                       req.getParameter("GatewayAddrBox4")};

                sendCmdToDA("drsda", sndCmd);
            }
        }

        // Update Dialin status
        sndCmd = new String[] {"omacmd=setrscdialupdialinenable",
                               "RSCDialInEnable=" + enableDialIn};

        // Dial-in and SMTP settings are sent whatever the NIC state; only their own enable flags
        // gate their details.
        sendCmdToDA("drsda", sndCmd);

        if (enableDialIn.equals("true"))
        {
            sndCmd = new String[] {"omacmd=setrscdialupdialindhcpenable",
                                   "RSCDialUpDialInDHCPEnable=" + enableDHCPonDialIn};

            sendCmdToDA("drsda", sndCmd);

            if (enableDHCPonDialIn.equals("false"))
            {
                // The base address is sent only when dial-in DHCP is off, while the authentication
                // type below is sent whenever dial-in is enabled.
                sndCmd = new String[] {"omacmd=setrscbaseipaddress",
                                       "RSCBaseIPAddr=" + req.getParameter("BaseIPAddrBox1") + "." +
                                                          req.getParameter("BaseIPAddrBox2") + "." +
                                                          req.getParameter("BaseIPAddrBox3") + "." +
                                                          req.getParameter("BaseIPAddrBox4")};

                sendCmdToDA("drsda", sndCmd);
            }

            //Update Dial-in Authentication
            sndCmd = new String[] {"omacmd=setrscdialupdialinauthtype",
                                   "RSCDialUpDialInAuthType=" + req.getParameter("DialInAuthentication")};

            sendCmdToDA("drsda", sndCmd);
        }

        // Update SMTP parameters
        sndCmd = new String[] {"omacmd=setrscrhostsmtpenable",
                               "RSCRHostSMTPEnable=" + enableSMTP};

        sendCmdToDA("drsda", sndCmd);

        if (enableSMTP.equals("true"))
        {
            sndCmd = new String[] {"omacmd=setrscsmtpaddress",
                                   "RSCSMTPAddr=" + req.getParameter("SMTPAddrBox1") + "." +
                                                     req.getParameter("SMTPAddrBox2") + "." +
                                                     req.getParameter("SMTPAddrBox3") + "." +
                                                     req.getParameter("SMTPAddrBox4")};

            sendCmdToDA("drsda", sndCmd);
        }

        // Now reset so that configuration is taken into effect
        sndCmd = new String[] {"omacmd=setresetsoft",
                                           "RSCResetSoft=1"};

        // The agent's replies to the commands above are not read, so this reset is sent even if an
        // earlier setting failed.
        sendCmdToDA("drsda", sndCmd);

        // The submit result is the URL of the next page to show; this plug-in renders no XML of
        // its own, so getXMLStringFromWebPlugin returns an empty string.
        return "/servlet/DataArea?plugin=com.selnenia.drsc.webplugins.DRSCNetwrk";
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
            // Builds the plug-in and calls setWebPlugin; args are not read.
            SetDRSCNetwork plugin = new SetDRSCNetwork();
            plugin.setWebPlugin();
        }

    }
