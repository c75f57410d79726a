package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.InitializationException;
import com.selnenia.oma.common.InvalidRequestException;
import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.db.DataBridgeBroker;
import com.selnenia.oma.db.IOMADataBridge;

import java.io.IOException;
import java.io.StringReader;

import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Webplug-in generating XML representing the current user's login information, along
 * with the installed products.
 * 
 */
public class LoginWebPlugin extends OMAWebPlugin
{
	/**
	 * Returns the path to the XSL style sheet for the content to be placed in the 
    * data area.  The XSL style sheet will use the default method of locating a style
    * sheet.
	 */
	public String getXSLPath()
	{
		return getXSLDocPath("oma", "web", "LoginPage.xsl");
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

	/**
	 * Gets the login information and the installed products from the data bridge
	 * and builds an XML string based on that information.
	 *
	 * @param request The HttpServletRequest object
	 *
	 * @return A String containing the data in valid XML document.
	*/
	public String getXMLStringFromWebPlugin(HttpServletRequest request)
	{
		String strXML = "";
		String curProdName="" ;

		try
		{
			IOMADataBridge db = DataBridgeBroker.getInstance().getDataBridge("csda");
			int intOMACSUserMask = 1;
			
			String cmd1 [] = { "omacmd=getlogin", "omausrinfo=OMACSUser", "omausrmask="+intOMACSUserMask };
			try
			{
				strXML += db.sendCmd(cmd1);
			}
			catch(InvalidRequestException irEx)
			{
				OMALogging.getInstance().write(OMALogging.cError, "OMACSUtil: Login1InvalidRequestException:  " + irEx);
			}

			String cmd2 [] = { "omacmd=getinstalledproducts", "omausrinfo=OMACSUser", "omausrmask="+intOMACSUserMask };
			
			try
			{
				curProdName = db.sendCmd(cmd2);
				OMACSUtil omacsUtil = new OMACSUtil();
				curProdName = omacsUtil.checkLanguageSupported(curProdName, locale);
			}
			catch(InvalidRequestException irEx)
			{
				OMALogging.getInstance().write(OMALogging.cError, "OMACSUtil: LoginInvalidRequestException:  " + irEx);
			}
			strXML += "<ProductNum>" + getProductNodeNumber(curProdName) + "</ProductNum>";
			strXML += curProdName;
		}
		catch(InitializationException initEx)
		{
		    OMALogging.getInstance().write(OMALogging.cError,"LoginWebPlugin.getXMLString: Initialization Exception");
		}

		return strXML;
	}
	
	private int getProductNodeNumber(String strXML)
	{
		 String strContent = "<PreXML>";
		 strContent = strContent+strXML+"</PreXML>"; 

		 /* Using the XML parser */
		 InputSource inputSource = new InputSource(new StringReader(strContent));
		 
		 Document omacsDocument = null;
		 NodeList _recordList = null;
		 
		 try
		 {
			  DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			  DocumentBuilder docBuilder = factory.newDocumentBuilder();
			  omacsDocument = docBuilder.parse(inputSource);
			  _recordList = omacsDocument.getElementsByTagName("Product");
		 }
		 catch (ParserConfigurationException pcEx)
		 {
	   	   	OMALogging.getInstance().write(OMALogging.cError,"GlobalNavBarServlet.getProductNodeNumber: Error in creating DOM: "+pcEx.getMessage());
			return 1;
		 }
		 catch (SAXException saxEx)
		 {
			OMALogging.getInstance().write(OMALogging.cError,"GlobalNavBarServlet.getProductNodeNumber: Error in parsing: "+saxEx.getMessage());
			return 1;
		 }
		 catch(IOException ioEx)
		 {
			   OMALogging.getInstance().write(OMALogging.cError,"GlobalNavBarServlet.getProductNodeNumber: Error in reading URI: "+ioEx.getMessage());
			   return 1;
		 }
		 
		 return _recordList.getLength();
	}

	public static void unitTest(String args[])
	{
		LoginWebPlugin objWebPlugin = new LoginWebPlugin();
		objWebPlugin.setWebPlugin();
	}
}
