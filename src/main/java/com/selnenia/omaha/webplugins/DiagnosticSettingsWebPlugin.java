/*
 * Serves the diagnostics application settings screen and applies edits made on it. A render asks
 * the data bridge for the current settings and puts any message tag left by the last submit in
 * front of them. A form submit forwards every setting to the bridge, stores the bridge's reply in
 * the HTTP session under OLDAPPSETTINGS_STATUS, writes an escaped audit entry to the command log,
 * and returns a URL that reloads this plugin. That session attribute is the only state carried
 * from a submit to the next render, so the outcome of a submit shows only when a render runs after
 * it.
 */
package com.selnenia.omaha.webplugins;

import com.selnenia.diagnostic.engine.DiagnosticEngine;
import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.webplugins.IOMASubmitWebPlugin;
import com.selnenia.omaha.session.BaseOMSADiagnosticSession;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class DiagnosticSettingsWebPlugin extends BaseDiagnosticWebPlugin
        implements IOMASubmitWebPlugin {

    /**
     * Each of these names has three roles: the request parameter read from the form, the key in
     * the name=value pairs sent to the data bridge, and the name attribute in the command log
     * entry, so changing one value changes all three.
     */
    private String DIFFVALUE = "DiffHistoryValue";

    private String RESULTVALUE = "ResultHistoryValue";

    private String SYSTEMALERT = "SystemAlertValue";

    private String TESTALERT = "TestAlertsValue";

    private String EMAILALERTS = "EmailAlertsValue";

    private String RMIREGISTRY = "RMIRegistryPortValue";

    private String REBOOT = "Reboot";

    private String MAXCOMPLETED = "MaxCompletedTestsValue";

    private String STORETIMEOUT = "ResultStoreTimeoutValue";
    
    private String DISPLAYWELCOME = "DisplayWelcome";
    
    /**
     * Constructs a new DiagnosticSettingsWebPlugin object.
     */
    public DiagnosticSettingsWebPlugin() {
    }
    
    /**
     * Returns the XSL document used to render the application settings screen.
     */
    public String getXSLPath() {
        return getXSLDocPath("oldiags", "web", "ListAppSettings.xsl");
    }

    /**
     * Builds the XML for the application settings screen.
     */
    public String getXMLStringFromWebPlugin(HttpServletRequest request) {

        BaseOMSADiagnosticSession oldSession = getDiagnosticSession(request);
        StringBuffer retVal = new StringBuffer();

        HttpSession httpSession = request.getSession();
        // The status is read and then blanked at once, so a USEDPORT notice appears on the first
        // render after a submit and not on later refreshes of the screen.
        String lastStatus = (String) httpSession.getAttribute("OLDAPPSETTINGS_STATUS");

        httpSession.setAttribute("OLDAPPSETTINGS_STATUS", "");

        // Only USEDPORT produces a message tag; RESTART_WEBSVR, the blank left by an earlier
        // render and a missing attribute add nothing to the XML here.
        if (lastStatus != null) {
            if ("USEDPORT".equals(lastStatus)) {
                String mesgTypeXml = getXMLTag("MessageType", "USEDPORT", false);

                retVal.append(mesgTypeXml);
            }
        }

        // The screen body is whatever XML the bridge returns for getApplicationSettings, placed
        // after any message tag.
        String[] nvPair = { "omacmd=getApplicationSettings" };

        retVal.append(sendCmdToDA("com.selnenia.oldiags.OMOLDIAGSDataBridge", nvPair, oldSession));

        return retVal.toString();
    }

    /**
     * Stores the submitted application settings and returns the page to reload.
     */
    public String setDataFromForm(HttpServletRequest request) {
        BaseOMSADiagnosticSession oldSession = getDiagnosticSession( request );
        HttpSession session = request.getSession(true);
        String diffvalue = request.getParameter(DIFFVALUE);
        String resultvalue = request.getParameter(RESULTVALUE);
        String systemalert = request.getParameter(SYSTEMALERT);
        String testalert = request.getParameter(TESTALERT);
        String emailalert = request.getParameter(EMAILALERTS);
        String rmivalue = request.getParameter(RMIREGISTRY);
        String maxcompleted = request.getParameter(MAXCOMPLETED);
        String storetimeout = request.getParameter(STORETIMEOUT);
        String displaywelcome = request.getParameter(DISPLAYWELCOME);
        
        // A missing DisplayWelcome parameter takes the same branch as any value other than "0",
        // and every submit writes both the session attribute and the engine setting.
        if ( displaywelcome != null )
        {
            if (displaywelcome.equals("0"))
            {
                session.setAttribute( "displayWelcome", "false"  );
                DiagnosticEngine.setDisplayWelcome(true);
            }
            else
            {
                session.setAttribute( "displayWelcome", "true"  );
                DiagnosticEngine.setDisplayWelcome(false);
            }
        }
        else
        {
            session.setAttribute( "displayWelcome", "true"  );
            DiagnosticEngine.setDisplayWelcome(false);
        }

        // Nine settings plus the command make ten pairs. A parameter absent from the request is
        // appended as the text "null", so a missing registry port is sent as
        // "RMIRegistryPortValue=null".
        String[] nvPair = new String[10];
        nvPair[0] = "omacmd=setApplicationSettings";
        nvPair[1] = new StringBuffer().append( DIFFVALUE ).append( "=" ).append( diffvalue ).toString();
        nvPair[2] = new StringBuffer().append( RESULTVALUE ).append( "=" ).append( resultvalue ).toString();
        nvPair[3] = new StringBuffer().append( SYSTEMALERT ).append( "=" ).append( systemalert ).toString();
        nvPair[4] = new StringBuffer().append( TESTALERT ).append( "=" ).append( testalert ).toString();
        nvPair[5] = new StringBuffer().append( EMAILALERTS ).append( "=" ).append( emailalert ).toString();
        nvPair[6] = new StringBuffer().append( RMIREGISTRY ).append( "=" ).append( rmivalue ).toString();
        nvPair[7] = new StringBuffer().append( MAXCOMPLETED ).append( "=" ).append( maxcompleted ).toString();
        nvPair[8] = new StringBuffer().append( STORETIMEOUT ).append( "=" ).append( storetimeout ).toString();
        nvPair[9] = new StringBuffer().append( DISPLAYWELCOME ).append( "=" ).append( displaywelcome ).toString();

        // The reply is compared as a plain string; any reply other than the two known codes leaves
        // the session attribute as it was.
        String status = sendCmdToDA("com.selnenia.oldiags.OMOLDIAGSDataBridge", nvPair, oldSession);

        if ("USEDPORT".equals(status)) {
            HttpSession httpSession = request.getSession();

            httpSession.setAttribute("OLDAPPSETTINGS_STATUS", "USEDPORT");
        } else if ("RESTART_WEBSVR".equals(status)) {
            HttpSession httpSession = request.getSession();

            httpSession.setAttribute("OLDAPPSETTINGS_STATUS", "RESTART_WEBSVR");
        }

        // The audit text starts with a status element and gains one Parameter element per setting.
        // Each value is escaped so that quotes or angle brackets in form input stay inside the
        // value attribute, and a null value still appears as "null".
        String cmdDesc = "<SMStatus>0</SMStatus>";
        cmdDesc = new StringBuffer().append( cmdDesc )
            .append( "<Parameter name=\"" ).append( DIFFVALUE )
            .append( "\" value=\"" ).append( escapeXmlAttribute( diffvalue ) ).append( "\" />" ).toString();
        cmdDesc = new StringBuffer().append( cmdDesc )
            .append( "<Parameter name=\"" ).append( RESULTVALUE )
            .append( "\" value=\"" ).append( escapeXmlAttribute( resultvalue ) ).append( "\" />" ).toString();
        cmdDesc = new StringBuffer().append( cmdDesc )
            .append( "<Parameter name=\"" ).append( SYSTEMALERT )
            .append( "\" value=\"" ).append( escapeXmlAttribute( systemalert ) ).append( "\" />" ).toString();
        cmdDesc = new StringBuffer().append( cmdDesc )
            .append( "<Parameter name=\"" ).append( TESTALERT )
            .append( "\" value=\"" ).append( escapeXmlAttribute( testalert ) ).append( "\" />" ).toString();
        cmdDesc = new StringBuffer().append( cmdDesc )
            .append( "<Parameter name=\"" ).append( EMAILALERTS )
            .append( "\" value=\"" ).append( escapeXmlAttribute( emailalert ) ).append( "\" />" ).toString();
        cmdDesc = new StringBuffer().append( cmdDesc )
            .append( "<Parameter name=\"" ).append( RMIREGISTRY )
            .append( "\" value=\"" ).append( escapeXmlAttribute( rmivalue ) ).append( "\" />" ).toString();
        cmdDesc = new StringBuffer().append( cmdDesc )
            .append( "<Parameter name=\"" ).append( MAXCOMPLETED )
            .append( "\" value=\"" ).append( escapeXmlAttribute( maxcompleted ) ).append( "\" />" ).toString();
        cmdDesc = new StringBuffer().append( cmdDesc )
            .append( "<Parameter name=\"" ).append( STORETIMEOUT )
            .append( "\" value=\"" ).append( escapeXmlAttribute( storetimeout ) ).append( "\" />" ).toString();
        cmdDesc = new StringBuffer().append( cmdDesc )
            .append( "<Parameter name=\"" ).append( DISPLAYWELCOME )
            .append( "\" value=\"" ).append( escapeXmlAttribute( displaywelcome ) ).append( "\" />" ).toString();
        OMACSUtil oma = new OMACSUtil();
        oma.appendToCmdLog( 5703, m_sUserInfo, "OLDDA", cmdDesc, 0 );
                
        // Returning this plugin's own DataArea URL reloads the settings screen, and that reload is
        // the render that reads and clears the stored status.
        return new StringBuffer().append("/servlet/DataArea?plugin=").append( this.getClass().getName() ).toString();
    }

    /**
     * Encodes a value for use inside a double-quoted XML attribute.
     */
    private static String escapeXmlAttribute( String value )
    {
        // Null comes back as null, not an empty string, so a caller appending the result gets the
        // text "null".
        if ( value == null ) {
            return null;
        }
        StringBuffer sb = new StringBuffer( value.length() );
        // Characters are mapped one at a time from the input, so an existing entity is escaped
        // again rather than kept: "a<b&amp;" becomes "a&lt;b&amp;amp;".
        for ( int i = 0; i < value.length(); i++ ) {
            char c = value.charAt( i );
            switch ( c ) {
                case '&': sb.append( "&amp;" ); break;
                case '<': sb.append( "&lt;" ); break;
                case '>': sb.append( "&gt;" ); break;
                case '"': sb.append( "&quot;" ); break;
                case '\'': sb.append( "&apos;" ); break;
                default: sb.append( c );
            }
        }
        return sb.toString();
    }

    /**
     *  Returns the name of the context-sensitive help file for this WebPlugin.
     *
     *  @param request the HttpServletRequest object from the current session
     *
     *  @return the name of the help file
     */
    public String getHelpContextName( HttpServletRequest request )
    {
        return "settings";
    }

    /**
     * Returns the application name of this WebPlugin.
     */
    public String getApplicationName() {
        return "oldiags";
    }
    
    /**
     * Returns the required user rights for this WebPlugin.
     *
     * @return a bit field representing the user rights required.
     */
    public int getRequiredUserRights()
    {
        // The returned bit field is fixed and does not depend on the request or the session.
        return 7;
    }
}
