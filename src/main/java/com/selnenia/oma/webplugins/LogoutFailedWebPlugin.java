package com.selnenia.oma.webplugins;

import javax.servlet.http.HttpServletRequest;

/**
 * Webplug-in generating XML representing logout failed page.
 * 
 */
public class LogoutFailedWebPlugin extends OMAWebPlugin
{
	/**
    * Returns the path to the XSL style sheet for the content to be placed in the 
    * data area.  The XSL style sheet will use the default method of locating a style
    * sheet.
    */
    public String getXSLPath()
    {
        return getXSLDocPath("oma", "web", "LogoutFailedPage.xsl");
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
      
      strXML = "<LogoutFailed>" + "\n" ;
      strXML += "</LogoutFailed>" + "\n" ;

      
      return strXML ;
   }
   
	public static void unitTest(String args[])
	{
		LogoutFailedWebPlugin objWebPlugin = new LogoutFailedWebPlugin();
		objWebPlugin.setWebPlugin();
	}
   
    
}
