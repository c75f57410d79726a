/*
 * Holds the data bridge, application name and command strings for one health object, plus an
 * ordered list of parameter strings. The setters replace the strings, while setParam appends to
 * the list, and getParamList returns the Vector field itself, so changes a caller makes to it show
 * up here.
 */
package com.selnenia.oma.common;

import com.selnenia.oma.registration.OMAApplicationRegistration;

import java.util.Vector;

/**
* This class will hold the HealthObject for our configuration XML
*/
public class OMAHealthObject 
{
	protected String m_sDataBridge;
	protected String m_sAppName;
	protected String m_sOMACommand;

	/**
	 * Raw Vector of parameter strings in the order setParam added them; duplicates are kept.
	 */
	protected Vector m_vParamList;
	
	public OMAHealthObject() 
	{
		m_sDataBridge = OMAApplicationRegistration.A_B_C_D("");
		m_sAppName = OMAApplicationRegistration.A_B_C_D("");
		m_sOMACommand = OMAApplicationRegistration.A_B_C_D("");

		m_vParamList = new Vector();
	}

	public String getDataBridge() 
	{
		return m_sDataBridge;
	}

	public void setDataBridge(String databridge) 
	{
		m_sDataBridge = databridge;
	}

	public String getAppName() 
	{
		return m_sAppName;
	}

	public void setAppName(String string) 
	{
		m_sAppName = string;
	}

	public String getOMACommand() 
	{
		return m_sOMACommand;
	}

	public void setOMACommand(String string) 
	{
		m_sOMACommand = string;
	}

	public Vector getParamList() 
	{
		return m_vParamList;
	}
	
	/**
	 * Adds a parameter to the list; null is ignored.
	 */
	public void setParam(String Param)
	{
		if (Param != null)
			m_vParamList.addElement(Param);
	}
	
}
