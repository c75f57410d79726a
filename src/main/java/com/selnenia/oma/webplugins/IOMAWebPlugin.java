package com.selnenia.oma.webplugins;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

/**
* Interface for the the web plugin.  This is the interface that allows
* oma web screens to call the plugin.  The plugin then calls the
* DA using either dmi or the OMARegistrationObject interface.
*/
public interface IOMAWebPlugin
{

  /**
  * This functions returns the required user rights need to access a particular plugin
  * @return required user rights
  */
  public int getRequiredUserRights();

  /**
   * This does the GET request in the interface
  * @return the calculated XML string in temp file
   */
  public String getXMLString(HttpServletRequest request);

  /**
   * This does the GET request and returns the required xml
  * @return the calculated XML string (gets the xml for data xml)
   */
  public String getXMLStringFromWebPlugin(HttpServletRequest request);

  /**
   * This function returns the xsl path for current plugin
  * @return the calculated XSL path
   */
  public String getXSLPath();

  /**
  *	returns the xsl path for the given request
  *
  */

  public String getXSLPath(HttpServletRequest request);


  /**
   * This function returns the context name of the help for the current
   * web plugin
   */
  public String getHelpContextName(HttpServletRequest request);

  /**
   * This function returns the application name of the current plugin
    * @return the name of the application
   */
  public String getApplicationName();

  /**
   * Sets the locale of the plugin
   */
  public void setLocale(Locale locale);

  /**
   * Sets the user of the plugin
   */
  public void setUserInfo(String value);

  /**
   * Sets the current plugin user rights
   */
  public void setUserRights(String value);

  /**
  * Used to send in the Servlet info
  */
  public void setWebPlugin();
	/**
	 * Sets and reads the current program for the plugin.
	 */
	public void setCurrentProgram(String currentProgram);
	public String getCurrentProgram();

}// end of interface structure
