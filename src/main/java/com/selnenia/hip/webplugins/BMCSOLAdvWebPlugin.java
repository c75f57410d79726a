/*
 * Builds the XML data for the BMC SOL advanced screen by wrapping the escaped threshold request
 * parameter in a threshold element and appending the dceda reply listing object types 320 and 331
 * under Root.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class BMCSOLAdvWebPlugin extends OMADataAreaWebPlugin {


    public BMCSOLAdvWebPlugin() {
    }

    public int getRequiredUserRights() {
        return 1;
    }

    public String getXSLPath() {
        return getXSLDocPath("hip", "common", "BmcSolAd.xsl");
    }

    public String getXMLStringFromWebPlugin(HttpServletRequest req) {
        String sOID = null;
        String xmlData = "";
        String sThreshold = null;

        // A null request or missing threshold yields an empty threshold element instead of an
        // exception.
        sThreshold = (req != null) ? req.getParameter("threshold") : null;
        if (sThreshold == null)
          sThreshold = "";

        String[] commands = {
                      "omacmd=getchildlist",
                      "recurse=true",
                      "ons=Root",
                      "showbody=true",
                      "showobjhead=true",
                      "byobjtype=320",
                      "byobjtype=331",
                      "debugXMLFile=bmc"
        };

        xmlData = "<threshold>" + escapeXml(sThreshold) + "</threshold>" +
                            sendCmdToDA("dceda", commands);

        return xmlData;
    }

    // Escapes markup characters so request values cannot inject XML
    private static String escapeXml(String value) {
        // String.valueOf would turn null into the text "null", but the only caller never passes
        // null.
        String text = String.valueOf(value);
        // The ampersand is replaced first so the entities added afterwards are not escaped again,
        // e.g. "a<b" becomes "a&lt;b".
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    public static void unitTest(String[] args) {
        BMCSOLAdvWebPlugin obj = new BMCSOLAdvWebPlugin();
        // The null request is guarded at the threshold lookup, so this call can finish.
        System.out.println(obj.getXMLStringFromWebPlugin(null));
    }
}
