/*
 * Carries out an enclosure action submitted from a form. The Action code selects which "ssda" set
 * command or commands to send, and each reply goes through CheckForError, whose non-null result is
 * returned at once. Otherwise the method returns a URL back to the enclosure information data area
 * for the same controller, enclosure and channel. getXMLStringFromWebPlugin does no work here, and
 * everything happens in setDataFromForm. Action "8" only logs, and an unlisted code sends no
 * command but still returns the URL.
 */
package com.selnenia.sm.webplugins;

import com.selnenia.oma.common.OMALogging;

import javax.servlet.http.HttpServletRequest;

/**
 * Submit handler for enclosure actions; its result is either an error string or a redirect path.
 */
public class EnclosureExecuteActionWebPlugin extends OMSMSubmitWebPlugin {

	/**
	 * Returns the fixed rights level 1 needed to submit an action.
	 */
	public int getRequiredUserRights() { return 1; }

	/**
	 * Always returns null, because this handler produces no page XML of its own.
	 */
	public String getXMLStringFromWebPlugin(HttpServletRequest request){
		return null;
	}

	/**
	 * Sends the agent command chosen by Action and returns the CheckForError result on failure, or
	 * otherwise the redirect path.
	 */
	public String setDataFromForm(HttpServletRequest request){

	    String combinedXML = "";
	    String ControllerOID = "";
		String EnclosureOID = "";
		String ChannelOID = "";
		String ControllerName = "";
		String ControllerState = "";
		String AssetName = "";

	    // Retrieve parameter inputs

	    _logger.write(OMALogging.cDebug, "OMSM: "+ getClass().getName() + ": Retrieving parameters passed into webplugin");

    	// The controller name is read from the form field "Name", not from "ControllerName".
    	ControllerOID = request.getParameter("ControllerOID");
	    EnclosureOID = request.getParameter("EnclosureOID");
	    ChannelOID = request.getParameter("ChannelOID");
	    ControllerName = request.getParameter("Name");
	    String Action = request.getParameter("Action");

    	// Create XML elements for these parameters

    	String ControllerOIDXML = "<ControllerOID>" + escapeXml(ControllerOID) + "</ControllerOID>";
		String EnclosureOIDXML = "<EnclosureOID>" + escapeXml(EnclosureOID) + "</EnclosureOID>";
		String ChannelOIDXML = "<ChannelOID>" + escapeXml(ChannelOID) + "</ChannelOID>";
		String ControllerNameXML = "<Name>" + escapeXml(ControllerName) + "</Name>";

		_logger.write(OMALogging.cDebug, "OMSM: " + getClass().getName() + ": ControllerOID = " + ControllerOID + ", ControllerName = " + ControllerName);
		_logger.write(OMALogging.cDebug, "OMSM: " + getClass().getName() + ": ChannelOID = " + ChannelOID + ", EnclosureOID = " + EnclosureOID);
		_logger.write(OMALogging.cDebug, "OMSM: " + getClass().getName() + ": Action = " + Action);

	    // Now call the appropriate functions based on the Action parameter

	    if (Action.equals("1")){ // enable alarm
	    	// The alarm commands need only the controller OID and the enclosure OID.
	    	String[] args = new String [3];
			args[0] = "omacmd=setEnclosureEnableAlarm";
			args[1] = "ControllerOID=" + ControllerOID;
			args[2] = "EnclosureOID=" + EnclosureOID;

	    	OMSMUtils ssmutils = new OMSMUtils();
			// The extended array goes to the agent, while args stays bare so that args[0] is the
			// plain command name passed to CheckForError.
			String[] fullArgs = ssmutils.AddInfoToargv (request, args);
	    	combinedXML += sendCmdToDA("ssda", fullArgs);

	    	// CheckForError receives the command, the reply, the information page plugin and the
	    	// enclosure OID. A non-null result replaces the redirect.
	    	String Error = CheckForError(request, args[0], combinedXML, "com.selnenia.sm.webplugins.EnclosureInfoWebPlugin", EnclosureOID);
			if(Error != null)
				return Error;
	    } else if (Action.equals("2")){ // disable alarm
	    	String[] args = new String [3];
			args[0] = "omacmd=setEnclosureDisableAlarm";
			args[1] = "ControllerOID=" + ControllerOID;
			args[2] = "EnclosureOID=" + EnclosureOID;

			OMSMUtils ssmutils = new OMSMUtils();
			String[] fullArgs = ssmutils.AddInfoToargv (request, args);
	    	combinedXML += sendCmdToDA("ssda", fullArgs);

	    	String Error = CheckForError(request, args[0], combinedXML, "com.selnenia.sm.webplugins.EnclosureInfoWebPlugin", EnclosureOID);
			if(Error != null)
				return Error;
	    }  else if (Action.equals("4")){ // change asset name and asset tag
	    	// Action "4" can rename the enclosure, retag it, or do both in one submit.
	    	String AssetNameData = request.getParameter("AssetNameData");
	    	String AssetTagData = request.getParameter("AssetTagData");
	    	String ChangeAssetTag = request.getParameter("ChangeAssetTag");
	    	String ChangeAssetName = request.getParameter("ChangeAssetName");

			_logger.write(OMALogging.cDebug, "OMSM: " + getClass().getName() + ": AssetName = " + AssetNameData + ", AssetTag = " + AssetTagData);
			_logger.write(OMALogging.cDebug, "OMSM: " + getClass().getName() + ": ChangeAssetTag = " + ChangeAssetTag + ", ChangeAssetName = " + ChangeAssetName);

			// One array serves both commands, and all four slots are rewritten before each use.
			String[] args = new String [4];

	    	// A name change is sent only when its flag is exactly "true" and the name is
	    	// non-empty. An error here returns before any tag change is tried.
	    	if(ChangeAssetName.equals("true")){
	    		if(AssetNameData != null && AssetNameData.length() != 0){
		    		args[0] = "omacmd=setEnclosureAssetName";
		    		args[1] = "ControllerOID=" + ControllerOID;
		    		args[2] = "EnclosureOID=" + EnclosureOID;
		    		args[3] = "AssetName=" + AssetNameData;

		    		OMSMUtils ssmutils = new OMSMUtils();
		    		String Response = sendCmdToDA("ssda", ssmutils.AddInfoToargv (request, args));
		    		// The reply given to CheckForError includes the escaped identifying elements
		    		// appended after the agent reply.
		    		Response += ControllerOIDXML + EnclosureOIDXML + ControllerNameXML + ChannelOIDXML;
		    		combinedXML += Response;

			    	_logger.write(OMALogging.cDebug, "OMSM: " + getClass().getName() + ": setEnclosureAssetName() executed. Checking for error status.");
			    	String Error = CheckForError(request, args[0], Response, "com.selnenia.sm.webplugins.EnclosureInfoWebPlugin", EnclosureOID);
					if(Error != null)
						return Error;
	    		}
	    	}
	    	// Runs after the name step under the same rules, using the tag flag and the tag data.
	    	if(ChangeAssetTag.equals("true")){
	    		if(AssetTagData != null && AssetTagData.length() != 0){
		    		args[0] = "omacmd=setEnclosureAssetTag";
		    		args[1] = "ControllerOID=" + ControllerOID;
		    		args[2] = "EnclosureOID=" + EnclosureOID;
		    		args[3] = "AssetTag=" + AssetTagData;

		    		OMSMUtils ssmutils = new OMSMUtils();
		    		String Response = sendCmdToDA("ssda", ssmutils.AddInfoToargv (request, args));
		    		Response += ControllerOIDXML + EnclosureOIDXML + ControllerNameXML + ChannelOIDXML;
		    		combinedXML += Response;

			    	_logger.write(OMALogging.cDebug, "OMSM: " + getClass().getName() + ": setEnclosureAssetTag() executed. Checking for error status.");
			    	String Error = CheckForError(request, args[0], Response, "com.selnenia.sm.webplugins.EnclosureInfoWebPlugin", EnclosureOID);
					if(Error != null)
						return Error;
	    		}
	    	}
	    } else if (Action.equals("8")){
	    	// Action "8" sends no command and falls through to the redirect.
	    	_logger.write(OMALogging.cDebug, "OMSM: " + getClass().getName() + ": Set Temp Probe action called by wrong webplugin");
	    } else if (Action.equals("32")){ // enable write cache
	    	// The write cache commands follow the same pattern as the alarm actions, with only the
	    	// command name changed.
	    	String[] args = new String [3];
			args[0] = "omacmd=setEnclosureEnableWriteCache";
			args[1] = "ControllerOID=" + ControllerOID;
			args[2] = "EnclosureOID=" + EnclosureOID;

			OMSMUtils ssmutils = new OMSMUtils();
			String[] fullArgs = ssmutils.AddInfoToargv (request, args);
	    	combinedXML += sendCmdToDA("ssda", fullArgs);

	    	// combinedXML holds only this single reply, because just one branch runs per request.
	    	String Error = CheckForError(request, args[0], combinedXML, "com.selnenia.sm.webplugins.EnclosureInfoWebPlugin", EnclosureOID);
			if(Error != null)
				return Error;
	    } else if (Action.equals("64")){ // disable write cache
	    	String[] args = new String [3];
			args[0] = "omacmd=setEnclosureDisableWriteCache";
			args[1] = "ControllerOID=" + ControllerOID;
			args[2] = "EnclosureOID=" + EnclosureOID;

			OMSMUtils ssmutils = new OMSMUtils();
			String[] fullArgs = ssmutils.AddInfoToargv (request, args);
	    	combinedXML += sendCmdToDA("ssda", fullArgs);

	    	String Error = CheckForError(request, args[0], combinedXML, "com.selnenia.sm.webplugins.EnclosureInfoWebPlugin", EnclosureOID);
			if(Error != null)
				return Error;
	    }

	    // Reached when no check returned an error, including for unlisted action codes.
	    _logger.write(OMALogging.cDebug, "OMSM: " + getClass().getName() + ": Action executed.");

	    // Sends the browser back to the enclosure information page with the same identifiers. The
	    // OIDs are inserted as received and the help context is fixed.
	    return "/servlet/DataArea?plugin=com.selnenia.sm.webplugins.EnclosureInfoWebPlugin&ControllerOID=" + ControllerOID + "&EnclosureOID=" + EnclosureOID + "&ChannelOID=" + ChannelOID + "&help=enprin";

	}

	/**
	 * Escapes the five XML special characters as entities, so that "<" becomes "&lt;". A null
	 * input returns null.
	 */
	private static String escapeXml(String value) {
		if (value == null)
			return null;
		StringBuffer sb = new StringBuffer(value.length());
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
