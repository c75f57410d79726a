package com.selnenia.oma.common;

import com.selnenia.oma.registration.IOMAApplicationRegistration;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class defines a menu item and any of its sub-items.  Sub-items are
 * defined using the 'addMenuItem' method on any level except the Top level
 * menu item.
 */
public class OMAMenuItem {

    /**
     * Constructor
     */
    public OMAMenuItem() {
    }

    /**
     * Constructor
     * @param applicationRegistration      IOMAApplicationRegistration The object
     *                                     implementation of this interface provides
     *                                     the application name for a top level menu item.
     */
    public OMAMenuItem (IOMAApplicationRegistration applicationRegistration) {
        // applicationRegistration must not be null. Only the application name is set; every other
        // field keeps its empty default.
        m_sApplicationName = applicationRegistration.getName();
    }

    /**
     * Constructor
     * @param itemName String the menu item technical name, also used as the display name
     * @param contextURL String the context to load when the menu item is selected in the browser
     * @param helpContext String the help context (set the '<-- # SHOW HELP HERE #-->' in
     *                     the help html file)
     * @param applicationName String the application name
     */
    public OMAMenuItem(String  itemName,
                       String  contextURL,
                       String  helpContext,
                       String  applicationName) {
        m_sItemName = itemName;
        // The display name starts out equal to the item name, and setDisplayName can change it
        // independently later.
        m_sDisplayName = itemName;
        m_sContextURL = contextURL;
        m_sHelpContext = helpContext;
        m_sApplicationName = applicationName;
    }

    /**
     * Get the menu item name.
     * @return String The name of this menu item
     */
    public String getItemName() {
        return m_sItemName;
    }

    /**
     * Set the menu item name.
     * @param itemName String A valid string containing the name
     */
    public void setItemName(String  itemName) {
        m_sItemName = itemName;
    }

    /**
     * Get the menu display name.
     * @return String The name of this menu which is displayed by the menu control in the browser.
     */
    public String getDisplayName() {
        return m_sDisplayName;
    }

    /**
     * Set the menu item display name.
     * @param displayName String A valid string containing the name
     */
    public void setDisplayName(String  displayName) {
        m_sDisplayName = displayName;
    }

    /**
     * Get the context URL for the menu item.
     * @return String The context URL for this menu item
     */
    public String getContextURL() {
        return m_sContextURL;
    }

    /**
     * Set the menu item context URL.
     * @param contextURL String A valid context URL for this menu item.
     */
    public void setContextURL(String  contextURL) {
        m_sContextURL = contextURL;
    }

    /**
     *
     * @return String The help context for this menu item.
     */
    public String getHelpContext() {
        return m_sHelpContext;
    }

    /**
     * Set the menu item help context.
     *
     * Help contexts sections are identified within html documents using
     * the following syntax:
     *    <-- # SHOW HELP HERE # -->
     *
     * @param helpContext String A context within the html help file containing
     *                 this syntax.
     */
    public void setHelpContext(String  helpContext) {
        m_sHelpContext = helpContext;
    }

    /**
     * Get the application name for the menu item.
     * @return String The application name.
     */
    public String getApplicationName() {
        return m_sApplicationName;
    }

    /**
     * Set the application name for the menu item.
     *
     * @param applicationName String A valid string containing the application name.
     */
    public void setApplicationName(String  applicationName) {
        m_sApplicationName = applicationName;
    }

    /**
     * Set the application given the IOMAApplicationRegistration interface.
     * (for the Top level menu items)
     * @param  applicationRegistration IOMAApplicationRegistration The interface implementation
     *         which declares the application.
     */
    public void setApplicationName(IOMAApplicationRegistration applicationRegistration) {
        m_sApplicationName = applicationRegistration.getName();
    }

    /**
     * Get the list of sub menu items.
     *
     * @return Vector A list of menu items for this menu item.
     * This list is generated using the addMenuItem() method.
     */
    public Vector getMenuItemList() {
        // Returns the live list, not a copy, so callers that add or remove elements change this
        // item's children.
        return m_vMenuItemList;
    }

    /**
     * Add a new menu item.
     *
     * Do not use this API for top level menu items!
     *
     * @param menuItem OMAMenuItem The menu item to be added.
     */
    public void addMenuItem(OMAMenuItem menuItem) {
        // There is no null or duplicate check, and items keep insertion order. getXMLString does
        // not descend into this list; it only writes the items it is given.
        m_vMenuItemList.addElement(menuItem);
    }

    /**
     * Set this menu item to be the default menu item.
     *
     * @param def boolean True means this is the default menu item; false means it is not.
     */
    public void setDefault(boolean def) {
        m_bDefault = def;
    }

    /**
     * Get the default menu item value.
     *
     * returns boolean True means this is the default menu item; false means it is not.
     */
    public boolean isDefault() {
        return m_bDefault;
    }

    /**
     * Set the required security rights for this menu item.
     * @param rights int The required rights, a bit combination from 1 to 7.
     *                Values outside this range are ignored.
     *
     *                Unless rights are specifically set, no requirement is imposed.
     */
    public void setRequiredUserRights(int rights) {
        // Validate the submitted rights bitwise
        if ((rights > 0) && (rights <= 0x07)) {
            // Zero, negative values and values above 7 leave the previous value in place, so once
            // set, the requirement cannot be cleared back to 0 through this method. Example: after
            // setRequiredUserRights(5), a call with 8 keeps 5.
            m_iUserRights = rights;
        }
    }

    /**
     * Returns the currently assigned required user rights.
     * @return int The required user rights assigned to this menu item.
     */
    public int getRequiredUserRights() {
        return m_iUserRights;
    }

    /**
     * Assigns an identification string to the menu item.
     * A null id is ignored.
     *
     * @param menuID String The unique identification for this menu option.
     */
    public void setMenuItemId(String  menuID) {
        // A null id keeps the previous id, while an empty string is accepted.
        if (menuID != null) {
            m_sMenuID = menuID;
        }
    }

    /**
     *  Returns the menu item id.
     * @return String The menu item id.
     */
    public String getMenuItemId() {
        return m_sMenuID;
    }

    // This variable defines the menu item name.
    protected String  m_sItemName = "";
    // This variable defines the menu display item name.
    protected String  m_sDisplayName = "";
    // This variable defines the menu item context URL.
    protected String  m_sContextURL = "";
    // This variable defines the menu item help context.
    protected String  m_sHelpContext = "";
    // This variable defines the menu item application name.
    protected String  m_sApplicationName = "";
    // This variable indicates the default menu item.
    protected boolean m_bDefault = false;
    // This variable defines required user rights.
    protected int m_iUserRights = 0;
    // This variable defines the menu item identification.
    protected String  m_sMenuID = "";
    // This variable contains sub-menu items for this menu item.
    protected Vector  m_vMenuItemList = new Vector();


    /**
     * This method generates the XML string from the passed list of Dashboard
     * items.
     *
     * @param itemList Vector A vector containing a list of Dashboard menu items
     *        to be converted into XML.
     * @return String The XML formatted string containing the menu item list data.
     */
    public static String getXMLString(Vector itemList) {

        StringBuffer buf = new StringBuffer();

        OMAMenuItem   item;

        // Every element must be an OMAMenuItem, or the cast below throws ClassCastException.
        Enumeration e = itemList.elements();

        while (e.hasMoreElements()) {

            item = (OMAMenuItem)e.nextElement();

            // The item name becomes the element name, so it must be a valid XML name.
            buf.append("<");
            buf.append(item.getItemName());
            // An empty display name drops the display attribute; a null one throws
            // NullPointerException here.
            if (item.getDisplayName().length() > 0) {
              buf.append(" display=\"");
              buf.append(item.getDisplayName());
              buf.append("\"");
            }
            buf.append(" href=\"");
            buf.append(item.getContextURL());
            buf.append("\"");

            // The default attribute is written only when true, so readers must treat its absence
            // as false.
            if (item.isDefault()) {
              buf.append(" default=\"true\"");
            }

            // The help and app attributes are always written, even when empty.
            buf.append(" help=\"");
            buf.append(item.getHelpContext());
            buf.append("\"");

            buf.append(" app=\"");
            buf.append(item.getApplicationName());
            buf.append("\"");

            // Elements are concatenated with no separator and no enclosing root, and an empty list
            // yields "". Example: item "Home" with URL "/h" and application "X" gives <Home
            // display="Home" href="/h" help="" app="X" />.
            buf.append(" />");
        }

        return (buf.toString());
    }
}
