/*
 * Backs the About view, the only view here that returns rights mask 0x0, by pairing About.xsl with
 * the identification XML that the drsda data agent returns; main prints that XML to standard
 * output.
 */
package com.selnenia.drsc.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

/**
 * Class AboutWebPlugin
 */
public class AboutWebPlugin extends OMADataAreaWebPlugin
{

    /**
     * @return int
     */
    public int getRequiredUserRights()
    {
        return 0x0;
    }

    /**
     * @return String
     */
    public String getXSLPath()
    {
        return getXSLDocPath("drsc", "common", "About.xsl");
    }

    /**
     * @return String
     */
    public String getXMLStringFromWebPlugin(HttpServletRequest request)
    {
        String[] xmlStringBuff = {"omacmd=getrscindentificationobj"};
        return sendCmdToDA("drsda", xmlStringBuff);
    }

    /**
     * Prints the identification XML to standard output.
     */
    public static void main(String[] args)
    {
        AboutWebPlugin dal = new AboutWebPlugin();
        // Passing null works because getXMLStringFromWebPlugin never reads its request.
        System.out.println(dal.getXMLStringFromWebPlugin(null));
    }
}
