package com.selnenia.omaha.webplugins;

import com.selnenia.oma.webplugins.IOMAHelpWebPlugin;
import com.selnenia.oma.webplugins.OMAWebPlugin;
import com.selnenia.omaha.session.BaseOMSADiagnosticSession;
import com.selnenia.omaha.session.OMSADiagnosticSession;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * This class acts as a wrapper for displaying the help for a diagnostic package.
 * 
 *
 */
public class DiagnosticHelpWebPlugin extends OMAWebPlugin implements IOMAHelpWebPlugin {

    
    public int getRequiredUserRights() {
        return 3;
    }
        
    /**
     * This repeats the base class lookup without any component group handling. The
     * "DiagnosticSession" literal must match DIAGNOSTICSESSION_KEY.
     */
    protected synchronized BaseOMSADiagnosticSession getDiagnosticSession(HttpServletRequest request){
        HttpSession session =  request.getSession(true);
        BaseOMSADiagnosticSession diagnosticsession = null;
        
        synchronized(session){
            diagnosticsession = (BaseOMSADiagnosticSession)session.getAttribute("DiagnosticSession");
            if(diagnosticsession == null){
                // create it and attach it to the session.
                diagnosticsession = new OMSADiagnosticSession(locale,session);
                session.setAttribute("DiagnosticSession",diagnosticsession);
            }
        }
        return diagnosticsession;
    }
    
    /**
     * Returns the xsl path.
     * @return xsl path
     */

    
    public String getXSLPath() {
        return getXSLDocPath("oldiags","web", "DiagHelp.xsl");
    }
    
    /**
     * Returns the xmldoc to pass to the xsl engine to transform. In this case it is the help
     * for the package given in the request. 
     * @param request the http servlet request. The request is used to retrieve the help file that should be used. The parameter is 
     * passed in the request.
     * @return the xml string of the package.
     */
    
    
    public String getXMLStringFromWebPlugin(HttpServletRequest request) {
        // The diagnostic session is created even when the no-help branch is taken.
        BaseOMSADiagnosticSession oldSession = getDiagnosticSession(request);
        
        String packageName= request.getParameter("package");
        String retval = "";
        
        // Only an empty string produces NoHelp. A missing parameter is null, not "", so it is sent
        // as "mnemonic=null".
        if(!"".equals(packageName))
        {
            String[] nvPair = {"omacmd=getHelpByPackageName","mnemonic=" +packageName};
            retval =  sendCmdToDA(DiagnosticEnumerationWebPlugin.DATABRIDGE_CLASSNAME, nvPair,oldSession);
        }
        else
        {
            retval = "<NoHelp></NoHelp>";
        }
        return retval;
    }
}
