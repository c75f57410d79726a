package com.selnenia.oma.common;

import com.selnenia.oma.registration.IOMAApplicationRegistration;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A class to represent a displayable OMA menu item.  Comprises a lead in text
 * label or an intended display name, the context URL to request when the user 
 * clicks on the item, the name of the application associated with this request,
 * and any help context that is associated with the URL (field may be blank).
 */
public class OMAMenuItem {

	//
	// constructors
	//

	// null constructor
	public OMAMenuItem() { }


	// linking constructor
	public OMAMenuItem(IOMAApplicationRegistration appReg) {
		// Only the application name is copied; a null registration throws.
		m_sApplicationName = appReg.getName();
	}


	// monster constructor
	public OMAMenuItem(String sItemName, String sContextURL, String sHelpContext,
						String sApplicationName) {
		m_sItemName = sItemName;
		// The display name starts equal to the item name; this constructor is the only one that
		// sets the item name.
		m_sDisplayName = sItemName;
		m_sContextURL = sContextURL;
		m_sHelpContext = sHelpContext;
		m_sApplicationName = sApplicationName;
	}


	/**
	  * Gets the item name.
	  */
	public String getItemName() { return m_sItemName; }

	/**
	  * Sets the item name.
	  */
	public void setItemName(String sItemName) { m_sItemName = sItemName; }


	/**
	  * Gets the display name.
	  */
	public String getDisplayName() { return m_sDisplayName; }

	/**
	  * Sets the display name.
	  */
	public void setDisplayName(String sDisplayName) { m_sDisplayName = sDisplayName; }


	/**
	  * Gets the URL context.
	  */
	public String getContextURL() { return m_sContextURL; }

	/**
	  * Sets the URL context.
	  */
	public void setContextURL(String sContextURL) { m_sContextURL = sContextURL; }


	/**
	  * Gets the help context.
	  */
	public String getHelpContext() { return m_sHelpContext; }

	/**
	  * Sets the help context.
	  */
	public void setHelpContext(String sHelpContext) { m_sHelpContext = sHelpContext; }


	/**
	  * Gets the application name.
	  */
	public String getApplicationName() { return m_sApplicationName; }


	/**
	  * Sets the application name.
	  */
	public void setApplicationName(String sApplicationName) { 
		m_sApplicationName = sApplicationName;
	}


	/**
	  * Sets the application name from an OMA web server application registration.
	  */
	public void setApplicationName(IOMAApplicationRegistration oAppReg)
	{
		m_sApplicationName = oAppReg.getName();
	}


	/**
	  * Gets the list of menu items displayed beneath this item.
	  */
	public Vector getMenuItemList() { return m_vMenuItemList; }


	/**
	  * Appends one menu item to the list of menu items displayed beneath
      * this item. 
      * @param oMenuItem the OMAMenuItem to be added
	  */
	public void addMenuItem(OMAMenuItem oMenuItem) { 
		m_vMenuItemList.addElement(oMenuItem); 
	}


	/**
	  * Sets this menu item "isDefault" attribute (this is the item that gets clicked to by default)
	  * @param bDefault boolean representing this menu item "isDefault" attribute
	  */
	public void setDefault(boolean bDefault) { 
		m_bDefault = bDefault; 
	}


	/**
	  * Gets whether or not this menu item "isDefault" attribute
	  */
	public boolean isDefault() { 
		return m_bDefault; 
	}


	/**
	  * Sets this menu item display rights
	  * @param nRights bitmap of the user rights required to display this
	  * menu item; only values from 1 to 7 are accepted
	  */
	public void setRequiredUserRights(int nRights) { 
		// Only values 1 through 7, the three low bits, are stored; others are ignored and the
		// rights stay as they were, 0 initially.
		if ((nRights>0) && (nRights <= 0x07)) 
				m_iUserRights = nRights; 
	}


	/**
	  * Gets the menu item display rights.  This value is identical to that passed
	  * into setRequiredUserRights
	  * @see #setRequiredUserRights
	  */
	public int getRequiredUserRights() { 
		return m_iUserRights; 
	}


	/**
	  * Sets this menu item's menuID - this uniquely identifies it if another
	  * item is currently selected.
      * @param sMenuID this menu item's menuID 
	  */
	public void setMenuItemId(String sMenuID) { 
		// A null id is ignored, so the id is never null.
		if(sMenuID != null) m_sMenuID = sMenuID; 
	}


	/**
	  * Gets this menu item's menuID
	  */
	public String getMenuItemId() { return m_sMenuID; }


    //
    // data members
    //

	protected String m_sItemName = "";
	protected String m_sDisplayName = "";
	protected String m_sContextURL = "";
	protected String m_sHelpContext = "";
	protected String m_sApplicationName = "";
	protected boolean m_bDefault = false;
	protected int m_iUserRights;
	protected String m_sMenuID = "";    // menu id uniquely identifies this menu if another
	protected Vector m_vMenuItemList = new Vector();  // the list of menu items 


    // static method, returns XML String based on vector
    // traverse the vector and generate the menu item tag in the order the menu items occur
	public static String getXMLString(Vector vMenuItemList)
	{
		// allocate resources
		StringBuffer sbXMLString = new StringBuffer();
		// Items appear in the vector's order; every element must be an OMAMenuItem or the cast
		// throws. An empty vector gives an empty string.
		Enumeration oMenuItemVector = vMenuItemList.elements();
		
		// loop through vector and generate XML string
		while(oMenuItemVector.hasMoreElements()) {
			OMAMenuItem oMenuItem = (OMAMenuItem) oMenuItemVector.nextElement();
			sbXMLString.append("<");
			// The item name becomes the element tag name, so it must be a valid XML name.
			// Attribute values are inserted unescaped, so a quote or '<' inside them breaks the
			// output.
			sbXMLString.append(oMenuItem.getItemName());
			// The display attribute is left out when the display name is empty; a null display
			// name throws here.
			if (oMenuItem.getDisplayName().length() > 0) {
				sbXMLString.append(" display=\"");
				sbXMLString.append(oMenuItem.getDisplayName());
				sbXMLString.append("\"");
			}
			sbXMLString.append(" href=\"");
			sbXMLString.append(oMenuItem.getContextURL());
			sbXMLString.append("\"");
			if(oMenuItem.isDefault()) {
				sbXMLString.append(" default=\"true\"");
			}
			sbXMLString.append(" help=\"");
			sbXMLString.append(oMenuItem.getHelpContext());
			sbXMLString.append("\"");
			sbXMLString.append(" app=\"");
			sbXMLString.append(oMenuItem.getApplicationName());
			sbXMLString.append("\"");
			// Each item is written as a self-closing element; child menu items are not included.
			sbXMLString.append(" />");
		} // while(oMenuItemVector.hasMoreElements())
		return (sbXMLString.toString());
	}


}   // OMAMenuItem
