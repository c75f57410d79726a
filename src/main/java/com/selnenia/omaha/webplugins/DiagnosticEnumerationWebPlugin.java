package com.selnenia.omaha.webplugins;

import com.selnenia.omaha.session.BaseOMSADiagnosticSession;

import javax.servlet.http.HttpServletRequest;

/**
 * This web plugin will be displayed re-enumeration has been selected.
 * 
 *
 */
public class DiagnosticEnumerationWebPlugin extends BaseDiagnosticWebPlugin {
    
    
    

    
    /**
     * Gets the xsl document corresponding to this html document. 
     * @return the path of the xsl doc.
     */
    
    public String getXSLPath() {
        return getXSLDocPath("oldiags","web", "ListEnumeration.xsl");
    }
    
    
    /**
     * Returns the XML string from this plugin layer. 
     * 
     */

    
    public String getXMLStringFromWebPlugin(HttpServletRequest request) {
        BaseOMSADiagnosticSession oldSession = getDiagnosticSession(request);   
        // The request parameter name is lowercase "action". Its value is upper-cased when it is
        // put into the XML tag.
        String actionfield =  request.getParameter("Action".toLowerCase());        
        
        
        StringBuffer daxml= null;
        
        String[] nvPair = {"omacmd=getEnumerationProgress"}; 
        daxml =  new StringBuffer(sendCmdToDA(DiagnosticEnumerationWebPlugin.DATABRIDGE_CLASSNAME, nvPair, oldSession));        
        if(actionfield != null){
            daxml.insert(0,getXMLTag(ACTIONTAG, actionfield,true));
        }
        
        // Inserted last, so the component tree info precedes the Action tag and the progress data.
        daxml.insert(0,getComponentTreeInfo(request));
        
        
        
        
        return daxml.toString();
        
    }
    
    
    public String getHelpContextName(HttpServletRequest request) {
        return "reenumerate";
    }
    
    public String getApplicationName() {
        return "oldiags";
    }
    
    
    
}
