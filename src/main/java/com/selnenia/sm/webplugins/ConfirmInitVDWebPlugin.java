/*
 * Builds the XML for the confirmation page rendered with initvd.xsl. getXMLStringFromWebPlugin
 * reads the controller, virtual-disk and blink parameters, then asks the ssda agent for the array
 * disks that belong to the virtual disk named by VDiskOID. The request values are appended as
 * elements after the agent's reply.
 */
package com.selnenia.sm.webplugins;

import com.selnenia.oma.common.OMALogging;

import javax.servlet.http.HttpServletRequest;

public class ConfirmInitVDWebPlugin extends OMSMDataAreaWebPlugin {

	public ConfirmInitVDWebPlugin()
	{
		super();
		
		xslDocument = "initvd.xsl";
	}
	
	public String getHelpContextName(HttpServletRequest req)
	{
		return "Contrl";
	}
	
	public String getXMLStringFromWebPlugin(HttpServletRequest req)
	{
		_logger.write(OMALogging.cDebug, "OMSM: " + this.getClass().getName() + ": Retrieving parameters passed into webplugin");
		String sControllerOIDXmlInput = req.getParameter("ControllerOID");
		String sControllerNameXmlInput = req.getParameter("ControllerName");
		String sVDiskOIDXmlInput = req.getParameter("VDiskOID");		
		String sVDiskNameXmlInput = req.getParameter("VDiskName");
		String sVDeviceNameXmlInput = req.getParameter("VDeviceName");
		String sBlinkXmlInput = req.getParameter("Blink");
		
		String sControllerOIDXml = "<ControllerOID>" + OMSMUtils.xmlText(sControllerOIDXmlInput) + "</ControllerOID>";
		String sControllerNameXml = "<ControllerName>" + OMSMUtils.xmlText(sControllerNameXmlInput) + "</ControllerName>";
		String sVDiskOIDXml = "<VDiskOID>" + OMSMUtils.xmlText(sVDiskOIDXmlInput) + "</VDiskOID>";
		String sVDiskNameXml = "<VDiskName>" + OMSMUtils.xmlText(sVDiskNameXmlInput) + "</VDiskName>";
		String sVDeviceNameXml = "<VDeviceName>" + OMSMUtils.xmlText(sVDeviceNameXmlInput) + "</VDeviceName>";
		String sBlinkXml = "<Blink>" + OMSMUtils.xmlText(sBlinkXmlInput) + "</Blink>";

		_logger.write(OMALogging.cDebug, "OMSM: " + this.getClass().getName() + ": ControllerOID = " + sControllerOIDXmlInput + ", ControllerName = " + sControllerNameXmlInput);
		_logger.write(OMALogging.cDebug, "OMSM: " + this.getClass().getName() + ": VDiskOID = " + sVDiskOIDXmlInput + ", VDiskName = " +  sVDiskNameXmlInput);
		_logger.write(OMALogging.cDebug, "OMSM: " + this.getClass().getName() + ": Blink = " + sBlinkXmlInput + ": VDeviceName = " + sVDeviceNameXmlInput);
		
		String XmlString = "";
		String sagentCommandSystem = "ssda";		
		// The raw VDiskOID parameter is sent to the agent as VirtualDiskOID; a missing parameter
		// becomes the text VirtualDiskOID=null through string concatenation.
		String[] sRefreshCommand = {"omacmd=getArrayDisksForVirtualDisk","VirtualDiskOID=" + sVDiskOIDXmlInput};	
		String[] sArgv = new OMSMUtils().AddInfoToargv(req,sRefreshCommand);		
		
		XmlString += sendCmdToDA(sagentCommandSystem, sArgv);
		// Only VDiskOID affects the agent query; the controller, the names, the device name and
		// blink are echoed back with no change beyond OMSMUtils.xmlText.
		XmlString += sControllerOIDXml + sControllerNameXml + sVDiskOIDXml + sVDiskNameXml + sVDeviceNameXml + sBlinkXml;		
		
		// This is logged after the reply is appended, whether or not the reply carries an error,
		// because this method does no error check of its own.
		_logger.write(OMALogging.cDebug, "OMSM: " + this.getClass().getName() + ": getArrayDisksForVirtualDisk() executed.");		
		return XmlString;
	}
}
