package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.WebServerConfigModifier;
import com.selnenia.oma.servlet.common.OMAWPUtil;

import javax.servlet.http.HttpServletRequest;

/**
 * Web Plugin class for logout page actions. This provides the data/XML
 * representation to the logout page transformation.
 */
public class LogoutWebPlugin extends OMAWebPlugin {

	/**
	 * Get XSL path method.
	 * 
	 * @return String the path of the logout page stylesheet.
	 */
	public String getXSLPath() {
		return getXSLDocPath("oma", "web", "LogoutPage.xsl");
	}

	/**
	 * Specifies the minimum user rights required to access this page
	 * 
	 * @return int minimum User Rights required
	 */
	public int getRequiredUserRights() {
		return 1;
	}

	/**
	 * This gets the XML representation of the data fetched from DA's. It looks
	 * for various parameters to take action, and does action accordingly. The
	 * XML Data returned would be later processed by the UI Engine to generate
	 * the HTML page to be returned to the client.
	 * 
	 * @param request
	 *            the HttpServletRequest object.
	 * @return String the data in XML format returned to the client.
	 */
	public String getXMLStringFromWebPlugin(HttpServletRequest request) {
		request.getSession(false);
		String currentPage = (String) request.getParameter("CurrentProgram");
		if (currentPage == null)
			currentPage = "";

		OMALogging logHandler = OMALogging.getInstance();
		String str = "";
		String strPort = "port";
		String strAddress = "address";
		String strSsl = "SSLEnabled";
		String pageScheme = null;
		String strProdName = "";
		String appContext = request.getContextPath();
		OMACSUtil omacsUtilHandler = new OMACSUtil();
		OMAWPUtil omawputilHandler = new OMAWPUtil();
		int flagEnableURL = 0;
		int flagWsMan = 0;
		String address = getConfigValue(strAddress);
		// A configured address of "*" cannot be put in a URL, so the host name from the request is
		// used instead.
		if (address.compareTo("*") == 0)
			address = request.getServerName();

		// IPv6 literals are bracketed for use as a URL host, for example ::1 becomes [::1]. An
		// already bracketed address is left as it is.
		if (omacsUtilHandler.isIPv6(address)) {
			if (!address.startsWith("[")) {
				address = "[" + address + "]";
			}
		}
		// There are three outcomes. An auto restart gives RestartWebServer with content true, and
		// login is false only when closeBrowserOnly is present. A command parameter gives
		// StopWebServer. Anything else gives RestartWebServer with content false.
		if (null != request.getParameter("autorestartmode")) {
			if(null != request.getParameter("closeBrowserOnly")){
				str += "<RestartWebServer login=\"false\" clbrowser=\""
					+ omawputilHandler.getCloseBrowserFlag(request)
					+ "\" port=\"" + getConfigValue(strPort) + "\" ipaddress=\""
					+ address + "\" appcontext=\"" + appContext
					+ "\">true</RestartWebServer>";
			}else{
				str += "<RestartWebServer login=\"true\" clbrowser=\""
					+ omawputilHandler.getCloseBrowserFlag(request)
					+ "\" port=\"" + getConfigValue(strPort) + "\" ipaddress=\""
					+ address + "\" appcontext=\"" + appContext
					+ "\">true</RestartWebServer>";
			}

			// After a restart the scheme follows the configured SSLEnabled value, not the scheme
			// of the current request.
			if (getConfigValue(strSsl).equals("true"))
				pageScheme = "https";
			else
				pageScheme = "http";

		} else if (null != request.getParameter("command")) {
			str += "<StopWebServer login=\"false\" clbrowser=\"true\">true</StopWebServer>";

		} else {
			str += "<RestartWebServer login=\"true\" clbrowser=\"false\" port=\""
					+ getConfigValue(strPort)
					+ "\" ipaddress=\""
					+ address
					+ "\" appcontext=\"" + appContext + "\">false</RestartWebServer>";

			pageScheme = request.getScheme();
		}
		logHandler.write(9,
				"LogoutWebPlugin.getXMLStringFromWebPlugin.scheme : " + pageScheme);
		str += "<Scheme>" + pageScheme + "</Scheme>";

		strProdName = omacsUtilHandler.getProductName(currentPage);
		str += "<ProdName>" + strProdName + "</ProdName>";

		String[] parameters = { "omacmd=getlogoutinfo" };
		String response = sendCmdToDA("csda", parameters);

		str += response;
		// The MANAGEDWS element is emitted only when the installed product is omsa.
		if ("omsa".equalsIgnoreCase(OMAWPUtil
				.getInstalledProduct())) {
			String winmng = "<MANAGEDWS>";
			if (true == OMAWPUtil.isInstrumentationPresent(request))
				winmng += "true";
			else
				winmng += "false";

			winmng += "</MANAGEDWS>";
			str += winmng;
		}

		OMACSUtil omacUtilHandler = OMACSUtil.getInstance();
		String fname = omacUtilHandler.getBrandFor("127.0.0.1");
		String Brand = "<Brand>" + fname + "</Brand>";
		// The Brand element is prepended so it comes before every other element in the result.
		str = Brand + str;

		return str;

	}

	/**
	 * The session timeout is read from the web configuration; every other key comes from the
	 * server configuration.
	 */
	private String getConfigValue(String config) {
		WebServerConfigModifier configModifier = WebServerConfigModifier
				.getInstance();
		if (config.equalsIgnoreCase(configModifier.SESSIONTIMEOUT))
			return configModifier.getWebConfiguration(config);
		else
			return configModifier.getServerConfiguration(config);

	}

	/**
	 * Creates the plugin and calls setWebPlugin on it.
	 * 
	 * @param args
	 *            unused.
	 */
	public static void unitTest(String[] args) {
		LogoutWebPlugin webPlugin = null;
		webPlugin = new LogoutWebPlugin();
		webPlugin.setWebPlugin();
	}
}
