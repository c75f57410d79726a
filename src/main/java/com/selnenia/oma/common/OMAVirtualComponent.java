/*
 * Extends OMAComponent with three target strings, named CL, SNB and LSNB. Each is kept in its own
 * field that starts as the empty string and is read and replaced through a plain getter and setter
 * pair.
 */
package com.selnenia.oma.common;

/**
*  Component that also holds CL, SNB and LSNB target strings.
*/

public class OMAVirtualComponent extends OMAComponent
{
	public String getCLTarget ()
	{
		return sCLTarget;
	}
	
	public String getSNBTarget ()
	{
		return sSNBTarget;
	}
	
	public String getLSNBTarget ()
	{
		return sLSNBarget;
	}
	
	public void setCLTarget ( String target )
	{
		sCLTarget = target;
	}
	
	public void setSNBTarget ( String target )
	{
		sSNBTarget = target;
	}
	
	public void setLSNBTarget ( String target )
	{
		sLSNBarget = target;
	}
	
	private String sCLTarget = "";
	private String sSNBTarget = "";
	private String sLSNBarget = "";
}
