package com.selnenia.oma.webplugins;

import javax.servlet.http.HttpServletRequest;

/**
 * Processes a submit web plugin.
 */
public class ClearCmdLogWebPlugin extends OMASubmitWebPlugin
{

    public int getRequiredUserRights()
    {
        return 3;
    }
    
    /**
     * Clears the command log on the OMSA webserver.
     */
    public String setDataFromForm(HttpServletRequest req)
    {
        String [] cmd = new String [1];

        cmd[0] = "omacmd=clearcmdlog";
        sendCmdToDA("csda",cmd);
        return "/servlet/DataArea?plugin=com.selnenia.oma.webplugins.CmdLogWebPlugin";
    }

    public String getXMLStringFromWebPlugin(HttpServletRequest req){return null;}
}
