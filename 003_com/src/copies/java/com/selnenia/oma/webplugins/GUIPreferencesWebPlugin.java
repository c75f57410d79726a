package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMAUserPreferences;

import java.io.File;

import javax.servlet.http.HttpServletRequest;

/**
 * Webplugin generating XML representing GUI preferences page.
 * 
 */
public class GUIPreferencesWebPlugin extends OMADataAreaWebPlugin
{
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
     * Returns the path to the XSL style sheet for the content to be placed in the 
     * data area.  The XSL style sheet will use the default method of locating a style
     * sheet.
     */
    public String getXSLPath()
	{
		return getXSLDocPath("oma", "common", "guipref.xsl");
	}
	
	/**
	 * Lists the available skins and schemes together with the user's and the
	 * system's current choice as an XML string.
	 *
	 * @param request The HttpServletRequest object
	 *
	 * @return A String containing the data in valid XML document.
	*/
	public String getXMLStringFromWebPlugin(HttpServletRequest request)
	{
		OMACSUtil csUtil = new OMACSUtil();
		File skinDir = new File(csUtil.getOMAWWWRootPath() + "/oma/skins");
		String skinXML = "";
		String dirList[] = skinDir.list();
		skinXML += "<Preferences><Skins>";
		if (dirList != null)
		{
			for (int i = 0; i < dirList.length; i++)
			{
				File dir = new File(skinDir, dirList[i]);
				if (dir.isDirectory())
				{
					skinXML += "<Skin name='" + dirList[i] + "'>";
					File scheme = new File(dir, "schemes");
					String schemeList[] = scheme.list();
					if (schemeList != null)
					{
						for (int j = 0; j < schemeList.length; j++)
						{
							File file = new File(scheme, schemeList[j]);
							if (file.isDirectory())
								skinXML += "<Scheme name='" + schemeList[j] + "' />";
						}
					}
					skinXML += "</Skin>";
				}
			}
		}
		skinXML += "</Skins>";

        OMAUserPreferences userPrefs = (OMAUserPreferences)request.getSession(false).getValue("Preferences");
		String curSkin = "";
		if (userPrefs != null)
			curSkin = userPrefs.getSkin();
		String curScheme = "";
		if (userPrefs != null)
			curScheme = userPrefs.getScheme();
		skinXML += "<User skin='" + curSkin + "' scheme='" + curScheme + "' />";
		userPrefs = new OMAUserPreferences("system");
		String sysSkin = "";
		if (userPrefs != null)
			sysSkin = userPrefs.getSkin();
		String sysScheme = "";
		if (userPrefs != null)
			sysScheme = userPrefs.getScheme();
		skinXML += "<System skin='" + sysSkin + "' scheme='" + sysScheme + "' />";
		skinXML += "</Preferences>";

		String xmlString = skinXML;
		OMALogging.getInstance().write(7, "GUIPreferencesWebPlugin.getXMLStringFromWebPlugin: output XML: " + xmlString);
		
		return xmlString;
	}
	
}
