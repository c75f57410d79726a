/*
 * Extends OMAComponent with three string targets, each read and replaced through its own getter
 * and setter pair, with no required call order.
 */
package com.selnenia.oma.common;

import com.selnenia.oma.registration.OMAApplicationRegistration;

public class OMAVirtualComponent extends OMAComponent
{
    /**
     * Each target starts as whatever OMAApplicationRegistration.A_B_C_D returns for an empty
     * string, and the getters return that until a setter runs.
     */
    private String	sCLTarget	= OMAApplicationRegistration.A_B_C_D("");							// command
    // line
    // target
    private String	sSNBTarget	= OMAApplicationRegistration.A_B_C_D("");
    private String	sLSNBarget	= OMAApplicationRegistration.A_B_C_D("");

    // /////////////////////////
    // getters - setters //
    // ////////////////////////

    public String getCLTarget()
    {
        return sCLTarget;
    }

    public String getSNBTarget()
    {
        return sSNBTarget;
    }

    public String getLSNBTarget()
    {
        return sLSNBarget;
    }

    public void setCLTarget(String targetName)
    {
        // The argument is stored unchecked, so null is kept and later returned by the getter.
        sCLTarget = targetName;
    }

    public void setSNBTarget(String targetName)
    {
        sSNBTarget = targetName;
    }

    public void setLSNBTarget(String targetName)
    {
        sLSNBarget = targetName;
    }

}
