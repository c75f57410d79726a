/*
 * Applies the BMC serial connection form. The ConnectionMode code is split into a mode value and
 * Basic and Terminal flags. Three setobject commands to the dceda data area then set, in this
 * order, the connection mode, the bit rate with flow control, and the channel access level on the
 * serial configuration object. A failure skips the commands after it and is logged, and the
 * redirect to the BMCSerialWebPlugin page is returned either way.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.webplugins.OMASubmitWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class SetBmcSerialWebPlugin extends OMASubmitWebPlugin {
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
			String connectMode=req.getParameter("ConnectionMode");
			String bitRate=req.getParameter("BitRate");
			String flowControl=req.getParameter("FlowControl");
			String authLevel=req.getParameter("MaxAuth");
			// Basic is true for codes 0, 2, 3 and 5, Terminal is true for 1, 2, 4 and 5, and mode
			// is 1 for codes 0 to 2. For example, code 2 gives mode 1 with both flags true, and
			// code 4 gives mode 0, Basic false and Terminal true. A missing ConnectionMode throws
			// here, before any command is sent.
			String basic=((connectMode.equals("0")) || (connectMode.equals("2")) ||(connectMode.equals("3"))|| (connectMode.equals("5")))?"true":"false";
			String term=((connectMode.equals("1")) || (connectMode.equals("2")) || (connectMode.equals("4")) || (connectMode.equals("5")))?"true":"false";
			String mode;
			if ((connectMode.equals("0"))||(connectMode.equals("1"))||(connectMode.equals("2")))
				mode="1";
			else
				mode="0";
			
			
			String deviceID="dceda"; //da number
			try{
				
				String[] Cmd1Args=new String[6];
				Cmd1Args[0]="omacmd=setobject";
				Cmd1Args[1]="setid=setempSerialConnMode";
				Cmd1Args[2]="ons=Root/MainSystemChassis/EMPObj/EMPSerialConfigObj"; //Serial object
				Cmd1Args[3]=(new StringBuffer("connectionMode=").append(mode)).toString();
				Cmd1Args[4]=(new StringBuffer("Basic=").append(basic)).toString();
				Cmd1Args[5]=(new StringBuffer("Terminal=").append(term)).toString();
				sendCmdToDA(deviceID, Cmd1Args);
				String[] Cmd2Args=new String[5];
				Cmd2Args[0]="omacmd=setobject";
				Cmd2Args[2]="ons=Root/MainSystemChassis/EMPObj/EMPSerialConfigObj"; //Serial object
				Cmd2Args[1]="setid=setempSerialCommSettings";
				Cmd2Args[3]=(new StringBuffer("commSettingsBitRate=").append(bitRate)).toString();
				Cmd2Args[4]=(new StringBuffer("commSettingsFlowControl=").append(flowControl)).toString();
				sendCmdToDA(deviceID, Cmd2Args);
				String[] Cmd3Args=new String[4];
				Cmd3Args[0]="omacmd=setobject";
				Cmd3Args[2]="ons=Root/MainSystemChassis/EMPObj/EMPSerialConfigObj"; 
				Cmd3Args[1]="setid=setempSerChannelAccess";
				Cmd3Args[3]=(new StringBuffer("channelAccessLevel=").append(authLevel)).toString();
				sendCmdToDA(deviceID, Cmd3Args);
			}catch(Exception send_exception)
			{
				_log.write ( 1, send_exception.toString ());
			
			}
			
			
		} catch (Exception e) {
			_log.write ( 1, e.toString ());
		}
		return ("/servlet/DataArea?" +
	    		"plugin=com.selnenia.hip.webplugins.BMCSerialWebPlugin");
	}


}
