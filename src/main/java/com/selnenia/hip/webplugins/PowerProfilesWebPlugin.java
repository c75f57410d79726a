/*
 * Builds its XML from two data-area commands. The reply to the first command, which has six fixed
 * arguments, becomes the start of the result. The reply to the second, which has seven, is only
 * inspected. That second reply is placed twice between HIPDef strings and passed to
 * GenericXMLParser, and the parsed string decides which of two HIPDef strings is appended to the
 * first reply.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.hip.HIPDef;
import com.selnenia.oma.common.GenericXMLParser;
import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class PowerProfilesWebPlugin extends OMADataAreaWebPlugin
{
    public int getRequiredUserRights()
    {
        return 1;
    }

    public String getXSLPath()
    {
        return getXSLDocPath(HIPDef.A_B_C_D(""), HIPDef.A_B_C_D(""), HIPDef.A_B_C_D(""));
    }

    public String getXMLStringFromWebPlugin(HttpServletRequest request)
    {
        // The arguments are all fixed, since the request is never read.
        String profileArgs[] = new String[6];
        profileArgs[0] = HIPDef.A_B_C_D("");
        profileArgs[1] = HIPDef.A_B_C_D("");
        profileArgs[2] = HIPDef.A_B_C_D("");
        profileArgs[3] = HIPDef.A_B_C_D("");
        profileArgs[4] = HIPDef.A_B_C_D("");
        profileArgs[5] = HIPDef.A_B_C_D("");
        String result = sendCmdToDA(HIPDef.A_B_C_D(""), profileArgs);
        
        String args[] = new String[7];	
		args[0] = HIPDef.A_B_C_D("");
		args[1] = HIPDef.A_B_C_D("");
		args[2] = HIPDef.A_B_C_D("");
		args[3] = HIPDef.A_B_C_D("");
		args[4] = HIPDef.A_B_C_D("");
		args[5] = HIPDef.A_B_C_D("");
		args[6] = HIPDef.A_B_C_D("");
		
		
		// This reply is not returned; it only feeds the parser below.
		String response = sendCmdToDA(HIPDef.A_B_C_D(""), args); 
		HIPDef.A_B_C_D("");
		String parserInput = response + HIPDef.A_B_C_D("") + response + HIPDef.A_B_C_D("");
		
		GenericXMLParser xmlParser = new GenericXMLParser(HIPDef.A_B_C_D(""), parserInput, HIPDef.A_B_C_D("")); 
		String str = xmlParser.get_astring();
		
		
		
        // A null string or one equal to the HIPDef value takes the else branch; for example, a
        // null str skips equals and appends the second string.
        if(str !=null && !str.equals(HIPDef.A_B_C_D("")))
            result += HIPDef.A_B_C_D("");
        else
            result += HIPDef.A_B_C_D("");
        return result;
    }
}
