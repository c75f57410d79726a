/*
 * Builds the XML for an array-disk action confirmation page rendered with adcnfirm.xsl.
 * getXMLStringFromWebPlugin reads the controller, channel, enclosure, array-disk, action and blink
 * parameters. It fetches the single array disk named by ADiskOID from the ssda agent with
 * getArrayDisk, then appends the request values as elements after the agent's reply.
 */
package com.selnenia.sm.webplugins;

import com.selnenia.oma.common.OMALogging;

import javax.servlet.http.HttpServletRequest;

public class ConfirmADActionWebPlugin extends OMSMDataAreaWebPlugin {

	public ConfirmADActionWebPlugin()
	{
		super();
		
		xslDocument = "adcnfirm.xsl";
	}
	
	public String getHelpContextName(HttpServletRequest req)
	{
		return "adprin";
	}
	
	public String getXMLStringFromWebPlugin(HttpServletRequest req)
	{
		_logger.write(OMALogging.cDebug, "OMSM: " + this.getClass().getName() + ": Retrieving parameters passed into webplugin");
		String sControllerOIDXmlInput = req.getParameter("ControllerOID");
		String sChannelOIDXml = req.getParameter("ChannelOID");
		String sEnclosureOIDXml = req.getParameter("EnclosureOID");		
		String sADiskOIDXmlInput = req.getParameter("ADiskOID");
		String sActionXmlInput = req.getParameter("Action");
		String sBlinkXmlInput = req.getParameter("Blink");
		
		String sControllerOIDXml = "<ControllerOID>" + OMSMUtils.xmlText(sControllerOIDXmlInput) + "</ControllerOID>";
		// The names here run against their roles: sChannelOIDXml holds the raw parameter and
		// sChannelOIDXmlInput holds the wrapped element, and the enclosure pair is named the same
		// way.
		String sChannelOIDXmlInput = "<ChannelOID>" + OMSMUtils.xmlText(sChannelOIDXml) + "</ChannelOID>";
		String sEnclosureOIDXmlInput = "<EnclosureOID>" + OMSMUtils.xmlText(sEnclosureOIDXml) + "</EnclosureOID>";
		String sADiskOIDXml = "<ADiskOID>" + OMSMUtils.xmlText(sADiskOIDXmlInput) + "</ADiskOID>";
		String sActionXml = "<Action>" + OMSMUtils.xmlText(sActionXmlInput) + "</Action>";
		String sBlinkXml = "<Blink>" + OMSMUtils.xmlText(sBlinkXmlInput) + "</Blink>";

		_logger.write(OMALogging.cDebug, "OMSM: " + this.getClass().getName() + ": ControllerOID = " + sControllerOIDXmlInput);
		_logger.write(OMALogging.cDebug, "OMSM: " + this.getClass().getName() + ": ADiskOID = " + sADiskOIDXmlInput);
		_logger.write(OMALogging.cDebug, "OMSM: " + this.getClass().getName() + ": Blink = " + sBlinkXmlInput);
		
		String XmlString = "";
		String sagentCommandSystem = "ssda";
		String[] sRefreshCommand = null;
	                               
		// Only ADiskOID reaches the agent; the other parameters are echoed back in the XML for the
		// stylesheet and are not part of the command.
		sRefreshCommand = new String[] {"omacmd=getArrayDisk","ArrayDiskOID=" + sADiskOIDXmlInput};			
		String[] sArgv = new OMSMUtils().AddInfoToargv(req,sRefreshCommand);
		XmlString += sendCmdToDA(sagentCommandSystem, sArgv);

		// The appended elements follow this order: controller, channel, enclosure, array disk,
		// action, blink.
		XmlString += sControllerOIDXml + sChannelOIDXmlInput + sEnclosureOIDXmlInput + sADiskOIDXml + sActionXml + sBlinkXml;		
		
		_logger.write(OMALogging.cDebug, "OMSM: " + this.getClass().getName() + ": End function.");
		return XmlString;
	}
}
