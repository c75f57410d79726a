package com.selnenia.omaha.webplugins;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.webplugins.IOMASubmitWebPlugin;
import com.selnenia.omaha.session.BaseOMSADiagnosticSession;

import javax.servlet.http.HttpServletRequest;

/**
 * This  web plugin extends the iomasubmitwebplugin interface and is used for displaying and setting the tests status fields.
 * 
 *
 */

public class DiagnosticAdvancedSettingsWebPlugin extends BaseDiagnosticWebPlugin implements IOMASubmitWebPlugin {
    
    
    /**
     * Each name serves as the request parameter name, the XML tag name and the data bridge key, so
     * renaming one changes all three.
     */
    private String HALTONERROR = "HaltOnError";
    private String HALTONMULTIPASSERROR = "HaltOnMultiPassError";
    private String QUICKTEST = "Quicktest";
    private String NUMBEROFPASSES = "NumberOfPasses";
    private String RUNTIME = "RunTime";
    
    
    
    /**
     * Returns the xsl doc path for this web plugin.
     * @return the xsl path.
     */
    
    
    public String getXSLPath() {
        return getXSLDocPath("oldiags","web", "ListAdvancedSettings.xsl");
    }

    /**
     * Returns the xml string to be displayed as a list.
     * @param request the http servlet request.
     * @return the xml string.
     */

    
    public String getXMLStringFromWebPlugin(HttpServletRequest request) {
        BaseOMSADiagnosticSession oldSession = getDiagnosticSession(request);
        
        String[] nvPair = {"omacmd=getAdvancedSettings"};
        StringBuffer daxml = new StringBuffer();
        
        
        daxml.append(sendCmdToDA(DiagnosticEnumerationWebPlugin.DATABRIDGE_CLASSNAME, nvPair, oldSession));
        
        
        String currentselectionindex = request.getParameter("CurrentSelectionIndex");
        
        // The form values are echoed back only when a selection index is present.
        if(currentselectionindex != null)
        {
            // Every insert goes to offset 0, so the final order is reversed. It reads RunTime,
            // NumberOfPasses, Quicktest, HaltOnMultiPassError, HaltOnError, CurrentSelectionIndex,
            // then the data bridge output.
            daxml.insert(0,getXMLTag("CurrentSelectionIndex",currentselectionindex,false));
            daxml.insert(0,getXMLTag( HALTONERROR,request.getParameter(HALTONERROR),false));
            daxml.insert(0,getXMLTag(HALTONMULTIPASSERROR,request.getParameter(HALTONMULTIPASSERROR),false));
            daxml.insert(0,getXMLTag( QUICKTEST,request.getParameter(QUICKTEST),false));
            daxml.insert(0,getXMLTag(NUMBEROFPASSES,request.getParameter(NUMBEROFPASSES),false));
            daxml.insert(0,getXMLTag( RUNTIME,request.getParameter(RUNTIME),false));
            
        }
        // Inserted last, so the component tree info always ends up first in the document.
        daxml.insert(0,getComponentTreeInfo(request));
        
        return daxml.toString();
    }
    
    /**
     * This method sends the advanced settings obtained from the html/xsl form to the diagnostic data bridge.
     * When a selection index is given, the settings are written to the command log.
     * @param request http servlet request.
     * @return the url of the web plugin to show.
     * @see com.selnenia.oma.webplugins.IOMASubmitWebPlugin
     */

    
    public String setDataFromForm(HttpServletRequest request) {
        
        BaseOMSADiagnosticSession oldSession = getDiagnosticSession(request);
        String haltonerror = request.getParameter(HALTONERROR);
        String quicktest = request.getParameter(QUICKTEST);
        String numberofpasses = request.getParameter(NUMBEROFPASSES);
        String runtime = request.getParameter(RUNTIME);
        String currentselectionindex = request.getParameter("CurrentSelectionIndex");
        String haltonmultipasserror = request.getParameter(HALTONMULTIPASSERROR);
        
        // A missing parameter is sent as key=null, e.g. "RunTime=null".
        String[] nvPair = { "omacmd=setAdvancedSettings",HALTONERROR + "=" + haltonerror,QUICKTEST + "=" + quicktest,NUMBEROFPASSES + "=" + numberofpasses,RUNTIME + "=" + runtime,HALTONMULTIPASSERROR + "=" + haltonmultipasserror,"CurrentSelectionIndex="+ currentselectionindex };
        sendCmdToDA(DiagnosticEnumerationWebPlugin.DATABRIDGE_CLASSNAME, nvPair, oldSession);
        
    
        // The command log entry and the redirect to the review page happen only when a selection
        // index was submitted. Otherwise this plugin is shown again.
        if(currentselectionindex != null)
        {
            String component = request.getParameter("ct");
            String snb = request.getParameter("snb");
            // Values are escaped because they are placed inside double-quoted XML attributes.
            String cmdDesc = "<SMStatus>0</SMStatus>";
            cmdDesc += "<Parameter name=" + "\"" +HALTONERROR+ "\"" +  " value="+ "\"" + escapeXml(haltonerror) + "\"" + " />";
            cmdDesc += "<Parameter name=" + "\"" +QUICKTEST+ "\"" +  " value="+ "\"" + escapeXml(quicktest) + "\"" + " />";
            cmdDesc += "<Parameter name=" + "\"" +NUMBEROFPASSES+ "\"" +  " value="+ "\"" + escapeXml(numberofpasses) + "\"" + " />";
            cmdDesc += "<Parameter name=" + "\"" +RUNTIME+ "\"" +  " value="+ "\"" + escapeXml(runtime) + "\"" + " />";
            cmdDesc += "<Parameter name=" + "\"" +HALTONMULTIPASSERROR+ "\"" +  " value="+ "\"" + escapeXml(haltonmultipasserror) + "\"" + " />";
            OMACSUtil oma = new OMACSUtil();
            oma.appendToCmdLog(5705, m_sUserInfo,"OLDDA",cmdDesc,0);
            return DATAAREA_WEBPLUGIN_URL+ "com.selnenia.omaha.webplugins.DiagnosticReviewWebPlugin&ct=" +component + "&snb=" + snb +"&lsnb=Review";
        }
        else
            return DATAAREA_WEBPLUGIN_URL+ this.getClass().getName();
    }
    
    /**
     * Returns the help context name of this web plugin. 
     * @param request the http servlet request. not used.
     * @return the help file link.
     */

    
    public String getHelpContextName(HttpServletRequest request) {
        return "advset";
    }
    
    /**
     * This is a copy of the base class helper, which is private there and not visible here.
     */
    private static String escapeXml(String value) {
        if (value == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
    
    public String getApplicationName() {
        return "oldiags";
    }
    
    
}
