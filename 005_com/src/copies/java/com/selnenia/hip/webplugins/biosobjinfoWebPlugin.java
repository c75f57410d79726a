/*
 * Builds the XML for a data-area page from request parameters and the replies to several commands
 * sent through sendCmdToDA, and names the stylesheet that renders it. Two request values are
 * escaped before they are wrapped in fixed text, and the server reset flag is added after the
 * first of them. One of two command forms is chosen by whether the model parameter matches a fixed
 * value. A last command's reply is parsed, and the parsed value only selects which fixed marker
 * ends the string.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.hip.HIPDef;
import com.selnenia.oma.common.GenericXMLParser;
import com.selnenia.oma.servlet.common.OMAWPUtil;
import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class biosobjinfoWebPlugin extends OMADataAreaWebPlugin {

	@Override
	public int getRequiredUserRights() {
		  return 7;
	}
	  
	public String getXSLPath(){
		return getXSLDocPath(HIPDef.A_B_C_D(""),HIPDef.A_B_C_D(""),HIPDef.A_B_C_D(""));
	}
	@Override
	public String getXMLStringFromWebPlugin(HttpServletRequest request) {
		String m_xml_string =HIPDef.A_B_C_D("") ; //the return string
		String m_biosobj = request.getParameter(HIPDef.A_B_C_D(""));
		String resetflag = HIPDef.A_B_C_D("");
		
		OMAWPUtil wpUtil = new OMAWPUtil();
		
		// escapeXml returns null for a missing parameter, and string concatenation then inserts
		// the text "null".
		m_xml_string = m_xml_string + HIPDef.A_B_C_D("") + escapeXml(m_biosobj)+HIPDef.A_B_C_D("");
		m_xml_string = m_xml_string +HIPDef.A_B_C_D("")+wpUtil.getServerRstFlag(request)+HIPDef.A_B_C_D("");
		String modelid = request.getParameter(HIPDef.A_B_C_D(""));
		m_xml_string = m_xml_string +HIPDef.A_B_C_D("")+escapeXml(modelid)+HIPDef.A_B_C_D("");

		String returnstr;
		// The null check comes first, so a missing parameter takes the else branch instead of
		// throwing.
		if(modelid!= null && modelid.equalsIgnoreCase(HIPDef.A_B_C_D(""))){
			String args[] = new String[3];
			args[0] = HIPDef.A_B_C_D("");
			args[1] = HIPDef.A_B_C_D("");
			args[2] = HIPDef.A_B_C_D("");
			returnstr = sendCmdToDA(HIPDef.A_B_C_D(""), args);
			
			m_xml_string = m_xml_string + returnstr;
		}
		else{
			String args[] = new String[3];
			String mdlid = request.getParameter(HIPDef.A_B_C_D(""));
			
			args[0] = HIPDef.A_B_C_D("");
			// The parameter is joined into the second argument as it is; if it is absent, the text
			// "null" is joined.
			args[1] = HIPDef.A_B_C_D("")+mdlid;
			args[2] = HIPDef.A_B_C_D("");
			
			returnstr = sendCmdToDA(HIPDef.A_B_C_D(""), args);
			
			m_xml_string = m_xml_string + returnstr;
		}
		String args[] = new String[7];
		
		args[0] = HIPDef.A_B_C_D("");
		args[1] = HIPDef.A_B_C_D("");
		args[2] = HIPDef.A_B_C_D("");
		args[3] = HIPDef.A_B_C_D("");
		args[4] = HIPDef.A_B_C_D("");
		args[5] = HIPDef.A_B_C_D("");
		args[6] = HIPDef.A_B_C_D("");
		
		String objinfo = sendCmdToDA(HIPDef.A_B_C_D(""),args);
		String m_systemmodel=HIPDef.A_B_C_D("");
		// The same reply is placed twice in the parser input, each time followed by fixed text.
		String parse_string = objinfo+HIPDef.A_B_C_D("")+objinfo+HIPDef.A_B_C_D("");
		// the parsed value only decides which marker is appended to the result
		GenericXMLParser supsever = new GenericXMLParser(HIPDef.A_B_C_D(""),parse_string,HIPDef.A_B_C_D(""));
		String approved = supsever.get_astring();
		// A null result, or one equal to the fixed value, selects the second marker.
		if(approved!=null&&!approved.equals(HIPDef.A_B_C_D("")))		
			m_xml_string = m_xml_string +HIPDef.A_B_C_D("");
		else
			m_xml_string = m_xml_string +HIPDef.A_B_C_D("");
		
		return m_xml_string;
	}

	/**
	 * Replaces the five XML special characters with entities one character at a time and copies
	 * every other character. For example, a<b becomes a&lt;b. Null passes through as null.
	 */
	private static String escapeXml(String value) {
		if (value == null)
			return null;
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
