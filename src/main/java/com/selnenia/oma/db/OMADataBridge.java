package com.selnenia.oma.db;

import com.selnenia.oma.common.InitializationException;
import com.selnenia.oma.common.InvalidRequestException;

/**
 * A <code>DataBridge</code> bridges management applications and the databases.
 * A <code>DataBridge</code> contains one or more interface functions.
 * An instance of this class is obtained from the <code>DataBridgeBroker</code>.
 * 
 */

public class OMADataBridge extends JniODB 
{

	private String _pluginName = null;
 	
	/**
	 * Default constructor used by the DataBrigeBroker to load the database
	 * by the pName
	 */
	public OMADataBridge(String pName) throws InitializationException
	{
		super(pName);
		_pluginName = pName;

	}

	/**
	 * Sends a command to the native library.
	 * @param pszData is the string data which holds information for sending OMA data commands
	 * to the native libraries.
	 * @return A type string representation of the query/update outcome.
	 * @exception <code>InvalidRequestException</code> thrown if this exception occurred
	 * 						  such as if the string data does not contain the required behavior
	 * 							omausrmask and omausrinfo in the string
	 */
	public String sendCmdEx(String[] pszData) throws InvalidRequestException
	{
		String rtnData = null;

		// first parse cmd to make sure it is valid
		validateCmd(pszData);
		
		// This check runs after validateCmd, which already throws on null and requires at least
		// two entries. Here it only turns an empty array into a null result.
		if (pszData == null || pszData.length <= 0) return rtnData;
	
		// Send Cmd Thru Native
		return j_SC(libPtr, pszData);

	}

	/**
	 * Sends a command to the native library through the waiting call.
	 * @param pszData is the string data which holds information for sending OMA data commands
	 * to the native libraries.
	 * @return A type string representation of the query/update outcome.
	 * @exception <code>InvalidRequestException</code> thrown if this exception occurred
	 * 						  such as if the string data does not contain the required behavior
	 * 							omausrmask and omausrinfo in the string
	 */
	public String sendCmdWEx(String[] pszData) throws InvalidRequestException
	{
		String rtnData = null;

		// first parse cmd to make sure it is valid
		validateCmd(pszData);
		
	
		// Same order as sendCmdEx: validation throws first, so this guard only covers an empty
		// array.
		if (pszData == null || pszData.length <= 0) return rtnData;
		
		// Send Cmd Thru Native
		return j_SCW(libPtr, pszData);

	}

	/**
	 * sendCmd with the requester context information. OMADataBridge
	 * does not support this and always returns null.
	 * 
	 * @param pszData 
	 * @param context 
	 * @return null
	 * @exception <code>InvalidRequestException</code> declared for implementations
	 */
	public String sendCmdEx(String[] pszData, Object context) throws InvalidRequestException
	{
		return null;
	}

	/**
	 * Synchronized sendCmdEx.
	 * @param pszData
	 * @return
	 * @throws InvalidRequestException
	 */
	synchronized public String sendCmd(String[] pszData) throws InvalidRequestException
	{
		// Locks this bridge, so concurrent sendCmd calls on one plugin handle run one at a time;
		// sendCmdEx called directly takes no lock.
		return sendCmdEx(pszData);

	}


	/**
	 * Synchronized sendCmdWEx.
	 * @param pszData
	 * @return
	 * @throws InvalidRequestException
	 */
	synchronized public String sendCmdW(String[] pszData) throws InvalidRequestException
	{
		return sendCmdWEx(pszData);
	}

	/**
	 * Extended sendCmd using the requester context object. OMADataBridge
	 * does not support this and always returns null.
	 * 
	 * @param pszData 
	 * @param context 
	 * @return null
	 * @exception <code>InvalidRequestException</code> declared for implementations
	 */
	public String sendCmd(String[] pszData, Object context) throws InvalidRequestException
	{
		return null;
	}

	/**
	 * Gets the name of the OMADataBridge as a type String
	 * 
	 * @return a String representing the <code>OMADataBridge</code> name
	 */
	public String getName() 
	{
		return _pluginName;
	}

	synchronized long loadPlugin(String pLibraryPath)
	{
		// Returns zero on failure, which the base constructor treats as an error.
		return j_LP(pLibraryPath);
	}

	synchronized int unLoadPlugin(long pLib)
	{
		return j_ULP(pLib);
	}

}
