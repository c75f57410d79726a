package com.selnenia.sm.webplugins;

import javax.servlet.http.HttpServletRequest;

/**
 * The page the create virtual disk wizard ends on when it cannot start (un-initialised disks, or the
 * capabilities query failed): the reason and the way back (OrigURL when given and local, else the previous page).
 */
public class CreateVDWizardLaunchFailureWebPlugin extends OMSMDataAreaWebPlugin
{
    public CreateVDWizardLaunchFailureWebPlugin()
    {
        xslDocument = "smerror.xsl";
    }

    public String getXMLStringFromWebPlugin(HttpServletRequest request)
    {
        String orig = request.getParameter("OrigURL");
        String xml = orig == null || orig.length() == 0 || !SubmitAvailableSpareThresholdWebPlugin.isLocalUrl(orig) ? OMSMUtils.CreateLinkToPreviousPage(request, "false") : OMSMUtils.linkXML(orig);
        return xml + "<ControllerOID>" + OMSMUtils.xmlText(request.getParameter("ControllerOID")) + "</ControllerOID><ControllerName>" + OMSMUtils.xmlText(request.getParameter("ControllerName")) + "</ControllerName><UninitedAdiskFound>" + OMSMUtils.xmlText(request.getParameter("UninitedAdiskFound")) + "</UninitedAdiskFound><GetCapsResultStatus>" + OMSMUtils.xmlText(request.getParameter("GetCapsResultStatus")) + "</GetCapsResultStatus>";
    }
}
