package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.OMACSUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Processes a cancel request from the email page.
 */
public class CancelEmailWebPlugin  extends OMASubmitWebPlugin 
{

    public int getRequiredUserRights()
    {
        return 1;
    }
  
    public String setDataFromForm(HttpServletRequest req)
    {
        HttpSession session = req.getSession(false);
        OMACSUtil util = new OMACSUtil();

        String nextPage = req.getParameter("cancelPage");

        util.killUploadDirectory(session.getId());

        // The ; needs to be converted to & prior to redirecting
        String target = nextPage.replace(';','&');
        if (!isLocalPath(target))
        {
            throw new IllegalArgumentException("cancelPage must be a path on this server");
        }
        return target;
    }

    /**
     * Returns true if the value is a path on this server rather than
     * an absolute or protocol-relative URL.
     */
    private static boolean isLocalPath(String page)
    {
        if (!page.startsWith("/") || page.startsWith("//") || page.indexOf('\\') != -1)
        {
            return false;
        }
        for (int i = 0; i < page.length(); i++)
        {
            if (Character.isISOControl(page.charAt(i)))
            {
                return false;
            }
        }
        return true;
    }

    public String getXMLStringFromWebPlugin(HttpServletRequest req){return null;}
}
