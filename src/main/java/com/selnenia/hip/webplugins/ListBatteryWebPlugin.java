/*
 * Answers a data-area web request by sending one fixed command with eight fixed parameters to the
 * data agent through the inherited sendCmdToDA, then returning its XML reply unchanged. The
 * browser request is never read. getXSLPath builds the stylesheet path from three HIPDef values,
 * and getRequiredUserRights asks for level 1.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.hip.HIPDef;
import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class ListBatteryWebPlugin extends OMADataAreaWebPlugin {
    
    public int getRequiredUserRights() {
        return 1;
    }

    public String getXSLPath() {
        return getXSLDocPath( HIPDef.A_B_C_D(""), HIPDef.A_B_C_D(""), HIPDef.A_B_C_D(""));
    }

    public String getXMLStringFromWebPlugin(HttpServletRequest httprequest) {
        String param_list[] = {HIPDef.A_B_C_D(""),
                               HIPDef.A_B_C_D(""),
                               HIPDef.A_B_C_D(""),
                               HIPDef.A_B_C_D(""),
                               HIPDef.A_B_C_D(""),
                               HIPDef.A_B_C_D(""),
                               HIPDef.A_B_C_D(""),
                               HIPDef.A_B_C_D("")};
        
        return sendCmdToDA(HIPDef.A_B_C_D(""),param_list);        
    }

    
    /**
     * Passing null for the request works only because getXMLStringFromWebPlugin never touches it.
     */
    public static void unitTest(String args[]) {
        ListBatteryWebPlugin summary = new ListBatteryWebPlugin();
        System.out.println( summary.getXMLStringFromWebPlugin(null));
       
    }
}
