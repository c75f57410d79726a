package com.selnenia.drsc.webplugins;

import com.selnenia.oma.webplugins.OMASubmitWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class SetDRSCSNMPTrap extends OMASubmitWebPlugin {

    /**
     * Returns the minimum user rights required for this data area.
     */
    public int getRequiredUserRights() {
        return 3;
    }

    /**
     * Sends the SNMP trap settings from the HTML form to the data agent.
     */
    public String setDataFromForm(HttpServletRequest req)
    {
        String xmlDoc;                      // XML response document
        String oid = "";                    // Trap OID
        String enableTraps;                 // Enables SNMP traps for this IP
        String modeUpdSNMPTrap;             // Operation to be performed: remove, update or new

        String[] sndCmd;

        // The form must send this parameter, because equals is called on it directly and a missing
        // value throws NullPointerException.
        modeUpdSNMPTrap = req.getParameter("ModeUpdSNMPTrap");

        if(modeUpdSNMPTrap.equals("ModeRemove") )
        {
            sndCmd = new String[] {
                                    "omacmd=setrsctrapdestipaddr",
                                    "oid=" + req.getParameter("oid"),
                                    "RSCTrapDestIPAddr=0.0.0.0"
                                  };

            sendCmdToDA("drsda", sndCmd);

            sndCmd = new String[] {"omacmd=setresetsoft",
                                    "RSCResetSoft=1"};

            sendCmdToDA("drsda", sndCmd);

            //Remove should exit to Config SNMP Traps
            return "/servlet/DataArea?plugin=com.selnenia.drsc.webplugins.DRSCConfigureSNMPTraps";
        }
        else
        {
            // get the trap OID
            if (modeUpdSNMPTrap.equals("ModeUpdate"))
            {
                // Update uses the oid from the form as given.
                oid = req.getParameter("oid");
            }
            else // any other mode takes the next free trap entry
            {
                // A one-element command: only omacmd is sent, with no oid.
                sndCmd = new String[] {
                                        "omacmd=getrscnexttrapentry",
                                      };

                xmlDoc = sendCmdToDA("drsda", sndCmd);

                boolean validData = false;

                // An empty reply leaves validData false and reaches the early return below.
                if (xmlDoc.length() > 0)
                {
                    int oidStart, oidEnd;
                    // The parse expects oid="value" in the reply: the value starts five characters
                    // after the o of oid, past the equals sign and opening quote, and ends at the
                    // next quote. For <Trap oid="7">, oidStart is 6, the search for the closing
                    // quote starts at 11 and finds 12, and oid becomes "7". A match at index 0 is
                    // handled like no match.
                    oidStart = xmlDoc.indexOf("oid");
                    if (oidStart > 0)
                        oidEnd = xmlDoc.indexOf("\"", oidStart+5);
                    else
                        oidEnd = 0;

                    if (oidEnd > 0)
                    {
                        oid = xmlDoc.substring(oidStart+5, oidEnd);
                        validData = true;
                    }
                }

                // Without a parsed oid nothing is written, and the user goes back to the trap
                // list.
                if (validData == false)
                    return "/servlet/DataArea?plugin=com.selnenia.drsc.webplugins.DRSCConfigureSNMPTraps";
            }
        }

        // An unticked check box is absent from the request, so presence alone means enabled.
        if(req.getParameter("enableSNMPTraps") == null)
            enableTraps = "false";
        else
            enableTraps = "true";

        // First update the enable/disable status
        sndCmd = new String[] {
                                "omacmd=setrscenabletraps",
                                "oid=" + oid,
                                "RSCTrapsEnable=" + enableTraps
                              };

        // Each setting goes out as a separate command for the same oid; replies are not read, so
        // one failed command does not stop the rest.
        sendCmdToDA("drsda", sndCmd);

        // Now update the Dest IP Address

        sndCmd = new String[] {
                                "omacmd=setrsctrapdestipaddr",
                                "oid=" + oid,
                                "RSCTrapDestIPAddr=" + req.getParameter("TrapsIPAddressBox1") + "." +
                                                       req.getParameter("TrapsIPAddressBox2") + "." +
                                                       req.getParameter("TrapsIPAddressBox3") + "." +
                                                       req.getParameter("TrapsIPAddressBox4")
                              };

        sendCmdToDA("drsda", sndCmd);

        // Now update the SNMP Community
        sndCmd = new String[] {
                                "omacmd=setrsctrapssnmpcommunity",
                                "oid=" + oid,
                                "RSCSNMPCommunity=" + req.getParameter("TrapsCommunity")
                              };

        sendCmdToDA("drsda", sndCmd);

        // getDrsFilter and getSystemFilter parse drsFilter and AlertFilterSysEvents with
        // Integer.parseInt, so both must be present and numeric; otherwise a NumberFormatException
        // ends the save after the three commands above were already sent.
        sndCmd = new String[] {
                                "omacmd=setrsctrapsfilters",
                                "oid=" + oid,
                                "RSCDRSCTrapsFilters=" + Integer.toString(getDrsFilter(req))
                              };
        sendCmdToDA("drsda", sndCmd);

        sndCmd = new String[] {
                                "omacmd=setrscsystemtrapsfilters",
                                "oid=" + oid,
                                "RSCSystemTrapsFilters=" + Integer.toString(getSystemFilter(req))
                              };
        sendCmdToDA("drsda", sndCmd);

        // Sent last, after every setting for this oid.
        sndCmd = new String[] {"omacmd=setresetsoft",
                                        "RSCResetSoft=1"};

        sendCmdToDA("drsda", sndCmd);

        // oid is trimmed only here in the URL; the commands above carry it as parsed or submitted.
        return "/servlet/DataArea?plugin=com.selnenia.drsc.webplugins.DRSCGetSNMPTrap&"
               + "oid=" + oid.trim() + "&help=adcntrap&app=drsc&ct=RAC&snb=Configuration&lsnb=ConfiguredTraps";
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
     * Builds the plug-in and calls setWebPlugin; args are not read.
     */
    public static void main(String[] args) {
        SetDRSCSNMPTrap plugin = new SetDRSCSNMPTrap();
        plugin.setWebPlugin();
    }

    /**
     * Builds the DRSC trap filter from the current filter and the form check boxes.
     */
    public int getDrsFilter(HttpServletRequest req)
    {
        int iEnableTemp1, iEnableTemp2, iEnableTemp3;
        int iEnableVolt1, iEnableVolt2, iEnableVolt3;
        int iEnableBattery1, iEnableBattery2, iEnableBattery3;
        int iEnablePCIVolt1, iEnablePCIVolt2, iEnablePCIVolt3;
        int iEnablePCIAUXVolt1, iEnablePCIAUXVolt2, iEnablePCIAUXVolt3;
        int iEnableCommE, iEnableCommS, iEnableAuthFail, iEnableBatteryLow;
        int res;

        // The previously stored DRSC filter comes from the form in drsFilter, and its bits are the
        // base that the check boxes change.
        int rawFilter = Integer.parseInt(req.getParameter("drsFilter"));

        // Each flag is 1 when its check box was submitted and 0 otherwise; the three flags of a
        // group become bits 0, 1 and 2 of that group's field through getChecked.
        iEnableTemp1 =
            req.getParameter("EnableDRSCTemp1") == null ? 0 : 1;
        iEnableTemp2 =
            req.getParameter("EnableDRSCTemp2") == null ? 0 : 1;
        iEnableTemp3 =
                req.getParameter("EnableDRSCTemp3") == null ? 0 : 1;
        iEnableVolt1 =
            req.getParameter("EnableDRSCVolt1") == null ? 0 : 1;
        iEnableVolt2 =
            req.getParameter("EnableDRSCVolt2") == null ? 0 : 1;
        iEnableVolt3 =
                req.getParameter("EnableDRSCVolt3") == null ? 0 : 1;
        iEnableBattery1 =
            req.getParameter("EnableDRSCBattery1") == null ? 0 : 1;
        iEnableBattery2 =
            req.getParameter("EnableDRSCBattery2") == null ? 0 : 1;
        iEnableBattery3 =
                req.getParameter("EnableDRSCBattery3") == null ? 0 : 1;
        iEnablePCIVolt1 =
            req.getParameter("EnableDRSCPCIVolt1") == null ? 0 : 1;
        iEnablePCIVolt2 =
            req.getParameter("EnableDRSCPCIVolt2") == null ? 0 : 1;
        iEnablePCIVolt3 =
                req.getParameter("EnableDRSCPCIVolt3") == null ? 0 : 1;
        iEnablePCIAUXVolt1 =
            req.getParameter("EnableDRSCPCIAUXVolt1") == null ? 0 : 1;
        iEnablePCIAUXVolt2 =
            req.getParameter("EnableDRSCPCIAUXVolt2") == null ? 0 : 1;
        iEnablePCIAUXVolt3 =
                req.getParameter("EnableDRSCPCIAUXVolt3") == null ? 0 : 1;
        iEnableCommE =
            req.getParameter("EnableDRSCCommEMCLost") == null ? 0 : 1;
        iEnableCommS =
            req.getParameter("EnableDRSCCommEMCRestored") == null ? 0 : 1;
        iEnableAuthFail =
            req.getParameter("EnableDRSCAuthenticationFail") == null ? 0 : 1;
        iEnableBatteryLow =
            req.getParameter("EnableDRSCBatteryChargeLow") == null ? 0 : 1;

        byte  temp, volt, battery, pciv, pciav;

        // each sensor group keeps its three threshold flags in its own 4-bit field
        temp = (byte)(rawFilter & 0xf);
        // Fields: temp in bits 0-3, volt 4-7, battery 8-11, pciv 12-15, pciav 16-19.
        volt = (byte)(rawFilter >> 4 & 0xf);
        battery = (byte)(rawFilter >> 8 & 0xf);
        pciv = (byte)(rawFilter >> 12 & 0xf);
        pciav = (byte)(rawFilter >> 16 & 0xf);

        // getChecked rebuilds each group's field, which is then shifted back into place; the mask
        // after each shift keeps it inside that field. Only these five fields are taken from
        // rawFilter, so bits 20 and up of res come only from the four flags below. Example:
        // rawFilter 0xA with only EnableDRSCTemp1 ticked gives temp 0xA, getChecked returns 0x9,
        // and res starts as 0x9.
        res = getChecked (temp, iEnableTemp1 == 1, iEnableTemp2 == 1, iEnableTemp3 == 1)
            | (getChecked (volt, iEnableVolt1 == 1, iEnableVolt2 == 1, iEnableVolt3 == 1) << 4 & 0xf0)
            | (getChecked (battery, iEnableBattery1 == 1, iEnableBattery2 == 1, iEnableBattery3 == 1) << 8 & 0xf00)
            | (getChecked (pciv, iEnablePCIVolt1 == 1, iEnablePCIVolt2 == 1, iEnablePCIVolt3 == 1) << 12 & 0xf000)
            | (getChecked (pciav, iEnablePCIAUXVolt1 == 1, iEnablePCIAUXVolt2 == 1, iEnablePCIAUXVolt3 == 1) << 16 & 0xf0000);


        // Bits 21, 20, 24 and 25 are set or cleared outright from their check boxes, and each mask
        // pair touches only its own bit.
        if (iEnableCommE == 1)
        {
            res = res | 0x00200000;   // enable MSG_DRSC_COMM_ENCL_LOST trap
        }
        else
        {
            res = res & 0xFFDFFFFF;   // disable MSG_DRSC_COMM_ENCL_LOST trap
        }

        if (iEnableCommS == 1)
        {
            res = res | 0x00100000;   // enable MSG_DRSC_COMM_ENCL_RESTORED trap
        }
        else
        {
            res = res & 0xFFEFFFFF;   // disable MSG_DRSC_COMM_ENCL_RESTORED trap
        }

        if (iEnableAuthFail == 1)
        {
            res = res | 0x01000000;   // enable MSG_DRSC_AUTHENTICATION_FAIL trap
        }
        else
        {
            res = res & 0xFEFFFFFF;   // disable MSG_DRSC_AUTHENTICATION_FAIL trap
        }

        if (iEnableBatteryLow == 1)
        {
            res = res | 0x02000000;   // enable MSG_DRSC_BATTERY_CHARGE_LOW trap
        }
        else
        {
            res = res & 0xFDFFFFFF;   // disable MSG_DRSC_BATTERY_CHARGE_LOW trap
        }

        return res;

    }

    /**
     * Builds the system trap filter from the current filter and the form check boxes.
     */
    public int getSystemFilter(HttpServletRequest req)
    {
        int iEnableTemp1, iEnableTemp2, iEnableTemp3;
        int iEnableVolt1, iEnableVolt2, iEnableVolt3;
        int iEnableFan1, iEnableFan2, iEnableFan3;
        int iEnableMisc1, iEnableMisc2, iEnableMisc3;
        int iEnableTransToOn, iEnableTransToOff, iEnableDetectedHang;
        int res;

        // Same scheme as getDrsFilter, with four fields read from AlertFilterSysEvents: temp bits
        // 0-3, volt 4-7, fan 8-11, misc 12-15.
        int rawFilter = Integer.parseInt(req.getParameter("AlertFilterSysEvents"));

        iEnableTemp1 =
            req.getParameter("EnableSystemTemp1") == null ? 0 : 1;
        iEnableTemp2 =
            req.getParameter("EnableSystemTemp2") == null ? 0 : 1;
        iEnableTemp3 =
                req.getParameter("EnableSystemTemp3") == null ? 0 : 1;
        iEnableVolt1 =
            req.getParameter("EnableSystemVolt1") == null ? 0 : 1;
        iEnableVolt2 =
            req.getParameter("EnableSystemVolt2") == null ? 0 : 1;
        iEnableVolt3 =
                req.getParameter("EnableSystemVolt3") == null ? 0 : 1;

        iEnableFan1 =
            req.getParameter("EnableSystemFan1") == null ? 0 : 1;
        iEnableFan2 =
            req.getParameter("EnableSystemFan2") == null ? 0 : 1;
        iEnableFan3 =
                req.getParameter("EnableSystemFan3") == null ? 0 : 1;

        iEnableMisc1 =
            req.getParameter("EnableSystemMisc1") == null ? 0 : 1;
        iEnableMisc2 =
            req.getParameter("EnableSystemMisc2") == null ? 0 : 1;
        iEnableMisc3 =
                req.getParameter("EnableSystemMisc3") == null ? 0 : 1;

        iEnableTransToOn =
            req.getParameter("EnableSystemTransitToOnState") == null ? 0 : 1;
        iEnableTransToOff =
            req.getParameter("EnableSystemTransitToOffState") == null ? 0 : 1;
        iEnableDetectedHang =
            req.getParameter("EnableSystemDetectedHang") == null ? 0 : 1;

        byte  temp, volt, fan, misc;

        // each sensor group keeps its three threshold flags in its own 4-bit field
        temp = (byte)(rawFilter & 0xf);
        volt = (byte)(rawFilter >> 4 & 0xf);
        fan = (byte)(rawFilter >> 8 & 0xf);
        misc = (byte)(rawFilter >> 12 & 0xf);

        // Bits 16 and up of res come only from the three flags below. Example: rawFilter 0xF0F0
        // with no boxes ticked gives fields 0, 0xF, 0, 0xF; each drops to its bit 3, so res is
        // 0x8080 before the flags.
        res = getChecked (temp, iEnableTemp1 == 1, iEnableTemp2 == 1, iEnableTemp3 == 1)
            | (getChecked (volt, iEnableVolt1 == 1, iEnableVolt2 == 1, iEnableVolt3 == 1) << 4 & 0xf0)
            | (getChecked (fan, iEnableFan1 == 1, iEnableFan2 == 1, iEnableFan3 == 1) << 8 & 0xf00)
            | (getChecked (misc, iEnableMisc1 == 1, iEnableMisc2 == 1, iEnableMisc3 == 1) << 12 & 0xf000);


        // Bits 16, 17 and 18 follow their check boxes directly.
        if (iEnableTransToOn == 1)
        {
            res = res | 0x00010000;   // enable MSG_SYSTEM_TRANS_ON trap
        }
        else
        {
            res = res & 0xFFFEFFFF;   // disable MSG_SYSTEM_TRANS_ON trap
        }

        if (iEnableTransToOff == 1)
        {
            res = res | 0x00020000;   // enable MSG_SYSTEM_TRANS_OFF trap
        }
        else
        {
            res = res & 0xFFFDFFFF;   // disable MSG_SYSTEM_TRANS_OFF trap
        }

        if (iEnableDetectedHang == 1)
        {
            res = res | 0x00040000;   // enable MSG_SYSTEM_DETECTED_HANG trap
        }
        else
        {
            res = res & 0xFFFBFFFF;   // disable MSG_SYSTEM_DETECTED_HANG trap
        }

        return res;

    }

    /**
     * Clears bits 0-2 of b and sets each one whose flag is true, keeping bit 3 and any higher
     * bits; for example, b 0x0F with only c true gives 0x08 | 0x02 = 0x0A. Callers pass values
     * already cut to four bits, so the result stays within 0x00-0x0F and is non-negative when
     * widened for shifting.
     */
    public byte getChecked(byte b, boolean l, boolean c, boolean h) {
        b &= 0xf8;
        if (l) b |= 0x01;
        if (c) b |= 0x02;
        if (h) b |= 0x04;
        return(b);
    }

}
