package com.selnenia.oma.registration;

import com.selnenia.oma.common.OMAComponentListCreationException;
import com.selnenia.oma.common.OMSAEmail;
import com.selnenia.oma.db.IOMADataBridge;

import java.util.Locale;
import java.util.Vector;

/**
 * This base class supplies fixed defaults for everything except name, display name, component list
 * and version. Subclasses override only what differs.
 */
public abstract class OMAApplicationRegistration
	implements IOMAApplicationRegistration {
    
	/**
	 * Method:  getDataBridge
	 *
	 * @return IOMADataBridge: The IOMADataBridge used to connect to this
	 * RegisteredApplication.
	 */
	public IOMADataBridge getDataBridge() {
		// By default there is no bridge. Callers must treat null as "not connected".
		return null;
	}

	/**
	 * Method:  getHealthURL
	 *
	 * @return String: The URL format.
	 */
	public String getHealthURL() {
		// An empty string means the application has no health page.
		return "";
	}

	/**
	 * Method:  getRequiredUserRights
	 *
	 * @return int: The user rights as integer flags.
	 */
	public int getRequiredUserRights() {
		// All applications require rights value 1 unless a subclass overrides this.
		return 1;
	}

	/**
	 * Method:  getHealth
	 *
	 * @return int: A number indicating health.
	 */
	public int getHealth() {
		// This default always reports health 0, whatever the component state.
		return 0;
	}

	/**
	 * Method:  updateEmail
	 *
	 * @param newEmail The new email to be added to the registry.
	 */
	public void updateEmail(OMSAEmail newEmail) {
		// Email updates are ignored by default.
		return;
	}
	
	/**
	 * Method: getHealthURL
	 * Builds the Health Page URL for this component.
	 *
	 * @return String: The formatted Health Page URL.
	 */
	public String getHealthURL(
		String strServerName,
		String strLocale,
		String strContext) {
		// This ignores its arguments and always returns "", meaning no health page.
		return "";
	}

	/**
	 * Method: getProgramName()
	 *
	 * The ProgramName should be the unique string that is used for registration purposes.  This name more
	 * closely resembles the registration name than the DisplayName does.
	 *
	 * @return String: the ProgramName associated to this RegisteredApplication.
	 */
	public String getProgramName() {
		// Subclasses that share this default program name cannot be told apart by it.
		return "OMSA";
	}

	/**
	 * Method: getName
	 *
	 * The name of this registered application.
	 *
	 * @return String: The unique name for this component.
	 */
	public abstract String getName();

	/**
	 * Method:  getDisplayName
	 *
	 * @return String: The user friendly name
	 */
	public abstract String getDisplayName();

	/**
	 * Method: getComponentList
	 *
	 * @param requestedLocale The Locale of the user logged in.
	 * @return Vector: The list of OMAComponents registered with this
	 * RegisteredApplication.
	 */
	public abstract Vector getComponentList(Locale requestedLocale)
		throws OMAComponentListCreationException;

	/**
	 * Method:  getVersion
	 *
	 * @return String: The version of this application
	 */
	public abstract String getVersion();
}
