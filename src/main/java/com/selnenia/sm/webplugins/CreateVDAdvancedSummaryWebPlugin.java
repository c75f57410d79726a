/*
 * Builds the XML for the summary page of advanced virtual disk creation. Each array disk group is
 * sent to the "ssda" agent as a pass-through "get", one call per span group or one call for the
 * whole list, and a getController call follows. The form parameters are then appended as escaped
 * XML elements. The result is stored in the HTTP session, and a later request with
 * UseCachedXMLData set to "true" returns that stored string without any agent calls. A second
 * session entry holds only the size and policy elements.
 */
package com.selnenia.sm.webplugins;

import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.webplugins.OMADataAreaWebPlugin;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Data area page whose XML is assembled by getXMLStringFromWebPlugin and rendered through the
 * stylesheet from getXSLPath.
 */
public class CreateVDAdvancedSummaryWebPlugin extends OMADataAreaWebPlugin {
    private static final OMALogging _log = OMALogging.getInstance();

    public CreateVDAdvancedSummaryWebPlugin() {
        System.out.println("Inside constructor CreateVDAdvancedSummaryWebPlugin");
    }

    /**
     * Returns the fixed rights level 1 that a user needs to open this page.
     */
    public int getRequiredUserRights() {
        return 1;
    }

    /**
     * Resolves the stylesheet through the inherited getXSLDocPath, using the "sm" application and
     * the "common" folder.
     */
    public String getXSLPath() {
        return getXSLDocPath("sm", "common", "cvdasum.xsl");
    }

    public String getHelpContextName(HttpServletRequest request) {
        return "vdadvwz4";
    }

    public String getApplicationName() {
        return "sm";
    }


    /**
     * Returns either the session-cached page XML or freshly built XML. The fresh path makes one
     * agent call per array disk group plus one controller call, then overwrites both session
     * entries.
     */
    public String getXMLStringFromWebPlugin(HttpServletRequest request) {
        String XMLToSend = "";
        String ControllerOID = "";
        String ControllerName = "";
        String Rules = "";
        String DisplayVDConfig = "";
        String OutputFileName = "";
        String Layout = "";
        String IDList = "";
        String SpanLength = "";
        String Length = "";
        String Data_set_size = "";
        String VDName = "";
        String StripeSize = "";
        String ReadPolicy = "";
        String WritePolicy = "";
        String CachePolicy = "";
        String forb = "";
        String forc = "";
        String Total_size = "";
        String k = "";
        String l = "";
        String newID = "";
        String ArrayDisksXML = "";
        String CachedXML="";
        // The same key is read in the cached branch and written after a fresh build, which is what
        // lets a repeat request reuse the result.
        String CacheCentiveKey="KEY_NAME_ADVANCED_SUMMARY_PAGE";

        // Passing false reuses the caller's existing session instead of creating one. Both the
        // cached read and the two writes below go through this session.
        HttpSession session = request.getSession(false);

        ControllerOID = request.getParameter("ControllerOID");
        ControllerName = request.getParameter("ControllerName");
        Rules = request.getParameter("Rules");
        DisplayVDConfig = request.getParameter("DisplayVDConfig");
        OutputFileName = request.getParameter("OutputFileName");
        Layout = request.getParameter("Layout");
        IDList = request.getParameter("IDList");
        SpanLength = request.getParameter("SpanLength");
        VDName = request.getParameter("VDName");
        Length = request.getParameter("Length");
        StripeSize = request.getParameter("StripeSize");
        ReadPolicy = request.getParameter("ReadPolicy");
        WritePolicy = request.getParameter("WritePolicy");
        CachePolicy = request.getParameter("CachePolicy");
        String OrigURL = request.getParameter("OrigURL");
        String XMLElementTag = request.getParameter("UseMaxSize");
        String AdiskArrayNumList = request.getParameter("UserSelectedAdiskArrayNumList");
        String AdiskContiguousFreeSpaceList = request.getParameter("UserSelectedAdiskContiguousFreeSpaceList");
        String UseCachedXML="";
        UseCachedXML=request.getParameter("UseCachedXMLData");


           // Only the exact string "true" selects the cached path. ArrayDisksXML is still empty
           // here, so the result is just the stored value.
           if((UseCachedXML!=null) && (UseCachedXML.equals("true"))){
        	   XMLToSend = ArrayDisksXML + session.getValue(CacheCentiveKey);
           }else{
		// A span length of 2 or more splits IDList into groups of that size. A span length of 0
		// sends the whole list in one call. Any other value, such as 1, makes no array disk call
		// at all.
		if (Integer.parseInt(SpanLength) >= 2) // For span vd creation, get
                                                // multiple ArrayDisks= <ID>
                                                // strings
        {
            // Parse the ":"-separated IDList into groups of SpanLength IDs

            StringTokenizer IDListStringToken = new StringTokenizer(IDList, ":");

            // The token count is fixed up front, so the loop takes exactly one token per
            // iteration.
            int count = IDListStringToken.countTokens();
            int number = 0;
            int token_pos = 0;
            String ID_group = "";

            for (int m = 0; m < count; m++) {
                System.out.println("LOOP:" + m);

                // The 1-based position modulo SpanLength picks the step: 1 starts a group, 0
                // closes it, and other values append. With SpanLength 2 and IDList "1:2:3:4", the
                // groups become "1:2" and "3:4". With SpanLength 3, the middle ID of each group
                // takes the else branch.
                if (((m + 1) % Integer.parseInt(SpanLength)) == 1) {
                    ID_group = ID_group + IDListStringToken.nextToken();
                    System.out.println("k+1%=1;tempIDList=" + ID_group);
                } else if (((m + 1) % Integer.parseInt(SpanLength)) == 0) {
                    ID_group = ID_group + ":" + IDListStringToken.nextToken();
                    System.out.println("k+1%=0;tempIDList=" + ID_group);
                    // A completed group such as "1:2" is queried in one call, as param1 of the
                    // pass-through "get".
                    String[] args21 = new String[4];
                    args21[0] = "omacmd=sendPassThruCmdToDCSIF";
                    args21[1] = "NumDCSIFArgs=2";
                    args21[2] = "param0=get";
                    args21[3] = "param1=" + ID_group;
                    OMSMUtils ssmutils = new OMSMUtils();
                    // The array returned by AddInfoToargv replaces args21 and is the one passed to
                    // the agent.
                    args21 = ssmutils.AddInfoToargv(request, args21);

                    String TempStr = "";
                    TempStr = sendCmdToDA("ssda", args21);

                    // Each group's reply is wrapped with its span index, which counts from 0 in
                    // the order of the groups in IDList.
                    ArrayDisksXML = ArrayDisksXML + "<ArrayDisks span=\""
                            + number + "\"" + ">" + TempStr + "</ArrayDisks>";
                    number = number + 1;
                    // Clearing the group is required so that the next remainder-1 token starts
                    // fresh instead of appending to the previous group.
                    ID_group = "";

                } else {
                    ID_group = ID_group + ":" + IDListStringToken.nextToken();
                }
            }
        } // if (Integer.parseInt(SpanLength)>=2) cond.

        else if (Integer.parseInt(SpanLength) == 0)
        {
            // With span length 0 the whole IDList goes in a single call, and its wrapper has no
            // span attribute.
            String[] args22 = new String[4];

            args22[0] = "omacmd=sendPassThruCmdToDCSIF";
            args22[1] = "NumDCSIFArgs=2";
            args22[2] = "param0=get";

            args22[3] = "param1=" + IDList;

            OMSMUtils ssmutils = new OMSMUtils();
            args22 = ssmutils.AddInfoToargv(request, args22);

            ArrayDisksXML = ArrayDisksXML + "<ArrayDisks>" +
                    sendCmdToDA("ssda", args22) + "</ArrayDisks>";
        }

        String[] args3 = new String[2];

        // The controller details are fetched on every fresh build, whatever branch ran above.
        args3[0] = "omacmd=getController";
        args3[1] = "ControllerOID=" + ControllerOID;

        // Add the session information to the command arguments

        OMSMUtils controllerUtils = new OMSMUtils();
        args3 = controllerUtils.AddInfoToargv(request, args3);

        String TmpStr1 = "";
        // The array disk elements come first in the document, followed by the controller reply.
        TmpStr1 = ArrayDisksXML + sendCmdToDA("ssda", args3);

        // When a parameter is absent, escapeXml returns null, and string concatenation then writes
        // the text "null" inside the element.
        String TmpStr2 = "<ControllerOID>" + escapeXml(ControllerOID) +
                "</ControllerOID>";
        String TmpStr3 = "<ControllerName>" + escapeXml(ControllerName) +
                 "</ControllerName>";
        String TmpStr4 = "<Rules>" + escapeXml(Rules) + "</Rules>";
        String TmpStr5 = "<DisplayVDConfig>" + escapeXml(DisplayVDConfig) +
                "</DisplayVDConfig>";
        String TmpStr6 = "<OutputFileName>" + escapeXml(OutputFileName) +
                "</OutputFileName>";
        String TmpStr7 = "<Layout>" + escapeXml(Layout) + "</Layout>";
        String TmpStr8 = "<IDList>" + escapeXml(IDList) + "</IDList>";
        String TmpStr9 = "<SpanLength>" + escapeXml(SpanLength) + "</SpanLength>";
        String TmpStr10 = "<VDName>" + escapeXml(VDName) +
                 "</VDName>";
        String TmpStr11 = "<Length>" + escapeXml(Length) + "</Length>";
        String TmpStr12 = "<StripeSize>" + escapeXml(StripeSize) + "</StripeSize>";
        String TmpStr13 = "<ReadPolicy>" + escapeXml(ReadPolicy) + "</ReadPolicy>";
        String TmpStr14 = "<WritePolicy>" + escapeXml(WritePolicy) +
                "</WritePolicy>";
        String TmpStr15 = "<CachePolicy>" + escapeXml(CachePolicy) +
                "</CachePolicy>";
        String TmpStr16 = "<OrigURL>" + escapeXml(OrigURL) + "</OrigURL>";
        String TmpStr17 = "<UseMaxSize>" + escapeXml(XMLElementTag) +
                "</UseMaxSize>";
        String TmpStr18 = "<UserSelectedAdiskArrayNumList>" +
                escapeXml(AdiskArrayNumList) +
                "</UserSelectedAdiskArrayNumList>";
        String TmpStr19 =
                "<UserSelectedAdiskContiguousFreeSpaceList>" +
                        escapeXml(AdiskContiguousFreeSpaceList) +
                        "</UserSelectedAdiskContiguousFreeSpaceList>";


        // UseMaxSize (TmpStr17) is placed last, after the two user-selected array disk lists.
        XMLToSend = TmpStr1 + TmpStr2 + TmpStr3 + TmpStr4 + TmpStr5 + TmpStr6 +
                TmpStr7 + TmpStr8 + TmpStr9 + TmpStr10 + TmpStr11 + TmpStr12 +
                TmpStr13 + TmpStr14 + TmpStr15 + TmpStr16 + TmpStr18 +
                TmpStr19 +TmpStr17;
        // Stores the full page XML so that a later UseCachedXMLData request can return it
        // unchanged.
        session.putValue(CacheCentiveKey,XMLToSend);

        String  CacheCentiveKey1="KEY_ADV_INPUT_SIZE";
        // The subset is ordered read, write and cache policy, then stripe size, VD name, length
        // and UseMaxSize, and is stored under a separate key.
        String temTostor=TmpStr13 + TmpStr14 + TmpStr15 + TmpStr12 + TmpStr10 + TmpStr11 + TmpStr17;
        session.putValue(CacheCentiveKey1,temTostor);
           }
        return XMLToSend;

    }

    /**
     * Replaces the five XML special characters with entity references and copies every other
     * character unchanged. For example, "a<b" becomes "a&lt;b". A null input returns null.
     */
    private static String escapeXml(String value) {
        if (value == null) {
            return null;
        }
        // The initial capacity equals the input length, and the buffer grows when entities expand
        // it.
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
