/*
 * Answers a request for one disk by running a getassoc arraydisks command for its ID and wrapping
 * the output in a Disks element, followed by ID and Name elements that echo the request. Example:
 * ID 3 and Name d1 give <Disks disk="d1">…</Disks><ID>3</ID><Name>d1</Name>.
 */
package com.selnenia.am.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

/**
 * This is the webplugin for the VDisk data area.
 *
 */
public class VDiskWebPlugin extends OMADataAreaWebPlugin {

    public int getRequiredUserRights() {
        return 1;
    }

        public String getXSLPath() {
                return (getXSLDocPath("am", "common", "ADisks.xsl"));
        }

        public String getHelpContextName(HttpServletRequest request){
                return("ADisks");
        }

    public String getApplicationName() {
        return "am";
    }

    /**
     * Escapes &, <, >, " and ' into entities; a null value yields "null", so a missing parameter
     * shows up as that text.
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
        String xmlStringVDisksHeader = "";
        String xmlStringVDisks = "";
        String xmlStringVDisksFooter = "";
        String xmlStringID = "";
        String xmlStringName = "";

        // query VDisks
        String physDiskID = request.getParameter("ID");
        String physDiskName = request.getParameter("Name");
        xmlStringID = "<ID>" + escapeXml(physDiskID) + "</ID>";
        xmlStringName = "<Name>" + escapeXml(physDiskName) + "</Name>";

        // execute getassoc command			
        xmlStringVDisksHeader = "<Disks disk=\"" + escapeXml(physDiskName) + "\">";
        xmlStringVDisks += sendCmdToDA("dcsif", new String[]{"omacmd=getassoc", "param1=arraydisks", "objid=" + physDiskID});		
        xmlStringVDisksFooter = "</Disks>";				    
        // The result has three sibling top-level elements rather than a single root, and the
        // getassoc output sits between the Disks tags unaltered.
        xmlString+=xmlStringVDisksHeader + xmlStringVDisks + xmlStringVDisksFooter + xmlStringID + xmlStringName;				

        return(xmlString);			
    }	
}
