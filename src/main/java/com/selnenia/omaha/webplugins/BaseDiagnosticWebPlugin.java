package com.selnenia.omaha.webplugins;

import com.selnenia.diagnostic.obj.ComponentGroup;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;
import com.selnenia.omaha.session.BaseOMSADiagnosticSession;
import com.selnenia.omaha.session.OMSADiagnosticSession;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * This is the base web plugin class for all OMSA diagnostic plugins.
 * 
 *
 */

abstract public class BaseDiagnosticWebPlugin extends OMADataAreaWebPlugin {
    
    /**
     * Session attribute name under which the diagnostic session is stored. DiagnosticHelpWebPlugin
     * uses the same literal, so the two must change together.
     */
    protected static final String DIAGNOSTICSESSION_KEY = "DiagnosticSession";
    
    protected static final String DATABRIDGE_CLASSNAME = "com.selnenia.oldiags.OMOLDIAGSDataBridge";
    
    
    protected static final String DATAAREA_WEBPLUGIN_URL = "/servlet/DataArea?plugin=";
    
    
    /**
     * The ampersand is already written as an entity, so the value can go straight into XML or XSL
     * output without further escaping.
     */
    public static final  String CG_PARAM_URL = "&amp;componentGroupField=";
    
    
    
    protected static final String DEVICELOCATION= "DeviceLocation";
    protected static final String DEVICEPARENTLOCATION = "DeviceParentLocation";
    
    
    protected static final String TESTINDEX= "TestIndex";
    protected static final String PACKAGEINDEX= "PackageIndex";
    protected static final String ACTIONTAG = "Action";
    protected static final String STATUSTAG = "Status";
    protected static final String PACKAGEUNIQUEID = "UniqueId";
    
    
    
    protected static final String  RENUMERATION_WEBPLUGIN_URL = "/servlet/DataArea?plugin=com.selnenia.omaha.webplugins.DiagnosticEnumerationWebPlugin";
    
    
    protected static final String XMLENCODINGFORMAT = "UTF-8" ;
    
  

    
    

    
    /**
     * Get the tag value pair in the form <tag>value</tag>.
     * @param tagname - name of the tag to encapsulate value
     * @param tagvalue - value
     * @param convertValueToUpperCase - boolean
     * @return xml string
     */
    
    public String getXMLTag(String tagname,String tagvalue,boolean convertValueToUpperCase){
        // A null tagvalue throws NullPointerException when upper-casing is requested. Otherwise
        // escapeXml returns null, and string concatenation writes the text "null", e.g.
        // <Snb>null</Snb>.
        String retval = new String();
        retval += "<"+tagname+">" ;
        // toUpperCase() uses the default locale of the JVM.
        String temp=(convertValueToUpperCase)?  tagvalue.toUpperCase():tagvalue;
        retval +=  escapeXml(temp);
        retval += "</"+tagname+">";
        
        return retval;
    }
    
    /**
     * Escapes the five XML special characters, so a<b&'c' becomes a&lt;b&amp;&apos;c&apos;. Null
     * in gives null out.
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
    
    

    /**
     * getRequiredUserRights
     * from OMAWebPlugin
     * @return int
     */
    public int getRequiredUserRights() {
        // The help plugins return the same rights level, so all diagnostic pages share one access
        // requirement.
        return 3;
    }
    
    
    /**
     * Set the diagnostic session variable in the active HttpSession on the context. 
     * the Http request context is required for getting the correct session identifier.
     * @param diagnosticsession the diagnostic session.
     * @param request the http servlet request.
     */
    
    protected synchronized void setDiagnosticSession(BaseOMSADiagnosticSession diagnosticsession, HttpServletRequest request){
        
        
        // getSession(true) creates a session if none exists, so session is never null here.
        HttpSession session =  request.getSession(true);
        // Locking the HttpSession serializes the read-then-replace against other requests of the
        // same user. The synchronized method alone only locks this plugin instance.
        synchronized(session){
            
            BaseOMSADiagnosticSession currentDiagnosticSession = (BaseOMSADiagnosticSession)session.getAttribute(DIAGNOSTICSESSION_KEY);
            // The attribute is written only when it is absent or holds a different object. Storing
            // the same instance again is skipped.
            if(currentDiagnosticSession == null){
                // add it to the session.
                session.setAttribute(DIAGNOSTICSESSION_KEY,diagnosticsession);                
            }else if(currentDiagnosticSession != diagnosticsession){
                session.setAttribute(DIAGNOSTICSESSION_KEY,diagnosticsession);   
            }
            
            
        }
        
        
        
    }
    
    
    /**
     * Get the diagnostic session object from the active HttpSession on the http context. 
     * the Http request context is required for getting the correct session identifier.
     * 
     */
    
    protected synchronized BaseOMSADiagnosticSession getDiagnosticSession(HttpServletRequest request){
        HttpSession session =  request.getSession(true);
        BaseOMSADiagnosticSession diagnosticsession = null;
        
        // Lookup and creation share one lock, so concurrent requests of one session cannot each
        // create their own diagnostic session.
        synchronized(session){
            diagnosticsession = (BaseOMSADiagnosticSession)session.getAttribute(DIAGNOSTICSESSION_KEY);
            if(diagnosticsession == null){
                // create it and attach it to the session.
                diagnosticsession = new OMSADiagnosticSession(locale,session);
                session.setAttribute(DIAGNOSTICSESSION_KEY,diagnosticsession);
            }
        }
        
        
        
        // A missing or whitespace-only componentGroupField leaves the current component group on
        // the session unchanged.
        String compGroup=  request.getParameter("componentGroupField");
        OMALogging.getInstance().write(OMALogging.cDebug,"Component Group Path From URL : <" + compGroup + ">" );
        
        ComponentGroup tempcg = null;
        if((compGroup != null ) && ( compGroup.trim().length() > 0)){
            tempcg = new ComponentGroup( compGroup);
                   
            
            // a value without '!' is also used as the path
            if(compGroup.indexOf("!") == -1){
                tempcg.setPath(compGroup);
            }
            ((OMSADiagnosticSession)diagnosticsession).setCurrentComponentGroup(tempcg);
            OMALogging.getInstance().write(OMALogging.cDebug,"Component Group Path Set on session object : <" + compGroup + ">" );
            
        }
        
        return  diagnosticsession;
        
    }
    
    /**
     * Retrieves the sort field and sort order value that are sent to from the web side and creates the xml that
     * is inserted into the xml string sent to the xsl transform. This information is used to sort the list views.
     * @param request the http servlet request. Sort field and order values are search for in the sortfield, sortorder variables in
     * http queries.
     * @return the sort xml, or null when no sort field is given.
     */
    protected String getSortFieldOrder(HttpServletRequest request){
        
        String sortfield =  request.getParameter("sortfield") ;  
        String sortorder = request.getParameter("sortorder");  
        
        // Only sortfield decides whether sort XML is produced. A missing sortorder still yields
        // <SortOrder>null</SortOrder>.
        if(sortfield != null){
            final String s = "SortField";
            final String o = "SortOrder";
            String sortfieldxml = "<" + s + ">" + escapeXml(sortfield) +"</" + s +">";
            String sortorderxml = "<" + o + ">" + escapeXml(sortorder) +"</" + o +">";
            return sortfieldxml + sortorderxml;   
        }
        return null;
    }
    
    /**
     * Retrieves the component information from the plugin web request object and append to the xml string
     * to be sent to the corresponding xsl stylesheet. 
     * @param request the http servlet request. 
     * @return the xml string containing component information. This string consists of the entire component tree information and
     * thus should be sent to all xsl stylesheets as this information will be used in any list views to navigate to the corresponding web plugins.
     * @see com.selnenia.omaha.webplugins.BaseDiagnosticWebPlugin#getSortFieldOrder(javax.servlet.http.HttpServletRequest)
     */
    protected String getComponentTreeInfo(HttpServletRequest request){
        
        StringBuffer daxml = new StringBuffer();
        
        // Output order is Component, Snb, Lsnb. Each missing parameter becomes the text "null"
        // inside its tag.
        daxml.append(getXMLTag("Component",request.getParameter("ct"),false));
        daxml.append(getXMLTag("Snb",request.getParameter("snb"),false));
        daxml.append(getXMLTag("Lsnb",request.getParameter("lsnb") ,false));
        
        
        return daxml.toString();
        
        
    }
    
}
