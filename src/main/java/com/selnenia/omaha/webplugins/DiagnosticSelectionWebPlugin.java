package com.selnenia.omaha.webplugins;

import com.selnenia.oldiags.OMOLDIAGSDataBridge;
import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.omaha.session.BaseOMSADiagnosticSession;
import com.selnenia.omaha.session.OMSADiagnosticSession;
import com.selnenia.util.xml.XMLUtils;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

/**
 * The DiagnosticSelectionWebPlugin class is responsible for loading the
 * diagnostic test selections screen, which includes management of the user's
 * current test selections and enumeration.
 * 
 */
public class DiagnosticSelectionWebPlugin extends BaseDiagnosticWebPlugin {

    private final String DISPLAYCHOICE = "DisplayChoice";

    /**
     * Constructs a new DiagnosticSelectionWebPlugin object.
     */
    public DiagnosticSelectionWebPlugin() {
    }

    /**
     * Returns the XSL document used to render the test selection screen.
     */
    public String getXSLPath() {
        return getXSLDocPath("oldiags", "web", "ListSelection.xsl");
    }

    /**
     * Builds the XML for the selection screen according to the requested action.
     */
    public synchronized String getXMLStringFromWebPlugin(HttpServletRequest request) {

        BaseOMSADiagnosticSession oldSession = getDiagnosticSession( request );
        
        // Determine the action that should be performed...
        String action = request.getParameter("Action".toLowerCase());
        
        if (action == null) {
            // am i enumerating? if so tell them else give them the device list
            if (OMOLDIAGSDataBridge.isEnumerationInProgress()) {
                // enumeration is in progress, ask the data area for its progress
                String[] nvPair = { "omacmd=getEnumerationProgress" };
                String daxml = sendCmdToDA("com.selnenia.oldiags.OMOLDIAGSDataBridge", nvPair, oldSession);
                return daxml;
            } else {
                // Default -- fall back on the device list
                return getComponentTreeInfo(request);
            }

        } else if (action.equalsIgnoreCase("ViewDisplay")) {

            StringBuffer daxml = null;
            String[] nvPair = new String[2];            
            // Request the devices of the current component group
            nvPair[0] = "omacmd=getDevicesByComponentGroup";
            nvPair[1] = new StringBuffer().append("path=").append(
                    ( (OMSADiagnosticSession) getDiagnosticSession( request ) ).getCurrentComponentGroup().getPath() ).toString();
            daxml = new StringBuffer(sendCmdToDA("com.selnenia.oldiags.OMOLDIAGSDataBridge",
                    nvPair, oldSession));
            
            String displayfield = request.getParameter("display");

            // Check for the display field in order to parse the returned XML
            if (displayfield != null)
            {               
                if ( displayfield.equalsIgnoreCase( "TestView" ) )
                {
                    String displayfieldxml = null;
                    String device = new String();
                    // In test view only the selected device's tests are kept
                    String location = request.getParameter("DeviceLocation");
                    String parentloc = request.getParameter("DeviceParentLocation");

                    if ((location != null) && (parentloc != null)) {
                        daxml = filterElementNodes(daxml.toString(), location, parentloc);

                        displayfieldxml = getXMLTag("DeviceParentLocation", parentloc,
                                false);
                        daxml.insert(0, displayfieldxml);
                        displayfieldxml = getXMLTag("DeviceLocation", location, false);
                        daxml.insert(0, displayfieldxml);
                    }
                }

                String displayfieldxml = getXMLTag("DisplayView", displayfield, true);
                daxml.insert(0, displayfieldxml);
                if ( request.getParameter(DISPLAYCHOICE) != null )
                {
                    displayfieldxml = getXMLTag(DISPLAYCHOICE, request.getParameter(DISPLAYCHOICE), true);
                    daxml.insert(0, displayfieldxml);
                }
                
            }

            daxml.insert(0, getComponentTreeInfo(request));
                        
            return daxml.toString();
        
        } else if (action.equalsIgnoreCase("AddDeviceTestPair")) {
            String[] nvPair = new String[6];
            nvPair[0] = "omacmd=addDeviceTestPairToSelection";
            nvPair[1] = new StringBuffer().append( "DeviceLocation" ).append( "=" ).append( request.getParameter("DeviceLocation") ).toString();
            nvPair[2] = new StringBuffer().append( "DeviceParentLocation" ).append( "=" ).append( request.getParameter("DeviceParentLocation") ).toString();
            nvPair[3] = new StringBuffer().append( "TestIndex" ).append( "=" ).append( request.getParameter("TestIndex") ).toString();
            nvPair[4] = new StringBuffer().append( "UniqueId" ).append( "=" ).append( request.getParameter("UniqueId") ).toString();
            if ("0".equalsIgnoreCase(request.getParameter("DisplayChoice")))
            {
                nvPair[5] = "Recurse=false";
            }
            else
            {
                nvPair[5] = "Recurse=true";
            }
            sendCmdToDA("com.selnenia.oldiags.OMOLDIAGSDataBridge", nvPair, oldSession);
            
            String retxml = getXMLTag("DisplayView", action, true);
            retxml = new StringBuffer().append( retxml ).append( getComponentTreeInfo( request ) ).toString();
            return retxml;            
            
        } else if (action.equalsIgnoreCase("EnumerateAll")) {          

            StringBuffer daxml = null;
            String[] nvPair = new String[2];            
            // Re-enumerate the current component group
            nvPair[0] = "omacmd=enumerateAll";
            nvPair[1] = new StringBuffer().append("path=").append(
                    ( (OMSADiagnosticSession) getDiagnosticSession( request ) ).getCurrentComponentGroup().getPath() ).toString();
                       
            String cmdDesc = "<SMStatus>0</SMStatus>" ;
            cmdDesc = new StringBuffer().append( cmdDesc )
                .append( "<Parameter name=\"DiagnosticSelection\" value=\"re-enumerate\" />" ).toString();
            OMACSUtil oma = new OMACSUtil();
            oma.appendToCmdLog( 5739, m_sUserInfo, "OLDDA", cmdDesc, 4 );
        
            daxml = new StringBuffer( sendCmdToDA("com.selnenia.oldiags.OMOLDIAGSDataBridge",
                    nvPair, oldSession) );
                  
            daxml.insert( 0, getXMLTag( "DisplayView", action, true ) );
            daxml.insert( 0, getComponentTreeInfo( request ) );
                      
            return daxml.toString();
        }
                    
        // Return nothing...
        return null;
    }
    
    /**
     * Parse the Device Element from the Test results XML document
     * 
     * @param xmlFragment
     *            is the XML string
     * 
     * @return the matching Device Element wrapped in a TestCollection element
     */
    private StringBuffer filterElementNodes(String xmlFragment, String location,
            String parentLocation) {
        HashMap<String, String> nvMap = new HashMap<String, String>();
        StringBuffer daxml = new StringBuffer("");

        nvMap.put("location", location);
        nvMap.put("parentlocation", parentLocation);

        try {
            daxml.append(XMLUtils.findElementNode(xmlFragment, "Device", nvMap));
            daxml.insert(0, "<TestCollection>");
            daxml.append("</TestCollection>");
        } catch (Exception ex) {
            OMALogging.getInstance().write(
                    OMALogging.cError,
                    new StringBuffer().append(
                            "Exception in DiagnosticSelectionWebPlugin.filterElementNodes() : <").append(
                            ex.getMessage()).append(">").toString());
            return new StringBuffer("<TestCollection></TestCollection>");
        }

        return daxml;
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
        return "selection";
    }

    /**
     * Returns the application name of this WebPlugin.
     */
    public String getApplicationName() {
        return "oldiags";
    }
}
