/*
 * Produces the XML behind an array-disk listing rendered through adinfo.xsl.
 * getXMLStringFromWebPlugin reads the controller, channel, enclosure and view parameters from the
 * request. It asks the ssda agent for the array disks of a channel, or failing that of a
 * controller and enclosure pair. It then always appends the agent's associated-health reply and
 * the request values, each wrapped as an element.
 */
package com.selnenia.sm.webplugins;

import com.selnenia.oma.common.OMALogging;

import javax.servlet.http.HttpServletRequest;

public class ADInfoWebPlugin extends OMSMDataAreaWebPlugin 
{
	public ADInfoWebPlugin()
	{
		super();
		
		// Inherited field naming the stylesheet applied to the XML this plugin returns.
		xslDocument = "adinfo.xsl";
	}
		
	public String getHelpContextName(HttpServletRequest req)
	{
		return "Array";
	}
	
	public String getXMLStringFromWebPlugin(HttpServletRequest req)
	{
		String XmlString = "";
		String[] argv = null;
		
		_logger.write(OMALogging.cDebug, "OMSM: " + this.getClass().getName() + ": Retrieving parameters passed into webplugin");
		String sControllerOIDXmlInput = req.getParameter("ControllerOID");
		String sControllerNameXmlInput = req.getParameter("ControllerName");
		String sChannelOIDXml = req.getParameter("ChannelOID");
		String sEnclosureOIDXml = req.getParameter("EnclosureOID");
		String sViewXml = req.getParameter("View");
		
		_logger.write(OMALogging.cDebug, "OMSM: " + this.getClass().getName() + ": ControllerOID = " + sControllerOIDXmlInput + ", ControllerName = " + sControllerNameXmlInput);
		_logger.write(OMALogging.cDebug, "OMSM: " + this.getClass().getName() + ": ChannelOID=" + sChannelOIDXml + ", EnclosureOID=" + sEnclosureOIDXml);
		
		String sControllerOIDXml = "<ControllerOID>" + OMSMUtils.xmlText(sControllerOIDXmlInput) + "</ControllerOID>";
		String sChannelOID_Xml = "<ChannelOID>" + OMSMUtils.xmlText(sChannelOIDXml) + "</ChannelOID>";
		String sEnclOID_Xml = "<EnclosureOID>" + OMSMUtils.xmlText(sEnclosureOIDXml) + "</EnclosureOID>";
		String sControllerNameXml = "<ControllerName>" + OMSMUtils.xmlText(sControllerNameXmlInput) + "</ControllerName>";
		String sViewXmlVal = "<View>" + OMSMUtils.xmlText(sViewXml) +"</View>";
		
		super.CreateReturnLink(req, sChannelOIDXml);
		String sagentCommandSystem = "ssda";
		// build the string to send to the SSDA
		if(sChannelOIDXml != null && !sChannelOIDXml.equals(""))
		{
			// Channel takes priority: a non-empty ChannelOID selects this query even when
			// enclosure and controller OIDs are also present.
			_logger.write(OMALogging.cDebug, "OMSM: " + this.getClass().getName() + ": Getting array disks for channel");
			String[] sArgvCommand = {"omacmd=getArrayDisksForChannel","ChannelOID=" + sChannelOIDXml};
			// Now add any additional custom info to the command
			argv = new OMSMUtils().AddInfoToargv(req,sArgvCommand);
			XmlString += sendCmdToDA(sagentCommandSystem, argv);
		}
		else if(sEnclosureOIDXml != null && sControllerOIDXmlInput != null && !sEnclosureOIDXml.equals("") && !sControllerOIDXmlInput.equals(""))
		{
			// Reached only when ChannelOID is null or empty, and only if both the enclosure OID
			// and the controller OID are non-empty.
			_logger.write(OMALogging.cDebug, "OMSM: " + this.getClass().getName() + ": Getting array disks for enclosure");
			String[] sArgvCommand = {"omacmd=getArrayDisksForEnclosure","ControllerOID=" + sControllerOIDXmlInput,"EnclosureOID=" + sEnclosureOIDXml};
			// Now add any additional custom info to the command
			argv = new OMSMUtils().AddInfoToargv(req,sArgvCommand);
			XmlString += sendCmdToDA(sagentCommandSystem, argv);		
		}
		else
		{
			// No disk query is sent here, so the returned text starts with the health reply
			// instead of a disk list.
			_logger.write(OMALogging.cDebug, "OMSM: " + this.getClass().getName() + ": Invalid oids passed in");
		}

		// add the health fields to the XML
		String sHealth;
		// This runs whichever branch was taken, and the lookup is keyed on ChannelOID even after
		// the enclosure branch; a null parameter turns into the text ObjID=null through string
		// concatenation.
		String[] sHGArgs = {"omacmd=getAssocHealth", "assoc=adisks", "ObjID=" + sChannelOIDXml};
		// Now add any additional custom info to the command (do not use the nexus flag)
		argv = new OMSMUtils().AddInfoToargvNoNexusFlag(req,sHGArgs);
		sHealth = sendCmdToDA(sagentCommandSystem, argv);
		XmlString += sHealth;
		
		// Request values follow the agent output in a fixed order: controller, enclosure, channel,
		// controller name, view.
		XmlString += sControllerOIDXml + sEnclOID_Xml + sChannelOID_Xml + sControllerNameXml + sViewXmlVal;
		
		return XmlString;		
	}
}
