/*
 * Supplies default answers for the optional registration methods: no data bridge, empty health
 * URLs, health 0, a rights flag of 1, no e-mail handling and the program name OMSA. Name, display
 * name, version and component list are left to subclasses.
 */
package com.selnenia.oma.registration;

import com.selnenia.oma.common.OMSAEmail;
import com.selnenia.oma.db.IOMADataBridge;

import java.util.Locale;

public abstract class OMAApplicationRegistration implements IOMAApplicationRegistration {
    public IOMADataBridge getDataBridge () {
        return null;
    }
    public String getHealthURL () { return "";}
    public int getRequiredUserRights () { return 1; }
    public int getHealth () { return 0; }
    public void updateEmail (OMSAEmail omsaEMail) {}    
    public String getHealthURL(String type, String host, String txt) { return ""; }
    public String getProgramName () { return "OMSA"; }
    /**
     * The locale-specific display name defaults to null, so a subclass that does not override it
     * supplies no localized name.
     */
    public String getDisplayName (Locale locale) { return null; }
}
