/*
 * Keeps a display name, help context and sub-component list given at construction and returns them
 * through getters. The locale-based component list and the remaining interface methods are left to
 * subclasses.
 */
package com.selnenia.oma.registration;

import java.util.Vector;

public abstract class OMARegistration implements IOMAApplicationRegistration {
    OMARegistration(String sDisplayName, String sHelpContext) {
        this.m_sDisplayName = sDisplayName;
        this.m_sHelpContext = sHelpContext;
    }

    OMARegistration(String sDisplayName, String sHelpContext, Vector vSubComponentList) {
        this.m_sDisplayName = sDisplayName;
        this.m_sHelpContext = sHelpContext;
        this.m_vSubComponentList = vSubComponentList;
    }

    public String getDisplayName() {
        return this.m_sDisplayName;
    }

    public String getHelpContext() {
        return this.m_sHelpContext;
    }

    public Vector getComponentList() {
        return this.m_vSubComponentList;
    }

    public Vector getMenuItemList() {
        // A new empty Vector is created on each call.
        return new Vector();
    }

    protected String m_sDisplayName;
    protected String m_sHelpContext;
    /**
     * This starts as an empty Vector, so the two-argument constructor leaves an empty list rather
     * than null. The three-argument constructor replaces it with the caller's own Vector object.
     */
    protected Vector m_vSubComponentList = new Vector();
}
