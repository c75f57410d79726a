/*
 * Applies the BMC serial advanced terminal form by sending one setobject command with six terminal
 * settings to the dceda data area, then redirects to the BMCSerialAdvWebPlugin page. Line editing,
 * echo and handshaking become true when they arrive as 1 and false for any other value. Delete
 * control and the two newline sequences are passed on as received. getXMLStringFromWebPlugin
 * returns null.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.webplugins.OMASubmitWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class SetBmcSerAdvWebPlugin extends OMASubmitWebPlugin {
	private static final OMALogging _log = OMALogging.getInstance();

	public int getRequiredUserRights() {
		return 3;
	}

	public String getXMLStringFromWebPlugin(HttpServletRequest req) {
		String xmlStatus = null;
		return xmlStatus;

	}

	public String setDataFromForm(HttpServletRequest req) {
		try {
			String lineEditing=req.getParameter("LineEditing");
			// A missing LineEditing, EchoControl or HandshakingControl parameter throws on equals,
			// so nothing is sent; the outer catch logs it and the redirect is still returned.
			if (lineEditing.equals("1"))lineEditing="true";
			else lineEditing="false";
			String deleteControl=req.getParameter("DeleteControl");
			String echoControl=req.getParameter("EchoControl");
			if (echoControl.equals("1"))echoControl="true";
			else echoControl="false";
			String handshakingControl=req.getParameter("HandshakingControl");
			if (handshakingControl.equals("1"))handshakingControl="true";
			else handshakingControl="false";
			String newLineSeq=req.getParameter("NewLine");
			String inputNewlineSeq=req.getParameter("InputNewLine");
			
			String deviceID="dceda"; //da number
			try{
				// Nine slots: the command, the setid, the object path and the six term values.
				String[] Cmd1Args=new String[9];
				Cmd1Args[0]="omacmd=setobject";
				Cmd1Args[1]="setid=setempSerialTermConfig";
				Cmd1Args[2]="ons=Root/MainSystemChassis/EMPObj/EMPSerialConfigObj"; //Serial object
				Cmd1Args[3]=(new StringBuffer("termLineEditing=").append(lineEditing)).toString();
				Cmd1Args[4]=(new StringBuffer("termEcho=").append(echoControl)).toString();
				Cmd1Args[5]=(new StringBuffer("termDelCtrl=").append(deleteControl)).toString();
				Cmd1Args[6]=(new StringBuffer("termHandshake=").append(handshakingControl)).toString();
				Cmd1Args[7]=(new StringBuffer("termNLSeq=").append(newLineSeq)).toString();
				Cmd1Args[8]=(new StringBuffer("termInputNLSeq=").append(inputNewlineSeq)).toString();
				sendCmdToDA(deviceID, Cmd1Args);
			}catch(Exception send_exception)
			{
				_log.write ( 1, send_exception.toString ());
			}
			
			
		} catch (Exception e) {
			_log.write ( 1, e.toString ());
		}
		return ("/servlet/DataArea?" +
	    		"plugin=com.selnenia.hip.webplugins.BMCSerialAdvWebPlugin");
	}


}
