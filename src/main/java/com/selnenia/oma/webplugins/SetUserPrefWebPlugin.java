package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMAUserPreferences;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * This web plugin handles the submit of the user preferences page.
 */
public class SetUserPrefWebPlugin extends OMASubmitWebPlugin {
	

	/**
	 * Constructor
	 */
	public SetUserPrefWebPlugin() {
		super();
	}

    	/**
     	* [virtual] This method is used to get the user access rights for the current user.
     	* @return access rights :- rights required for all users
     	*/
	public int getRequiredUserRights()
	{
		return(1);
	}

  /**
     * This method is used to set user preferences. 
     * Parameters of the user prefereneces are reterived form ther request 
     * object and set in the session object
     
     * @param request object of HttpServletRequest.
     * @return string redirect an OMA page after setting the user preferences.
     */
	public String setDataFromForm(HttpServletRequest request)
	{
		OMACSUtil cSUtil = new OMACSUtil();
		String smsEmail = null;
		String smsPassword = null;
		String smsType = null;
		String smsServer = null;
		String strSkin = null;
		String strScheme = null;
		String strTo = null;
		String strRedirect = null;
		String skinModified = "0";
		String schemeModified = "0";
		String toModified = "0";
		String skipDirty = null;
		String passwordModified = "0";
		int isDataChangedPref = 0;
		int isDataChangedSSO = 0 ;
		int trapRestart = 0 ;
		String currentProgram = null;
		HttpSession session = request.getSession(false);

		currentProgram = (session != null) ? (String)session.getAttribute("CurrentProgram") : null;
		if (currentProgram == null) currentProgram = "";

		strSkin = request.getParameter("skin");
		strScheme = request.getParameter("scheme");

		strTo = request.getParameter("mailto");

		if (strTo == null) {strTo = "";}
		if (strScheme.compareTo("default") == 0) {strScheme = "";}

		String userInfo = "";
		try {
			if(session != null) userInfo = (String)session.getAttribute("UserInfo");
		} catch (Exception e) {}

		OMAUserPreferences prefs = (session != null) ? (OMAUserPreferences) session.getAttribute("Preferences") : null;
		if (prefs == null) return "/oma/reloadpref.html";

 		 //Starts modifications of Preferences XML

		String preSkin = prefs.getSkin();
		String preScheme = prefs.getScheme();
		String preTo = prefs.getToAddress();

		boolean skinChanged = false;
		boolean schemeChanged = false;
		boolean mailtoChanged = false;


		if (prefs != null) prefs.setSkin(strSkin);
		if (prefs != null) prefs.setScheme(strScheme);
		if (prefs != null) prefs.setToAddress(strTo);
		prefs.storePreferences();

		String XMLStrSkin = strSkin;
		String XMLStrScheme = strScheme;
		String XMLStrTo = strTo;
		String XMLCurSkin = prefs.getSkin();
		String XMLCurScheme = prefs.getScheme();
		String XMLCurTo = prefs.getToAddress();

 		String xmlCmdLogString = "";
        String XMLSkin = null;
        String XMLScheme = null;
        String XMLTo = null;
        if(preSkin.compareTo(XMLStrSkin) != 0)
    	{
            skinChanged = true;
        XMLSkin ="<Parameter name=\"skin\" oldval=\"" + escapeXml(preSkin) + "\" newval=\"" + escapeXml(XMLCurSkin) + "\"/>";
    	}
    	if(preScheme.compareTo(XMLStrScheme) != 0)
    	{
            schemeChanged = true;
        XMLScheme ="<Parameter name=\"scheme\" oldval=\"" + escapeXml(preScheme) + "\" newval=\"" + escapeXml(XMLCurScheme) + "\"/>";
    	}
    	if(preTo.compareTo(XMLStrTo) != 0)
    	{
            mailtoChanged = true;
        XMLTo ="<Parameter name=\"toaddress\" oldval=\"" + escapeXml(preTo) + "\" newval=\"" + escapeXml(XMLCurTo) + "\"/>";
    	}

        xmlCmdLogString = xmlCmdLogString + "<Parameter name=\"ProductName\" value=\"" + cSUtil.getProductName(currentProgram.toLowerCase())+ "\"/>";
        if(skinChanged)
        {
            xmlCmdLogString = xmlCmdLogString+XMLSkin;
            // the stored value differs from the requested one
            if(XMLCurSkin.compareTo(XMLStrSkin) != 0)
                trapRestart = 1;
        }
        if(schemeChanged)
        {
            xmlCmdLogString = xmlCmdLogString+XMLScheme;
            if(XMLCurScheme.compareTo(XMLStrScheme) != 0)
                trapRestart = 1;
        }
        if(mailtoChanged)
        {
            xmlCmdLogString = xmlCmdLogString +XMLTo;
            if(XMLCurTo.compareTo(XMLStrTo) != 0)
                trapRestart = 1;
        }
	  if(skinChanged || schemeChanged || mailtoChanged)
           	cSUtil.appendToCmdLog(5903,userInfo,
                "OMASERVER", xmlCmdLogString, trapRestart);

        return  "/oma/reloadpref.html";// For loading the whole frame
    }

	/**
	 * [virtual] This method has not been implemented and returns null.
	 */
	public String getXMLStringFromWebPlugin(HttpServletRequest request) { return(null); }

	private static String escapeXml(String s) {
		return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;")
			.replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}
}
