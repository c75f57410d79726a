/*
 * Builds list XML from two parts. First comes a Type element carrying the escaped type request
 * parameter, which the stylesheet uses for filtering. Then comes the dceda reply listing child
 * objects of type 273 with bodies and headers. Only the Type value is escaped; the data area reply
 * is appended as received.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class ListLRAWebPlugin extends OMADataAreaWebPlugin {

    public int getRequiredUserRights() {
        return 1;
    }

    public String getXSLPath() {
        // return the xsl path.
        return getXSLDocPath("hip", "common", "ListLRA.xsl");
    }

    public String getXMLStringFromWebPlugin(HttpServletRequest request) {
        String xmlStr = "";

        String filter = request.getParameter("type");

        // this value will go to XSL to direct type of filtering.
        if (filter == null) {
            // Defaulting to empty keeps escapeXml from returning null, so the element becomes
            // <Type></Type> rather than holding the text null.
            filter = "";
        }
        xmlStr += "<Type>" + escapeXml(filter) + "</Type>";

        String[] omacmds = {"omacmd=getchildlist", "showbody=true",
            "showobjhead=true", "byobjtype=273"};

        String xmlStr2 = sendCmdToDA("dceda", omacmds);
        xmlStr += xmlStr2;

        return xmlStr;
    }

    /**
     * Replaces the five XML special characters with entities and returns null for null input; for
     * example a<b"c becomes a&lt;b&quot;c.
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
        ListLRAWebPlugin wp = new ListLRAWebPlugin();
        String responseXML = wp.getXMLStringFromWebPlugin(null);
        System.out.println(responseXML);
    }
}
