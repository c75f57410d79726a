package com.selnenia.sm.webplugins;

import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class CreateVDAdvancedAdiskSelectionWebPlugin extends OMADataAreaWebPlugin
{
   private static final OMALogging _log = OMALogging.getInstance();


   public CreateVDAdvancedAdiskSelectionWebPlugin()
   {
	   System.out.println("Inside constructor CreateVDAdvancedAdiskSelectionWebPlugin!!!");

   }
   
   public int getRequiredUserRights()
   {
      return 1;
   }

   public String getXSLPath()
   {
      return getXSLDocPath("sm", "common", "cvdadisk.xsl");
   }

   public String getHelpContextName(HttpServletRequest request)
   {
      return "vdadvwz2";
   }

   public String getApplicationName()
   {
      return "sm";
   }

   private static String escapeXml(String value)
   {
      if (value == null) return null;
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

   //-------------------------------------------------------------------------
   /*
    * getXMLStringFromWebplugin
    *
    * This routine builds the XML string for the advanced disk selection page. It inputs the
    * HTTP request and returns a String representing XML data to be passed to the browser.
    * The page XML is cached in the session and reused when the request asks for it.
    *
    * Inputs:
    *   request  - HTTP session request
    *
    * Returns:
    *   xml      - Returns a string containing XML data
    *
    * InternalData:
    *   argv     - String array containing commands
    *
    *   cntrlName - Controller Name to be displayed on the page
    *   cntrlID   - Controller OID of the controller to get data from
    *   uselevel  - DisplayVDConfig value, defaults to false
    *   rules     - Number of Disk Group Size Rules to use
    *
    *   outputFileName  - Input form from advanced adisk selection page,
    *                     to be put to prev page of VD Advanced UI
    *   layout    - RAID Layout typed by user at a low level
    *   stripeSize- stripe size typed by user at a low level
    *   readPolicy- typed by user at a low level
    *   writePolicy-  typed by user at a low level
    *   cachePolicy-  typed by user at a low level

    *   IdListStr - list of writable Adisk typed by user
    *   spanLength- flag to determine if there are multiple spans, user input
    *   vdName    - virtual disk name
    *   length    - Virtual Disk Size (MB)

    *   origURL   - Input from adv VD create page,
    *             defines the location of prev page to go back to

    *   xml      - the XML string to be returned
    *   table    - gives a comma delineated list of attributes for each disk to be used
    */

   public String getXMLStringFromWebPlugin(HttpServletRequest request)
   {
      String argv[];
      String cntrlName = "";
      String cntrlID = "";
      String uselevel = "";
      String rules = "";
      String outputFileName="";

      String callingPage="";
      String usedDisksIdOidChannelInfo ="";

      String spanLength="";
      String layout = "";
      String vdName="";
      String length="";
      String stripeSize="";
      String readPolicy="";
      String writePolicy="";
      String cachePolicy="";
      String bufStr = "";
      String lengthStr = "";

      String origURL = "";

      String xml = "";
      String table="";
      String vdtable = "";

      String xmlHeader = "";
      String xmlData = "";
      String css = "";
      String js = "";
      
      String userSelectedAdiskArrayNumList = "";
      String userSelectedAdiskContiguousFreeSpaceList = "";
	  
	  java.lang.String KEY_NAME_ADISK_SELECTION_PAGE = "KEY_NAME_ADISK_SELECTION_PAGE";
  	  java.lang.String KEY_ADV_INPUT_ADISK = "KEY_ADV_INPUT_ADISK";
  	  java.lang.String KEY_ADV_INPUT_RAID = "KEY_ADV_INPUT_RAID";
	  String KEY_ADISK_PAGE_XML = KEY_NAME_ADISK_SELECTION_PAGE;
	  String KEY_USER_INPUT_ADISK =KEY_ADV_INPUT_ADISK;
	  HttpSession session = request.getSession(false); 

      // Grab the passed in values
      cntrlID=request.getParameter("ControllerOID");
      cntrlName=request.getParameter("ControllerName");
      rules=request.getParameter("Rules");
      uselevel=request.getParameter("DisplayVDConfig");
      outputFileName=request.getParameter("OutputFileName");
      layout=request.getParameter("Layout");
      String IdListStr =request.getParameter("IDList");
      spanLength=request.getParameter("SpanLength");
      vdName=request.getParameter("VDName");
      length=request.getParameter("Length");
      stripeSize=request.getParameter("StripeSize");
      readPolicy=request.getParameter("ReadPolicy");
      writePolicy=request.getParameter("WritePolicy");
      cachePolicy=request.getParameter("CachePolicy");
      origURL = request.getParameter("OrigURL");

      userSelectedAdiskArrayNumList = request.getParameter("UserSelectedAdiskArrayNumList");
      userSelectedAdiskContiguousFreeSpaceList = request.getParameter("UserSelectedAdiskContiguousFreeSpaceList");  

      table = request.getParameter("Table");
	  
	  String useCachedXMLData = request.getParameter("UseCachedXMLData");
	  if((useCachedXMLData !=null) && (useCachedXMLData.equals("true"))){
		  xml = xml + xmlHeader +session.getValue(KEY_ADISK_PAGE_XML);
		  String tableFinal = "<Table>" + escapeXml(table) + "</Table>";
		  xml = xml + tableFinal;
		  xml = xml+"<UserSelectedInputs>"+session.getValue(KEY_USER_INPUT_ADISK)+"</UserSelectedInputs>";
	  }else{
	      if(uselevel == null) uselevel = "false";
	      if(rules == null) rules = "0";

		  if(table == null){
		      // Get capabilities of the Channel
	    	  String cmdString_1 = "omacmd=getCapsForCreateVDAdvanced";
	    	  String cmdString_2 = "ControllerOID=" + cntrlID;
	    	  String cmdString_3 = "Rules=" + rules;
	    	  String cmdString_4 = "Layout="+layout;
	    	  argv = new String[4];
	    	  argv[0]=cmdString_1;
	    	  argv[1]=cmdString_2;
	    	  argv[2]=cmdString_3;
	    	  argv[3]=cmdString_4;
	          argv = new OMSMUtils().AddInfoToargv(request, argv);
	          cmdString_1 = sendCmdToDA("ssda",argv);
	          xml = xml + xmlHeader + cmdString_1 ;

		      // Get the controller information
	          cmdString_1 = "omacmd=getController";
	    	  cmdString_2 = "ControllerOID=" + cntrlID;
	    	  argv = new String[2];
	    	  argv[0]=cmdString_1;
	    	  argv[1]=cmdString_2;
	          argv = new OMSMUtils().AddInfoToargv(request, argv);
	          cmdString_1 = sendCmdToDA("ssda",argv);
	          xml = xml + cmdString_1;

	          // Get the channels information
	    	  cmdString_1 = "omacmd=getChannelsForController";
	    	  cmdString_2 = "ControllerOID=" + cntrlID;
	    	  argv = new String[2];
	    	  argv[0]=cmdString_1;
	    	  argv[1]=cmdString_2;
	         argv = new OMSMUtils().AddInfoToargv(request, argv);
	          cmdString_1 = sendCmdToDA("ssda",argv);
	          xml = xml + cmdString_1;
	          
		      cmdString_1 = "<ControllerOID>" + escapeXml(cntrlID) + "</ControllerOID>";
	       xml = xml + cmdString_1;
	       cmdString_1 = "<ControllerName>" + escapeXml(cntrlName) + "</ControllerName>";
	       xml = xml + cmdString_1;
	       cmdString_1 = "<Rules>" + escapeXml(rules) + "</Rules>";
	       xml = xml + cmdString_1;
	       cmdString_1 = "<DisplayVDConfig>" +escapeXml(uselevel)+ "</DisplayVDConfig>";
	       xml = xml + cmdString_1;
	       
	       cmdString_1 = "<OutputFileName>" + escapeXml(outputFileName) + "</OutputFileName>";
	       xml = xml + cmdString_1;
	       cmdString_1 = "<Layout>" + escapeXml(layout) + "</Layout>";
	       xml = xml + cmdString_1;
	       
	       cmdString_1 = "<IDList>" + escapeXml(IdListStr) + "</IDList>";
	       xml = xml + cmdString_1;

	       cmdString_1 = "<SpanLength>" + escapeXml(spanLength) + "</SpanLength>";
	       xml = xml + cmdString_1;
	       cmdString_1 = "<VDName>" + escapeXml(vdName) + "</VDName>";
	       xml = xml + cmdString_1;
	       cmdString_1 = "<Length>" + escapeXml(length) + "</Length>";
	       xml = xml + cmdString_1;
	       cmdString_1 = "<StripeSize>" + escapeXml(stripeSize) + "</StripeSize>";
	       xml = xml + cmdString_1;
	       cmdString_1 = "<ReadPolicy>" + escapeXml(readPolicy) + "</ReadPolicy>";
	       xml = xml + cmdString_1;
	       cmdString_1 = "<WritePolicy>" + escapeXml(writePolicy) + "</WritePolicy>";
	       xml = xml + cmdString_1;
	       cmdString_1 = "<CachePolicy>" + escapeXml(cachePolicy) + "</CachePolicy>";
	       xml = xml + cmdString_1;

	       cmdString_1 = "<OrigURL>" + escapeXml(origURL) + "</OrigURL>";
	       xml = xml + cmdString_1;
	       cmdString_1 = "<UserSelectedAdiskArrayNumList>" + escapeXml(userSelectedAdiskArrayNumList) + "</UserSelectedAdiskArrayNumList>";
	       xml = xml + cmdString_1;
	       cmdString_1 = "<UserSelectedAdiskContiguousFreeSpaceList>" + escapeXml(userSelectedAdiskContiguousFreeSpaceList) + "</UserSelectedAdiskContiguousFreeSpaceList>";
	       xml = xml + cmdString_1;
			// Cache the page XML for later requests
			session.putValue(KEY_ADISK_PAGE_XML,xml);
			session.putValue(KEY_ADV_INPUT_RAID,"<Layout>" + escapeXml(layout) + "</Layout>");
		  }else{
			  //get cached xml 
		  xml = xml + xmlHeader +(String)session.getValue(KEY_ADISK_PAGE_XML);
			  
		  }
	    String tableFinal = "<Table>" + escapeXml(table) + "</Table>";
	       xml = xml + tableFinal;
	  }
	  
       return xml;

   }


}
