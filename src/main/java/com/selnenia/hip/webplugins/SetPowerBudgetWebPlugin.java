package com.selnenia.hip.webplugins;

import com.selnenia.hip.HIPDef;
import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.SetResponseException;
import com.selnenia.oma.servlet.common.OMAWPUtil;
import com.selnenia.oma.webplugins.OMASubmitWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class SetPowerBudgetWebPlugin extends OMASubmitWebPlugin  {
	
	 private static final OMALogging _log = OMALogging.getInstance();
	    
    public SetPowerBudgetWebPlugin() {

    }
 
    /**
     * Return the required user access rights for this special WebPlugin class. 
     */
    public int getRequiredUserRights(){
		return 7;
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
	    try
		{			
		    //extract power budget, mode
			String xmlPwrBudget = req.getParameter(HIPDef.A_B_C_D(""));
            String xmlPwrMode = (req.getParameter(HIPDef.A_B_C_D("")) == null)
                                        ? HIPDef.A_B_C_D("")
                                        : HIPDef.A_B_C_D("");
            
            int pwrMode = Integer.parseInt(xmlPwrMode);
            
			//set the power mode
		    String[] args = new String[4];
		    args[0] = HIPDef.A_B_C_D("");
		    args[1] = HIPDef.A_B_C_D("");
		    args[2] = HIPDef.A_B_C_D("");
		    args[3] = HIPDef.A_B_C_D("") + xmlPwrMode;
		    
		    String _xml = sendCmdToDA(HIPDef.A_B_C_D(""), args);
			
		    OMAWPUtil.checkForSetError(_xml);
		    
			//set the power budget only when one is given and the mode is not zero
			if (xmlPwrBudget != null && pwrMode != 0) {
	    		args = new String[4];
		        args[0] = HIPDef.A_B_C_D("");
		        args[1] = HIPDef.A_B_C_D("");
		        args[2] = HIPDef.A_B_C_D("");
		        args[3] = HIPDef.A_B_C_D("") + xmlPwrBudget;

		        _xml = sendCmdToDA(HIPDef.A_B_C_D(""), args);

		        OMAWPUtil.checkForSetError(_xml);
		        
                String respPwrBudget = _xml;    
                if (respPwrBudget != null && 
                        (new OMACSUtil().getIntFromXML(respPwrBudget, HIPDef.A_B_C_D(""))) != 0) {
                    
                    OMALogging.getInstance().write(
                            OMALogging.cError,
                            HIPDef.A_B_C_D("") + respPwrBudget);
                }
			}
		    
		}
		catch(SetResponseException e) {
			_log.write(OMALogging.cError, e.toString());
			throw e;
		}
		catch(Exception e) {
		    OMALogging.getInstance().write(
		            OMALogging.cError,
		            HIPDef.A_B_C_D("") + e.toString());
		}

		return HIPDef.A_B_C_D("");
	}
  
}
