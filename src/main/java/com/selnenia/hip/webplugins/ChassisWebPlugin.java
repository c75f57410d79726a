/*
 * Gathers XML for the Chassis.xsl page by sending three commands to "hipda" in order. These are
 * chassis properties by oid, then the intrusion list and the baseboard info by the same id as
 * poid. The three replies are joined into one string.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class ChassisWebPlugin extends OMADataAreaWebPlugin {

    public ChassisWebPlugin() {
    }

    public int getRequiredUserRights() {
        return 1;
    }

    public String getXSLPath() {
        return getXSLDocPath("hip","common","Chassis.xsl");
    }

    public String getXMLStringFromWebPlugin( HttpServletRequest req ) {
        String xmlData = "";
        String oid = "";
        // With a null request, as in unitTest, the exception is swallowed and oid stays "", so the
        // commands carry "oid=" and "poid=". A request without the parameter gives the text
        // "null".
        try {
        	oid = req.getParameter("oid");
        }
        catch (Exception e) {};

		String[] chassisCommands =
		{
		    "omacmd=getchassisprops",
		    "oid=" + oid
		};

        // Order matters: the stylesheet sees the chassis reply first, then intrusion, then
        // baseboard.
        xmlData += sendCmdToDA ("hipda",chassisCommands );

		String[] intrusionCommands =
		{
		    "omacmd=getintrusionlist",
		    "poid=" + oid
		};
        xmlData += sendCmdToDA("hipda", intrusionCommands);

		String[] baseboardCommands =
		{
		    "omacmd=getbaseboardinfo",
		    "poid=" + oid
		};
        xmlData += sendCmdToDA("hipda", baseboardCommands);

        return xmlData;
    }

	public static void unitTest (String[] args) {
			ChassisWebPlugin obj = new ChassisWebPlugin();
			System.out.println( obj.getXMLStringFromWebPlugin(null));
	}
}
