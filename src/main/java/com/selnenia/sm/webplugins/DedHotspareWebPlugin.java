/*
 * Builds the XML for the dedicated hot spare page of one virtual disk. It asks the "ssda" agent
 * for the controller's channels, appends the controller and virtual disk parameters as escaped
 * elements, and returns early with the GetError result if that combined text reports an error.
 * Otherwise it appends the getCapsForDedHotspare reply, where an error is only logged. Logging,
 * agent calls, the error check and the return link all come from the inherited data area base
 * class.
 */
package com.selnenia.sm.webplugins;

import com.selnenia.oma.common.OMALogging;

import javax.servlet.http.HttpServletRequest;

public class DedHotspareWebPlugin extends OMSMDataAreaWebPlugin {

/**
 * Sets the inherited stylesheet name used to render this page's XML.
 */
public DedHotspareWebPlugin() {
	xslDocument = "dedspare.xsl";
}

public String getHelpContextName(HttpServletRequest request){
	return "vdtkdhs";
}

/**
 * Runs two agent calls in sequence, and only the first of them can stop the page.
 */
public String getXMLStringFromWebPlugin(HttpServletRequest request) {

	    String combinedXML = null;

	    // Retrieve parameter inputs

	    _logger.write(OMALogging.cDebug, "OMSM: "+ getClass().getName() + ": Retrieving parameters passed into webplugin");
	    // All four values are copied raw into the debug log, and escaped into the XML elements
	    // below.
	    String ControllerOID = request.getParameter("ControllerOID");
		String ControllerName = request.getParameter("ControllerName");
		String VDiskOID = request.getParameter("VDiskOID");
		String VDiskName = request.getParameter("VDiskName");

    	// escapeXml turns a missing parameter into null, which appears as the text "null" inside
    	// the element.
    	String ControllerOIDXML = "<ControllerOID>" + escapeXml(ControllerOID) + "</ControllerOID>";
		String ControllerNameXML = "<ControllerName>" + escapeXml(ControllerName) + "</ControllerName>";
		String VDiskOIDXML = "<VDiskOID>" + escapeXml(VDiskOID) + "</VDiskOID>";
		String VDiskNameXML = "<VDiskName>" + escapeXml(VDiskName) + "</VDiskName>";

		_logger.write(OMALogging.cDebug, "OMSM: " + getClass().getName() + ": ControllerOID = " + ControllerOID + ", ControllerName = " + ControllerName);
		_logger.write(OMALogging.cDebug, "OMSM: " + getClass().getName() + ": VDiskOID = " + VDiskOID + ", VDiskName = " + VDiskName);

		// Add the "Return" Button in the toolbar
    	CreateReturnLink(request,VDiskOID);

	    // Retrieve the controller's channels
		String[] args = new String [2];
		// Lists the channels of the controller named by ControllerOID.
		args[0] = "omacmd=getChannelsForController";
		args[1] = "ControllerOID=" + ControllerOID;
		OMSMUtils ssmutils = new OMSMUtils();
		// The array returned by AddInfoToargv is the one sent to the agent.
		args = ssmutils.AddInfoToargv (request, args);
    	String ChannelResponseXML = sendCmdToDA("ssda", args);
		_logger.write(OMALogging.cDebug, "OMSM: " + getClass().getName() + ": getChannelsForController() executed.");

	    // Concatenate XMLs
		combinedXML = ChannelResponseXML + ControllerOIDXML + ControllerNameXML + VDiskOIDXML + VDiskNameXML;

		// Check for error condition

		String Error = GetError(combinedXML, request);
		// A non-null result from GetError replaces the page XML entirely, and the capabilities
		// call is then skipped.
		if(Error != null)
			return Error;

    	// Fetch sub-components (i.e physical disks) capacity information

		String[] args2 = new String [3];
		// The capabilities query needs both the controller OID and the virtual disk OID.
		args2[0] = "omacmd=getCapsForDedHotspare";
		args2[1] = "ControllerOID=" + ControllerOID;
		args2[2] = "VirtualDiskOID=" + VDiskOID;
		ssmutils = new OMSMUtils();
		args2 = ssmutils.AddInfoToargv (request, args2);
		String StatusXML = sendCmdToDA("ssda", args2);

		_logger.write(OMALogging.cDebug, "OMSM: " + getClass().getName() + ": getCapsForDedHotspare() executed. Checking for error status.");

		// An error here is only logged; the response is still returned
		Error = GetError(StatusXML, request);
		if(Error != null)
			_logger.write(OMALogging.cDebug, "OMSM: " + getClass().getName() + ": getCapsForDedHotspare() returned error. See ssclp.log for further details.");

		// The capabilities reply follows the parameter elements, whether or not it carried an
		// error.
		combinedXML += StatusXML;

	    return combinedXML;
	}

	/**
	 * Replaces &, <, >, " and ' with entity references, so that "x&y" becomes "x&amp;y". A null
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
