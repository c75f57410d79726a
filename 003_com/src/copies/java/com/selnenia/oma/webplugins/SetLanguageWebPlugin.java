/*
 * Stores the language chosen by the user as a Locale in the session under "BrowserLanguage", then
 * picks the page to redirect to. That page comes from the redirectpage parameter when it passes a
 * path check, and is /servlet/OMSAStart otherwise.
 */
package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.Util;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class SetLanguageWebPlugin extends OMASubmitWebPlugin
{
  public int getRequiredUserRights()
  {
    return 1;
  }

  public String setDataFromForm(HttpServletRequest request)
  {
    HttpSession session = request.getSession(false);
    /* selectedlanguage is the language selected by the user. */
    String selectedLanguage = request.getParameter("selectedlanguage");

    // Without selectedlanguage, the session is left as it is and only the redirect is chosen.
    if(selectedLanguage != null)
    {
      OMALogging.getInstance().write(9, "SetLanguageWebPlugin.setDataFromForm: selectedLanguage=" + selectedLanguage);

      /* Set the locale of the session. */
      Locale locale = Util.getLocaleForLanguage(selectedLanguage);

      if (session != null)
      {
        try
        {
          // Any error while storing is swallowed, so the redirect still happens.
          session.putValue("BrowserLanguage", locale);

          OMALogging.getInstance().write(9, "SetLanguageWebPlugin.setDataFromForm: BrowserLanguage=" + locale.getLanguage() + " set in session variable=" + session.toString());
        }
        catch (Exception e)
        {
        }
      }
    }

    String retURL = request.getParameter("redirectpage");
    OMALogging.getInstance().write(9, "SetLanguageWebPlugin.setDataFromForm: redirectpage=\"" + retURL + "\"");
    if(retURL != null && retURL.startsWith("/") && !retURL.startsWith("//") && !retURL.startsWith("/\\"))
      return retURL;
    else
      return "/servlet/OMSAStart";
  }

  public String getXMLStringFromWebPlugin(HttpServletRequest request)
  {
    OMALogging.getInstance().write(9, "SetLanguageWebPlugin.getXMLStringFromWebPlugin: returning null");
    return null;
  }

}
