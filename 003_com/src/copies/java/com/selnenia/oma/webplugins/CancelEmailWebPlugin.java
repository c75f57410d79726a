package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.OMACSUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class CancelEmailWebPlugin extends OMASubmitWebPlugin {
    /**
     * Get the User Rights required for this plugin.
     */
    public int getRequiredUserRights() {
        return (1);
    }

    /**
     * Removes the session's upload directory and returns the page to go back
     * to, with ';' separators turned into '&'.
     */
    public String setDataFromForm(HttpServletRequest req) {
        HttpSession session = req.getSession(false);
        OMACSUtil oCSUtil = new OMACSUtil();
        String cancelPage = req.getParameter("cancelPage");
        oCSUtil.killUploadDirectory(session.getId());
        return (cancelPage.replace(';', '&'));
    }

    /** get the XML to be passed to the XSL */
    public String getXMLStringFromWebPlugin(HttpServletRequest req) {
        return(null);
    }
}
