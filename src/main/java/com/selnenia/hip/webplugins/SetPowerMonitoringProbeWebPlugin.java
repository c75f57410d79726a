package com.selnenia.hip.webplugins;

import com.selnenia.hip.HIPDef;
import com.selnenia.oma.webplugins.OMASubmitWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class SetPowerMonitoringProbeWebPlugin extends OMASubmitWebPlugin  {
	
    public SetPowerMonitoringProbeWebPlugin() {

    }
 
    /**
     * Return the required user access rights for this special WebPlugin class. 
     */
    public int getRequiredUserRights(){
		return 3;
    }
	
	/**
	 * Abstract method inherited from OMAWebPlugin-
	 * dervived classes must override this method to 
	 * parse a GET request and return a String of XML.
	 *
	 * @param req gives http request
	 */
	public String getXMLStringFromWebPlugin(HttpServletRequest req) {
	    //there is no get-only handler for this class
		return null;
	}
	
	/**
	 * Abstract method inherited from OMASubmitWebPlugin.
	 * Called by the Servelet handling method of 
	 * OMAWebPlugin to handle the POST html form.
	 *
	 * @param req gives http request which contains the url
	 */
	public String setDataFromForm(HttpServletRequest req)
	{
		String xmlProbeSetting = req.getParameter(HIPDef.A_B_C_D(""));
		String xmlProbeState = req.getParameter(HIPDef.A_B_C_D(""));    
		String xmlProbeNum = req.getParameter(HIPDef.A_B_C_D(""));
        
	    if (xmlProbeState != null) {
		    if (xmlProbeState.compareTo(HIPDef.A_B_C_D("")) == 0) {
		        String[] args = new String[3];
		        args[0] = HIPDef.A_B_C_D("");
		        args[1] = HIPDef.A_B_C_D("") + xmlProbeNum;
		        args[2] = HIPDef.A_B_C_D("");
		        sendCmdToDA(HIPDef.A_B_C_D(""), args);
		    }
		    else {
		        String[] args = new String[3];
		        args[0] = HIPDef.A_B_C_D("");
		        args[1] = HIPDef.A_B_C_D("") + xmlProbeNum;
		        args[2] = HIPDef.A_B_C_D("") + xmlProbeSetting;
		        sendCmdToDA(HIPDef.A_B_C_D(""), args);
		    }
        }

		return HIPDef.A_B_C_D("") + 
		        xmlProbeNum;
	}
  
}
