/*
 * Returns XML for the Cache.xsl page. A ServletArguments element echoing the escaped oid comes
 * first, followed by the getcachelist reply for that oid from "hipda".
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class CacheWebPlugin extends OMADataAreaWebPlugin {

    public CacheWebPlugin() {
    }

    public int getRequiredUserRights() {
        return 1;
    }

    public String getXSLPath() {
        return getXSLDocPath("hip","common","Cache.xsl");
    }

    public String getXMLStringFromWebPlugin(HttpServletRequest req) {
        String xmlData = "";
        String oid = req.getParameter("oid");
        // The oid is escaped for the XML element, but in the command below it is passed raw as
        // poid. A null request would fail at the getParameter call above.
        xmlData += "<ServletArguments oid=\"" + escapeXml(oid) + "\"" + ">";
        xmlData += "</ServletArguments>";
        
		String[] commands =
		{
		    "omacmd=getcachelist",
		    "poid=" + oid
		};

		// The data area reply is appended after the closing ServletArguments tag, so the result
		// has two top-level parts.
		xmlData += sendCmdToDA ("hipda", commands);
        return xmlData;
    }

    // Escapes markup characters so request values cannot inject XML
    private static String escapeXml(String value) {
        // String.valueOf turns null into "null". The & is replaced first so entities added later
        // are not escaped again: "<a&b>" becomes "&lt;a&amp;b&gt;".
        String text = String.valueOf(value);
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
