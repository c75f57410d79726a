/*
 * Returns a Type element that is always empty, followed by the dceda reply for child objects of
 * types 322, 323 and 329 with bodies and headers. The debugXMLFile entry is sent along with the
 * query arguments in the same command.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class ListPEFDestWebPlugin extends OMADataAreaWebPlugin {

    public int getRequiredUserRights() {
        return 1;
    }

    public String getXSLPath() {
        // return the xsl path.
        return getXSLDocPath("hip", "common", "LPEFDest.xsl");
    }

    public String getXMLStringFromWebPlugin(HttpServletRequest request) {
        String xmlStr = "";

        request.getParameter("type");

        // the type element is always sent empty.
        xmlStr += "<Type></Type>";

        // Each type gets its own byobjtype entry within the one command array sent below.
        String[] omacmds = {"omacmd=getchildlist", "showbody=true", "showobjhead=true",
                            "byobjtype=322", "byobjtype=323", "byobjtype=329", "debugXMLFile=pedest"};

        String xmlStr2 = sendCmdToDA("dceda", omacmds);
        xmlStr += xmlStr2;

        return xmlStr;
    }

    public static void unitTest(String[] args) {
        ListPEFDestWebPlugin wp = new ListPEFDestWebPlugin();
        String responseXML = wp.getXMLStringFromWebPlugin(null);

        System.out.println(responseXML);
    }
}
