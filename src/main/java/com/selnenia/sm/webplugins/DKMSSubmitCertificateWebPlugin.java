package com.selnenia.sm.webplugins;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * The page the certificate upload for the encryption key server ends on: the values the upload kept
 * in the session (OMSS_DKM_CERT_VALUES), the certificate itself left out, and the way back to the
 * key server page with the values the upload passed on from it (EncryptionViewFlag, BackTo).
 */
public class DKMSSubmitCertificateWebPlugin extends OMSMDataAreaWebPlugin
{
    public DKMSSubmitCertificateWebPlugin()
    {
        xslDocument = "dkmscert.xsl";
    }

    public String getXMLStringFromWebPlugin(HttpServletRequest request)
    {
        String xml = "<EncryptionViewFlag>" + OMSMUtils.xmlText(request.getParameter("EncryptionViewFlag")) + "</EncryptionViewFlag>";
        Vector<?> values = (Vector<?>) request.getSession().getAttribute("OMSS_DKM_CERT_VALUES");
        for (int i = 0; values != null && i < values.size(); i++)
        {
            String value = (String) values.elementAt(i);
            int eq = value.indexOf('=');
            if (!value.startsWith("CertificateString=") && !value.startsWith("DecryptionPassword="))
                xml += "<" + value.substring(0, eq) + ">" + OMSMUtils.xmlText(value.substring(eq + 1)) + "</" + value.substring(0, eq) + ">";
        }
        return xml + OMSMUtils.linkXML("/servlet/DataArea?plugin=com.selnenia.sm.webplugins.DKMSServerSettingsWebPlugin&EncryptionViewFlag="
                + request.getParameter("EncryptionViewFlag") + "&BackTo=" + URLEncoder.encode(String.valueOf(request.getParameter("BackTo")), StandardCharsets.UTF_8));
    }
}
