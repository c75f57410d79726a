/*
 * Handles a submitted enclosure action form. It reads the controller, enclosure, channel and name
 * parameters and maps the Action value to one or two setEnclosure commands. Each command is sent
 * through sendCmdToDA with the "ssda" target, and its response goes to CheckForError. A non-null
 * result from CheckForError is returned at once. Otherwise setDataFromForm ends by returning a URL
 * that reloads EnclosureInfoWebPlugin for the same controller, enclosure and channel. Before
 * sending, each command array is extended with request data by OMSMUtils.AddInfoToargv.
 */
package com.selnenia.sm.webplugins;

import javax.servlet.http.HttpServletRequest;

public class EnclosureExecuteActionWebPlugin extends OMSMSubmitWebPlugin
{

    public EnclosureExecuteActionWebPlugin()
    {
    }

    public int getRequiredUserRights()
    {
        return 1;
    }

    /**
     * Returns no XML; all of this plugin's work is done in setDataFromForm.
     */
    public String getXMLStringFromWebPlugin(HttpServletRequest request)
    {
        return null;
    }

    /**
     * Returns the first non-null CheckForError result, or else the redirect URL built at the end.
     * Action values other than 1, 2, 4, 8, 64 and 256 send no command and go straight to that
     * redirect.
     */
    public String setDataFromForm(HttpServletRequest request)
    {
        String _xmlstr = "";
        String temp = "";
        String finalPage = "";
        String clickFunc = "";

        _logger.write(9, "OMSM: " + this.getClass().getName() + ": Retrieving parameters passed into webplugin");
        String controllerOID = request.getParameter("ControllerOID");
        String enclosureOID = request.getParameter("EnclosureOID");
        String channel_oid = request.getParameter("ChannelOID");
        String name = request.getParameter("Name");

        String btn = request.getParameter("Action");

        // These escaped elements are only appended to responses in the Action 4 branch. A missing
        // parameter becomes the text null inside its element, because escapeXmlText uses
        // String.valueOf.
        String s_controllerOID = "<ControllerOID>" + escapeXmlText(controllerOID) + "</ControllerOID>";
        String s_enclosureOID = "<EnclosureOID>" + escapeXmlText(enclosureOID) + "</EnclosureOID>";
        String s_channel_oid = "<ChannelOID>" + escapeXmlText(channel_oid) + "</ChannelOID>";
        String s_name = "<Name>" + escapeXmlText(name) + "</Name>";

        _logger.write(9, "OMSM: " + this.getClass().getName() + ": ControllerOID = " + controllerOID
                + ", ControllerName = " + name);
        _logger.write(9, "OMSM: " + this.getClass().getName() + ": ChannelOID = " + channel_oid + ", EnclosureOID = "
                + enclosureOID);
        _logger.write(9, "OMSM: " + this.getClass().getName() + ": Action = " + btn); // debug

        // Each Action value selects a fixed command. For example Action=64 sends
        // omacmd=setEnclosureBlink and Action=256 sends setEnclosureUnBlink, each with only the
        // controller and enclosure OIDs.
        if (btn.equals("1"))
        {
            String[] argv = new String[3];

            // add in all the data
            argv[0] = "omacmd=setEnclosureEnableAlarm";
            argv[1] = "ControllerOID=" + controllerOID + "";
            argv[2] = "EnclosureOID=" + enclosureOID;
            OMSMUtils omsmutils = new OMSMUtils();
            // The extended array returned here is the one sent, while CheckForError is given only
            // argv[0], the bare omacmd entry.
            String[] infoArgv = omsmutils.AddInfoToargv(request, argv);

            // _xmlstr is empty before this, so after it the string holds just this one response.
            _xmlstr += sendCmdToDA("ssda", infoArgv);
            finalPage = "com.selnenia.sm.webplugins.EnclosureInfoWebPlugin";

            temp = this.CheckForError(request, argv[0], _xmlstr, finalPage, enclosureOID);
            if (temp != null)
                return temp;
        }
        else if (btn.equals("2"))
        {
            String[] argv = new String[3];

            // add in all the data
            argv[0] = "omacmd=setEnclosureDisableAlarm";
            argv[1] = "ControllerOID=" + controllerOID + "";
            argv[2] = "EnclosureOID=" + enclosureOID;
            OMSMUtils omsmutils = new OMSMUtils();
            String[] infoArgv = omsmutils.AddInfoToargv(request, argv);

            _xmlstr += sendCmdToDA("ssda", infoArgv);
            finalPage = "com.selnenia.sm.webplugins.EnclosureInfoWebPlugin";

            temp = this.CheckForError(request, argv[0], _xmlstr, finalPage, enclosureOID);
            if (temp != null)
                return temp;
        }
        else if (btn.equals("4"))
        {
            String AssetNameData = request.getParameter("AssetNameData");
            String AssetTagData = request.getParameter("AssetTagData");
            String ChangeAssetTag = request.getParameter("ChangeAssetTag");
            String ChangeAssetName = request.getParameter("ChangeAssetName");

            _logger.write(9, "OMSM: " + this.getClass().getName() + ": AssetName = " + AssetNameData + ", AssetTag = "
                    + AssetTagData); // debug
            _logger.write(9, "OMSM: " + this.getClass().getName() + ": ChangeAssetTag = " + ChangeAssetTag
                    + ", ChangeAssetName = " + ChangeAssetName); // debug

            // One four-slot array is shared by the name and tag commands. Every slot is
            // overwritten before the second send, so no value from the first command carries over.
            String[] argv = new String[4];
            finalPage = "com.selnenia.sm.webplugins.EnclosureInfoWebPlugin";

            // The name is sent only when ChangeAssetName is exactly "true" and AssetNameData is
            // non-empty, so an empty value never clears the name through this path.
            if (ChangeAssetName.equals("true") && (AssetNameData != null) && (AssetNameData.length() != 0))
            {
                // add in all the data
                argv[0] = "omacmd=setEnclosureAssetName";
                argv[1] = "ControllerOID=" + controllerOID;
                argv[2] = "EnclosureOID=" + enclosureOID;
                argv[3] = "AssetName=" + AssetNameData;

                OMSMUtils omsmutils = new OMSMUtils();
                // Unlike the single-command branches, this response has the escaped controller,
                // enclosure, name and channel elements appended before it is checked.
                String workString = sendCmdToDA("ssda", omsmutils.AddInfoToargv(request, argv)) + s_controllerOID
                        + s_enclosureOID + s_name + s_channel_oid;

                _logger.write(9, "OMSM: " + this.getClass().getName() + ": setEnclosureAssetName() executed. "
                        + "Checking for error status."); // debug
                // If the name change yields a non-null CheckForError result, the method returns
                // here and the tag change is not attempted.
                temp = this.CheckForError(request, argv[0], workString, finalPage, enclosureOID);
                if (temp != null)
                    return temp;
            }

            // Independent of the name check, so one request can send both commands, the name first
            // and then the tag.
            if (ChangeAssetTag.equals("true") && (AssetTagData != null) && (AssetTagData.length() != 0))
            {
                // add in all the data
                argv[0] = "omacmd=setEnclosureAssetTag";
                argv[1] = "ControllerOID=" + controllerOID;
                argv[2] = "EnclosureOID=" + enclosureOID;
                argv[3] = "AssetTag=" + AssetTagData;

                OMSMUtils omsmutils = new OMSMUtils();
                String workString = sendCmdToDA("ssda", omsmutils.AddInfoToargv(request, argv)) + s_controllerOID
                        + s_enclosureOID + s_name + s_channel_oid;

                _logger.write(9, "OMSM: " + this.getClass().getName() + ": setEnclosureAssetTag() executed. "
                        + "Checking for error status."); // debug
                temp = this.CheckForError(request, argv[0], workString, finalPage, enclosureOID);
                if (temp != null)
                    return temp;
            }
        }
        else if (btn.equals("8"))
        {
            // temperature probe settings are not handled here
            _logger.write(9, "OMSM: " + this.getClass().getName() + ": Set Temp Probe action called by wrong webplugin"); // debug
        }
        else if (btn.equals("64"))
        {

            String[] argv = new String[3];

            // add in all the data

            argv[0] = "omacmd=setEnclosureBlink";
            argv[1] = "ControllerOID=" + controllerOID + "";
            argv[2] = "EnclosureOID=" + enclosureOID;

            OMSMUtils omsmutils = new OMSMUtils();
            String[] infoArgv = omsmutils.AddInfoToargv(request, argv);

            _xmlstr += sendCmdToDA("ssda", infoArgv);
            finalPage = "com.selnenia.sm.webplugins.EnclosureInfoWebPlugin";
            temp = this.CheckForError(request, argv[0], _xmlstr, finalPage, enclosureOID);
            if (temp != null)
                return temp;

        }
        else if (btn.equals("256"))
        {
            String[] argv = new String[3];

            // add in all the data

            argv[0] = "omacmd=setEnclosureUnBlink";
            argv[1] = "ControllerOID=" + controllerOID + "";
            argv[2] = "EnclosureOID=" + enclosureOID;
            OMSMUtils omsmutils = new OMSMUtils();
            String[] infoArgv = omsmutils.AddInfoToargv(request, argv);

            _xmlstr += sendCmdToDA("ssda", infoArgv);
            finalPage = "com.selnenia.sm.webplugins.EnclosureInfoWebPlugin";
            temp = this.CheckForError(request, argv[0], _xmlstr, finalPage, enclosureOID);
            if (temp != null)
                return temp;

        }

        _logger.write(9, "OMSM: " + this.getClass().getName() + ": Action executed."); // debug

        // The IDs go into the query string as received. With ControllerOID=3, EnclosureOID=7 and
        // ChannelOID=0 the result is
        // /servlet/DataArea?plugin=com.selnenia.sm.webplugins.EnclosureInfoWebPlugin&ControllerOID=3&EnclosureOID=7&ChannelOID=0&help=enprin.
        clickFunc = "/servlet/DataArea?plugin=com.selnenia.sm.webplugins.EnclosureInfoWebPlugin" + "&"
                + "ControllerOID=" + controllerOID + "&EnclosureOID=" + enclosureOID + "&ChannelOID=" + channel_oid
                + "&help=enprin";

        return clickFunc;

    }

    /**
     * Replaces & before the other four characters so the ampersands of the new entities are not
     * escaped twice. For example x>1 becomes x&gt;1, and a null value becomes the text null.
     */
    private static String escapeXmlText(String value)
    {
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

}
