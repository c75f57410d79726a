package com.selnenia.hip.webplugins;

import com.selnenia.hip.HIPDef;
import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

/*
 *  ListPerformanceWebPlugin
 * 
 *    This class gets the iDRAC performance data. 
 */
 
public class ListPerformanceWebPlugin extends OMADataAreaWebPlugin 
{
	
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
     * Sends the performance request to the data agent and returns its response
     * @param httprequest request from browser
     * @return XML response
     */
    public String getXMLStringFromWebPlugin(HttpServletRequest httprequest) 
    {
    	    	    	
        String param_list[] = {HIPDef.A_B_C_D(""),           
                               HIPDef.A_B_C_D(""),           
                               HIPDef.A_B_C_D(""),              
                               HIPDef.A_B_C_D(""),               
                               HIPDef.A_B_C_D(""),             
                               HIPDef.A_B_C_D(""),
                               HIPDef.A_B_C_D("")};
        
        return sendCmdToDA(HIPDef.A_B_C_D(""),param_list);        
    }
    
    public static void unitTest(String args[]) {
    	ListPerformanceWebPlugin summary = new ListPerformanceWebPlugin();
        System.out.println( summary.getXMLStringFromWebPlugin(null));
       
    }     
}
