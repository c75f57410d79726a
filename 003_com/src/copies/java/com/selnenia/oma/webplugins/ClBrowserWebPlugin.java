/*
 * Supplies the logout page data for callers with rights level 1, rendered with clbrowser.xsl. The
 * XML fragment joins three parts in order: the product name for the session's current program, the
 * session's SVRACTION value, and the logout info returned by the "csda" command.
 */
package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Class provides the logout browser code
 */
public class ClBrowserWebPlugin extends OMAWebPlugin {

    /** Get the path to the Stylesheet for this plugin. * */
    public String getXSLPath() {
        return (getXSLDocPath("oma", "web", "clbrowser.xsl"));
    }

    /** Get the User Rights required for this plugin. * */
    public int getRequiredUserRights() {
        return (1);
    }

    public String getXMLStringFromWebPlugin(HttpServletRequest request) {
        String src = "";
        // An existing session is a precondition, because the next lines read from it without a
        // null check.
        HttpSession session = request.getSession(false);
        String sProgram = (String) session.getValue("CurrentProgram");
        String sCurrentAction = (String) session.getValue("SVRACTION");
        // Only the program is defaulted to empty, so toLowerCase works on it; a missing SVRACTION
        // is concatenated as the text "null".
        if (sProgram == null)
            sProgram = "";

        OMACSUtil oCSUtil = new OMACSUtil();

        src += ("<ProdName>" + oCSUtil.getProductName(sProgram.toLowerCase()) + "</ProdName>");
        src += ("<SvrAction>" + sCurrentAction + "</SvrAction>");
        src += sendCmdToDA("csda", new String[]  { "omacmd=getlogoutinfo" });

        OMALogging.getInstance().write(9, "ClBrowserWebPlugin retXML : " + src);
        return (src);
    }

    /** Unit Test */
    public static void unitTest(String astrArg[]) {
        new ClBrowserWebPlugin().setWebPlugin();
    }
}
