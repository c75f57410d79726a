package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.Util;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * This is a web plugin derived from  the OMASubmitWebPlugin abstract web plugin.
 */
public class SetLanguageWebPlugin extends OMASubmitWebPlugin {
	public SetLanguageWebPlugin()
	{
		super();
	}

	public int getRequiredUserRights() {
		return(1);
	}

	/**
	 * This is a virtual (callback) method in the <code>OMASubmitWebPlugin</code> class,
	 * that needs to be overridden here.
	 * <p>
	 * This method is used to set the value of the selected options in the form.
	 *
	 * @param request A <code>HttpServletRequest</code> object.
	 *
	 * @return strRet An <code>String</code> object, which is the plugin to redirect to.
	 */
	public String setDataFromForm(HttpServletRequest request)
	{
		String selectedLanguage = null;
		String strRet = "/servlet/OMSAStart";

		// Get the Session object.
		HttpSession session = request.getSession(false);

		selectedLanguage = request.getParameter("selectedlanguage");
		if (selectedLanguage != null)
		{
			OMALogging.getInstance().write(9, "SetLanguageWebPlugin.setDataFromForm: selectedLanguage=" + selectedLanguage);
			Locale locale = Util.getLocaleForLanguage(selectedLanguage);
			if(null != session)
			{
			   try {
			       session.setAttribute("BrowserLanguage",locale);
			       OMALogging.getInstance().write(9, "SetLanguageWebPlugin.setDataFromForm: BrowserLanguage=" + locale.getLanguage() + " set in session variable=" + session.toString());
			   } catch (Exception e) {};
			}
		}
		String redirectpage = request.getParameter("redirectpage");
		OMALogging.getInstance().write(9, "SetLanguageWebPlugin.setDataFromForm: redirectpage=\"" + redirectpage + "\"");
		if (redirectpage != null && isLocalTarget(redirectpage)) strRet = redirectpage;

		return(strRet);
	}

	/**
	 * Tells whether the given redirect target stays on this server
	 * (a path without scheme or host).
	 */
	private static boolean isLocalTarget(String target)
	{
		for (int i = 0; i < target.length(); i++) {
			char c = target.charAt(i);
			if (c < 0x20 || c == 0x7f || c == '\\') return false;
		}
		if (target.startsWith("//")) return false;
		int colon = target.indexOf(':');
		if (colon < 0) return true;
		for (int i = 0; i < colon; i++) {
			char c = target.charAt(i);
			if (c == '/' || c == '?' || c == '#') return true;
		}
		return false;
	}

	/**
	 * This is a virtual (callback) method in the <code>OMASubmitWebPlugin</code> class,
	 * that returns the XML document to need to be sent to the web plugin.
	 * <p>
	 * We are currently returning NULL since there is nothing to send to the
	 * client web browser for this page.
	 *
	 * @param request A <code>HttpServletRequest</code> object.
	 *
	 * @return The XML document string.
	 */
	public String getXMLStringFromWebPlugin(HttpServletRequest request)
	{
		OMALogging.getInstance().write(9, "SetLanguageWebPlugin.getXMLStringFromWebPlugin: returning null");
		return(null);
	}
}
