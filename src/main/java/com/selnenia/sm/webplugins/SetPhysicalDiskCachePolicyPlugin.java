/*
 * Builds the XML for the physical disk cache policy page without querying any data agent. It reads
 * fourteen request parameters, escapes them, and wraps each in its own element. It also builds a
 * returnURL element that points back at the disk information page, or at the virtual disk page
 * when VDMemberPage is exactly "true". The stylesheet name and the help context name are fixed.
 */
package com.selnenia.sm.webplugins;

import com.selnenia.oma.common.OMALogging;

import javax.servlet.http.HttpServletRequest;

public class SetPhysicalDiskCachePolicyPlugin extends OMSMDataAreaWebPlugin 
{
	public SetPhysicalDiskCachePolicyPlugin() // Constructor
	{
		xslDocument = "setdiskcachepolicy.xsl";
	}
	
	public String getHelpContextName(HttpServletRequest req)
	{
		return "setdiskcache";
	}

	/**
	 * Returns the request parameters as XML, together with the
	 * URL of the page to return to.
	 * 
	 * @param req the client request
	 */	
	public String getXMLStringFromWebPlugin(HttpServletRequest req)
	{
		String output = "";	// The output holds our xml return string
		String controllerOID = null;
		String controllerName = null;
		String action = null;
		String arrayDiskOID = null;
		String enclosureOID = null;
		String diskCachePolicyMask = null;
		String diskWriteCache=null;
		String origUrl = null;
		String virtualDiskOID = null;
		String virtualDiskName = null;
		String raidLayout = null;
		String vdMemberPage = null;
		String backToUrl = null;
		String channelOID = null;
		
		_logger.write(OMALogging.cDebug, "OMSM: " + this.getClass().getName() +": Retrieving parameters passed into webplugin");

		controllerOID = req.getParameter("ControllerOID"); // The passed controller OID 
		controllerName = req.getParameter("ControllerName");
		action = req.getParameter("Action");
		arrayDiskOID = req.getParameter("ADiskOID");
		// The parameter name here is lower-case "enclosureOID", unlike the "ControllerOID" and
		// "ChannelOID" names used elsewhere in this method.
		enclosureOID = req.getParameter("enclosureOID");
		diskCachePolicyMask = req.getParameter("diskcachepolicymask");
		diskWriteCache = req.getParameter("diskwritecache");
		origUrl = req.getParameter("OrigURL");
		virtualDiskOID = req.getParameter("VirtualDiskOID");
		virtualDiskName = req.getParameter("VirtualDiskName");
		raidLayout = req.getParameter("RaidLayout");
		vdMemberPage = req.getParameter("VDMemberPage");
		backToUrl = req.getParameter("BackToURL");
		channelOID = req.getParameter("ChannelOID");
		
		_logger.write(OMALogging.cDebug, "OMSM: " + this.getClass().getName() + ": ControllerOID = " + controllerOID + ", ControllerName = " + controllerName);
		
		// Values are escaped once here so that both the XML elements and the returnURL built below
		// use the escaped text. vdMemberPage is left raw because it is compared with "true"
		// further down; it is escaped inline where its element is built.
		controllerOID = escapeXml(controllerOID);
		controllerName = escapeXml(controllerName);
		action = escapeXml(action);
		arrayDiskOID = escapeXml(arrayDiskOID);
		enclosureOID = escapeXml(enclosureOID);
		diskCachePolicyMask = escapeXml(diskCachePolicyMask);
		diskWriteCache = escapeXml(diskWriteCache);
		origUrl = escapeXml(origUrl);
		virtualDiskOID = escapeXml(virtualDiskOID);
		virtualDiskName = escapeXml(virtualDiskName);
		raidLayout = escapeXml(raidLayout);
		backToUrl = escapeXml(backToUrl);
		channelOID = escapeXml(channelOID);
		
		// Create XMLized output to be sent back to calling page
		String controllerOIDXML = "<ControllerOID>" + controllerOID + "</ControllerOID>";
		String controllerNameXML = "<ControllerName>" + controllerName + "</ControllerName>";
		String actionXML = "<Action>" + action + "</Action>";
		String arrayDiskOIDXML = "<ArrayDiskOID>" + arrayDiskOID + "</ArrayDiskOID>";
		String enclosureOIDXML = "<EnclosureOID>" + enclosureOID + "</EnclosureOID>";
		String diskCachePolicyMaskXML = "<DiskCachePolicyMask>" + diskCachePolicyMask + "</DiskCachePolicyMask>";
		String diskWriteCacheXML = "<DiskWriteCache>" + diskWriteCache + "</DiskWriteCache>";
		String origUrlXML = "<OrigURL>" + origUrl + "</OrigURL>";
		String virtualDiskOIDXML = "<VirtualDiskOID>" + virtualDiskOID + "</VirtualDiskOID>";
		String virtualDiskNameXML = "<VirtualDiskName>" + virtualDiskName + "</VirtualDiskName>";
		String raidLayoutXML = "<RaidLayout>" + raidLayout + "</RaidLayout>";
		String vdMemberPageXML = "<VDMemberPage>" + escapeXml(vdMemberPage) + "</VDMemberPage>";
		String channelOIDXML = "<ChannelOID>" + channelOID + "</ChannelOID>";
		
		//  This is to handle new back link functions
		String returnUrl = "./DataArea?plugin=com.selnenia.sm.webplugins.ADInfoWebPlugin&amp;ControllerOID="+controllerOID+"&amp;EnclosureOID="+enclosureOID + "&amp;help=cnprin&amp;BackTo=" + backToUrl;
		
		// The comparison is exact and case-sensitive, so "TRUE" or "yes" keeps the disk
		// information URL.
		if( vdMemberPage != null )
		{
			if( "true".equals( vdMemberPage ) )
			{
				returnUrl = "./DataArea?plugin=com.selnenia.sm.webplugins.ArrayWebPlugin&amp;ControllerOID="+controllerOID+"&amp;VirtualDiskOID=" + virtualDiskOID + "&amp;ControllerName=" + controllerName + "&amp;VirtualDiskName=" + virtualDiskName + "&amp;RaidLayout=" + raidLayout + "&amp;help=adprin&amp;BackTo=" + backToUrl;
			}
		}
		
		// The URL separators are written as &amp; because the URL is embedded as XML text. A
		// missing parameter appears in it as "null", for example
		// ...&amp;EnclosureOID=null&amp;help=cnprin.
		String returnUrlXML = "<returnURL>" + returnUrl + "</returnURL>";
		
		// Element order differs from the declaration order: EnclosureOID follows DiskWriteCache,
		// and returnURL is last. origUrl and backToUrl appear only through OrigURL and the
		// returnURL.
		output = controllerOIDXML + controllerNameXML + actionXML + arrayDiskOIDXML + diskCachePolicyMaskXML + diskWriteCacheXML + enclosureOIDXML + origUrlXML + virtualDiskOIDXML + virtualDiskNameXML + raidLayoutXML + vdMemberPageXML + channelOIDXML + returnUrlXML;		
		return output; // We're done.  Output our xml descr
	}

	/**
	 * Escapes the five XML special characters, so ' becomes &apos;. Null is returned unchanged.
	 */
	private static String escapeXml(String value)
	{
		if (value == null)
		{
			return null;
		}
		// One pass per call, so ' becomes &apos; and an existing entity such as &lt; becomes
		// &amp;lt;.
		StringBuilder sb = new StringBuilder(value.length());
		for (char c : value.toCharArray())
		{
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
