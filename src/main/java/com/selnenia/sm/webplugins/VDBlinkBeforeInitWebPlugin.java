/*
 * Serves the page shown before a virtual disk is initialized or formatted. getXSLPath chooses
 * formatvd.xsl when menu is "format" and initvd.xsl otherwise. getXMLStringFromWebPlugin first
 * sends a blink command for the virtual disk when Action is "blinkvd", and returns an error URL if
 * GetError finds a problem. It then fetches the array disks of the virtual disk and returns that
 * XML followed by escaped request values as tags.
 */
package com.selnenia.sm.webplugins;

import com.selnenia.oma.common.OMALogging;

import javax.servlet.http.HttpServletRequest;

public class VDBlinkBeforeInitWebPlugin extends OMSMDataAreaWebPlugin
{

	public String getXSLPath(HttpServletRequest request)
        {
		String menu = request.getParameter("menu");
                _logger.write(OMALogging.cDebug,"Dev: " + getClass().getName() + "menu = " + menu);

               // The null check comes first because menu may be absent, and any value other than
               // "format" selects the initialize stylesheet.
               if (menu != null && menu.equals("format"))
                return getXSLDocPath("sm", "common", "formatvd.xsl");
		else
                return getXSLDocPath("sm", "common", "initvd.xsl");

       }
       public String getHelpContextName(HttpServletRequest request)
        {
                return "Contrl";
        }

        public String getXMLStringFromWebPlugin(HttpServletRequest request)
        {
		_logger.write(OMALogging.cDebug,"OMSM: "+getClass().getName()+": Retrieving parameters passed into webplugin");
		String output = "";
		String argvValue[]=new String[2];
		String ControllerOID = request.getParameter("ControllerOID");
		String ControllerName = request.getParameter("ControllerName");
		String VDiskOID = request.getParameter("VDiskOID");
		String VDiskName = request.getParameter("VDiskName");
		String VDeviceName = request.getParameter("VDeviceName");
		String Blink = request.getParameter("Blink");
		String controllerOIDID = "<ControllerOID>"+escapeXml(ControllerOID)+"</ControllerOID>";
		String controllerNameID = "<ControllerName>"+escapeXml(ControllerName)+"</ControllerName>";
		String vDiskOIDID      = "<VDiskOID>"+escapeXml(VDiskOID)+"</VDiskOID>";
                String vDiskNameID     = "<VDiskName>"+escapeXml(VDiskName)+"</VDiskName>";
		String blinkID    = "<Blink>"+escapeXml(Blink)+"</Blink>";

                String vDeviceNameID     = "<VDeviceName>"+escapeXml(VDeviceName)+"</VDeviceName>";

		String Action = request.getParameter("Action");

		_logger.write(OMALogging.cDebug,"OMSM: "+getClass().getName()+": ControllerOID = "+ControllerOID+", ControllerName = "+ControllerName);
		_logger.write(OMALogging.cDebug,"OMSM: "+getClass().getName()+": Action = "+Action);

		// Calling equals on the literal lets a missing Action simply skip the blink.
		if("blinkvd".equals(Action))
		{
			argvValue[0]="omacmd=setVDBlink";
			argvValue[1]="VirtualDiskOID=" + VDiskOID;
			output = sendCmdToDA("ssda", new OMSMUtils().AddInfoToargv(request,argvValue));
		}


		// The tags are appended even when no command ran, so GetError always receives some output.
		output += controllerOIDID + controllerNameID + vDiskOIDID + vDiskNameID + blinkID + vDeviceNameID;

		_logger.write(OMALogging.cDebug,"OMSM: "+getClass().getName()+": Action executed. Checking for error status.");
		// A non-null result is an error page URL, returned in place of the XML.
		String errorURL = GetError(output,request);
		if(errorURL != null)
		{
			return errorURL;
		}

		String localOut = "";
                String argvValueForStripeSize[]=new String[2];

		argvValueForStripeSize[0]="omacmd=getArrayDisksForVirtualDisk";
		StringBuffer sb1=new StringBuffer();
                sb1.append("VirtualDiskOID=");
                sb1.append(VDiskOID);
		argvValueForStripeSize[1]=sb1.toString();

		String[] argvValueForStripeSizeWithInfo = new OMSMUtils().AddInfoToargv(request,argvValueForStripeSize);

                // Output is reset to empty here, so the blink result and the first set of tags do
                // not reach the returned string.
                output = localOut;

		localOut = sendCmdToDA("ssda", argvValueForStripeSizeWithInfo);
                output += localOut;

                // The same tags follow the disk list so the stylesheet can read the controller and
                // disk values.
                output += controllerOIDID + controllerNameID + vDiskOIDID + vDiskNameID + blinkID + vDeviceNameID;

		return output;
	}

	/**
	 * Escapes the five XML special characters so request values fit inside element text, and
	 * returns null for null input.
	 */
	private static String escapeXml(String value)
	{
		if (value == null)
			return null;
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			switch (c)
			{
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
