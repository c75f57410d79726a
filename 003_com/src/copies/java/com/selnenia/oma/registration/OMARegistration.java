package com.selnenia.oma.registration;

import com.selnenia.oma.common.OMAComponentListCreationException;
import com.selnenia.oma.common.OMSAEmail;
import com.selnenia.oma.db.IOMADataBridge;

import java.util.Locale;
import java.util.Vector;

/**
 * Base class for applications that are part of the system registration.
 * 
 **/

public abstract class OMARegistration implements IOMAApplicationRegistration {
	//
	// @todo this should be refactored so that OMAApplicationRegistration
	// does not look like this class (OMARegistration)-
	//


	OMARegistration(String sDisplayName, String sHelpContext) {
		// The sub-component list keeps its field initializer, an empty Vector, so
		// getComponentList() never returns null through this constructor.
		m_sDisplayName = sDisplayName;
		m_sHelpContext = sHelpContext;
	} // end OMARegistration()

	/**
	 * This stores the caller's Vector itself, so later changes by the caller show through
	 * getComponentList(). Passing null makes getComponentList() return null.
	 */
	OMARegistration(String sDisplayName, String sHelpContext, Vector vSubComponentList) {
		m_sDisplayName = sDisplayName;
		m_sHelpContext = sHelpContext;
		m_vSubComponentList = vSubComponentList;
	}

	// Methods implementing the IOMAApplicationRegistration Interface
	public abstract String getName();

	public String getDisplayName()  { return m_sDisplayName; }
	public String getHelpContext()  { return m_sHelpContext; }

	/**
	 * This returns the stored Vector directly, not a copy.
	 */
	public Vector getComponentList() {
		return m_vSubComponentList;
	} // end getComponentList

	/**
	 * A new empty Vector is returned on every call.
	 */
	public Vector getMenuItemList() { return (new Vector()); }

	public abstract Vector getComponentList(Locale requestedLocale)
		throws OMAComponentListCreationException; 

	public abstract IOMADataBridge getDataBridge();

	public abstract String getHealthURL();  

	public abstract int getHealth();

	public abstract String getVersion();

	public abstract void updateEmail(OMSAEmail newEmail);

	public abstract String getHealthURL(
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
	public abstract String getProgramName();


	public abstract int getRequiredUserRights();

	/**
	 * This starts out empty so that the two-argument constructor leaves a usable list.
	 */
	protected Vector m_vSubComponentList = new Vector();

	protected String m_sDisplayName;
	protected String m_sHelpContext;
} // end class
