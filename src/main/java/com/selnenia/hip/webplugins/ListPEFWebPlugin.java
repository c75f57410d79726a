/*
 * Produces a Type element holding the escaped type parameter, which the stylesheet uses for
 * filtering. It is followed by the dceda reply for child objects of types 322 and 328 with bodies
 * and headers. The reply is appended unescaped after the Type element.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class ListPEFWebPlugin extends OMADataAreaWebPlugin {

    public int getRequiredUserRights() {
        return 1;
    }

    public String getXSLPath() {
        // return the xsl path.
        return getXSLDocPath("hip", "common", "ListPEF.xsl");
    }

    public String getXMLStringFromWebPlugin(HttpServletRequest request) {
        String xmlStr = "";

        String filter = request.getParameter("type");

        // this value will go to XSL to direct type of filtering.
        if (filter == null) {
            // An absent type becomes empty, giving <Type></Type> instead of null reaching
            // escapeXml.
            filter = "";
        }
        xmlStr += "<Type>" + escapeXml(filter) + "</Type>";

        // The debugXMLFile entry travels in the same array as the query arguments, so sendCmdToDA
        // receives all six strings.
        String[] omacmds = {"omacmd=getchildlist", "showbody=true", "showobjhead=true",
            "byobjtype=322", "byobjtype=328", "debugXMLFile=peflist"};

        String xmlStr2 = sendCmdToDA("dceda", omacmds);
        xmlStr += xmlStr2;

        return xmlStr;
    }

    /**
     * Entity-encodes &, <, >, " and ' one character at a time into a builder sized to the input,
     * and passes null through as null; for example x'y & z becomes x&apos;y &amp; z.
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
        ListPEFWebPlugin wp = new ListPEFWebPlugin();
        String responseXML = wp.getXMLStringFromWebPlugin(null);

        System.out.println(responseXML);
    }
}
