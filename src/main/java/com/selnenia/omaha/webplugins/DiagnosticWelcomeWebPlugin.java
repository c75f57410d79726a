package com.selnenia.omaha.webplugins;

import com.selnenia.diagnostic.engine.DiagnosticEngine;
import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.webplugins.IOMASubmitWebPlugin;
import com.selnenia.omaha.session.BaseOMSADiagnosticSession;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * The DiagnosticWelcomeWebPlugin class is responsible for loading the welcome
 * page.
 * 
 *
 */
public class DiagnosticWelcomeWebPlugin extends BaseDiagnosticWebPlugin
        implements IOMASubmitWebPlugin {

    /**
     * Constructs a new DiagnosticWelcomeWebPlugin object.
     */
    public DiagnosticWelcomeWebPlugin() {
    }

    /**
     * Provides the welcome screen XSL document.
     */
    public String getXSLPath() {
        return getXSLDocPath("oldiags", "web", "ListWelcome.xsl");
    }

    /**
     * Builds the XML for the welcome screen.
     */
    public String getXMLStringFromWebPlugin(HttpServletRequest request) {
        BaseOMSADiagnosticSession oldSession = getDiagnosticSession ( request ); 
        
        String[] nvPair = { "omacmd=getWelcome" };

        StringBuffer daxml = new StringBuffer(sendCmdToDA(
                "com.selnenia.oldiags.OMOLDIAGSDataBridge", nvPair, oldSession));

        daxml.insert(0, getComponentTreeInfo(request));

        return daxml.toString();
    }

    /**
     * Stores the welcome screen choice and returns the page to continue with.
     */
    public String setDataFromForm(HttpServletRequest request) {
        HttpSession session = request.getSession(true);

        session.setAttribute( "SHOW_WELCOME", "true" );
        
        String plugin = null;
        String displayWelcome = request.getParameter("displayWelcome");
        
        if ( displayWelcome != null )
        {
            if (displayWelcome.equals("0"))
            {
                DiagnosticEngine.setDisplayWelcome(false);
            }
            else
            {
                DiagnosticEngine.setDisplayWelcome(true);
            }
        }
        else
        {
            DiagnosticEngine.setDisplayWelcome(true);
        }

        String[] nvPair = new String[2];
       
        nvPair[0] = "omacmd=getWelcome";
        nvPair[1] = new StringBuffer().append("displayWelcome=").append(displayWelcome).toString();       
        
        // Log the welcome setting only if one was given.
        if ( displayWelcome != null ) {
            String cmdDesc = "<SMStatus>0</SMStatus>" ;
            cmdDesc = new StringBuffer().append( cmdDesc ).append( "<Parameter name=\"SystemsAlertValue\" value=\"" )
                .append( escapeXmlAttribute( displayWelcome ) ).append( "\" />" ).toString();
            OMACSUtil oma = new OMACSUtil();
            oma.appendToCmdLog( 5731, m_sUserInfo, "OLDDA", cmdDesc, 8 );
        }

        if (request.getParameter("lsnb").equals("Select")) {
            plugin = "DiagnosticSelectionWebPlugin";
        } else if (request.getParameter("lsnb").equals("DiagDiff")) {
            plugin = "DiagnosticDiffWebPlugin";
        }

        return new StringBuffer().append( "/servlet/DataArea?plugin=com.selnenia.omaha.webplugins." ).append( plugin )
            .append( "&ct=" ).append( request.getParameter("ct") ).append( "&snb=Diagnostics&lsnb="  )
            .append( request.getParameter("lsnb") ).toString();
    }

    /**
     * Encodes a value for use inside a double-quoted XML attribute.
     */
    private static String escapeXmlAttribute( String value )
    {
        if ( value == null ) {
            return null;
        }
        StringBuffer sb = new StringBuffer( value.length() );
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
     * Returns the name of the context-sensitive help file for this WebPlugin.
     * 
     * @param request
     *            the HttpServletRequest object from the current session
     * 
     * @return the name of the help file
     */
    public String getHelpContextName(HttpServletRequest request) {
        return "welcome";
    }

    /**
     * Returns the application name of this WebPlugin.
     */
    public String getApplicationName() {
        return "oldiags";
    }
}
