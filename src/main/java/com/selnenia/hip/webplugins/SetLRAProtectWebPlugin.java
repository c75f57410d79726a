/*
 * Forwards the protection condition chosen on a form to the dceda agent as one setobject command
 * with setid setlraprotcondition, then names the LRA protection page to show next; access needs
 * user rights 7.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.webplugins.OMASubmitWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class SetLRAProtectWebPlugin extends OMASubmitWebPlugin {

    public int getRequiredUserRights() {
        return 7;
    }

    public String setDataFromForm(HttpServletRequest request) {
        String cmd = "";
        String condition = "";
        
        condition = request.getParameter("condition");
		request.getParameter("oid");
		
		 cmd = "omacmd=setobject";
         String[] cmdArgs = new String[5];
        cmdArgs[0] = cmd;
        cmdArgs[1] = "setid=setlraprotcondition";
        cmdArgs[2] = "ons=Root";
        cmdArgs[3] = "lrcLraType=1045";
        // String concatenation turns a missing condition parameter into lpcCondition=null rather
        // than failing.
        String condition1 = "lpcCondition=" + condition;
        cmdArgs[4] = condition1;
        sendCmdToDA("dceda", cmdArgs);
		
		return "/servlet/DataArea?plugin=com.selnenia.hip.webplugins.LRAProtectWebPlugin";		
    }

    public String getXMLStringFromWebPlugin(HttpServletRequest request) {
        return(null);
    }
}
