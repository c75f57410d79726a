package com.selnenia.hip.webplugins;

import com.selnenia.hip.HIPDef;
import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

/**
 * <code>AboutWebPlugin</code> reserves transmitted info from the data area concerning about page
 * 
 * @see <code>OMADataAreaWebPlugin</code>
 * 
 */
public class AboutWebPlugin extends OMADataAreaWebPlugin {

	public int getRequiredUserRights() {
		return (0);
	}

	public String getXSLPath() {
		return (getXSLDocPath(HIPDef.decodeString("iis"), HIPDef.decodeString("dopoll"), HIPDef.decodeString("Bdnwq,\u007fue")));
	}

	/**
	 * The request is not read, so passing null, as the unit test does, is accepted.
	 */
	public String getXMLStringFromWebPlugin(HttpServletRequest request) {
		// Returns the data area reply unchanged as the XML string.
		String cmd = sendCmdToDA(HIPDef.decodeString("iishf"), new String[]{HIPDef.decodeString("pmdajb<an~zs\u0080ajcey}v|")});
		return cmd;
	}
	
   	/**
	 * function to enable unit test
	 * 
	 * @param args
	 */
	public static void unitTest(String args[]) {	
		// Exercises both the plugin method and the inherited getXMLString with a null request.
		AboutWebPlugin webPlugin = new AboutWebPlugin();
		
		// Testing getXMLStringFromWebPlugin function
		System.out.println(webPlugin.getXMLStringFromWebPlugin(null));
		
		// Testing getXMLString function
		System.out.println(webPlugin.getXMLString(null));
	}

}
