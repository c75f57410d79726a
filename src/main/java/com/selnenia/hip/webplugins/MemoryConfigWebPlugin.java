/*
 * Builds the XML for a data-area view that needs user rights level 7. The output opens with a
 * fragment holding the server reset flag from OMAWPUtil. Next comes the reply to a first data-area
 * command, whose second argument carries the request's agent prefix. A second command's reply goes
 * to GenericXMLParser, and the value it returns picks which of two closing fragments is appended.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.hip.HIPDef;
import com.selnenia.oma.common.GenericXMLParser;
import com.selnenia.oma.servlet.common.OMAWPUtil;
import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;
import com.selnenia.oma.webplugins.OMAWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class MemoryConfigWebPlugin extends OMADataAreaWebPlugin 
{

	public MemoryConfigWebPlugin()
	{
		return;
	}
	public int getRequiredUserRights()
	{
	return 7;
	}

	/* (non-Javadoc)
	 * @see OMAWebPlugin#getXSLPath()
	 */
	public String getXSLPath()
	{
		return getXSLDocPath(HIPDef.A_B_C_D(""), HIPDef.A_B_C_D(""),HIPDef.A_B_C_D(""));
	}

	/* (non-Javadoc)
	 * @see OMAWebPlugin#getXMLStringFromWebPlugin(HttpServletRequest)
	 */
	public String getXMLStringFromWebPlugin(HttpServletRequest request)
	{
	    OMAWPUtil util = new OMAWPUtil();
		// get the agent prefix parameter
		String agentPrefix = request.getParameter(HIPDef.A_B_C_D(""));
		
		String xmlString = HIPDef.A_B_C_D("") +
		    			   util.getServerRstFlag(request) + 
		    			   HIPDef.A_B_C_D(""); 

		String[] cmd = {
	    				HIPDef.A_B_C_D(""),
	    				HIPDef.A_B_C_D("") + agentPrefix, 
	    				HIPDef.A_B_C_D("")
	                   };

	    xmlString += sendCmdToDA(HIPDef.A_B_C_D(""), cmd);
		
		String[] cmd1 = {
                         HIPDef.A_B_C_D(""),
                         HIPDef.A_B_C_D(""),
                         HIPDef.A_B_C_D(""),
                         HIPDef.A_B_C_D(""),
                         HIPDef.A_B_C_D(""),
                         HIPDef.A_B_C_D(""),
                         HIPDef.A_B_C_D("")
	                   };

	    String parsetext = sendCmdToDA(HIPDef.A_B_C_D(""), cmd1);
	    
		HIPDef.A_B_C_D("");
		// The reply appears twice in the parsed text, and each copy is followed by a fixed
		// fragment.
		parsetext = parsetext + HIPDef.A_B_C_D("") + parsetext + HIPDef.A_B_C_D("");
		GenericXMLParser parser = new GenericXMLParser(HIPDef.A_B_C_D(""), parsetext, HIPDef.A_B_C_D(""));
		String arch = parser.get_astring();		
		// A null result falls into the else branch, the same as a match with the fixed string.
		if (arch != null && !arch.equals(HIPDef.A_B_C_D("")))			 
		    xmlString += HIPDef.A_B_C_D("");
		else
			xmlString += HIPDef.A_B_C_D("");

		return xmlString;
	}
}
