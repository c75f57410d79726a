package com.selnenia.oma.registration;

import com.selnenia.oma.common.OMAComponentListCreationException;
import com.selnenia.oma.common.OMSAEmail;
import com.selnenia.oma.db.IOMADataBridge;

import java.util.Locale;
import java.util.Vector;

/**
 * Contract each registered application fulfils so the registration engine can list, name and check
 * its health.
 */
public interface IOMAApplicationRegistration
{
	/**
	 * Returns an unique application name.
	 *
	 * @return Unique application name
	 */
	public String getName();

	/**
	 * Returns the program name of the application.
	 *
	 * @return program name for the command log
	 */
	public String getProgramName();

	/**
	 * Returns a display name for the application.
	 *
	 * @return Display name for the application
	 */
	public String getDisplayName();

	/**
	 * Returns a version string.
	 *
	 * @return version string
	 */
	public String getVersion();    

	/**
	 * Returns a display name for the application.
	 *
	 * @return Display name for the application
	 */
	public String getDisplayName(Locale locale);

	/**
	 * Returns a list of OMAComponent objects.
	 *
	 * @param locale Current locale
	 * @return build the component list
	 */
	public Vector getComponentList(Locale locale) throws OMAComponentListCreationException;

	/**
	 * May return null when the application has no data bridge or the bridge cannot be obtained.
	 */
	public IOMADataBridge getDataBridge();

	/**
	 * Returns the URL used to retrieve the health status.
	 *
	 * @return String with the request for the health status.
	 */
	public String getHealthURL();

	/**
	 * Returns the user rights required by this application.
	 *
	 * @return int flag of the required user rights
	 */
	public int getRequiredUserRights();

	/**
	 * Return the health of the component
	 *
	 * @return the enumerated health status
	 */
	public int getHealth();

	/**
	 * Updates the e-mail settings of the application.
	 */
	public void updateEmail(OMSAEmail omsaEMail);

	/**
	 * Return the health URL based on the information.
	 *
	 * @param type Type of the target system.
	 * @param host Hostname of the target system.
	 * @param text Description to display with the link.
	 *
	 * @return the health URL
	 */
	public String getHealthURL(String type, String host, String text);



}
