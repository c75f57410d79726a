/*
 * Builds the logout page XML from the web server's iws.ini settings and the request parameters.
 * The ini file sits in a config folder beside the IWS temp directory. Its ip_address, port and ssl
 * keys fill a RestartWebServer or StopWebServer element. A Scheme element, the product name and
 * the csda logout reply follow it.
 */
package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.Inimodifier;
import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.servlet.common.OMAWPUtil;

import javax.servlet.http.HttpServletRequest;

/**
 * Webplug-in generating XML representing logout page.
 * 
 */
public class LogoutWebPlugin extends OMAWebPlugin
{
	/**
	 * Returns the path to the XSL style sheet for the content to be placed in the 
    * data area.  The XSL style sheet will use the default method of locating a style
    * sheet.
	 */
	public String getXSLPath()
	{
		return getXSLDocPath("oma", "web", "LogoutPage.xsl");
	}

	/**
	 * Returns the minimum rights required for this WebPlugin.
	 *
	 * @return the required user rights mask
	 */
	public int getRequiredUserRights()
	{        
	    return 1;
	}
   
   public String getXMLStringFromWebPlugin(HttpServletRequest request)
   {
      String strXML = "" ;
      request.getSession(false);
      
      String strPrgName = request.getParameter("CurrentProgram");
	  if (strPrgName == null)
	  	strPrgName = "";
      OMALogging olog = OMALogging.getInstance();

		String strHostName = "";
		String strPort = "port";
		String strDefIPAddress = "ip_address";
		String strProtocol = "ssl";
		String strScheme = null;

		OMACSUtil omacsUtil = new OMACSUtil();
		OMAWPUtil wputil = new OMAWPUtil();

		int lSlashIndex = 0, lFrontSlIndex = 0;				
		String strIniDir = ".";

		try 
		{
			// The ini folder is the temp path up to its last slash or backslash, so
			// "/opt/iws/temp" gives "/opt/iws/config/iws.ini"; with no separator the folder stays
			// ".".
			lFrontSlIndex = omacsUtil.getIWSTempDirPath().lastIndexOf("/");
			if (lFrontSlIndex == -1)
				lFrontSlIndex = omacsUtil.getIWSTempDirPath().lastIndexOf("\\");
			if (lFrontSlIndex != -1)
				strIniDir = omacsUtil.getIWSTempDirPath().substring(lSlashIndex, lFrontSlIndex);
		} 
		catch (NullPointerException nptrEx)
		{ // the temp directory path is not configured
		}
		
		String strIniFilePath = strIniDir + "/config/iws.ini";		
		strHostName = getFiledata(strIniFilePath, strDefIPAddress);
		
		// An ip_address of "*" means any interface, so the host name the browser used is sent back
		// instead.
		if (strHostName.compareTo("*") == 0) {
				strHostName = request.getServerName();
		}

		// In auto-restart mode, closeBrowserOnly turns the login attribute off, and the ssl key
		// decides the scheme, "y" giving https.
		if (request.getParameter("autorestartmode") != null)
		{
			if (request.getParameter("closeBrowserOnly") != null)
				strXML += "<RestartWebServer login=\"false\" clbrowser=\""+wputil.getCloseBrowserFlag(request)+"\" port=\"" + getFiledata(strIniFilePath, strPort) + "\" ipaddress=\""+strHostName+"\">true</RestartWebServer>";
			else
				strXML += "<RestartWebServer login=\"true\" clbrowser=\""+wputil.getCloseBrowserFlag(request)+"\" port=\"" + getFiledata(strIniFilePath, strPort) + "\" ipaddress=\""+strHostName+"\">true</RestartWebServer>";
				
			if (getFiledata(strIniFilePath, strProtocol).equals("y")) {
				strScheme="https";
			}
			else
			{
				strScheme="http";
			}
		}
		else
		{
			// A command parameter means a stop, which leaves strScheme null, so the Scheme element
			// then holds the text "null".
			if(request.getParameter("command") != null)
				strXML += "<StopWebServer login=\"false\" clbrowser=\"true\">true</StopWebServer>";
			else
			{
				strXML += "<RestartWebServer login=\"true\" clbrowser=\"false\" port=\"" + getFiledata(strIniFilePath, strPort) + "\" ipaddress=\""+strHostName+"\">false</RestartWebServer>";
				// A plain logout keeps the scheme of the current request.
				strScheme=request.getScheme();
			}
		}
		olog.write(OMALogging.cDebug,"LogoutWebPlugin.getXMLStringFromWebPlugin.scheme : " + strScheme);
		strXML += "<Scheme>" + strScheme + "</Scheme>";
		
		// get the Product Name
		strXML += "<ProdName>" + omacsUtil.getProductName(strPrgName) + "</ProdName>" ;
		
		String strCmd = "omacmd=getlogoutinfo";

		// The logout info reply comes last; sendCmdToDA returns "" for an unset user or a failed
		// bridge call.
		strXML += sendCmdToDA("csda", new String[]{strCmd}) ;      
		return strXML ;
   }

	/**
	 * A new Inimodifier is built for each key looked up, so one request builds several of them.
	 */
	private String getFiledata(String strFilePath, String strKeyName) {
		Inimodifier imod = new Inimodifier(strFilePath);
			return imod.getContent(strKeyName);
	}

    
	public static void unitTest(String args[])
	{
		LogoutWebPlugin objWebPlugin = new LogoutWebPlugin();
		objWebPlugin.setWebPlugin();
	}
   
    
}
