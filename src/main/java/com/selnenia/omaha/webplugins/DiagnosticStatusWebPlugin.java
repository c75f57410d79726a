package com.selnenia.omaha.webplugins;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.webplugins.IOMASubmitWebPlugin;
import com.selnenia.omaha.session.BaseOMSADiagnosticSession;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

/**
 * The DiagnosticStatusWebPlugin class is responsible for loading the diagnostic
 * test status screen, which includes management of all test statuses -- 
 * including abortions, pauses and resuming.
 * 
 *
 */
public class DiagnosticStatusWebPlugin extends BaseDiagnosticWebPlugin
        implements IOMASubmitWebPlugin {

    private String LASTUPDATEDTIME = "LastUpdatedTime";

    private final String SPANISH_LANGUAGE = "es";

    private final String SPANISH_COUNTRY = "ES";
    
    /**
     * Constructs a new DiagnosticStatusWebPlugin object.
     */
    public DiagnosticStatusWebPlugin() {
    }

    /**
     * Returns the XSL document used to render the test status screen.
     */
    public String getXSLPath() {
        return getXSLDocPath("oldiags", "web", "ListStatus.xsl");
    }

    /**
     * The construction of the Updated Time in Status Window
     * 
     * @param locale
     *            is the Locale
     * 
     * @return the XML tag holding the current date and time
     */
    private String getUpdatedTimeXMLTag(Locale locale) {

        Date date = new Date();
        if (locale == null) {

            return getXMLTag(LASTUPDATEDTIME, date.toString(), false);
        } else {
            // German, French and Spanish use the LONG time style,
            // all other languages the FULL one

            DateFormat df = null;

            if ((Locale.GERMAN.getLanguage().equals(locale.getLanguage()))
                    || (Locale.FRENCH.getLanguage().equals(locale.getLanguage()))
                    || locale.getLanguage().equalsIgnoreCase(SPANISH_LANGUAGE)) {
                df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
                        DateFormat.LONG, locale);

            } else {

                df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
                        DateFormat.FULL, locale);
            }

            return getXMLTag(LASTUPDATEDTIME, df.format(date), false);
        }

    }

    /**
     * Builds the XML for the test status screen.
     */
    public String getXMLStringFromWebPlugin(HttpServletRequest request) {

        BaseOMSADiagnosticSession oldSession = getDiagnosticSession( request );
        StringBuffer daxml = new StringBuffer();
        String userName = getDiagnosticSession(request).getUserName();
        String[] nvPair = new String[2];
        nvPair[0] = "omacmd=getStatus";
        nvPair[1] = new StringBuffer().append( "username=" ).append( userName ).toString();
        String sortinfo = getSortFieldOrder(request);

        daxml.append(sendCmdToDA("com.selnenia.oldiags.OMOLDIAGSDataBridge",
                nvPair, oldSession));

        if (sortinfo != null) {
            daxml.insert(0, sortinfo);
        }
        
        // Add the formatted last refresh date/time
        daxml.insert(0, getUpdatedTimeXMLTag(request.getLocale()));

        daxml.insert(0, getComponentTreeInfo(request));
        return daxml.toString();
    }

    /**
     * Performs the requested test action and returns the page to reload.
     */
    public String setDataFromForm(HttpServletRequest request) {

        BaseOMSADiagnosticSession oldSession = getDiagnosticSession( request );
        // Read the requested diagnostics action (i.e. Abort, Pause...)
        String actionfield = request.getParameter("Action".toLowerCase());

        OMALogging.getInstance().write(
                OMALogging.cDebug,
                new StringBuffer().append(
                        "DiagnosticStatusWebPlugin.setDataFromForm(): Action Field - ").append(
                        actionfield).toString());

        String retval;
        String component = request.getParameter("ct");
        String snb = request.getParameter("snb");

        // Send the command matching the action to the DA.
        if (actionfield.equalsIgnoreCase("clearCompletedTests")) {
            String[] nvPair = new String[1];
            nvPair[0] = new StringBuffer().append( "omacmd=" ).append( actionfield ).toString();
            
            String cmdDesc = "<SMStatus>0</SMStatus>" ;
            cmdDesc = new StringBuffer().append( cmdDesc )
                .append( "<Parameter name=\"DiagnosticStatus\" value=\"clearCompletedTests\" />" ).toString();
            OMACSUtil oma = new OMACSUtil();
            oma.appendToCmdLog( 5741, m_sUserInfo, "OLDDA", cmdDesc, 4 );
            
            sendCmdToDA("com.selnenia.oldiags.OMOLDIAGSDataBridge", nvPair, oldSession);
        } else if (actionfield.equalsIgnoreCase("abortTests")) {
            String[] nvPair = new String[2];
            nvPair[0] = new StringBuffer().append( "omacmd=" ).append( actionfield ).toString();
            nvPair[1] = new StringBuffer().append( "requestid=" ).append( request
                    .getParameter("requestid") ).toString();
            
            String cmdDesc = "<SMStatus>0</SMStatus>" ;
            cmdDesc = new StringBuffer().append( cmdDesc )
                .append( "<Parameter name=\"DiagnosticStatus\" value=\"abortTest\" />" ).toString();
            OMACSUtil oma = new OMACSUtil();
            oma.appendToCmdLog( 5717, m_sUserInfo, "OLDDA", cmdDesc, 4 );
            
            sendCmdToDA("com.selnenia.oldiags.OMOLDIAGSDataBridge", nvPair, oldSession);
        } else if (actionfield.equalsIgnoreCase("suspendTests")) {
            String[] nvPair = new String[2];
            nvPair[0] = new StringBuffer().append( "omacmd=" ).append( actionfield ).toString();
            nvPair[1] = new StringBuffer().append( "requestid=" ).append( request
                    .getParameter("requestid") ).toString();
            
            String cmdDesc = "<SMStatus>0</SMStatus>" ;
            cmdDesc = new StringBuffer().append( cmdDesc )
                .append( "<Parameter name=\"DiagnosticStatus\" value=\"suspendTest\" />" ).toString();
            OMACSUtil oma = new OMACSUtil();
            oma.appendToCmdLog( 5742, m_sUserInfo, "OLDDA", cmdDesc, 4 );
            
            sendCmdToDA("com.selnenia.oldiags.OMOLDIAGSDataBridge", nvPair, oldSession);
        } else if (actionfield.equalsIgnoreCase("resumeTests")) {
            String[] nvPair = new String[2];
            nvPair[0] = new StringBuffer().append( "omacmd=" ).append( actionfield ).toString();
            nvPair[1] = new StringBuffer().append( "requestid=" ).append( request
                    .getParameter("requestid") ).toString();
            
            sendCmdToDA("com.selnenia.oldiags.OMOLDIAGSDataBridge", nvPair, oldSession);
        } else if (actionfield.equalsIgnoreCase("abortAllTests")) {
            String[] nvPair = new String[2];
            String action = "abortTests";
            nvPair[0] = new StringBuffer().append( "omacmd=" ).append( action ).toString();
            nvPair[1] = "requestid=-1";
            
            String cmdDesc = "<SMStatus>0</SMStatus>" ;
            cmdDesc = new StringBuffer().append( cmdDesc )
                .append( "<Parameter name=\"DiagnosticStatus\" value=\"abortAllTests\" />" ).toString();
            OMACSUtil oma = new OMACSUtil();
            oma.appendToCmdLog( 5743, m_sUserInfo, "OLDDA", cmdDesc, 4 );
            
            sendCmdToDA("com.selnenia.oldiags.OMOLDIAGSDataBridge", nvPair, oldSession);
        }
        // Build the return string to reload the table
        retval = new StringBuffer().append( "/servlet/DataArea?plugin=" ).append( this.getClass().getName() )
            .append( "&ct=" ).append( component ).append( "&snb=" ).append( snb )
            .append( "&lsnb=Status").toString();

        return retval;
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
        return "status";
    }

    /**
     * Returns the application name of this WebPlugin.
     */
    public String getApplicationName() {
        return "oldiags";
    }

}
