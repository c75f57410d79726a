package com.selnenia.omaha.webplugins;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.webplugins.IOMASubmitWebPlugin;
import com.selnenia.omaha.common.CharacterTranscoder;
import com.selnenia.omaha.session.BaseOMSADiagnosticSession;

import java.io.UnsupportedEncodingException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * This class is a web plugin used for displaying the request history tab.
 * 
 *
 */

public class DiagnosticHistoryWebPlugin extends BaseDiagnosticWebPlugin implements IOMASubmitWebPlugin {
    private String TIMESTAMP = "TimeStamp";
    private String REQUESTID = "RequestId";
    // this needs to be encoded in utf-8 since it can be a UNICODE string.
    private String TASKNAME = "TaskName";
    
    
    /**
     * This method returns the path of the ListResultHistory.xsl doc.
     * @return the xsl path.
     */

    
    public String getXSLPath() {
        return getXSLDocPath("oldiags","web", "ListResultHistory.xsl");
    }
    
    /**
     * This web plugin takes the informatio from the http servlet request and passes it to the xsl stylesheet.
     * it forms one string and as well as the list of requests. This information includes the time stamp, task name, request number.
     * @param request the http servlet request
     * @return the xml string that will contain the request information.
     */

    
    public String getXMLStringFromWebPlugin(HttpServletRequest request) {
        BaseOMSADiagnosticSession oldSession = getDiagnosticSession(request);
        // getDiagnosticSession has already created a session, so this call returns it rather than
        // null.
        HttpSession httpSession =  request.getSession();
        
        String[] nvPair = {"omacmd=getResultHistoryLog"};
        String sortinfo = getSortFieldOrder(request);
        
        StringBuffer daxml = new StringBuffer(sendCmdToDA(DiagnosticEnumerationWebPlugin.DATABRIDGE_CLASSNAME, nvPair, oldSession));
        
        if(sortinfo != null)
        {
            daxml.insert(0,sortinfo);
        }
        
        String timestamp =  request.getParameter(TIMESTAMP);
        String requestid =   request.getParameter(REQUESTID);
        
        String viewByTaskFlag = request.getParameter("ViewByTask");
        if ("true".equals(viewByTaskFlag))
        {
            String frmEncoding = request.getCharacterEncoding();
            // The task name is read from the HTTP session, not from the request.
            String tasknameEnc =  (String)httpSession.getAttribute(TASKNAME);
            try{
                if (tasknameEnc != null && !"".equals(tasknameEnc)){
                    // Converts the task name from the request's character encoding to UTF-8. If
                    // the encoding is unsupported, the failure is logged and the TaskName tag is
                    // left out.
                    String utf8TaskName = CharacterTranscoder.transcode(tasknameEnc.trim(),frmEncoding,XMLENCODINGFORMAT);
                    daxml.insert(0,getXMLTag(TASKNAME,utf8TaskName,false));
                }
            }catch(UnsupportedEncodingException uee){
                OMALogging.getInstance().write(OMALogging.cError,"DiagnosticHistoryWebPlugin.getXMLStringFromWebPlugin() called. Exception in getResultHistory " + uee.getMessage());
            }
        }
        
        // RequestId is written only when a timestamp is present, and becomes "null" if it is
        // missing. Because of the inserts at offset 0, the final order is tree info, RequestId,
        // TimeStamp, TaskName, sort info, then the log.
        if(timestamp != null)
        {
            daxml.insert(0,getXMLTag(TIMESTAMP,timestamp,false));
            daxml.insert(0,getXMLTag(REQUESTID,requestid,false));
        }
        daxml.insert(0,getComponentTreeInfo(request));
        return daxml.toString() ;
        
    }
    
    /**
     * This method sends the clearResultHistoryLog command to the old diags data bridge
     * and writes the action to the command log.
     * @param request the http servlet request.
     * @return the url of the web plugin to show.
     */

    
    public String setDataFromForm(HttpServletRequest request) {
        
        BaseOMSADiagnosticSession oldSession = getDiagnosticSession(request);
        String component = request.getParameter("ct");
        String snb =  request.getParameter("snb");
        
        String[] nvPair = {"omacmd=clearResultHistoryLog"};
        
        // CMD LOG
        final String xmlVersion = "<SMStatus>0</SMStatus>";
        String cmdDesc = xmlVersion;
        cmdDesc += "<Parameter name=\"DiagnosticHistory\" value=\"clearResultHistoryLog\" />";
        OMACSUtil oma = new OMACSUtil();
        // Here the command log entry is written before the clear command is sent, the reverse of
        // the order used by the diff plugins.
        oma.appendToCmdLog(5730, m_sUserInfo,"OLDDA",cmdDesc,4);
        
        sendCmdToDA(DiagnosticEnumerationWebPlugin.DATABRIDGE_CLASSNAME, nvPair,oldSession);
        
        String retval = DATAAREA_WEBPLUGIN_URL+ this.getClass().getName()+ "&ct=" +component + "&snb=" + snb +"&lsnb=History";
        return retval;
    }
    
    /**
     * Returns the help context name of the related help file.
     * @param request the http servlet request.
     * @return the context name.
     */

    
    public String getHelpContextName(HttpServletRequest request) {
        return "result";        
    }
    
    public String getApplicationName() {
        return "oldiags";
    }
    
}
