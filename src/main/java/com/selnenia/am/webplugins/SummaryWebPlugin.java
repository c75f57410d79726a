package com.selnenia.am.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

/**
 * This is the webplugin for the Summary data area.
 *
 */
public class SummaryWebPlugin extends OMADataAreaWebPlugin {
    
    public SummaryWebPlugin() {
    }
		/** 
		 * Get the user rights that are required to access the data area that this plugin provides
		 * @return the user rights required
		 */
    public int getRequiredUserRights() {
	    return 1;
    }
    
    public String getXSLPath() {
        return (getXSLDocPath("am","common","Summary.xsl"));
    }
    
    public String getXMLStringFromWebPlugin(HttpServletRequest request) {        
        // No request parameters are read, so the output is the same for every request.
        String xmlString = sendCmdToDA("dcsif", new String[]{"omacmd=report", "param1=enclosures"});		
        return(xmlString);			
    }
    
    /**
     * Passes null as the request, which works only because the summary path never reads the
     * request.
     */
    public static void unitTest(String []args) {
        SummaryWebPlugin sw = new SummaryWebPlugin();        
        System.out.println(sw.getXMLString(null));
    }
    
}
