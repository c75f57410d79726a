/*
 * Builds the XML for the page rendered with ghswarn.xsl. getXMLStringFromWebPlugin sends no agent
 * command. It reads the controller, channel, enclosure and view parameters plus the array-disk
 * name and OID, and sets up the return link from the channel OID. It returns only those values,
 * each passed through OMSMUtils.xmlText and wrapped in an element named after its parameter.
 */
package com.selnenia.sm.webplugins;

import com.selnenia.oma.common.OMALogging;

import javax.servlet.http.HttpServletRequest;

public class ConfirmGHSWebPlugin extends OMSMDataAreaWebPlugin 
{
	public ConfirmGHSWebPlugin()
	{
		super();
		
		xslDocument = "ghswarn.xsl";
	}
	
	public String getHelpContextName(HttpServletRequest req)
	{
		return "Array";
	}
	
	public String getXMLStringFromWebPlugin(HttpServletRequest req)
	{
		String XmlString = "";
		
		_logger.write(OMALogging.cDebug, "OMSM: " + this.getClass().getName() + ": Retrieving parameters passed into webplugin");
		String sControllerOIDXmlInput = req.getParameter("ControllerOID");
		String sControllerNameXmlInput = req.getParameter("ControllerName");
		String sChannelOIDXml = req.getParameter("ChannelOID");
		String sEnclosureOIDXml = req.getParameter("EnclosureOID");
		String sViewXml = req.getParameter("View");
		String sADisk_Name = req.getParameter("ADiskName");
		String sADisk_OID = req.getParameter("ADiskOID");
		
		_logger.write(OMALogging.cDebug, "OMSM: " + this.getClass().getName() + ": ControllerOID = " + sControllerOIDXmlInput + ", ControllerName = " + sControllerNameXmlInput);
		_logger.write(OMALogging.cDebug, "OMSM: " + this.getClass().getName() + ": ChannelOID=" + sChannelOIDXml + ", EnclosureOID=" + sEnclosureOIDXml);
		_logger.write(OMALogging.cDebug, "OMSM: " + this.getClass().getName() + "ADiskName=" + sADisk_Name + "ADiskOID=" + sADisk_OID);
		
		String sControllerOIDXml = "<ControllerOID>" + OMSMUtils.xmlText(sControllerOIDXmlInput) + "</ControllerOID>";
		String sChannelOID_Xml = "<ChannelOID>" + OMSMUtils.xmlText(sChannelOIDXml) + "</ChannelOID>";
		String sEnclosureOID_Xml = "<EnclosureOID>" + OMSMUtils.xmlText(sEnclosureOIDXml) + "</EnclosureOID>";
		String sControllerNameXml = "<ControllerName>" + OMSMUtils.xmlText(sControllerNameXmlInput) + "</ControllerName>";
		String sADisk_NameXml = "<ADiskName>" + OMSMUtils.xmlText(sADisk_Name) + "</ADiskName>";
		String sADisk_OIDXml = "<ADiskOID>" + OMSMUtils.xmlText(sADisk_OID) + "</ADiskOID>";
		String sViewXmlVal = "<View>" + OMSMUtils.xmlText(sViewXml) +"</View>";

		// CreateReturnLink receives the raw ChannelOID parameter, not the wrapped element, just as
		// in ADInfoWebPlugin.
		super.CreateReturnLink(req, sChannelOIDXml);
		
		// The leading elements keep the same order as in ADInfoWebPlugin (controller, enclosure,
		// channel, controller name), with the disk name and OID inserted before View.
		XmlString += sControllerOIDXml + sEnclosureOID_Xml + sChannelOID_Xml + sControllerNameXml + sADisk_NameXml + sADisk_OIDXml + sViewXmlVal;

		return XmlString;
	}
}
