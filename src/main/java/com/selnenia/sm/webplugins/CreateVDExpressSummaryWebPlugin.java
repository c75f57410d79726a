/*
 * Builds the XML for the express virtual-disk creation summary page shown with cvdesum.xsl. It
 * first fills in defaults for missing request parameters. It then sends getCapsForCreateVDExpress
 * followed by getChannelsForController through sendCmdToDA with the "ssda" target. Both responses
 * are concatenated, followed by the request values echoed back as escaped XML elements. The
 * defaults are the values both sent to the first command and echoed in the XML.
 */
package com.selnenia.sm.webplugins;

import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class CreateVDExpressSummaryWebPlugin extends OMADataAreaWebPlugin
{

    @SuppressWarnings("unused")
    private static final OMALogging _log = OMALogging.getInstance();

    public int getRequiredUserRights()
    {
        return 1;
    }

    public String getXSLPath()
    {
        return getXSLDocPath("sm", "common", "cvdesum.xsl");
    }

    public String getHelpContextName(HttpServletRequest request)
    {
        return "vdexpwz2";
    }

    public String getApplicationName()
    {
        return "sm";
    }

    /**
     * Output order is the caps response, then the channels response, then fourteen parameter
     * elements that always appear. ClearForeignConfigEnable and ForeignAdiskFound follow only when
     * those parameters were sent.
     */
    public String getXMLStringFromWebPlugin(HttpServletRequest request)
    {
        String _xmlstr = "";
        String ch_xmlstr = "";
        String clearForeignConfigXml = "";
        String foreignAdiskFoundXml = "";

        request.getSession(false);

        String controllerOID = request.getParameter("ControllerOID");
        String controllerName = request.getParameter("ControllerName");
        String layout = request.getParameter("Layout");
        String length = request.getParameter("Length");
        String vdname = request.getParameter("VDName");
        String file = request.getParameter("FILE");
        String rules = request.getParameter("Rules");
        String displayVDConfig = request.getParameter("DisplayVDConfig");
        String outputfilename = request.getParameter("OutputFileName");
        String origurl = request.getParameter("OrigURL");
        String usemaxsize = request.getParameter("UseMaxSize");
        String clearForeignConfig = request.getParameter("ClearForeignConfigEnable");
        String foreignAdiskFound = request.getParameter("ForeignAdiskFound");
        String minosdrivesize = request.getParameter("Minosdrivesize");
        String maxosdrivesize = request.getParameter("Maxosdrivesize");

        String secureFlag = request.getParameter("SecureFlag");

        // If either size bound is missing both are reset, so Minosdrivesize=10 with no
        // Maxosdrivesize is sent and echoed as 0 and 0.
        if ((minosdrivesize == null) || (maxosdrivesize == null))
        {
            minosdrivesize = "0";
            maxosdrivesize = "0";
        }

        if (file == null)
        {
            file = "false";
        }

        if (displayVDConfig == null)
        {
            displayVDConfig = "false";
        }

        if (rules == null)
        {
            rules = "0";
        }
        // Eleven slots: nine fixed entries plus two optional ones. An absent option still fills
        // its slot with an empty string, so argvCount always ends at 11 and no slot is left null.
        String[] argv = new String[11];
        int argvCount = 0;
        // add in all the data
        argv[argvCount++] = "omacmd=getCapsForCreateVDExpress";
        argv[argvCount++] = "ControllerOID=" + controllerOID;
        argv[argvCount++] = "Length=" + length;
        argv[argvCount++] = "Layout=" + layout;
        argv[argvCount++] = "FILE=" + file;
        argv[argvCount++] = "Rules=" + rules;
        argv[argvCount++] = "Minosdrivesize=" + minosdrivesize;
        argv[argvCount++] = "Maxosdrivesize=" + maxosdrivesize;
        argv[argvCount++] = "FindHotspares=1";
        if (clearForeignConfig != null)
        {
            _logger.write(OMALogging.cDebug, "CreateVDExpressSummary: Send the ClearForeignConfigEnable param to DA");
            argv[argvCount++] = "ClearForeignConfigEnable=" + clearForeignConfig;
        }
        else
        {
            argv[argvCount++] = "";
        }

        // SecureFlag is sent only when it equals "1". Any other value, including null, leaves an
        // empty slot, though the raw value is still echoed in the XML below.
        if ((secureFlag != null) && secureFlag.equals("1"))
        {
            _logger.write(OMALogging.cDebug, "CreateVDExpressSummary: Send the ClearForeignConfigEnable param to DA");
            argv[argvCount++] = "SecureFlag=" + secureFlag;
        }
        else
        {
            argv[argvCount++] = "";
        }

        OMSMUtils omsmutils = new OMSMUtils();
        // argv is replaced by the extended array that AddInfoToargv returns, and that array is the
        // one sent.
        argv = omsmutils.AddInfoToargv(request, argv);

        _xmlstr += sendCmdToDA("ssda", argv);

        // A fresh two-slot array for the second command, extended by the same OMSMUtils instance.
        argv = new String[2];

        // add in all the data
        argv[0] = "omacmd=getChannelsForController";
        argv[1] = "ControllerOID=" + controllerOID + "";

        argv = omsmutils.AddInfoToargv(request, argv);

        ch_xmlstr = sendCmdToDA("ssda", argv);

        _logger.write(OMALogging.cDebug, "OMSM: " + this.getClass().getName() + ": getChannelsForController() executed.");

        _xmlstr += ch_xmlstr;

        String s_controllerOID = "<ControllerOID>" + escapeXmlText(controllerOID) + "</ControllerOID>";
        String s_controllerName = "<ControllerName>" + escapeXmlText(controllerName) + "</ControllerName>";
        String s_layout = "<Layout>" + escapeXmlText(layout) + "</Layout>";
        String s_length = "<Length>" + escapeXmlText(length) + "</Length>";
        String s_vdname = "<VDName>" + escapeXmlText(vdname) + "</VDName>";
        String s_file = "<FILE>" + escapeXmlText(file) + "</FILE>";
        String s_rules = "<Rules>" + escapeXmlText(rules) + "</Rules>";
        String s_displayvdconfig = "<DisplayVDConfig>" + escapeXmlText(displayVDConfig) + "</DisplayVDConfig>";
        String s_outputfilename = "<OutputFileName>" + escapeXmlText(outputfilename) + "</OutputFileName>";
        String s_origurl = "<OrigURL>" + escapeXmlText(origurl) + "</OrigURL>";
        String s_usemaxsize = "<UseMaxSize>" + escapeXmlText(usemaxsize) + "</UseMaxSize>";
        String s_minosdrivesize = "<Minosdrivesize>" + escapeXmlText(minosdrivesize) + "</Minosdrivesize>";
        String s_maxosdrivesize = "<Maxosdrivesize>" + escapeXmlText(maxosdrivesize) + "</Maxosdrivesize>";
        // A missing SecureFlag is echoed as <SecureFlag>null</SecureFlag>, since escapeXmlText
        // turns null into the text null.
        String s_secure = "<SecureFlag>" + escapeXmlText(secureFlag) + "</SecureFlag>";

        _xmlstr += s_controllerOID + s_controllerName + s_layout + s_length + s_vdname + s_file + s_rules
                + s_displayvdconfig + s_outputfilename + s_origurl + s_usemaxsize + s_minosdrivesize + s_maxosdrivesize
                + s_secure;

        // These two elements are left out entirely when their parameter is absent, unlike the
        // elements above, which always appear.
        if (null != clearForeignConfig)
        {
            clearForeignConfigXml = "<ClearForeignConfigEnable>" + escapeXmlText(clearForeignConfig)
                    + "</ClearForeignConfigEnable>";
            _xmlstr += clearForeignConfigXml;

        }
        if (null != foreignAdiskFound)
        {
            foreignAdiskFoundXml = "<ForeignAdiskFound>" + escapeXmlText(foreignAdiskFound) + "</ForeignAdiskFound>";
            _xmlstr += foreignAdiskFoundXml;
        }

        return _xmlstr;
    }

    /**
     * Escapes the five XML special characters, ampersand first so the entities added by the later
     * replacements are not escaped again; for example a&<b becomes a&amp;&lt;b.
     */
    private static String escapeXmlText(String value)
    {
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
