/*
 * Handles a form submit. It reads the form parameters, sends one or two commands through
 * sendCmdToDA depending on how the old and new values compare, and sets the server reset flag when
 * asked. It returns a string of fixed pieces, the attribute name and the current page. Command
 * replies are never read, and getXMLStringFromWebPlugin returns null.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.hip.HIPDef;
import com.selnenia.oma.servlet.common.OMAWPUtil;
import com.selnenia.oma.webplugins.OMASubmitWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class setbiosobjWebPlugin extends OMASubmitWebPlugin {

	@Override
	public int getRequiredUserRights() {
		return 7;
	}

	@Override
	public String getXMLStringFromWebPlugin(HttpServletRequest request) {
		return null;
	}

	@Override
	public String setDataFromForm(HttpServletRequest request) {
		String oldvalue = request.getParameter(HIPDef.A_B_C_D(""));
		String newvalue = request.getParameter(HIPDef.A_B_C_D(""));
		String attrname = request.getParameter(HIPDef.A_B_C_D(""));
		String attrvalue = request.getParameter(HIPDef.A_B_C_D(""));
		String resetflag = request.getParameter(HIPDef.A_B_C_D(""));
		String currpage = request.getParameter(HIPDef.A_B_C_D(""));
		String  m_xml_string=HIPDef.A_B_C_D("");
		
		OMAWPUtil wpUtil = new OMAWPUtil();
		  // Both parameters must be present, because a missing one makes equals throw. This branch
		  // runs only when oldvalue equals a fixed value and newvalue does not, and it sends a
		  // single command ending with newvalue.
		  if(oldvalue.equals(HIPDef.A_B_C_D(""))&&!newvalue.equals(HIPDef.A_B_C_D(""))){
			  String args2[]= new String[4];
			  
			  args2[0] = HIPDef.A_B_C_D("");
			  args2[1] = HIPDef.A_B_C_D("");
			  args2[2] = HIPDef.A_B_C_D("");
			  args2[3] = HIPDef.A_B_C_D("")+newvalue;
			  
			  sendCmdToDA(HIPDef.A_B_C_D(""), args2);
			  
			  m_xml_string = HIPDef.A_B_C_D("");
			  
		  }
		  else
		  {
			  String actually_old_value = request.getParameter(HIPDef.A_B_C_D(""));
			  String objname = request.getParameter(HIPDef.A_B_C_D(""));
			  String displayedattrname = request.getParameter(HIPDef.A_B_C_D(""));
			  
			  String args2[] = new String[4];
			  args2[0] = HIPDef.A_B_C_D("");
			  args2[1] = HIPDef.A_B_C_D("")+actually_old_value;
			  args2[2] = HIPDef.A_B_C_D("")+attrname;
			  // The client's remote host is passed as the last argument.
			  args2[3] = HIPDef.A_B_C_D("")+request.getRemoteHost();
			  sendCmdToDA(HIPDef.A_B_C_D(""), args2);
			  
			  // The second command is sent only when the object-name parameter is present. A
			  // missing displayed attribute name falls back to a fixed value.
			  if(objname!=null){

				  String[] args1 = new String[4];
				  
				  args1[0] = HIPDef.A_B_C_D("");
				  
				  args1[1] = HIPDef.A_B_C_D("")+objname;
				  
				  if(displayedattrname!=null)
					  args1[2] = HIPDef.A_B_C_D("")+displayedattrname;
				  else
					  args1[2] = HIPDef.A_B_C_D("");
				  
				  // A missing attrvalue joins the text "null".
				  args1[3] = HIPDef.A_B_C_D("")+attrvalue;
				  
				  sendCmdToDA(HIPDef.A_B_C_D(""), args1);
			  }
			  // Only this branch puts attrname into the result; the other branch uses a fixed
			  // value.
			  m_xml_string = HIPDef.A_B_C_D("")+attrname;

		  }
			// compareTo equal to zero means an exact match, and the null check keeps a missing
			// flag from throwing.
			if(resetflag!=null&&resetflag.compareTo(HIPDef.A_B_C_D(""))==0){
				wpUtil.setServerRstFlag(request, HIPDef.A_B_C_D(""));
			}
		// currpage is appended last, so a missing page parameter ends the string with "null".
		m_xml_string = HIPDef.A_B_C_D("") + m_xml_string + HIPDef.A_B_C_D("")+HIPDef.A_B_C_D("")+HIPDef.A_B_C_D("")+currpage;
		
		return m_xml_string;
	}

}
