/*
 * Applies new warning thresholds to an enclosure's temperature probes from a submitted form, then
 * redirects the user back. setDataFromForm reads the IDs and requested minimum and maximum warning
 * values, falling back to the form's defaults. It then checks up to four probe slots and, for each
 * slot whose current values differ from the requested ones, sends one setEnclosureTempProbes
 * command through sendCmdToDA. The first error reported by CheckForError is returned at once.
 * Otherwise the result is a redirect URL chosen by Action.
 */
package com.selnenia.sm.webplugins;

import javax.servlet.http.HttpServletRequest;

/**
 * @brief UI command to set Enclosure Temperature Probe values
 */
public class SubmitTempProbeWebPlugin extends OMSMSubmitWebPlugin
{
	public int getRequiredUserRights()
	{
		return 7;
	}

	public String getXMLStringFromWebPlugin (HttpServletRequest request)
	{
		// since this web plugin overrides setDataFromForm
		// getXMLStringFromWebPlugin is not needed, just return null
		return null;
	}

	public String setDataFromForm(HttpServletRequest request)
	{
		// getSession(false) does not create a session, so a request without one gets null back and
		// no command is sent.
		if (request.getSession(false) == null) {
            _logger.write(9, "OMSM: " + this.getClass().getName() + ": Request passed in does not have a valid HttpSession");
            return null;
        }
		_logger.write(9, "OMSM: " + this.getClass().getName() + ": Retrieving parameters passed into webplugin");
		String controllerOID = request.getParameter("ControllerOID");
		String controllerName = request.getParameter("ControllerName");
		String enclosureName = request.getParameter("Name");
		String channelOID = request.getParameter("ChannelOID");
		String enclosureOID = request.getParameter("EnclosureOID");
		String minWarningStr = request.getParameter("WarnMinData");
		String maxWarningStr = request.getParameter("WarnMaxData");
		String action = request.getParameter("Action");
		String type = request.getParameter("Type");
		// If any of the values are NULL, set as Default values
		if (minWarningStr == null) {
		    // A missing requested value takes the form's default, so the comparisons further down
		    // never see a missing requested value.
		    minWarningStr = request.getParameter("DefaultMin");
		}
		if (maxWarningStr == null) {
            maxWarningStr = request.getParameter("DefaultMax");
        }
		// This fragment is appended to every command's response before error checking, which gives
		// CheckForError the controller, enclosure and channel context.
		String xmlInput = "<ControllerOID>" + controllerOID + "</ControllerOID>";
		xmlInput += ("<EnclosureOID>" + enclosureOID + "</EnclosureOID>");
		xmlInput += ("<ControllerName>" + controllerName + "</ControllerName>");
		xmlInput += ("<ChannelOID>" + channelOID + "</ChannelOID>");

		_logger.write(9, "OMSM: " + this.getClass().getName() + ": ControllerOID = " + controllerOID + ", ControllerName = " + controllerName);
		_logger.write(9, "OMSM: " + this.getClass().getName() + ": ChannelOID = " + channelOID + ", EnclosureOID = " + enclosureOID);
		_logger.write(9, "OMSM: " + this.getClass().getName() + ": MinWarning = " + minWarningStr + ", MaxWarning = " + maxWarningStr + ", Action = " + action + ", Type = " + type);
		// setEnclosureTempProbe can only change by one temperature probe at a time
		// loop through the number of possibilities and eliminate NULL values
		int x = 0, tempProbeCount = 4;
		int argvLength=0;
		boolean changedMinVal = false;
		boolean changedMaxVal = false;
		String[] argv = null;
		while (x < tempProbeCount)
		{
		    // The flags are reset on each pass, so one probe's changes never carry over into the
		    // next probe's command.
		    changedMinVal = false;
		    changedMaxVal = false;
		    // Type "1" starts with three fixed arguments and never adds a probe OID; any other
		    // type reserves a fourth slot for it.
		    if (type.equals ("1")) {
		        argvLength = 3;
		    }
		    else {
		        argvLength = 4;
		    }
		    // Slot x is handled only when the form sent a "temp"+x parameter. Absent slots are
		    // logged and skipped.
		    String checkTemp = "temp" + x;
		    if (request.getParameter (checkTemp) != null)
    		{
    		    String probeOID = (String) request.getParameter("OBJOID" + x);
    		    if (probeOID != null) {
    		        // Adjustment for Min/Max values if user sets it to a non-default value
    		        String tempOID = request.getParameter("OBJOID" + x);
    		        // Only values that differ from these current readings are sent. For example,
    		        // with Type "0" and only the minimum changed, argvLength is 4+1=5, holding
    		        // omacmd, ControllerOID, EnclosureOID, TemperatureProbeOID and MinWarning.
    		        String currentMin = request.getParameter("OBJOID" + x + "CurrentMin");
    		        String currentMax = request.getParameter("OBJOID" + x + "CurrentMax");
    		        // making the string array big enough to have each of the following : the 
    		        // OID for the enclosure, controller ID, OID for the temperature probe,
                        // Min value & Max value
    		        if (!currentMin.equals(minWarningStr))
    		        {
    		            argvLength++;
    		            changedMinVal = true;
    		        }
    		        if (!currentMax.equals(maxWarningStr))
    		        {
    		            argvLength++;
    		            changedMaxVal = true;
    		        }
    		        // When neither threshold differs, this probe sends nothing and the loop moves
    		        // to the next slot.
    		        if (changedMinVal == true || changedMaxVal == true) {
    		            argv = new String[argvLength];
        		        argv[0] = "omacmd=setEnclosureTempProbes";
        		        argv[1] = "ControllerOID=" + controllerOID;
        		        argv[2] = "EnclosureOID=" + enclosureOID;
        		        // position always points at the next free slot, so argv is filled exactly
        		        // to the argvLength counted above.
        		        int position = 3;
        		        if (type.equals ("0")) {
        		            argv[position] = "TemperatureProbeOID=" + tempOID;
        		            position++;
        		        }
        		        if (changedMinVal == true) {
        		            argv[position] = "MinWarning=" + minWarningStr;
        		            position++;
        		        }
        		        if (changedMaxVal == true) {
        		            argv[position] = "MaxWarning=" + maxWarningStr;
        		            position++;
        		        }
        		        OMSMUtils ut = new OMSMUtils();
    		            // The arguments go through OMSMUtils.AddInfoToargv with the request before
    		            // being sent to the "ssda" target.
    		            String responseStr = sendCmdToDA("ssda", ut.AddInfoToargv(request,argv));
        				responseStr += xmlInput;
    		            _logger.write(9, "OMSM: " + this.getClass().getName() + ": setEnclosureTempProbe(" + tempOID + ") executed.");
    	    			// A non-null result ends the method with that result, so later probes are
    	    			// not updated and the redirect is not built.
    	    			String sts = CheckForError(request, argv[0], responseStr, "com.selnenia.sm.webplugins.SetTempProbeWebPlugin", enclosureOID);
    					if (sts != null)
    					{
    						return sts;
    					}
    	    			// For Type "1" the command carries no probe OID, so the loop ends after
    	    			// the first command that is sent.
    	    			if (type.equals("1")) {
    	    				break;
    	    	        }
    		        }
    		    }
    		    else
                 {
                     _logger.write(9, "OMSM: " + this.getClass().getName() + ": OBJOID" + x + " is null");
                 }
    		}
		    else
		    {
		        _logger.write(9, "OMSM: " + this.getClass().getName() + ": " + checkTemp + " is null");
		    }
			x++;
        }

		// send user back to a specific page depending on component type
		String redirecturl;
		// Action "tempinfo" returns to the temperature probe page. Any other action returns to the
		// enclosure page, which also carries ControllerName.
		if (action.equals("tempinfo")) {
		    redirecturl = "/servlet/DataArea?plugin=com.selnenia.sm.webplugins.TempInfoWebPlugin&ControllerOID=" + controllerOID + "&Name=" + enclosureName + "&EnclosureOID=" + enclosureOID + "&ChannelOID=" + channelOID + "&help=tpprin";
		}
		else
		{
		    redirecturl = "/servlet/DataArea?plugin=com.selnenia.sm.webplugins.EnclosureInfoWebPlugin&ControllerOID=" + controllerOID + "&ControllerName=" + controllerName + "&EnclosureOID=" + enclosureOID + "&ChannelOID=" + channelOID + "&help=enprin";
		}
		return redirecturl;
	}
}
