/*
 * Holds one health command's data bridge, application name, command and ordered parameter strings,
 * which the component handler fills in; the string fields start empty rather than null.
 */
package com.selnenia.oma.common;

import java.util.Vector;

public class OMAHealthObject 
{
	protected String m_sDataBridge = "";
	protected String m_sAppName = "";
	protected String m_sOMACommand = "";
	protected Vector m_vParamList = new Vector();
	
	public String getDataBridge() {
		return m_sDataBridge;
	}
	public void setDataBridge(String bridge) {
		m_sDataBridge = bridge;
	}
	public String getAppName() {
		return m_sAppName;
	}
	public void setAppName(String appName) {
		m_sAppName = appName;
	}

	public String getOMACommand() {
		return m_sOMACommand;
	}
	public void setOMACommand(String command) {
		m_sOMACommand = command;
	}
	public Vector getParamList() {
		return m_vParamList;
	}
    /**
     * Null is skipped; any other value is appended, so duplicates are kept in arrival order.
     */
    public void setParam(String param) {
    	if (param != null)
    		m_vParamList.addElement(param);
    }
}
