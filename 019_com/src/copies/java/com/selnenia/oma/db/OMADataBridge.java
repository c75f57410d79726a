package com.selnenia.oma.db;

import com.selnenia.oma.common.InitializationException;
import com.selnenia.oma.common.InvalidRequestException;

/**
 * A java wrapper for native oma data bridge.
 * 
 */
public class OMADataBridge extends JniODB {
	/**
	 * the name of the plugin passed to the constructor.
	 */
	private String _pluginName = null;


	/**
	 * constructor, loads the specified plugin.
	 * 
	 * @param aPluginName
	 *            the plugin to load.
	 * @exception InitializationException
	 *                thrown if there is a problem loading the plugin.
	 */
	public OMADataBridge(String aPluginName) throws InitializationException {
		// load the native library.
		super(aPluginName);
		_pluginName = aPluginName;
	}

	/**
	 * @see com.selnenia.oma.db.IOMADataBridge#sendCmd(String[])
	 */
	public String sendCmdEx(String[] cmdPairs)
			throws InvalidRequestException {

		String results = null;
		
		// Validation runs before the null check, so a null array fails there rather than returning
		// null. An empty array fails validation.
		validateCmd(cmdPairs);


		if ((cmdPairs != null) && (cmdPairs.length > 0)) {
			// Uses the handle loaded at construction; j_SC and j_SCW differ only in the native
			// call they make.
			results = j_SC(libPtr, cmdPairs);
		}
		
		return results;
	}

	public String sendCmdWEx(String[] cmdPairs)
	throws InvalidRequestException {

		String results = null;
		
		validateCmd(cmdPairs);

		if ((cmdPairs != null) && (cmdPairs.length > 0)) {
			results = j_SCW(libPtr, cmdPairs);
		}
		
		return results;
	}

	/**
	 * Currently this method does nothing and always returns null.
	 */
	public String sendCmdEx(String[] cmd, Object obj)
			throws InvalidRequestException {
		
		String results = null;
		
		return results;
	}
	
	/**
	 * Synchronized on this bridge, so sendCmd and sendCmdW calls on one instance run one at a
	 * time. The unsynchronized Ex variants are not serialized.
	 */
	public synchronized String sendCmd(String[] cmd) throws InvalidRequestException {
		return sendCmdEx(cmd);
	}

	public synchronized String sendCmdW(String[] cmd) throws InvalidRequestException {
		return sendCmdWEx(cmd);
	}
	
	public String sendCmd(String[] cmd, Object ht) throws InvalidRequestException {
		return sendCmdEx(cmd, ht);
	}



	public String getName() {
		return (_pluginName);
	}

	/**
	 * Called from the superclass constructor, before _pluginName is assigned.
	 */
	synchronized long loadPlugin(String pluginName) {
		return j_LP(pluginName);
	}

	synchronized int unLoadPlugin(long libPtr) {
		return j_ULP(libPtr);
	}

}
