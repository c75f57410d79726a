package com.selnenia.sm.webplugins;

import com.selnenia.oma.common.OMALogging;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

/**
 * Base of the storage data pages: the view named in xslDocument (sm/common), the return link and
 * the error check of the data engine's answer.
 */
public abstract class OMSMDataAreaWebPlugin extends OMADataAreaWebPlugin
{
    protected String xslDocument = null;

    public String getXSLPath()
    {
        if (xslDocument == null)
            return null;
        return getXSLDocPath("sm", "common", xslDocument);
    }

    public int getRequiredUserRights()
    {
        return 1;
    }

    public void CreateReturnLink(HttpServletRequest req, String oid)
    {
        OMSMUtils.CreateReturnLink(req, oid, _logger, this.getClass().getName());
    }

    /**
     * When the answer's SMStatus is nonzero, the error page's URL as the XML the page returns
     * (ErrorURL), else null.
     */
    public String GetError(String xml, HttpServletRequest req)
    {
        String err = new OMSMUtils().queryNodeNameValue(xml, "SMStatus", 0);
        if (err == null || err.equals("0"))
            return null;
        _logger.write(OMALogging.cDebug, "OMSM: " + this.getClass().getName() + ": Error " + err);
        String ret = "/servlet/DataArea?plugin=com.selnenia.sm.webplugins.ErrorWebPlugin&ErrorCode=" + err;
        int error = com.selnenia.oma.servlet.common.OMAWPUtil.checkForWsManError(xml);
        if (error != 0)
            ret += "&WSManErrorCode=" + error;
        return "<ErrorURL>" + OMSMUtils.xmlText(ret) + "</ErrorURL>";
    }

    /**
     * The back link: to the last page of the given plugin, else (for "", or a plugin with no page
     * shown, as a submit plugin) to the previous page.
     */
    public String backToLink(String pluginClass, HttpServletRequest req)
    {
        String link = pluginClass == null || pluginClass.length() == 0 ? null : OMSMUtils.getLastPage(req, pluginClass);
        return link == null ? OMSMUtils.CreateLinkToPreviousPage(req, "false") : OMSMUtils.linkXML(link);
    }
}
