package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.OMALogging;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Provides the data for the About page.
 */

public class AboutWebPlugin extends OMAWebPlugin 
{

    /** Get the path to the Stylesheet for this plugin. **/
    public String getXSLPath(){
        return(getXSLDocPath("oma", "web", "AboutPage.xsl"));
    }

    /** Get the User Rights required for this plugin. **/
    public int getRequiredUserRights(){
        return(0);
    }

    /**
     * get the XML to be passed to the XSL
     */
     public String getXMLStringFromWebPlugin( HttpServletRequest request)
     {
     	String src = "";
        HttpSession session = request.getSession(false);
        if (session != null) {
            String currentProgram = (String) session.getValue("CurrentProgram");
            if( currentProgram == null )
                currentProgram = "";
            currentProgram=currentProgram.toLowerCase();
                
             String pgramID ="ProductID=" + currentProgram ;
             src += sendCmdToDA("csda", new String[] { "omacmd=getaboutinfo", pgramID });
       } else {
            src += sendCmdToDA("csda", new String[] { "omacmd=getaboutinfo", "ProductID=" });
       }
      
       OMALogging.getInstance().write( 9, "AboutWebPlugin.getXMLStringFromWebPlugin: return:\n" + src + "\n");
       return( src );
    }
}
