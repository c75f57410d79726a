/*
 * Reports the disks tied to one volume: the ID parameter is sent as objid in a getassoc disks
 * command, and the reply is wrapped in a Disks element tagged with the volume name, followed by
 * ID, Name and PID elements that echo the request. PID is only echoed back and plays no part in
 * the command.
 */
package com.selnenia.am.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

/**
 * This is the webplugin for the Volume information data area.
 *
 */
public class VolumeInfoWebPlugin extends OMADataAreaWebPlugin {

    public int getRequiredUserRights() {
        return 1;
    }

        public String getXSLPath() {
                return (getXSLDocPath("am","common","VolInfo.xsl"));
        }

        public String getHelpContextName(HttpServletRequest request){
                 return("VolInfo");
        }

    public String getApplicationName() {
        return "am";
    }

    /**
     * Turns the five XML special characters into entities; null gives the text "null". Example:
     * 1&2 becomes 1&amp;2.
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
        String xmlStringPID = "";
        String xmlStringName = "";

        // query Volumes
        String volumeID = request.getParameter("ID");
        String volumePID = request.getParameter("PID");
        String volumeName = request.getParameter("Name");
        xmlStringID = "<ID>" + escapeXml(volumeID) + "</ID>";
        xmlStringPID = "<PID>" + escapeXml(volumePID) + "</PID>";
        xmlStringName = "<Name>" + escapeXml(volumeName) + "</Name>";

        // execute getassoc command			
        xmlStringVolumesHeader = "<Disks volumename=\"" + escapeXml(volumeName) + "\">";
        // A missing ID is sent as objid=null, since Java string concatenation turns null into that
        // text.
        xmlStringVolumes += sendCmdToDA("dcsif", new String[]{"omacmd=getassoc", "param1=disks", "objid=" + volumeID});		
        xmlStringVolumesFooter = "</Disks>";				    
        // The trailing elements come out in the order ID, Name, PID, which differs from the order
        // in which the values were read.
        xmlString+=xmlStringVolumesHeader + xmlStringVolumes + xmlStringVolumesFooter + xmlStringID + xmlStringName + xmlStringPID;				

        return(xmlString);			
    }	
}
