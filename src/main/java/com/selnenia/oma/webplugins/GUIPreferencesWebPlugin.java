package com.selnenia.oma.webplugins;

import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.OMAUserPreferences;

import java.io.File;

import javax.servlet.http.HttpServletRequest;

/**
 * For generates the systemwide XML data
 *
 */

public class GUIPreferencesWebPlugin extends OMADataAreaWebPlugin
{
	/**
	 * returns the user access rights required by this plugin
	 */
	public int getRequiredUserRights()
	{
		return 0x01;
	}

    /**
     *  returns the name of the xslt stylesheet associated with this plugin
     */
    public String getXSLPath()
    {
		return getXSLDocPath("oma","common", "guipref.xsl");
    }

    /**
     *  	get data from the context, session, data area cache, or whatever is
     *  appropriate for this plugin, and return it as an string of XML data
     */
    public String getXMLStringFromWebPlugin(HttpServletRequest request)
    {
		OMACSUtil csUtil=new OMACSUtil();
		String sOutput= "";

		File skinDir = new File(csUtil.getOMAWWWRootPath() + "/oma/skins");
		
		// list is null if the skins folder is missing or unreadable, which makes the loop below
		// throw.
		String[] list = skinDir.list();
		
		StringBuffer buffer = new StringBuffer("<Preferences>");
		buffer.append("<Skins>");

		// Only subdirectories count as skins, and only subdirectories of each skin's schemes
		// folder count as schemes.
		for ( int i = 0; i < list.length; i++ )
		{
			File dir = new File(skinDir,list[i]);
			
			if ( !dir.isDirectory() )
				continue;
			
			// Directory names are inserted unescaped inside single-quoted attributes.
			buffer.append("<Skin name='" + list[i] +"'>");
			
			File subDir = new File(dir,"schemes");
			
			String[] subList = subDir.list();
			
			if (subList != null)
				
			for ( int j = 0; j < subList.length; j++ )
			{
				  File theFile = new File(subDir,subList[j]);
				  
				  if ( !theFile.isDirectory() )
				  	continue;
				
				  buffer.append("<Scheme name='"+subList[j]+"' />");
			}
			
			buffer.append("</Skin>");
		}
		
		buffer.append("</Skins>");

		// Needs an existing session; without preferences the user skin and scheme stay empty.
		OMAUserPreferences oup = (OMAUserPreferences)request.getSession(false).getValue("Preferences");
	  
	  	String sSkin = "";
	  	if (oup != null)
	  		sSkin=oup.getSkin();
		
	  	String sScheme = "";
	  	if (oup != null)
	  		sScheme=oup.getScheme();
	  	
		buffer.append("<User skin='" + sSkin +"' scheme='" + sScheme + "' />");

		// System-wide preferences are read under the user name "system"; the null checks never
		// fail after a constructor.
		oup = new OMAUserPreferences("system");
	  	sSkin = "";
	  	if (oup != null)
	  		sSkin=oup.getSkin();
		
	  	sScheme = "";
	  	if (oup != null)
	  		sScheme=oup.getScheme();
	  	
		buffer.append("<System skin='" + sSkin +"' scheme='" + sScheme + "' />");

		buffer.append("</Preferences>");

		sOutput=buffer.toString();

		OMALogging.getInstance().write(OMALogging.cTraceCoreHigh,
											"GUIPreferencesWebPlugin.getXMLStringFromWebPlugin: output XML: " + sOutput);
		return sOutput;
    }
}
