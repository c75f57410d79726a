/*
 * Serves a data-area page whose XML is the reply to one sendCmdToDA call with five fixed HIPDef
 * arguments. The request is never read, so every call sends the same command.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.hip.HIPDef;
import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class PowerBudgetWebPlugin extends OMADataAreaWebPlugin {

	// constructor
 /**
  * 
  * Constructor
  *
  */
	public PowerBudgetWebPlugin() {
	}
	
	public int getRequiredUserRights(){
		return  1;
	}
	
	public String getXSLPath(){
		return( getXSLDocPath(HIPDef.A_B_C_D(""),HIPDef.A_B_C_D(""),HIPDef.A_B_C_D("")) );
	}
	public String getXMLStringFromWebPlugin( HttpServletRequest p_oHttpReq ){
	
	String args[] = { 	HIPDef.A_B_C_D(""),
			   HIPDef.A_B_C_D(""),
			   HIPDef.A_B_C_D(""),
			   HIPDef.A_B_C_D(""),
			   HIPDef.A_B_C_D("")
	};	

	return sendCmdToDA(HIPDef.A_B_C_D(""), args);
	}
}
