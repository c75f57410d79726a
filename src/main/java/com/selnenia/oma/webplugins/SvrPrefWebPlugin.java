package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMADiscovery;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMAServerPreferences;
import com.selnenia.oma.common.OMAUserPreferences;
import com.selnenia.oma.registration.OMARegistrationEngine;
import com.selnenia.oma.servlet.common.OMAWPUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Builds the server preferences data: browser type, session timeout, HTTPS port, bound IP address
 * list, SMTP host, DNS suffix, OEM and log size info, and stores the same values in the session.
 */
public class SvrPrefWebPlugin extends OMADataAreaWebPlugin
{

    /**
     * Returns the XSL path.
     */
    public String getXSLPath()
    {
        return getXSLDocPath("oma", "common", "SvrPref.xsl");
    }

    /**
     * Returns the required userrights.
     */
    public int getRequiredUserRights()
    {
        return 7;
    }
    /**
     * Returns the XML string.
     */
    public String getXMLStringFromWebPlugin(HttpServletRequest request)
    {
        OMACSUtil util        = new OMACSUtil();
        OMAWPUtil wpUtil      = new OMAWPUtil();
        OMADiscovery discovery= new OMADiscovery();
        StringBuffer      swbufReturn = new StringBuffer();

        int maxSesTime = 30;        // the max. value allowed for the session timeout
        int minSesTime = -1;
        int defaultSesTime = 30;    // valid/default value in case of some errors

        HttpSession session = request.getSession(false/*Do not create a new session if the session does not exist*/);

        //
        // include the browser type for use in building script on the UI to privide the options in different modes
        // for different browsers.
        //
        swbufReturn.append("<Browser>").append(escapeXmlText(request.getHeader("User-Agent"))).append("</Browser>");
        swbufReturn.append("<csrfPreventionSalt>").append(request.getAttribute("csrfPreventionSalt")).append("</csrfPreventionSalt>");

        String sProgramID = "omsa";
        OMAUserPreferences objCurUserPrefs = (session != null) ? (OMAUserPreferences)session.getValue("Preferences") : null;
        String sSMTPHost = "";
        if (objCurUserPrefs != null)
            sSMTPHost = objCurUserPrefs.getSMTPHost();

        String sDnsSuffix = "";
        if (objCurUserPrefs != null)
            sDnsSuffix = objCurUserPrefs.getDNSSuffix();

        String sSelectedDelimiter = "";
       if (objCurUserPrefs != null)
            sSelectedDelimiter = objCurUserPrefs.getDelimiter();

        //Service Reset flag for OS Instability
        String sflag = wpUtil.getServiceRstFlag(request);
        swbufReturn.append("<ServiceFlag osinability=\"false\">").append(sflag).append("</ServiceFlag>\n");

        // Get the session time out value from the discovery info

        swbufReturn.append("<Server>\n");
        int iSesTimeOut  = defaultSesTime;
        try
        {
            iSesTimeOut = Integer.parseInt(discovery.getSessionTimeout());

            // validate this value to be same as what we want to display. we don't need to display negative or really
            // ridiculous values.
            if ((iSesTimeOut > maxSesTime) || (iSesTimeOut < minSesTime) || (iSesTimeOut == 0))
                iSesTimeOut = defaultSesTime;
        }
        catch(NumberFormatException e)
        {
            // the value isn't read properly. keep the default value
        }
        swbufReturn.append("<SesTimeout default=\"").append(defaultSesTime).append("\">");
        swbufReturn.append(iSesTimeOut).append("</SesTimeout>\n");
        // Port value for functioning of  HTTPS protocol
        swbufReturn.append("<HTTPSPort>").append(discovery.getServerPort()).append("</HTTPSPort>\n");

        // Get the bound IP address
        String sIPAddr = discovery.getServerIPAddr();
        String sIPAddr_Default = "false";

        // "*" means the server is bound to every address; it is shown as "All" and flagged as the
        // default choice.
        if (0 == sIPAddr.compareTo("*" ))
        {
            sIPAddr = "All" ;
            sIPAddr_Default = "true";
        }

        // get the ip address list from CSDA.
        String sCmd = "";
        String sDrscDAResponseXML="";
        sCmd +="omacmd=getipaddresslist";
        sCmd  = sendCmdToDA("csda", new String[] {sCmd});
        sDrscDAResponseXML = sCmd;

        
        // IP address supported by RAC's DRSC should be removed from the list
        // to prevent to bind the RAC PPP IP.


        {
            final String sProgID1  = "drsc";
            try
            {
                // look up the DRSC registration; any failure skips the filtering
                OMARegistrationEngine.getInstance().getRegisteredObject(sProgramID, sProgID1);

                // send a command to the DRSC to get its ip address.
                sCmd = "omacmd=getracpppaddress";
                sCmd = sendCmdToDA("drsda", new String[] {sCmd});
                String sIPToFilter = util.getAstrFromXML(sCmd, "RACPPPAddress");
                // Removes the address reported as RACPPPAddress from the listed addresses so it
                // cannot be chosen as the bound address.
                if ((sIPToFilter != null) && (sDrscDAResponseXML.indexOf(sIPToFilter) != -1))
                {
                    sDrscDAResponseXML = util.filterComponent(sDrscDAResponseXML, sIPToFilter, "IPAddrList", "count");
                }
            }
            catch (Exception e)
            {
            }
        }
        swbufReturn.append("<IPAddrBound default=\"").append(sIPAddr_Default).append("\" selectedvalue=\"");
        swbufReturn.append(sIPAddr).append("\" defaultvalue=\"All\">").append("\n");
        swbufReturn.append(sDrscDAResponseXML).append("\n").append("</IPAddrBound>\n");

        // if the SMTP server has not been set, then set empty string;
        swbufReturn.append("<SMTP>").append(sSMTPHost).append("</SMTP>\n");

        // if the DNSSuffix has not been set, then set empty string;
        swbufReturn.append("<DNSSuffix>").append(sDnsSuffix).append("</DNSSuffix>\n");

        swbufReturn.append("</Server>\n");

        // Get the OEM info
        {
            String wwwSupport;

            String[] sOemCmd = {"omacmd=getoeminfo", "ProductID="};   // empty ProductID for now
            sCmd = sendCmdToDA("csda", sOemCmd);
            String sGetOemInfoResponseXML = sCmd;
            swbufReturn.append(sGetOemInfoResponseXML).append("\n");

            // get the max allowable size for the command log handler to set at
            sCmd = "omacmd=getcmdlogmaxsize";
            sCmd = sendCmdToDA("csda", new String[] {sCmd});
            String sGetLogSizeResponseXML = sCmd;
            swbufReturn.append(sGetLogSizeResponseXML).append("\n");

            int nTemp = iSesTimeOut;
            int nHTTPPort = 0;
            String sSelectedIPaddr = sIPAddr;
            String sSMTP = sSMTPHost;
            String sDNSSuffix = sDnsSuffix;
            String sDelimiter = sSelectedDelimiter;
            int nCurMaxLogSize = 1;

            wwwSupport = util.getAstrFromXML(sGetOemInfoResponseXML, "WWWSupport");
            // Both values are read from XML returned by the data agent; the port stays 0 when it
            // is not numeric.
            nCurMaxLogSize = util.getIntFromXML(sGetLogSizeResponseXML, "CurMaxLogSizeMB");
            try
            {
                nHTTPPort = Integer.parseInt(discovery.getServerPort());
            }
            catch (NumberFormatException e)
            {
                OMALogging.getInstance().write(OMALogging.cTraceCoreHigh,"Number Format Exception, could not read Https Port value: Https Port = " + discovery.getServerPort());
            }
            
            if (wwwSupport == null)
                wwwSupport = "";

            // The stored preferences hold the values exactly as displayed, including the
            // range-checked timeout.
            if (session != null)
                session.putValue("OMAServPrefs", 
                                  new OMAServerPreferences(nTemp, nHTTPPort, sSelectedIPaddr
                                                      ,  sSMTP, sDNSSuffix,
                                                      sDelimiter,nCurMaxLogSize, wwwSupport));
        }

        swbufReturn.append(getCustomDelimiter());
        String sOutputXML = swbufReturn.toString();
        return sOutputXML;
    }


    /**
     * Escapes the five XML special characters so a header value cannot break the surrounding
     * markup; null passes through unchanged.
     */
    private static String escapeXmlText(String sText)
    {
        if (sText == null)
            return null;
        StringBuffer sbuf = new StringBuffer(sText.length());
        for (int i = 0; i < sText.length(); i++)
        {
            char c = sText.charAt(i);
            switch (c)
            {
                case '&':  sbuf.append("&amp;");  break;
                case '<':  sbuf.append("&lt;");   break;
                case '>':  sbuf.append("&gt;");   break;
                case '"':  sbuf.append("&quot;"); break;
                case '\'': sbuf.append("&apos;"); break;
                default:   sbuf.append(c);
            }
        }
        return sbuf.toString();
    }

    private String getCustomDelimiter()
    {
            //returns xml with line <CDelimiter>delimiter value</CDelimiter>

            String  sDelimiter="";
            String  sCustomDelimiterXML=null;

            String cmd="omacmd=getcustomdelimiter";

            // The agent response is wrapped verbatim, with no escaping, inside CDelimiter.
            sCustomDelimiterXML = new StringBuffer("<CDelimiter>").append(sendCmdToDA("csda", new String[] {cmd})).append("</CDelimiter>").toString();
            OMALogging.getInstance().write(OMALogging.cDebug, "SvrPrefWebPlugin.getCustomDelimiter(): sDelimiterXML " + sCustomDelimiterXML);

            return  sCustomDelimiterXML;
    }

    /**
     * Compares dotted versions one component at a time, recursing on the text after the first dot.
     * Numeric parts compare as integers, so "10.1" is greater than "9.5"; non-numeric parts
     * compare as strings.
     */
    public static int CompareVersions(String sVer1, String sVer2)
    {
        // Returns:
        // 0 - if identical
        // 1 - if Major or Minor Version of sVer1 > Major or Minor version of sVer2
        // -1 - otherwise
        String   sMajor1 = "";
        String   sMajor2 = "";
        String   sMinor1 = "";
        String   sMinor2 = "";
        int iStartOfSearch = 0;

        if (sVer1.indexOf('.') != -1)
        {
            sMajor1 = sVer1.substring(iStartOfSearch, sVer1.indexOf('.'));
            sMinor1 = sVer1.substring(sVer1.indexOf('.') + 1);
        }
        else
            sMajor1 = sVer1;

        if (sVer2.indexOf('.') != -1)
        {
            sMajor2 = sVer2.substring(iStartOfSearch, sVer2.indexOf('.'));
            sMinor2 = sVer2.substring(sVer2.indexOf('.') + 1);
        }
        else
            sMajor2 = sVer2;

        try
        {
            Integer iMajor1  = new Integer(sMajor1);
            Integer iMajor2  = new Integer(sMajor2);

            // iMajor1 and iMajor2 are unboxed here, so the comparison is numeric rather than by
            // reference.
            if (iMajor1 > iMajor2)
                return 1;
            else if (iMajor1 < iMajor2)
                return -1;
            else if (sMinor1 == "" && sMinor2 == "")
                return 0;
            else
                return CompareVersions(sMinor1, sMinor2);

        }
        catch(NumberFormatException e)
        {   // Version is not a canonical numeric, do string comparison

            if ( sMajor1.compareTo(sMajor2) < 0)
                return -1;
            else if (  sMajor1.compareTo(sMajor2) > 0)
                return 1;
            else if (sMinor1 == "" && sMinor2 == "")
                return 0;
            else
                return CompareVersions(sMinor1, sMinor2);
        }
    }


}
