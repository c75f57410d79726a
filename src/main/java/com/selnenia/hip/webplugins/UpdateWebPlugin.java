/*
 * Builds the XML body for an update page from the caller's session and from several data agents,
 * returning an empty string if there is no session or if the registration engine lists an object
 * named "lu". Agent replies are appended raw, in call order, after an ADMINISTRATOR flag: system
 * BIOS, firmware and system info from hipda, then OEM and about info from csda. Further sections
 * are added only when the registration engine lists objects named "drsc", "lu" or "am". The two
 * parameter arrays are reused between calls, so each command depends on the slots the earlier
 * steps left in place.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.registration.OMARegistrationEngine;
import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * <p>Title: UpdateWebPlugin.java</p>
 * <br>
 * <p>Description: Web Plugin class that queries the data agents for update information</p>
 */

public class UpdateWebPlugin extends OMADataAreaWebPlugin
{
//****************************************************************************
//Public Methods
//****************************************************************************
    
    /**
     * Returns the user rights required for this page.
     * @return The required user rights.
     */
    public int getRequiredUserRights()
    {
        return 1;
    }
    
    public String getXSLPath()
    {
        return this.getXSLDocPath("hip","common","Update.xsl");
    }    
    
    /**
     * Retrieves information for updates.
     * 
     * @param oHttpServletRequest
     *            The web requesT
     * @return The data to update
     */
    public String getXMLStringFromWebPlugin(HttpServletRequest oHttpServletRequest)
    {
        String result = "";
        String systemInfo = "";

        boolean bLoadUtilityRunning = false;
        // Passing false keeps a new session from being created, so a request without one gets the
        // empty result.
        HttpSession currentSession = oHttpServletRequest.getSession(false);
        if (currentSession == null)
        {
            // no session - something went wrong
            return result;
        }
        else
        {
            // The session must hold "UserRights" as an Integer; a missing value would fail on
            // unboxing.
            int iUserRights =
                ((Integer) currentSession.getValue("UserRights")).intValue();

            // Only exactly 7 yields 1; for example, rights of 3 produce
            // <ADMINISTRATOR>0</ADMINISTRATOR>.
            if (iUserRights == 7)
            {
                systemInfo += "<ADMINISTRATOR>1</ADMINISTRATOR>";
            }
            else
            {
                systemInfo += "<ADMINISTRATOR>0</ADMINISTRATOR>";
            }
        }

        OMARegistrationEngine oRegProgEngine =
            OMARegistrationEngine.getInstance();

        // No update data is shown while the load utility is registered
        for (int iInd = 0; iInd < oRegProgEngine.getRegisteredObjectCount(); ++iInd)
        {
            // The match ignores case, so an entry named "LU" also counts.
            if (oRegProgEngine.getRegisteredObject(iInd).getName().equalsIgnoreCase("lu") == true)
            {
                bLoadUtilityRunning = true;
                break;
            }
        }

        if (bLoadUtilityRunning == true)
        {
            // This returns result, which is still empty, so the ADMINISTRATOR element already
            // built in systemInfo is dropped.
            return result;
        }

        String strProgramId =
            (String) currentSession.getValue("CurrentProgram");
        // With no current program in the session, the product defaults to "OMSA", which becomes
        // "ProductID=omsa" below.
        if (strProgramId == null)
        {
            strProgramId = "OMSA";
        }

        String strSystemBiosCmd =
            "omacmd=getsystembios";
        // The same poid entry in slot 1 is sent with all three hipda commands; only slot 0 is
        // replaced between them.
        String strPOID = "poid=2"; 

        String[] astrParams = new String[2];
        astrParams[0] = strSystemBiosCmd;
        astrParams[1] = strPOID;

        String strReply = sendCmdToDA("hipda", astrParams);
        systemInfo += strReply;

        strSystemBiosCmd =
            "omacmd=getsystemfirmware";
        astrParams[0] = strSystemBiosCmd;
        strReply = sendCmdToDA("hipda", astrParams);
        systemInfo += strReply;


        String strSystemCmd =
            "omacmd=getsysteminfo";
        astrParams[0] = strSystemCmd;
        strReply = sendCmdToDA("hipda", astrParams);
        systemInfo += strReply;

        String strOEMInfoCmd =
            "omacmd=getoeminfo";

        String strProductID =
            "ProductID=".concat(strProgramId.toLowerCase());

        String[] astrInfoCmdParams = new String[2];
        astrInfoCmdParams[0] = strOEMInfoCmd;
        astrInfoCmdParams[1] = strProductID;

        // Both csda requests send the same ProductID in slot 1, first for OEM info and then for
        // about info.
        strReply = sendCmdToDA("csda", astrInfoCmdParams);
        systemInfo += strReply;

        String strAboutCmd =
            "omacmd=getaboutinfo";
        astrInfoCmdParams[0] = strAboutCmd;
        strReply = sendCmdToDA("csda", astrInfoCmdParams);
        systemInfo += strReply;

        oRegProgEngine = OMARegistrationEngine.getInstance();
        for (int dr = 0; dr < oRegProgEngine.getRegisteredObjectCount(); ++dr)
        {
            // One getrschealth request is sent for each matching entry, so duplicate "drsc"
            // registrations append duplicate replies, each still carrying the ProductID parameter.
            if (oRegProgEngine.getRegisteredObject(dr).getName().equalsIgnoreCase("drsc") == true)
            {
                strAboutCmd = "omacmd=getrschealth";
                astrInfoCmdParams[0] = strAboutCmd;
                strReply = sendCmdToDA("drsda", astrInfoCmdParams);
                systemInfo += strReply;
            }
        }

        // This block can match only if an "lu" entry is registered after the check above. It then
        // wraps the dr_perc inventory in DriverInfo and the fw_perc inventory in ADAPTERS.
        for (int iInd = 0; iInd < oRegProgEngine.getRegisteredObjectCount(); ++iInd)
        {
            if (oRegProgEngine.getRegisteredObject(iInd).getName().equalsIgnoreCase("lu") == true)
            {
                // Setting the flag here stops the AMADAPTERS report in the next loop.
                bLoadUtilityRunning = true;
                String strTemp = "<DriverInfo>";

                systemInfo = systemInfo.concat(strTemp);

                String strDriverInfoCmd =
                    "omacmd=inventory";

                String strCategory =
                    "category=dr_perc";

                String[] astrDRCmdParams = new String[2];
                astrDRCmdParams[0] = strDriverInfoCmd;
                astrDRCmdParams[1] = strCategory;

                strReply = sendCmdToDA("Ludb", astrDRCmdParams);
                systemInfo += strReply;
                strTemp = "</DriverInfo>";
                systemInfo += strTemp;

                strTemp = "<ADAPTERS>";
                systemInfo += strTemp;

                strDriverInfoCmd = "omacmd=inventory";
                strCategory = "category=fw_perc";
                astrDRCmdParams[0] = strDriverInfoCmd;
                astrDRCmdParams[1] = strCategory;
                strReply = sendCmdToDA("Ludb", astrDRCmdParams);

                systemInfo += strReply;
                strTemp = "</ADAPTERS>";
                systemInfo += strTemp;
            }
        }

        for (int iInd = 0; iInd < oRegProgEngine.getRegisteredObjectCount(); ++iInd)
        {
            if (oRegProgEngine.getRegisteredObject(iInd).getName().equalsIgnoreCase("am") == true)
            {
                // The adapters report is requested only when no "lu" entry matched in the loop
                // above; the enclosures report follows either way.
                if (bLoadUtilityRunning == false)
                {
                    String strTemp =
                        "omacmd=report";
                    String strTemp1 =
                        "param1=adapters";

                    // This overwrites the poid parameter in astrParams, so the array no longer
                    // holds the hipda arguments.
                    astrParams[0] = strTemp;
                    astrParams[1] = strTemp1;

                    strTemp = "<AMADAPTERS>";
                    systemInfo = systemInfo.concat(strTemp);
                    strTemp = sendCmdToDA("dcsif", astrParams);
                    systemInfo += strTemp;
                    strTemp = "</AMADAPTERS>";
                    systemInfo = systemInfo.concat(strTemp);
                }
                
                String strTemp =
                    "omacmd=report";
                String strTemp1 =
                    "param1=enclosures";
                astrParams[0] = strTemp;
                astrParams[1] = strTemp1;
                strTemp = "<ENCLOSURES>";
                systemInfo = systemInfo.concat(strTemp);
                strTemp = sendCmdToDA("dcsif", astrParams);
                systemInfo += strTemp;
                strTemp = "</ENCLOSURES>";
                systemInfo = systemInfo.concat(strTemp);
            }
        }

        // The assembled systemInfo is returned here, while the early exits return the empty
        // result.
        return systemInfo;
    }
}
