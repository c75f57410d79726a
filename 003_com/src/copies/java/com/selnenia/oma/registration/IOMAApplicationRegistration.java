package com.selnenia.oma.registration;

import com.selnenia.oma.common.OMAComponentListCreationException;
import com.selnenia.oma.common.OMSAEmail;
import com.selnenia.oma.db.IOMADataBridge;

import java.util.Locale;
import java.util.Vector;

/**
 * This is the contract every registered application implements. getName must return a unique
 * internal name, which may differ from the display name used for menu items. getProgramName is the
 * unique registration string. getHealthURL() returns "" when there is no health page.
 * getDataBridge may return null when the application has no bridge. getComponentList takes the
 * caller's locale and either returns a Vector of OMAComponents or throws
 * OMAComponentListCreationException. Two getHealthURL overloads exist, one with no arguments and
 * one taking server, locale and context.
 */
public interface IOMAApplicationRegistration {
	/**
	 * Gets the unique internal name of the application.
	 * Included here in case the internal name is different than the
	 * user friendly name.
	 *
	 * @return String containing the unique internal name
	 */
	public String getName();

	/**
	 * Gets the user friendly name of the application. This will be
	 * used to construct the menu items for the application.
	 *
	 * @return String containing the user friendly name
	 */
	public String getDisplayName();

	/**
	 * Returns a list of OMAComponents registered with this OpenManage application
	 *
	 * @param requestedLocale locale that the data is requested in.
	 *
	 * @return list (java.util.Vector) of OMAComponents
	 */
	public Vector getComponentList(Locale requestedLocale)
		throws OMAComponentListCreationException;

	/**
	 * Returns the IOMADataBridge connected to this Application. Although
	 * this method is called getDataBridge(), it may not only be returning
	 * a Database Bridge. MIB bridges, etc, can be returned in this
	 * general IOMADataBridge object.
	 *
	 * @return IOMADataBridge connected to ths application; null if not
	 * connected to one.
	 */
	public IOMADataBridge getDataBridge();

	/**
	 * Returns the URL for the application's Health page
	 *
	 * @return String containing URL; "" if no health page
	 */
	public String getHealthURL();

	/**
	 * Returns the required user rights to access the application
	 *
	 * @return int containing required rights
	 */
	public int getRequiredUserRights();

	/**
	 * Get the health of all the components beneath the application.
	 *
	 * @return Health
	 */
	public int getHealth();

	/**
	 * Gets the version of this application
	 *
	 * @return String containing the App version
	 */
	public String getVersion();

	/**
	 * Method:  updateEmail
	 *
	 * @param newEmail The new email to be added to the registry.
	 */
	public void updateEmail(OMSAEmail newEmail);

	/**
	 * Method: getHealthURL
	 * Builds the Health Page URL for this component.
	 *
	 * @return String: The formatted Health Page URL.
	 */
	public String getHealthURL(
		String strServerName,
		String strLocale,
		String strContext);

	/**
	 * Method: getProgramName()
	 *
	 * The ProgramName should be the unique string that is used for registration purposes.  This name more
	 * closely resembles the registration name than the DisplayName does.
	 * @return String: the ProgramName associated to this RegisteredApplication.
	 */
	public String getProgramName();
}
