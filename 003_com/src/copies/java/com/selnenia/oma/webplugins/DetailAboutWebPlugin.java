/*
 * Supplies the detailed About page, which needs no rights (level 0) and is rendered with
 * DtlAbt.xsl. It asks "csda" for about info including components, either for the session's current
 * program or with an empty product ID when there is no session. The reply is wrapped in an About
 * element and logged at level 9.
 */
package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.registration.OMARegistrationEngine;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/** Provides the data for the detailed About page. **/
public class DetailAboutWebPlugin extends OMAWebPlugin {

    /** Get the User Rights required for this plugin. **/
    public int getRequiredUserRights(){
        return(0);
    }

    /** Get the path to the Stylesheet for this plugin. **/
    public String getXSLPath(){
        return(getXSLDocPath("oma", "common", "DtlAbt.xsl"));
    }

    /** get the XML to be passed to the XSL. **/
    public String getXMLStringFromWebPlugin( HttpServletRequest request )
    {
    	OMARegistrationEngine omaRegEngine =  OMARegistrationEngine.getInstance();    	
  	    HttpSession session = request.getSession(false);
        String sCompRoot = "<About>";
        if( session != null ) {
            String currentProgram = (String) session.getValue("CurrentProgram");
            if( currentProgram == null )
                currentProgram = "";
            // For example, a current program of "OMSA" becomes the argument "ProductID=omsa".
            currentProgram=currentProgram.toLowerCase();
                
             String pgramID ="ProductID=" + currentProgram ;
             sCompRoot += sendCmdToDA("csda", new String[] { "omacmd=getaboutinfo", pgramID, "includeComponents=true" });
  	    
       }
       else{
            // Without a session the same keys are sent with an empty ProductID; only the argument
            // order differs from the other branch.
            sCompRoot += sendCmdToDA("csda", new String[] { "omacmd=getaboutinfo", "includeComponents=true", "ProductID="  });
       }
        
       sCompRoot += "</About>";
       OMALogging.getInstance().write( 9,
                            "DetailAboutWebPlugin.getXMLStringFromWebPlugin: return:\n" + sCompRoot + "\n" );
      
       return( sCompRoot );
    }


    /** unit test **/
    public static void unitTest( String astrArgs[] ){
        OMAWebPlugin plugin = new DetailAboutWebPlugin();
        // Prints the XML produced for a null request.
        String s = plugin.getXMLString(null);
        System.out.println( s );
    }
}
