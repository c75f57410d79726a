/*
 * Applies the BMC serial-over-LAN form by sending four setobject commands to the dceda data area:
 * SOL enable, non-volatile bit rate, volatile bit rate and authentication privilege level, in that
 * order. It then redirects to the BMCSOLWebPlugin page. All four commands reuse one argument array
 * whose command and object path slots are filled once. A failing command skips the later ones and
 * is logged.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.webplugins.OMASubmitWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class SetBmcSolWebPlugin extends OMASubmitWebPlugin {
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
			// The EnableSOL checkbox counts as ticked whenever the parameter is present, whatever
			// its value.
			String EnableSOL =req.getParameter("EnableSOL")==null?"false":"true";
			String bitRate=req.getParameter("BitRateVolatile");
			String bitRateV=req.getParameter("BitRateVolatile");
			String maxPriv=req.getParameter("MaxUserPriv");
			String deviceID="dceda"; //da number
			try{
				String[] Cmd1Args=new String[4];
				Cmd1Args[0]="omacmd=setobject";
				Cmd1Args[2]="ons=Root/MainSystemChassis/EMPObj/EMPSOLConfigObj"; //SOL object
				Cmd1Args[1]="setid=setempSOLEnable";
				Cmd1Args[3]=(new StringBuffer("SOLEnable=").append(EnableSOL)).toString();
				sendCmdToDA(deviceID, Cmd1Args);
				Cmd1Args[1]="setid=setempSOLBitRateNonVolatile";
				Cmd1Args[3]=(new StringBuffer("SOLBitRateNonVolatile=").append(bitRate)).toString();
				sendCmdToDA(deviceID, Cmd1Args);
				Cmd1Args[1]="setid=setempSOLBitRateVolatile";
				Cmd1Args[3]=(new StringBuffer("SOLBitRateVolatile=").append(bitRateV)).toString();
				sendCmdToDA(deviceID, Cmd1Args);
				Cmd1Args[1]="setid=setempSOLAuthen";
				Cmd1Args[3]=(new StringBuffer("SOLAuthenPrivilegeLevel=").append(maxPriv)).toString();
				sendCmdToDA(deviceID, Cmd1Args);
			}catch(Exception send_exception)
			{
				_log.write (1, send_exception.toString ());
			}
			
			
		} catch (Exception e) {
			_log.write (1, e.toString ());
		}
		return ("/servlet/DataArea?" +
	    		"plugin=com.selnenia.hip.webplugins.BMCSOLWebPlugin");
	}


}
