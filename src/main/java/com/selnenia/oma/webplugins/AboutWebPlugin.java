/*
 * Backs the about page: names its stylesheet, asks for zero user rights, and builds its XML by
 * sending a getaboutinfo command to "csda". The product ID comes from the session's current
 * program. The command reply is logged and returned unchanged.
 */
package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.OMALogging;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Processes request for the about page.
 */
public class AboutWebPlugin  extends OMAWebPlugin 
{
	public String getXSLPath()
    {
        return getXSLDocPath("oma", "web", "AboutPage.xsl");
    }
    
    public int getRequiredUserRights()
    {
        // Zero rights means no particular user rights are needed to view this page.
        return 0;
    }
        
	/**
	 * Retrieves and parses a command buffer from OMSA.  Which is then passed
	 * to the styleSheet Interpretor.
	 */
	public String getXMLStringFromWebPlugin(HttpServletRequest req)
	{
        String retBuf = "";

		// Get the streaming command results
		String [] cmdArgs = new String [2];
        cmdArgs[0] = "omacmd=getaboutinfo";
        HttpSession session = req.getSession(false);
        if(null != session){
            String product = (String) session.getValue("CurrentProgram");
            // A session without a "CurrentProgram" value sends an empty ProductID, the same as
            // having no session.
            if(null == product)
                product = "";
                
            // Lowercased before sending, so "ABC" is sent as "ProductID=abc".
            product = product.toLowerCase();
            
            cmdArgs[1] = "ProductID=" + product;
            
            retBuf += sendCmdToDA("csda",cmdArgs);
        }else{
            // Without a session the same two-argument command is sent with an empty product ID.
            cmdArgs = new String [2];
            cmdArgs[0] = "omacmd=getaboutinfo";
            cmdArgs[1] = "ProductID=";
            
            retBuf += sendCmdToDA("csda",cmdArgs);
        }
		// The full reply is logged at debug level before it is returned.
		OMALogging.getInstance().write(OMALogging.cDebug, "AboutWebPlugin.getXMLStringFromWebPlugin: return:\n"+retBuf+"\n");  

		return retBuf;
	}
}
