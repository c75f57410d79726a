/*
 * Combines two command results for the volume data area: a gethealth reply for the ID parameter,
 * then a volumes report wrapped in Volumes, then an ID element that echoes the request. The ID is
 * escaped only in the echoed element; the command receives it as given.
 */
package com.selnenia.am.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

/**
 * This is the webplugin for the Volume data area.
 *
 */
public class VolumeWebPlugin extends OMADataAreaWebPlugin {

    public int getRequiredUserRights() {
        return 1;
    }

        public String getXSLPath() {
                return (getXSLDocPath("am","common","Volume.xsl"));
        }

        public String getHelpContextName(HttpServletRequest request){
                return("Volume");
        }

    public String getApplicationName() {
        return "am";
    }

    /**
     * Replaces &, <, >, " and ' with entities; null yields "null". Example: a>b becomes a&gt;b.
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
        String xmlStringVolumesHeader = "";
        String xmlStringVolumes = "";
        String xmlStringVolumesFooter = "";
        String xmlStringID = "";

        // health command
        String enclosureID = request.getParameter("ID");
        xmlStringID = "<ID>" + escapeXml(enclosureID) + "</ID>";
        // Plain assignment rather than += makes the health reply the start of the output; the
        // report and the ID are appended after it.
        xmlString = sendCmdToDA("dcsif", new String[]{"omacmd=gethealth", "param1=" + enclosureID});		

        // report command
        xmlStringVolumesHeader = "<Volumes>";
        // The report command carries no ID, so this part of the output does not depend on the
        // request.
        xmlStringVolumes = sendCmdToDA("dcsif", new String[]{"omacmd=report", "param1=volumes"});		
        xmlStringVolumesFooter = "</Volumes>";				    
        xmlString+=xmlStringVolumesHeader + xmlStringVolumes + xmlStringVolumesFooter;				
        xmlString+=xmlStringID;			
        return(xmlString);			
    }	
}
