package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMADiscovery;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.registration.OMARegistrationEngine;

import javax.servlet.http.HttpServletRequest;

/**
 * Echo of the HTTP request parameter
 *
 */

public class EchoWebPlugin extends OMADataAreaWebPlugin
{
    /**
     *  returns the name of the xslt stylesheet associated with this plugin
     */
    public String getXSLPath()
    {
		return getXSLDocPath("oma","common", "echo.xsl");
    }
	/**
	 * returns the user access rights required by this plugin
	 */
	public int getRequiredUserRights()
	{
		return 0x0;
	}

	/**
	 * escapes the XML special characters of the given text
	 */
	private static String escapeXml(String s)
	{
		// Null stays null, so a missing parameter is concatenated as the text "null" by callers.
		if (s == null)
			return null;
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				// Escapes the five XML special characters, e.g. a<b becomes a&lt;b.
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
	 * returns the overall health status
	 * @param request HttpServletRequest
	 */
	private String getOverallHealthStatus(HttpServletRequest request)
	{
		String sOverallHealth = "";

		try
		{
            OverallHealthWebPlugin ovrHealthPlugin = new OverallHealthWebPlugin(); //new overall health web plugin
			// Any failure is logged and an empty string returned so the echo response is still
			// built without health data.
			sOverallHealth = ovrHealthPlugin.getXMLStringFromWebPlugin(request);     //getting overall health web plugin xml
			OMALogging.getInstance().write(OMALogging.cDebug,
					 		"EchoWebPlugin.getOverallHealthStatus: returning:\n"+sOverallHealth);
		}
		catch (Exception ex)
		{
			OMALogging.getInstance().write(OMALogging.cError,
							"EchoWebPlugin.getOverallHealthStatus: an exception has occured\n\t"+ex.getMessage());
		}

		return sOverallHealth;
	}

    /**
     * Retrieves the data attached to the HttpServletRequest, and returns
     * it as an xml data string
     */
    public String getXMLStringFromWebPlugin(HttpServletRequest request)
    {
		String sLaunchXML = "";
		String sEchoXML = "";
		String sRetXML = "";
		OMACSUtil csUtil=new OMACSUtil();
		OMADiscovery omaDiscovery = new OMADiscovery();
        OMALogging.getInstance().write(OMALogging.cDebug,
                                            "EchoWebPlugin.getXMLStringFromWebPlugin: entry");

        String sProductID = "omsa";
        String [] dmiargs = new String[2];
        dmiargs[0] = "omacmd=getaboutinfo";
        dmiargs[1] = "ProductID=";
        
        // copy the data from about xml to echo xml
	    sEchoXML +=sendCmdToDA("csda",dmiargs);              // sEchoXML is AboutXML
        // The echo parameter is escaped because it comes straight from the request and is embedded
        // in the XML.
        sEchoXML = sEchoXML + "<EchoString>"+escapeXml(request.getParameter("echoStr"))+"</EchoString>";
        
        // get the xml for hipda
        dmiargs = new String[1];
        dmiargs[0]="omacmd=getappdiscoveryinfo";
        sLaunchXML = sendCmdToDA("hipda",dmiargs);
        // if drac iv is present then we should use the racppp adress
        // to replace the hostname.localdomain with that.
        String sOMSA_DAProductID = "drsc";
        String sProductLaunchPointList="";
        try{
          // This lookup throws when the drsc object is not registered, which skips the RAC rewrite
          // entirely.
          OMARegistrationEngine.getInstance().getRegisteredObject(sProductID,sOMSA_DAProductID);
          dmiargs = new String[1];
          dmiargs [0] = "omacmd=getracpppaddress";
          sProductLaunchPointList=sendCmdToDA("drsda",dmiargs);
          String sRACNIC = csUtil.getAstrFromXML(sProductLaunchPointList,"RACPPPAddress");

          // if the RACNic is available then we should change the xml accordingly.
          // the nicValue has the launchpoint of the rac name that we would like to switch.
          if (sRACNIC != null && (sLaunchXML.indexOf(sRACNIC) != -1))
          {
            String serverPort=omaDiscovery.getServerPort();
            String serverScheme=omaDiscovery.getServerScheme();
            sLaunchXML = csUtil.filterComponent(sLaunchXML, serverScheme +"://"+sRACNIC+":"+
                                                serverPort, "ProductLaunchPointList", null);
          }
        }
        catch(Exception ex){
        // if nic is not available then we ignore
        }


        // Build the whole xml reponse
		sRetXML = sEchoXML + sLaunchXML;
		sRetXML += getOverallHealthStatus(request);
		OMALogging.getInstance().write(OMALogging.cDebug,
		"EchoWebPlugin.getXMLStringFromWebPlugin: return:\n"+sRetXML);

		return sRetXML;
    }

}
