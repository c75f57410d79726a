/*
 * Builds the XML data for the RAID-layout step of an advanced virtual-disk wizard, which the base
 * plugin renders with cvdraid.xsl. On a fresh request getXMLStringFromWebPlugin asks the "ssda"
 * data agent for create-VD capabilities of the chosen controller. It can also add the controller's
 * virtual disks and, through getArrayDisksXMLForVirtualDisks, the array disks of each one. It then
 * echoes the wizard request parameters back as escaped elements and stores the result in the HTTP
 * session. When UseCachedXMLData is "true" it instead replays that stored XML and wraps the inputs
 * kept under KEY_ADV_INPUT_RAID in UserSelectedInputs, so a fresh request must have run earlier in
 * the same session.
 */
package com.selnenia.sm.webplugins;

import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import java.io.StringReader;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Page plugin that supplies its rights level, stylesheet, help topic and application name to
 * OMADataAreaWebPlugin, and builds the page data in getXMLStringFromWebPlugin.
 */
public class CreateVDAdvancedRaidLayoutSelectionWebPlugin extends OMADataAreaWebPlugin
{
	public CreateVDAdvancedRaidLayoutSelectionWebPlugin(){
		System.out.println("Inside constructor CreateVDAdvancedRaidLayoutSelectionWebPlugin");
	}
    /**
     * Fixed rights level of 1, the same value the size-selection page returns.
     */
    public int getRequiredUserRights()
    {
        return 1;
    }

    public String getXSLPath()
    {
        // The base helper resolves the stylesheet from application "sm", folder "common" and file
        // cvdraid.xsl.
        return getXSLDocPath("sm", "common", "cvdraid.xsl");
    }

    public String getHelpContextName(HttpServletRequest request)
    {
        return "vdadvwz1";
    }

    public String getApplicationName()
    {
        return "sm";
    }

    /**
     * Returns several XML fragments joined with no single root element. A parameter absent from
     * the request stays null, escapeXml passes that null through, and string concatenation then
     * renders it as the text null inside its element.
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
        String NIDList = "";
        String spanLength = "";
        String VDName = "";
        String VDLength = "";
        String stripeSize = "";
        String readPolicy = "";
        String writePolicy = "";
        String cachePolicy = "";
        String OrigURL = "";
        String useCachedXMLData = "";
        String userSelectedAdiskArrayNum = "";
        String userSelectedAdiskContiguousFreeSpace="";

        String xmlString = "";
        String RAID_SELECTION_PAGE_KEY = "KEY_NAME_RAID_SELECTION_PAGE";
        String RAID_SELECTION_INPUTS_PAGE_KEY = "KEY_ADV_INPUT_RAID";

        String CAPSXMLString = "";


        // Uses the existing session without creating one, because both branches read or write the
        // cached page XML through it.
        HttpSession session = request.getSession(false);

        controllerOID	= request.getParameter("ControllerOID");
        controllerName	= request.getParameter("ControllerName");
        rules			= request.getParameter("Rules");
        displayVDConfig = request.getParameter("DisplayVDConfig");
        outputFileName	= request.getParameter("OutputFileName");
        layout			= request.getParameter("Layout");
        IDList			= request.getParameter("IDList");
        NIDList			= request.getParameter("NIDList");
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

        // Any value other than exactly "true", including an absent parameter, takes the fresh path
        // that queries the data agent.
        if( (useCachedXMLData==null) ||!(useCachedXMLData.equals("true"))){
            // Defaults DisplayVDConfig to "false" and Rules to "0" when absent, so the equals
            // check below and the Rules argument always have a value.
            if(displayVDConfig == null)
            {
                displayVDConfig = "false";

            }

            if((rules==null))
            {
                rules="0";

            }

            // Capabilities query, e.g. ControllerOID=5 and Rules=0. The array returned by
            // AddInfoToargv, built from the request and these three entries, replaces args and is
            // what gets sent.
            String[] args = new String[3];
            args[0] = "omacmd=getCapsForCreateVDExpress";
            args[1] = "ControllerOID=" + controllerOID;
            args[2] = "Rules=" + rules;

            args = new OMSMUtils().AddInfoToargv( request, args);
            xmlString = CAPSXMLString;
            xmlString = xmlString + sendCmdToDA("ssda", args);
            // Only when DisplayVDConfig is "true": the controller's virtual-disk XML is appended
            // unchanged, then parsed for each virtual disk's array disks with "false" as the
            // restrict value.
            if(displayVDConfig.equals("true")){
                String[] DAArgs = new String[2];
                DAArgs[0] = "omacmd=getVirtualDisksForController";
                DAArgs[1] = "ControllerOID=" + controllerOID; 	        
                String tempUnrestrictedStr = sendCmdToDA("ssda", new OMSMUtils().AddInfoToargv( request, DAArgs));
                xmlString += tempUnrestrictedStr;
                xmlString += getArrayDisksXMLForVirtualDisks(tempUnrestrictedStr, "false");
            }
            // Each wizard parameter is echoed as an escaped element so the stylesheet and the next
            // request can see the choices made so far.
            String strControllerOIDNode = "<ControllerOID>" + escapeXml(controllerOID) + "</ControllerOID>";
            String strControllerNameNode = "<ControllerName>" + escapeXml(controllerName) + "</ControllerName>";
            String strRulesNode = "<Rules>" + escapeXml(rules) + "</Rules>";
            String strDisplayVDConfigNode = "<DisplayVDConfig>" + escapeXml(displayVDConfig) + "</DisplayVDConfig>";
            String strOutputFileNameNode = "<OutputFileName>" + escapeXml(outputFileName) + "</OutputFileName>";
            String strLayoutNode = "<Layout>" + escapeXml(layout) + "</Layout>";
            String strIDListNode = "<IDList>" + escapeXml(IDList) + "</IDList>";
            String strNIDListNode = "<NIDList>" + escapeXml(NIDList)+ "</NIDList>";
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
            xmlString += (strControllerOIDNode + strControllerNameNode + strRulesNode + strDisplayVDConfigNode + strOutputFileNameNode + strLayoutNode + strIDListNode + strNIDListNode + strSpanLengthNode + strVDNameNode + strVDLengthNode + strStripeSizeNode + strReadPolicyNode + strWritePolicyNode + strCachePolicyNode + strOrigURLNode + strUserSelectedAdiskArrayNumNode + strUserSelectedAdiskContiguousFreeSpaceNode);
            // Cached before returning so that a later request with UseCachedXMLData=true can
            // rebuild this page without querying the agent again.
            session.putValue(RAID_SELECTION_PAGE_KEY, xmlString);
        }else{
            // Replay path with no agent calls; whatever is stored under KEY_ADV_INPUT_RAID is
            // wrapped in UserSelectedInputs after the cached page XML.
            xmlString = CAPSXMLString + session.getValue(RAID_SELECTION_PAGE_KEY);
            //now deal with the raid inputs passed by the user
            xmlString += "<UserSelectedInputs>";
            xmlString += session.getValue(RAID_SELECTION_INPUTS_PAGE_KEY);
            xmlString += "</UserSelectedInputs>";
        } 
        return xmlString;
    }

    /**
     * Wraps vDiskXML in a Root element so that several concatenated fragments parse as one
     * document. It then sends one getArrayDisksForVirtualDisk command per ObjID element found at
     * any depth, using that element's first child as the OID and restrict as the FILE value, and
     * joins the replies in document order. For example, ObjID elements 10 and 11 give two agent
     * calls with their replies concatenated. No ObjID gives an empty string. An error is logged,
     * and the replies gathered before it are returned.
     */
    public String getArrayDisksXMLForVirtualDisks(String vDiskXML,String restrict){
        String arrayDisksXMLForVirtualDisks ="";
        InputSource XmlStream = new InputSource(new StringReader("<Root>" + vDiskXML + "</Root>"));  

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try
        {
            // reject DOCTYPE declarations so no external entities are resolved
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document doc;
            DocumentBuilder parser = factory.newDocumentBuilder();
            try
            {
                NodeList VirtualDiskIdNodes;
                doc = parser.parse(XmlStream);
                VirtualDiskIdNodes = doc.getElementsByTagName("ObjID");
                // One array is reused for every call, and all three entries are overwritten on
                // each pass.
                String[] args = new String[3];
                Node valueNode;
                if(VirtualDiskIdNodes.getLength()>0){
                    for(int i=0; i<VirtualDiskIdNodes.getLength();i++){
                        valueNode = VirtualDiskIdNodes.item(i).getFirstChild();
                        args[0] = "omacmd=getArrayDisksForVirtualDisk";
                        args[1] = "VirtualDiskOID=" + valueNode.getNodeValue();
                        args[2] = "FILE="+restrict;
                        arrayDisksXMLForVirtualDisks +=sendCmdToDA("ssda", args);
                    }
                }

            }
            catch (Exception e)
            {                	
                // A parse or command failure stops the loop; it is printed and logged at error
                // level, and the method still returns the partial result.
                System.out.println("Inner Exception" +"\n"+ e.toString());
                _log.write(OMALogging.cError,  "ControllerWebPlugin.getXMLString: Parser Exception " +  e.toString());

            }
        }
        catch (ParserConfigurationException e)
        {                	
            // Raised if the factory cannot build a parser, for example when the feature above is
            // unsupported; nothing is parsed or sent, and an empty string is returned.
            System.out.println("Parser Exception" +"\n"+ e.toString());
            _log.write(OMALogging.cError,  "ControllerWebPlugin.getXMLString: Parser Exception " +  e.toString());
        }
        return arrayDisksXMLForVirtualDisks;
    }

    /**
     * Escapes the five XML special characters, and '&' is handled like the others so existing
     * entities get escaped again. For example, "a<b" becomes "a&lt;b". It returns null for null
     * input.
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

    /**
     * Shared logger used by getArrayDisksXMLForVirtualDisks to record failures at error level.
     */
    private static final OMALogging _log = OMALogging.getInstance();
}
