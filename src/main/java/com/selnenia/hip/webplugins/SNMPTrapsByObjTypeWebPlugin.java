/*
 * Returns SNMP trap events for one object type. getXMLStringFromWebPlugin reads the objtype
 * parameter and accepts it only if isObjTypeValid finds it among a fixed set of numeric codes. It
 * then puts a CommandType element in front of the hipda reply to a geteventsbyobjtype request. A
 * missing or rejected type gives an empty string, and hipda is not asked at all.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class SNMPTrapsByObjTypeWebPlugin extends OMADataAreaWebPlugin {
	public int getRequiredUserRights() { return 1; }
    public String getXSLPath() {
        return getXSLDocPath("hip", "common", "snmptraps.xsl");
	}
	public String getXMLStringFromWebPlugin(HttpServletRequest request) {
        String xmlSTR = "";
        String cmdTypeStr = "";

		String objType = request.getParameter("objtype");

		// For example, objtype=22 produces a CommandType element with value 22 followed by the
		// event list, while objtype=abc or 99 returns an empty string.
		if (null != objType && isObjTypeValid(objType)) {
            String Args[] = new String[3];
            Args[0] = "omacmd=geteventsbyobjtype";
            Args[1] = "objtype="+objType;
            Args[2] = "objlist=true";
            cmdTypeStr += "<CommandType type=\"objtype\" value=\"" + objType + "\"/>";
            xmlSTR = cmdTypeStr + sendCmdToDA("hipda", Args);

        }
		return xmlSTR;	//Return XML document as a string
	}

	/**
     * isObjTypeValid - Checks whether the given object type is one of the supported ones
     * 
     * @param objType String representation of object type
     * @return true if the object type is supported.
     */
    public boolean isObjTypeValid(String objType) {
        int objTypeInt=0;
        try {
            objTypeInt = Integer.parseInt(objType);
        }
        catch (NumberFormatException e) {
            OMALogging.getInstance().write(OMALogging.cDebug,"SNMPTrapsByObjTypeWebPlugin.isObjTypeValid: NumberFormatException: variable objType is bad\n");
            return false;
        }
        // Eleven codes are accepted: 2, 21 through 25, 28, 31, 35, 37 and 225. Anything else,
        // including a value that fails to parse, returns false.
        switch (objTypeInt) {
            case 2: return true;
            case 22: return true;
            case 23: return true;
            case 21: return true;
            case 37: return true;
            case 24: return true;
            case 25: return true;
            case 35: return true;
            case 225: return true;
            case 28: return true;
            case 31: return true;
            default:
                return false;
        }
    } //isObjTypeValid()
    
    
	//UnitTest code for this class
	public static void unitTest(String[] args) {
		SNMPTrapsByObjTypeWebPlugin objTest = new SNMPTrapsByObjTypeWebPlugin();
		System.out.print(objTest.getXMLString(null));
	}

}
