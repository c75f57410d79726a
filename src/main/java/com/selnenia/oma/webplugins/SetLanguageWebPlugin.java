package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.Util;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Class <code>SetLanguageWebPlugin</code> contains logic to handle language selection 
 *
 * Access rule: All users can run this component
 *
 */
public class SetLanguageWebPlugin extends OMASubmitWebPlugin
{
	/**
	 * Returns user rights needed to run this plugin.
	 * All users can run this plugin.
	 *
	 * @return 1 
	 */
	public int getRequiredUserRights()
	{
		return 1;
	}

	/**
	 * Implementation of this component will define/change the language & locale for future interactions with this user.
	 * This class ensures that the user is redirected to the page from where he requested this component so
	 * so that the right locale can be applied.  
	 * 
	 * @param request the <CODE>HttpServletRequest</CODE> object that contains the client request.
	 *
	 * @return the redirected page
	 */
	public String setDataFromForm( HttpServletRequest request)
	{
		String selectedLanguage = "";
		HttpSession session = request.getSession( false );
		
		selectedLanguage = request.getParameter( "selectedlanguage" );  
		if (selectedLanguage != null) 
		{
			OMALogging.getInstance().write(OMALogging.cDebug, "SetLanguageWebPlugin.setDataFromForm: selectedLanguage=" + selectedLanguage);
			// Save the preference in a session object for the rest of this session
			Locale modifiedLocale = Util.getLocaleForLanguage(selectedLanguage);
			if (session != null)
			{
				try 
				{
					session.putValue("BrowserLanguage", modifiedLocale );
					OMALogging.getInstance().write(OMALogging.cDebug, "SetLanguageWebPlugin.setDataFromForm: BrowserLanguage=" + modifiedLocale.getLanguage() + " set in session variable=" + session.toString() );
				} 
				catch ( Exception ignore )
				{ 
				}
			}
		} 

		String redirectPage = request.getParameter( "redirectpage" );  
		OMALogging.getInstance().write(OMALogging.cDebug, "SetLanguageWebPlugin.setDataFromForm: redirectpage=\"" + redirectPage + "\"" );
		if ( redirectPage != null && redirectPage.startsWith("/") && !redirectPage.startsWith("//") && !redirectPage.startsWith("/\\")) 
		{
			return ( redirectPage );
		}
		else 
		{
			return "/servlet/OMSAStart" ;
		}
		
	}

	/**
	 * Dummy implementation of <code>getXMLStringFromWebPlugin</code>
	 * as this class can not produce output XML which browser
	 * accepts as a valid document.
	 *
	 * @param request not used
	 * @return null
	 */
	public String getXMLStringFromWebPlugin(HttpServletRequest request)
	{
		OMALogging.getInstance().write(OMALogging.cDebug, "SetLanguageWebPlugin.getXMLStringFromWebPlugin: returning null" );
		return null;
	}
}
