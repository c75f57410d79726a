/*
 * Builds the XML data for the size step of the advanced virtual-disk wizard, rendered with
 * cvdsize.xsl. On a fresh request getXMLStringFromWebPlugin turns the Rules and Layout parameters
 * into a capabilities rules code and may swap the controller OID for an ObjID from a getController
 * query. When an IDList of disks is given, it appends pass-through getcaps, controller and
 * array-disk replies. It then echoes the wizard parameters as escaped elements, stores the whole
 * result under KEY_NAME_SIZE_SELECTION_PAGE and stores the IDList and SpanLength elements under
 * KEY_ADV_INPUT_ADISK. With UseCachedXMLData equal to "true" it replays the stored page plus the
 * inputs kept under KEY_ADV_INPUT_SIZE, so a fresh request must come first in the session.
 */
package com.selnenia.sm.webplugins;

import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Page plugin for the size step, with the same rights level and application as the RAID-layout
 * page but its own stylesheet and help topic.
 */
public class CreateVDAdvancedSizeSelectionWebPlugin extends OMADataAreaWebPlugin
{

	public CreateVDAdvancedSizeSelectionWebPlugin(){
		System.out.println("Inside CONSTRUCTOR CreateVDAdvancedSizeSelectionWebPlugin");
	}

	public int getRequiredUserRights()
	{
		return 1;
	}

	public String getXSLPath()
	{
		// The stylesheet is resolved from application "sm", folder "common" and file cvdsize.xsl.
		return getXSLDocPath("sm", "common", "cvdsize.xsl");
	}

	public String getHelpContextName(HttpServletRequest request)
	{
		return "vdadvwz3";
	}

	public String getApplicationName()
	{
		return "sm";
	}

	/**
	 * Returns XML fragments joined with no single root element. A parameter missing from the
	 * request is rendered as the text null by concatenation, because escapeXml returns null for
	 * null.
	 */
	public String getXMLStringFromWebPlugin(HttpServletRequest request)
	{

		String controllerOID = "";
		String controllerName = "";
		String rules = "";
		String displayVDConfig = "";
		String outputFileName = "";
		String layout = "";
		String IDList = "";
		String VDName = "";
		String VDLength = "";
		String stripeSize = "";
		String readPolicy = "";
		String writePolicy = "";
		String cachePolicy = "";
		String OrigURL = "";
		String xmlString = "";
		String SIZE_SELECTION_PAGE_KEY = "KEY_NAME_SIZE_SELECTION_PAGE";
		String RAID_INPUTS_PAGE_KEY = "KEY_ADV_INPUT_SIZE";
		String spanLength = "";
		String userSelectedAdiskArrayNum = "";
		String useCachedXMLData = "";
		String userSelectedAdiskContiguousFreeSpace="";
		// The existing session only; it carries the cached page XML between the fresh and replay
		// requests.
		HttpSession session = request.getSession(false);

		controllerOID	= request.getParameter("ControllerOID");
		controllerName	= request.getParameter("ControllerName");
		rules			= request.getParameter("Rules");
		displayVDConfig = request.getParameter("DisplayVDConfig");
		outputFileName	= request.getParameter("OutputFileName");
		layout			= request.getParameter("Layout");
		IDList			= request.getParameter("IDList");
		spanLength		= request.getParameter("SpanLength");
		VDName			= request.getParameter("VDName");
		VDLength		= request.getParameter("Length");
		stripeSize		= request.getParameter("StripeSize");
		readPolicy		= request.getParameter("ReadPolicy");
		writePolicy		= request.getParameter("WritePolicy");
		cachePolicy 	= request.getParameter("CachePolicy");
		OrigURL			= request.getParameter("OrigURL");

		userSelectedAdiskArrayNum = request.getParameter("UserSelectedAdiskArrayNumList");
		userSelectedAdiskContiguousFreeSpace = request.getParameter("UserSelectedAdiskContiguousFreeSpaceList");

		useCachedXMLData = request.getParameter("UseCachedXMLData");

		// Any UseCachedXMLData other than exactly "true", including none, rebuilds the page from
		// agent queries.
		if( (useCachedXMLData==null) ||!(useCachedXMLData.equals("true"))){

			if(displayVDConfig == null)
			{
				displayVDConfig = "false";

			}

			// rules value passed to the capabilities query, derived from the requested rules and layout
			String capsRules;
			// Layout is dereferenced in every branch, so the request must carry it. Rules absent,
			// "0", or any value other than "1" gives capsRules 0, or 2 when Layout is 512, 2048 or
			// 4096. Rules "1" gives 1, or 3 for those layouts; for example Rules=1 with
			// Layout=2048 gives 3. Only the getcaps commands receive capsRules. Rules itself is
			// reset to "0" only in the last branch, so an absent Rules stays null in the echoed
			// element.
			if((rules == null) || (rules.equals("0")))
			{
				if( (layout.equals("512"))|| (layout.equals("2048")) || (layout.equals("4096")))
				{
					capsRules = "2";

				}
				else
				{
					capsRules = "0";
				}

			}
			else if (rules.equals("1"))
			{
				if( (layout.equals("512"))|| (layout.equals("2048")) || (layout.equals("4096")))
				{
					capsRules = "3";

				}
				else
				{
					capsRules="1";
				}
			}
			else
			{
				rules="0";
				if( (layout.equals("512"))|| (layout.equals("2048"))|| (layout.equals("4096")) )
				{
					capsRules = "2";

				}
				else
				{
					capsRules = "0";
				}
			}
			// Built before the optional ObjID lookup, so the echoed ControllerOID keeps the
			// request's value while the commands below may use the looked-up one.
			String strControllerOIDNode = "<ControllerOID>" + escapeXml(controllerOID) + "</ControllerOID>";

			// When this check matches "true", controllerOID is replaced by the ObjID that
			// queryNodeNameValue extracts at index 0 from the getController reply, and that value
			// feeds every pass-through command below.
			if(new OMSMUtils().UseNexus() == "true"){
				String[] argsGetController = new String[2];
				argsGetController[0] = "omacmd=getController";
				argsGetController[1] = "ControllerOID=" + controllerOID;
				String sgetPropertiesOfController = sendCmdToDA("ssda", new OMSMUtils().AddInfoToargv( request, argsGetController));
				controllerOID = new OMSMUtils().queryNodeNameValue( sgetPropertiesOfController, "ObjID", 0);
			}
			// Pass-through queries run only when disks were chosen. IDList is colon-separated, and
			// its token count becomes MinDrives, e.g. "0:1:2" gives 3.
			if(IDList !=null){
				StringTokenizer strokenizer = new StringTokenizer(IDList,":");					
				int minDrivesNeeded = strokenizer.countTokens(); 

				if((layout.equals("512"))|| (layout.equals("2048")))   
				{
					// Pass-through getcaps for making a vdisk. NumDCSIFArgs=15 matches the fifteen
					// param entries: three command words followed by key names (ObjID, Layout,
					// IDList, Rules, SpanLength, MinDrives), each paired with its value. The reply
					// is wrapped in ExpressResults.
					String expressCommand[] = new String[17];
					expressCommand[0] = "omacmd=sendPassThruCmdToDCSIF";
					expressCommand[1] = "NumDCSIFArgs=15" ;
					expressCommand[2] = "param0=getcaps";
					expressCommand[3] = "param1=make";
					expressCommand[4] = "param2=vdisk";
					expressCommand[5] = "param3=ObjID";
					expressCommand[6] = "param4="+ controllerOID;
					expressCommand[7] = "param5=Layout";
					expressCommand[8] = "param6="+ layout;
					expressCommand[9] = "param7=IDList";
					expressCommand[10] = "param8="+ IDList;
					expressCommand[11] = "param9=Rules";
					expressCommand[12] = "param10="+ capsRules;
					expressCommand[13] = "param11=SpanLength";
					expressCommand[14] = "param12=" + spanLength;
					expressCommand[15] = "param13=MinDrives";
					expressCommand[16] = "param14="+ minDrivesNeeded;	        		
					xmlString += "<ExpressResults>" + sendCmdToDA("ssda", expressCommand) + "</ExpressResults>" ; 
				}	  
				else if((layout.equals("4096")) )
				{                	    		    
					// For layout 4096 the getcaps command has the same fifteen params, carrying
					// the layout value as sent.
					String expressCommand[] = new String[17];
					expressCommand[0] = "omacmd=sendPassThruCmdToDCSIF";
					expressCommand[1] = "NumDCSIFArgs=15" ;
					expressCommand[2] = "param0=getcaps";
					expressCommand[3] = "param1=make";
					expressCommand[4] = "param2=vdisk";
					expressCommand[5] = "param3=ObjID";
					expressCommand[6] = "param4="+ controllerOID;
					expressCommand[7] = "param5=Layout";
					expressCommand[8] = "param6="+ layout;
					expressCommand[9] = "param7=IDList";
					expressCommand[10] = "param8="+ IDList;
					expressCommand[11] = "param9=Rules";
					expressCommand[12] = "param10="+ capsRules ;
					expressCommand[13] = "param11=SpanLength";
					expressCommand[14] = "param12=" + spanLength;
					expressCommand[15] = "param13=MinDrives";
					expressCommand[16] = "param14="+ minDrivesNeeded ;	        		
					xmlString += "<ExpressResults>" + sendCmdToDA("ssda", expressCommand) + "</ExpressResults>" ; 
				}
				else if((layout.equals("8192")) )
				{		  
					// For layout 8192 the same getcaps command is sent.
					String expressCommand[] = new String[17];
					expressCommand[0] = "omacmd=sendPassThruCmdToDCSIF";
					expressCommand[1] = "NumDCSIFArgs=15" ;
					expressCommand[2] = "param0=getcaps";
					expressCommand[3] = "param1=make";
					expressCommand[4] = "param2=vdisk";
					expressCommand[5] = "param3=ObjID";
					expressCommand[6] = "param4="+ controllerOID;
					expressCommand[7] = "param5=Layout";
					expressCommand[8] = "param6="+ layout;
					expressCommand[9] = "param7=IDList";
					expressCommand[10] = "param8="+ IDList;
					expressCommand[11] = "param9=Rules";
					expressCommand[12] = "param10="+ capsRules;
					expressCommand[13] = "param11=SpanLength";
					expressCommand[14] = "param12=" + spanLength;
					expressCommand[15] = "param13=MinDrives";
					expressCommand[16] = "param14="+ minDrivesNeeded ;	        		
					xmlString += "<ExpressResults>" + sendCmdToDA("ssda", expressCommand) + "</ExpressResults>" ; 
				}else{
					// Any other layout value is passed unchanged in the same getcaps command.
					String expressCommand[] = new String[17];
					expressCommand[0] = "omacmd=sendPassThruCmdToDCSIF";
					expressCommand[1] = "NumDCSIFArgs=15" ;
					expressCommand[2] = "param0=getcaps";
					expressCommand[3] = "param1=make";
					expressCommand[4] = "param2=vdisk";
					expressCommand[5] = "param3=ObjID";
					expressCommand[6] = "param4="+ controllerOID;
					expressCommand[7] = "param5=Layout";
					expressCommand[8] = "param6="+ layout;
					expressCommand[9] = "param7=IDList";
					expressCommand[10] = "param8="+ IDList;
					expressCommand[11] = "param9=Rules";
					expressCommand[12] = "param10="+ capsRules;
					expressCommand[13] = "param11=SpanLength";
					expressCommand[14] = "param12=" + spanLength;
					expressCommand[15] = "param13=MinDrives";
					expressCommand[16] = "param14="+ minDrivesNeeded;	        		
					xmlString += "<ExpressResults>" + sendCmdToDA("ssda", expressCommand) + "</ExpressResults>" ; 
				}

				// Pass-through get on the controller OID, whose reply is wrapped in Controllers.
				String omaControllerGetCommand[] = new String[4];
				omaControllerGetCommand[0] = "omacmd=sendPassThruCmdToDCSIF";
				omaControllerGetCommand[1] = "NumDCSIFArgs=2" ;
				omaControllerGetCommand[2] = "param0=get";
				omaControllerGetCommand[3] = "param1="+ controllerOID;
				xmlString += "<Controllers>" + sendCmdToDA("ssda", omaControllerGetCommand) + "</Controllers>" ; 

				// Pass-through get with the whole colon-separated IDList as its single target,
				// with the reply wrapped in ArrayDisks.
				String omaArrayDiskGetCommand[] = new String[4];
				omaArrayDiskGetCommand[0] = "omacmd=sendPassThruCmdToDCSIF";
				omaArrayDiskGetCommand[1] = "NumDCSIFArgs=2" ;
				omaArrayDiskGetCommand[2] = "param0=get";
				omaArrayDiskGetCommand[3] = "param1="+ IDList ;
				new OMSMUtils().AddInfoToargv( request, omaArrayDiskGetCommand);
				xmlString += "<ArrayDisks>" + sendCmdToDA("ssda", omaArrayDiskGetCommand) + "</ArrayDisks>" ;
			}

			// Each wizard parameter is echoed as an escaped element; unlike the RAID-layout page,
			// no NIDList element is included.
			String strControllerNameNode = "<ControllerName>" + escapeXml(controllerName) + "</ControllerName>";
			String strRulesNode = "<Rules>" + escapeXml(rules) + "</Rules>";
			String strDisplayVDConfigNode = "<DisplayVDConfig>" + escapeXml(displayVDConfig) + "</DisplayVDConfig>";
			String strOutputFileNameNode = "<OutputFileName>" + escapeXml(outputFileName) + "</OutputFileName>";
			String strLayoutNode = "<Layout>" + escapeXml(layout) + "</Layout>";
			String strIDListNode = "<IDList>" + escapeXml(IDList)+ "</IDList>";
			String strSpanLengthNode = "<SpanLength>" + escapeXml(spanLength) + "</SpanLength>";
			String strVDNameNode = "<VDName>" + escapeXml(VDName) + "</VDName>";
			String strVDLengthNode = "<Length>" + escapeXml(VDLength) + "</Length>";
			String strStripeSizeNode = "<StripeSize>" + escapeXml(stripeSize) + "</StripeSize>";
			String strReadPolicyNode = "<ReadPolicy>" + escapeXml(readPolicy) + "</ReadPolicy>";
			String strWritePolicyNode = "<WritePolicy>" + escapeXml(writePolicy) + "</WritePolicy>";
			String strCachePolicyNode = "<CachePolicy>" + escapeXml(cachePolicy) + "</CachePolicy>";
			String strOrigURLNode = "<OrigURL>" + escapeXml(OrigURL) + "</OrigURL>";
			String strUserSelectedAdiskArrayNumNode = "<UserSelectedAdiskArrayNumList>" + escapeXml(userSelectedAdiskArrayNum) + "</UserSelectedAdiskArrayNumList>";
			String strUserSelectedAdiskContiguousFreeSpaceNode = "<UserSelectedAdiskContiguousFreeSpaceList>" + escapeXml(userSelectedAdiskContiguousFreeSpace) + "</UserSelectedAdiskContiguousFreeSpaceList>";

			xmlString += (strControllerOIDNode + strControllerNameNode + strRulesNode + strDisplayVDConfigNode + strOutputFileNameNode + strLayoutNode + strIDListNode + strSpanLengthNode + strVDNameNode + strVDLengthNode + strStripeSizeNode + strReadPolicyNode + strWritePolicyNode + strCachePolicyNode + strOrigURLNode + strUserSelectedAdiskArrayNumNode + strUserSelectedAdiskContiguousFreeSpaceNode);
			// Page XML is cached for replay, and the IDList and SpanLength elements are also
			// stored on their own under KEY_ADV_INPUT_ADISK, a key this page never reads.
			session.putValue(SIZE_SELECTION_PAGE_KEY, xmlString);
			session.putValue("KEY_ADV_INPUT_ADISK", strIDListNode + strSpanLengthNode);
		}else{
			// Replay path with no agent calls; the inputs stored under KEY_ADV_INPUT_SIZE follow
			// the cached page inside UserSelectedInputs.
			xmlString += session.getValue(SIZE_SELECTION_PAGE_KEY);
			//now deal with the inputs passed by the user
			xmlString += "<UserSelectedInputs>";
			xmlString += session.getValue(RAID_INPUTS_PAGE_KEY);
			xmlString += "</UserSelectedInputs>";
		}

		return xmlString;
	}

	/**
	 * Each of the characters & < > " ' becomes its entity, so "x&y" becomes "x&amp;y" and existing
	 * entities are escaped again. Null returns null.
	 */
	private static String escapeXml(String value)
	{
		if (value == null)
		{
			return null;
		}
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
