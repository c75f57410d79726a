package com.selnenia.hip.webplugins;

import com.selnenia.hip.HIPDef;
import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class ListPowerMonitoringWebPlugin extends OMADataAreaWebPlugin {	

    /**
     * Returns the required access level.
     */
    public int getRequiredUserRights() {

        return 1;
    }

    /**
     * XSL stylesheet used to parse XML response
     * @return XSL path
     */
    public String getXSLPath() {
        return getXSLDocPath( HIPDef.A_B_C_D(""), HIPDef.A_B_C_D(""),
                              HIPDef.A_B_C_D(""));
    }

    /**
     * Sends the power monitoring requests to the data agent and returns both responses
     * @param httprequest request from browser
     * @return XML response
     */
    public String getXMLStringFromWebPlugin(HttpServletRequest httprequest) {
    	
    	String phase = HIPDef.A_B_C_D("");
    	String strPhase = httprequest.getParameter(HIPDef.A_B_C_D(""));
        
        String param_strPhase_list[] = {HIPDef.A_B_C_D(""),           
                                               HIPDef.A_B_C_D("")+strPhase,
                                               HIPDef.A_B_C_D("")};
        String xmlResponse = sendCmdToDA(HIPDef.A_B_C_D(""),param_strPhase_list);


    	phase = HIPDef.A_B_C_D("");
        
        String param_strPhase1_list[] = {HIPDef.A_B_C_D(""),           
                                               HIPDef.A_B_C_D(""),
                                               HIPDef.A_B_C_D(""),
                                               HIPDef.A_B_C_D(""),
                                               HIPDef.A_B_C_D("")};
        xmlResponse += sendCmdToDA(HIPDef.A_B_C_D(""),param_strPhase1_list);
    	return xmlResponse;
    }
    
    public static void main(String args[]) {
    	ListPowerMonitoringWebPlugin summary = new ListPowerMonitoringWebPlugin();
    	summary.setWebPlugin();
    }
}
