package com.selnenia.am.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

/**
 * This is the webplugin for the Physical Disk data area.
 *
 */
public class DiskWebPlugin extends OMADataAreaWebPlugin {

    public int getRequiredUserRights() {
        return 1;
    }

    public String getXSLPath() {
        return (getXSLDocPath("am", "common", "Disk.xsl"));
    }

    public String getHelpContextName(HttpServletRequest request) {
        return("Disk");
    }

    public String getApplicationName() {
        return "am";
    }

    /**
     * Escapes the five XML special characters so request values can sit inside element text or
     * quoted attributes. A null value becomes the literal text "null", so a missing parameter
     * never throws here. Example: a&b gives a&amp;b.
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
        String xmlStringArraysHeader = "";
        String xmlStringArrays = "";
        String xmlStringArraysFooter = "";
        String xmlStringID = "";
        String scanString = "<Scan>";

        // scan; its output is replaced by the health result below
        if (request.getParameter("scan") != null) {
        xmlString = scanString;
        xmlString+= sendCmdToDA("dcsif", new String[]{"omacmd=scan"});
        xmlString+= "</Scan>";
        }

        // health command
        String physDiskID = request.getParameter("ID");
        // Plain assignment, not +=, so any scan output built above is discarded and the result
        // starts with the health reply.
        xmlString = sendCmdToDA("dcsif", new String[]{"omacmd=gethealth", "param1=" + physDiskID});
        // The ID is escaped for the XML, but the raw value is what goes into the command
        // parameter.
        xmlStringID = "<ID>" + escapeXml(physDiskID) + "</ID>";

        // report command
        xmlStringArraysHeader = "<Disks>";
        xmlStringArrays = sendCmdToDA("dcsif", new String[]{"omacmd=report", "param1=disks"});
        xmlStringArraysFooter = "</Disks>";
        // Output order is health reply, then the Disks block, then ID; the stylesheet sees them as
        // siblings with no single root.
        xmlString+=xmlStringArraysHeader + xmlStringArrays + xmlStringArraysFooter;				    
        xmlString+=xmlStringID;			
        return(xmlString);
    }


}
