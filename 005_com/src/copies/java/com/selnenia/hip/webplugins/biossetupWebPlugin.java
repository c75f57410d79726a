/*
 * Builds a page's XML from the replies to two commands sent through sendCmdToDA. The first reply
 * is always the base. The second reply is appended only when it is non-empty and a u32 value
 * parsed from it is zero. A parse failure is logged and leaves the base unchanged.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.hip.HIPDef;
import com.selnenia.oma.common.GenericXMLParser;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class biossetupWebPlugin extends OMADataAreaWebPlugin {

	@Override
	public int getRequiredUserRights() {
		return 7;
	}

	@Override
	public String getXSLPath() {
		return getXSLDocPath(HIPDef.A_B_C_D(""), HIPDef.A_B_C_D(""), HIPDef.A_B_C_D(""));
	}

	@Override
	public String getXMLStringFromWebPlugin(HttpServletRequest request) {
		String m_xml_string = HIPDef.A_B_C_D("");
		String xml_string=HIPDef.A_B_C_D("");
		String cmdname = HIPDef.A_B_C_D("");
		String oid = HIPDef.A_B_C_D("");
		String[] args = new String[1];
		args[0] = HIPDef.A_B_C_D("");
		m_xml_string = sendCmdToDA(HIPDef.A_B_C_D(""), args);

		String[] args1 = new String[3];
		args1[0] = HIPDef.A_B_C_D("");
		args1[1] = HIPDef.A_B_C_D("");
		args1[2] = HIPDef.A_B_C_D("");
		// cmdname is the fixed value assigned above, not a request parameter.
		xml_string = sendCmdToDA(cmdname, args1);
		// the second result is only appended when its parsed flag is zero
		if(!xml_string.isEmpty())
		{
			try {
				GenericXMLParser getFlag = new GenericXMLParser(HIPDef.A_B_C_D(""),HIPDef.A_B_C_D("")+xml_string+HIPDef.A_B_C_D("") , HIPDef.A_B_C_D(""));
				long flag = getFlag.get_u32();
				// If the parsed flag is 1, the second reply is dropped and only the first is
				// returned.
				if(0L==flag){
					m_xml_string = m_xml_string+xml_string;
				}
			} catch (Exception e) {
				// Any exception from parsing is logged at level 1 with its text, and the method
				// still returns the first reply.
				OMALogging.getInstance().write(1, HIPDef.A_B_C_D("")+e.toString());
			}
			
			
		}
		
		return m_xml_string;
	}

}
