package com.selnenia.oma.registration;

import java.util.Vector;

/**
 * Holds a fixed display name, help context and sub-component list given at construction. The menu
 * item list is always empty.
 */
public abstract class OMARegistration implements IOMAApplicationRegistration
	{
	 OMARegistration(String sDisplayName, String sHelpContext)
	 	{
		m_sDisplayName = sDisplayName;
		m_sHelpContext = sHelpContext;
	 	}
	
	/**
	 * The passed Vector is stored as the same reference, so later changes made by the caller show
	 * through getComponentList.
	 */
	OMARegistration(String sDisplayName, String sHelpContext, Vector vSubComponentList)
		{
		m_sDisplayName = sDisplayName;
		m_sHelpContext = sHelpContext;
		m_vSubComponentList = vSubComponentList;
		}

	/**
	 * Get the display name for this component.
	 */
	public String getDisplayName()
		{
		return m_sDisplayName;
		}

	/**
	 * Get the help context string for this component.
	 */
	public String getHelpContext()
		{
		return m_sHelpContext;
		}

	/**
	 * Get the list of sub components for this component.
	 */
	public Vector getComponentList()
		{
		return m_vSubComponentList;
		}

	/**
	 * Get a Vector of menu items for this component.
	 */
	public Vector getMenuItemList()
		{
		// A new empty Vector is returned on every call, so changes made by a caller are never
		// kept.
		return new Vector();
		}

	protected String m_sDisplayName;
	protected String m_sHelpContext;
	/**
	 * Defaults to an empty Vector, so the two-argument constructor never leaves the list null.
	 */
	protected Vector m_vSubComponentList = new Vector();
	}
