/*
 * Returns a Type element that is always empty and a DestId element holding the escaped
 * destinationid parameter. These are followed by the dceda reply for child objects of types 323
 * and 329 with bodies and headers. The destination id is not sent to the data area; it appears
 * only in the page XML.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class PEFDestWebPlugin extends OMADataAreaWebPlugin {

    public int getRequiredUserRights() {
        return 1;
    }

    public String getXSLPath() {
        // return the xsl path.
        return getXSLDocPath("hip", "common", "PEFDest.xsl");
    }

    public String getXMLStringFromWebPlugin(HttpServletRequest request) {
        String xmlStr = "";

        request.getParameter("type");
        // An absent destinationid reaches escapeXml as null, which returns null, so the element
        // reads <DestId>null</DestId>.
        String destId = request.getParameter("destinationid");

        // the type element is always sent empty.
        xmlStr += "<Type></Type>" +
        		  "<DestId>" + escapeXml(destId) + "</DestId>";

        String[] omacmds = {"omacmd=getchildlist", "showbody=true", "showobjhead=true",
                            "byobjtype=323", "byobjtype=329", "debugXMLFile=pedest"};

        String xmlStr2 = sendCmdToDA("dceda", omacmds);
        xmlStr += xmlStr2;

        return xmlStr;
    }

    /**
     * Walks the string once, appending an entity for &, <, >, " or ' and the character itself
     * otherwise; for example 5>3 becomes 5&gt;3.
     */
    private static String escapeXml(String value) {
        if (value == null) {
            return null;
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

    public static void unitTest(String[] args) {
        PEFDestWebPlugin wp = new PEFDestWebPlugin();
        String responseXML = wp.getXMLStringFromWebPlugin(null);

        System.out.println(responseXML);
    }
}
