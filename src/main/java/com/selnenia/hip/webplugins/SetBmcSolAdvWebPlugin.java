/*
 * Sends the serial-over-LAN accumulate interval and send threshold to the dceda data area in one
 * setobject command. It then redirects to the BMCSOLAdvWebPlugin page with the threshold appended
 * as a parameter.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.webplugins.OMASubmitWebPlugin;

import javax.servlet.http.HttpServletRequest;

public class SetBmcSolAdvWebPlugin extends OMASubmitWebPlugin {
	private static final OMALogging _log = OMALogging.getInstance();

	public int getRequiredUserRights() {
		return 3;
	}

	public String getXMLStringFromWebPlugin(HttpServletRequest req) {
		String xmlStatus = null;
		return xmlStatus;

	}

	public String setDataFromForm(HttpServletRequest req) {
		// Declared outside the try so the redirect can still carry it. If the parameter is missing
		// or reading the form fails, it stays null and the URL ends with threshold=null.
		String threshold=null;
		try {
			String interval=req.getParameter("Interval");
			threshold=req.getParameter("Threshold");
			String deviceID="dceda"; //da number
			try{
				String[] Cmd1Args=new String[5];
				Cmd1Args[0]="omacmd=setobject";
				Cmd1Args[1]="setid=setempSOLChar";
				Cmd1Args[2]="ons=Root/MainSystemChassis/EMPObj/EMPSOLConfigObj"; //SOL object
				Cmd1Args[3]=(new StringBuffer("SOLCharAccumInterval=").append(interval)).toString();
				Cmd1Args[4]=(new StringBuffer("SOLCharSendThreshold=").append(threshold)).toString();
				sendCmdToDA(deviceID, Cmd1Args);
			}catch(Exception send_exception)
			{
				_log.write (1, send_exception.toString ());
			
			}
			
			
		} catch (Exception e) {
			_log.write (1, e.toString ());
		}
		return ("/servlet/DataArea?" +
	    		"plugin=com.selnenia.hip.webplugins.BMCSOLAdvWebPlugin&" +
	    		"threshold=" + threshold);
	}


}
