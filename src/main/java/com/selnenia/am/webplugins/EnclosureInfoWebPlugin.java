/*
 * Builds one XML string describing an enclosure: an Enclosure element whose attributes echo four
 * request parameters, wrapping fans, tempprobes and powersupplies sections filled from three
 * getassoc commands sent through sendCmdToDA. Request values are escaped with escapeXml before
 * they go into attributes, while the command output is inserted unchanged.
 */
package com.selnenia.am.webplugins;

import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

/**
 * This is the webplugin for the Enclosure information data area.
 *
 */
public class EnclosureInfoWebPlugin extends OMADataAreaWebPlugin {
    private static final OMALogging _log = OMALogging.getInstance();

    public int getRequiredUserRights() {
                return 1;
    }

        public String getXSLPath() {
                return (getXSLDocPath("am","common","EncInfo.xsl"));
        }

        public String getHelpContextName(HttpServletRequest request){
                return("EncInfo");
        }

    public String getApplicationName() {
        return "am";
    }

    /**
     * Replaces the five XML special characters with entities so request values can sit inside
     * quoted attributes; a null value becomes the literal text "null". Example: a<b gives a&lt;b.
     */
    private static String escapeXml(String value) {
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(value.length());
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

    public String getXMLStringFromWebPlugin(HttpServletRequest request) {
        String xmlString = "";
        String xmlStringEncBegin = "<Enclosure";
        String xmlStringHeader = "";
        String xmlStringBody = "";
        String xmlStringEncEnd = "";

        // query Enclosures
        String enclosureID = request.getParameter("ID");
        String enclosureControllerID = request.getParameter("ControllerID");
        String enclosureControllerName = request.getParameter("ControllerName");
        String enclosureName = request.getParameter("Name");
        // The closing > ends the start tag, so the sections appended below become its children;
        // escaping keeps a quote or ampersand in a parameter from breaking the attribute list.
        xmlStringEncBegin = xmlStringEncBegin + " ID=\"" + escapeXml(enclosureID) + "\" name=\"" + escapeXml(enclosureName) + "\" controllerID=\"" + escapeXml(enclosureControllerID) + "\" controllerName=\"" + escapeXml(enclosureControllerName) + "\" >";


        // execute getassoc fans command
                xmlStringHeader = "<fans>";
        // A missing ID parameter is sent as objid=null, because Java string concatenation turns
        // null into that text.
        xmlStringBody += sendCmdToDA("dcsif", new String[]{"omacmd=getassoc", "param1=fans", "objid=" + enclosureID});		
                xmlStringEncEnd = "</fans>";				    
                // The enclosure start tag goes out with the first section, so the fans section
                // must stay the first one appended.
                xmlString+=xmlStringEncBegin + xmlStringHeader + xmlStringBody + xmlStringEncEnd;				


        // execute getassoc tempprobes command			
                xmlStringHeader = "<tempprobes>";
                // The body is reset before each += so that one section does not repeat the
                // previous command's output.
                xmlStringBody = "";
        xmlStringBody += sendCmdToDA("dcsif", new String[]{"omacmd=getassoc", "param1=tempprobes", "objid=" + enclosureID});		
                xmlStringEncEnd = "</tempprobes>";				    
                xmlString+=xmlStringHeader + xmlStringBody + xmlStringEncEnd;				

        // execute getassoc psupplies command			
                xmlStringHeader = "<powersupplies>";
                xmlStringBody = "";
        xmlStringBody += sendCmdToDA("dcsif", new String[]{"omacmd=getassoc", "param1=psupplies", "objid=" + enclosureID});		
                xmlStringEncEnd = "</powersupplies>";				    
                xmlString+=xmlStringHeader + xmlStringBody + xmlStringEncEnd;			

        // terminate enclosure XML tree
                xmlString+="</Enclosure>";

               return(xmlString);			
    }	
}
