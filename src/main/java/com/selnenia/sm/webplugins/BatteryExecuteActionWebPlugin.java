/*
 * Handles a battery action form. setDataFromForm reads the controller, battery and action
 * parameters, and for action "1" sends setBatteryRecondition to the ssda agent and checks the
 * reply with CheckForError. It returns either that check's non-null result or a DataArea URL that
 * opens the battery info plugin for the same controller and battery. getXMLStringFromWebPlugin
 * returns null, so this plugin builds no XML of its own.
 */
package com.selnenia.sm.webplugins;

import com.selnenia.oma.common.OMALogging;

import javax.servlet.http.HttpServletRequest;

public class BatteryExecuteActionWebPlugin extends OMSMSubmitWebPlugin 
{
	public BatteryExecuteActionWebPlugin()
	{
		super();
	}
		
	public int getRequiredUserRights()
	{
		return 1;
	}

	public String getHelpContextName(HttpServletRequest req)
	{
		return "Contrl";
	}
	
	public String getXMLStringFromWebPlugin(HttpServletRequest req)
	{
		return null;
	}
	
	public String setDataFromForm(HttpServletRequest req)
	{
		String XmlString = "";
		String sControllerOIDXml = "";
		String sBatteryOIDXml = "";		
		String sActionXml = "";
		
		_logger.write(OMALogging.cDebug, "OMSM: " + this.getClass().getName() + ": Retrieving parameters passed into webplugin");
		String sControllerOID = req.getParameter("ControllerOID");
		String sBatteryOID = req.getParameter("BatteryOID");
		String sAction = req.getParameter("Action");
		
		sControllerOIDXml = "<ControllerOID>" + sControllerOID + "</ControllerOID>";
		sBatteryOIDXml = "<BatteryOID>" + sBatteryOID + "</BatteryOID>";		
		
		_logger.write(OMALogging.cDebug, "OMSM: " + this.getClass().getName() + ": ControllerOID = " + sControllerOID + ", BatteryOID = " + sBatteryOID);
				
		String sagentCommandSystem = "ssda";
		String sArgv[];
		
		// Any Action other than "1" sends no agent command and goes straight to the return URL
		// below.
		if(sAction.equals("1"))
		{
			// execute recondition
			String[] sRefreshCommand = {"omacmd=setBatteryRecondition","BatteryOID=" + sBatteryOID};	
			sArgv = new OMSMUtils().AddInfoToargv(req,sRefreshCommand);
			
			XmlString += sendCmdToDA(sagentCommandSystem, sArgv);
			
			_logger.write(OMALogging.cDebug, "OMSM: " + this.getClass().getName() + " sXML = "  + XmlString);
			
			_logger.write(OMALogging.cDebug, "OMSM: " + this.getClass().getName() + ": Action executed. Checking for error status.");
			
			//check if there was a problem reconditioning the battery
			String sError = CheckForError(req, sRefreshCommand[0], XmlString, "com.selnenia.sm.webplugins.BattInfoWebPlugin", sControllerOID);
			if (sError != null)
				return sError;			
		}
	
		// Goto the info page for the battery since the action was successful
		String sReturnURL = "/servlet/DataArea?plugin=com.selnenia.sm.webplugins.BattInfoWebPlugin&ControllerOID=" + 
												sControllerOID + "&BatteryOID=" + sBatteryOID + "&help=btprin";
		return sReturnURL;
	}
}
