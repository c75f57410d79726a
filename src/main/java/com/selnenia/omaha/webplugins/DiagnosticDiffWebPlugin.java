package com.selnenia.omaha.webplugins;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.webplugins.IOMASubmitWebPlugin;
import com.selnenia.omaha.session.BaseOMSADiagnosticSession;

import javax.servlet.http.HttpServletRequest;

/**
 * This plugin extends the submit web plugin interface. This plugin is used for displaying the diagnostic differences.
 * 
 *
 */

public class DiagnosticDiffWebPlugin extends BaseDiagnosticWebPlugin implements IOMASubmitWebPlugin {
    
    
    /**
     * Returns the xsl path.
     * the xsl file corresponding to this plugin.
     */

    
    public String getXSLPath() {
        return getXSLDocPath("oldiags","web", "ListDiagDiff.xsl");
    }
    
    /**
     * return the xmlstring that is to be inserted into the xsl doc.
     * @param request the http servlet request.
     * @return the xml string.
     */

    public String getXMLStringFromWebPlugin(HttpServletRequest request) {
        BaseOMSADiagnosticSession oldSession = getDiagnosticSession(request);
        
        String[] nvPair = {"omacmd=getDiagDiff"};
        
        // CMD LOG
        final String xmlVersion = "<SMStatus>0</SMStatus>";
        String cmdDesc = xmlVersion;
        cmdDesc += "<Parameter name=\"GetDiagnosticDifferences\" value=\"getDiagDiff\" />";
        OMACSUtil oma = new OMACSUtil();
        // A command log entry is written on every view of this page, not only on clear.
        oma.appendToCmdLog(5709, m_sUserInfo,"OLDDA",cmdDesc,4);
        
        StringBuffer daxml = new StringBuffer(sendCmdToDA(DiagnosticEnumerationWebPlugin.DATABRIDGE_CLASSNAME, nvPair, oldSession));
        
        daxml.insert(0,getComponentTreeInfo(request));
        
        return daxml.toString();
    }
    
    /**
     * Clears the diagnostic differences and writes the action to the command log.
     * @param request the http servlet request.
     * @return the url of the web plugin to show.
     */

    public String setDataFromForm(HttpServletRequest request) {
        
        BaseOMSADiagnosticSession oldSession = getDiagnosticSession(request);
        String component = request.getParameter("ct");
        String snb = request.getParameter("snb");
        
        String[] nvPair = {"omacmd=clearDiagDiff"};
        // The clear command is sent before the command log entry is written.
        sendCmdToDA(DiagnosticEnumerationWebPlugin.DATABRIDGE_CLASSNAME, nvPair, oldSession);
        
        
        // CMD LOG
        final String xmlVersion = "<SMStatus>0</SMStatus>";
        String cmdDesc = xmlVersion;
        cmdDesc += "<Parameter name=\"ClearDiagnosticDifferences\" value=\"clearDiagDiff\" />";
        OMACSUtil oma = new OMACSUtil();
        oma.appendToCmdLog(5710, m_sUserInfo,"OLDDA",cmdDesc,4);
        
        // Returns to this same plugin, with lsnb selecting the DiagDiff tab.
        String retval = DATAAREA_WEBPLUGIN_URL+ this.getClass().getName()+ "&ct=" +component + "&snb=" + snb +"&lsnb=DiagDiff";
        return retval;
    }
 
    
    /**
     * Returns the help context name.
     * @param request the http servlet request.
     * @return the help context name.
     */

    
    public String getHelpContextName(HttpServletRequest request) {
        return "hwconfch";
    }
    
    public String getApplicationName() {
        return "oldiags";
    }
    
}
