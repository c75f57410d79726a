/*
 * Shows the controller list and makes this page the root of the return-link stack.
 */
package com.selnenia.sm.webplugins;

import javax.servlet.http.HttpServletRequest;

/**
 * The storage page that the storage-wide settings return to: the controllers.
 */
public class StorageInfoWebPlugin extends OMSMDataAreaWebPlugin
{
    public StorageInfoWebPlugin()
    {
        xslDocument = "storinfo.xsl";
    }

    public String getXMLStringFromWebPlugin(HttpServletRequest request)
    {
        // Clearing first drops the older pages, so the push below leaves this page as the stack's
        // only entry.
        OMSMUtils.ClearReturnLinksStack(request);
        CreateReturnLink(request, "");
        return sendCmdToDA("ssda", new OMSMUtils().AddInfoToargv(request, new String[] {"omacmd=getControllers"}));
    }
}
