/*
 * Builds XML for a data-area view needing user rights level 1 from the replies to two data-area
 * commands. The agent prefix request parameter is checked with OMACSUtil first, and a value that
 * is not a valid number ends the call with a fixed fragment. The first command's reply, with the
 * prefix appended to its third argument, follows an opening fragment and precedes a fixed one. The
 * second command's reply is appended between two fragments only when it differs from a fixed
 * string.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.hip.HIPDef;
import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class ModChassisWebplugin extends OMADataAreaWebPlugin
{
	public int getRequiredUserRights()
	{
	return 1;
	}

    /* (non-Javadoc)
     * @see com.selnenia.oma.webplugins.OMAWebPlugin#getXSLPath()
     */
    public String getXSLPath()
    {
        return getXSLDocPath(HIPDef.A_B_C_D(""), HIPDef.A_B_C_D(""), HIPDef.A_B_C_D(""));
    }

    /* (non-Javadoc)
     * @see com.selnenia.oma.webplugins.OMAWebPlugin#getXMLStringFromWebPlugin(javax.servlet.http.HttpServletRequest)
     */
    public String getXMLStringFromWebPlugin(HttpServletRequest request)
    {
        String  xmlString = HIPDef.A_B_C_D(""); 
        String agentPrefix = HIPDef.A_B_C_D("");

        // With a null request, as unitTest passes, getParameter throws a NullPointerException that
        // the catch absorbs. The prefix then keeps its default from the start of the method, and
        // the number check is skipped.
        try 
        {
            agentPrefix = request.getParameter(HIPDef.A_B_C_D(""));
	        if (!OMACSUtil.isValidNumber(agentPrefix))
	        {
	            return HIPDef.A_B_C_D("");
	        }
	        
	    } catch (Exception paramNotFound) 
	    {
	        //no request or parameter found; proceed with the default value
	    }

        String[] cmd1 = {
        			     HIPDef.A_B_C_D(""), 
        			     HIPDef.A_B_C_D(""), 
        			     HIPDef.A_B_C_D("") + agentPrefix
        				};

        xmlString += sendCmdToDA(HIPDef.A_B_C_D(""), cmd1);        
        xmlString += HIPDef.A_B_C_D("");

        String[] cmd = {
                         HIPDef.A_B_C_D(""),
                         HIPDef.A_B_C_D(""),
                         HIPDef.A_B_C_D(""),
                         HIPDef.A_B_C_D(""),
                         HIPDef.A_B_C_D(""),
                         HIPDef.A_B_C_D(""),
                         HIPDef.A_B_C_D("")
                       };

        HIPDef.A_B_C_D("");
        String evenTxt = sendCmdToDA(HIPDef.A_B_C_D(""), cmd);

        if (!evenTxt.equals(HIPDef.A_B_C_D("")))	
        {
	        xmlString += HIPDef.A_B_C_D("");
            xmlString += evenTxt;
            xmlString += HIPDef.A_B_C_D("");
	    }

        return xmlString;
    }
    
	public static void unitTest(String[] args)
	{
        ModChassisWebplugin wp = new ModChassisWebplugin();
		System.out.println(wp.getXMLStringFromWebPlugin(null));
	}
}
