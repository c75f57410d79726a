/*
 * Serves a data-area page through the inherited web plugin framework. getXSLPath builds the
 * stylesheet path from three HIPDef values, and getXMLStringFromWebPlugin sends one command with a
 * single fixed argument and returns the reply unchanged.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.hip.HIPDef;
import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class PostLogWebPlugin extends OMADataAreaWebPlugin
{

    public PostLogWebPlugin()
    {
    }

    /**
     * Rights level 1, as in the budget and profiles plugins; the probe plugin asks for 3.
     */
    public int getRequiredUserRights()
    {
        return 1;
    }

    public String getXSLPath()
    {
        return getXSLDocPath(HIPDef.A_B_C_D(""), HIPDef.A_B_C_D(""), HIPDef.A_B_C_D(""));
    }

    public String getXMLStringFromWebPlugin(HttpServletRequest request)
    {
        String unused = HIPDef.A_B_C_D("");
        String args[] = new String[1];
        args[0] = HIPDef.A_B_C_D("");
        return sendCmdToDA(HIPDef.A_B_C_D(""), args);
    }

    /**
     * Passing a null request works because getXMLStringFromWebPlugin never reads the request.
     */
    public static void unitTest(String args[])
    {
        PostLogWebPlugin plugin = new PostLogWebPlugin();
        System.out.println(plugin.getXMLStringFromWebPlugin(null));
    }
}
