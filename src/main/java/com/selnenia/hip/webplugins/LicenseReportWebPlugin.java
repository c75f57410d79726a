/*
 * Builds the license report's data-area XML by sending one getchildlist command for object type
 * 419, with object heads and bodies shown, to the "dceda" data area, and points rendering at
 * LicenseReport.xsl under hip/common.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class LicenseReportWebPlugin extends OMADataAreaWebPlugin
{
    public int getRequiredUserRights()
    {
        return 1;
    }

    /**
     * Using the current session create and process the WebPlugin
     * xml doc
     * @return XML String to be used in the dataarea
     */
    public String getXMLStringFromWebPlugin(HttpServletRequest request)
    {
        String xmlLog = "";

        //Necessary get cmds
        Vector webCmds = new Vector(5);
        webCmds.addElement("omacmd=getchildlist");
        webCmds.addElement("byobjtype=419");
        webCmds.addElement("showobjhead=true");
        webCmds.addElement("showbody=true");
        webCmds.addElement("debugXMLFile=LicenseReport");
        String[] wCmds = new String[webCmds.size()];
        // The cast is needed because the raw Vector's toArray returns Object[]; the array is sized
        // to fit, so it is filled in place.
        wCmds = (String[])webCmds.toArray(wCmds);
        xmlLog += sendCmdToDA("dceda", wCmds);

        return xmlLog;
    }

    public String getXSLPath()
    {
        return getXSLDocPath("hip","common","LicenseReport.xsl");
    }


    public static void unitTest( String[] args )
    {
        LicenseReportWebPlugin wp = new LicenseReportWebPlugin();
        // A null request works here because getXMLStringFromWebPlugin never reads it.
        System.out.println( wp.getXMLStringFromWebPlugin(null) );
    }
}
