package com.selnenia.oma.db;

import com.selnenia.oma.common.InitializationException;
import com.selnenia.oma.common.InvalidRequestException;
import com.selnenia.oma.common.OMALogging;

/**
 * An abstract base class for data bridges backed by a loaded plugin.
 * 
 */
public abstract class AOMADataBridge implements IOMADataBridge {
	/**
	 * Handle returned by loadPlugin. NULL means nothing is loaded, and the constructor throws if
	 * loading yields NULL.
	 */
	protected long libPtr = NULL;

	protected static final long NULL = 0;

	private static final OMALogging _log = OMALogging.getInstance();

	/**
	 * Any failure while loading, including a missing native library, is rethrown as
	 * InitializationException. The message keeps only the cause's toString.
	 */
	public AOMADataBridge(String pluginName) throws InitializationException {
		try {
			setLibPtr(pluginName);
		} catch (UnsatisfiedLinkError ule) {
			throw new InitializationException(ule.toString());
		} catch (Exception e) {
			throw new InitializationException(e.toString());
		}
	}

	/**
	 * Passes only if some entry starts with "omausrmask" and some entry starts with "omausrinfo".
	 * Throws on a null array or a null element.
	 */
	public boolean validateCmd(String str[]) throws InvalidRequestException {
		boolean bFoundAtleastOneMask = false;
		boolean bFoundUserInfo = false;
		int i = 0, ncount = str.length;

		for (i = 0; i < ncount; i++) {
			if (str[i].startsWith("omausrmask"))
				bFoundAtleastOneMask = true;

			if (str[i].startsWith("omausrinfo"))
				bFoundUserInfo = true;
		}
		if (!bFoundAtleastOneMask)
			throw new InvalidRequestException(
					"User mask not specified in name/value pairs.");
		if (!bFoundUserInfo)
			throw new InvalidRequestException(
					"User Info not specified in name/value pairs.");

		return true;
	}

	abstract long loadPlugin(String pluginName);

	abstract int unLoadPlugin(long librayPtr);

	private void setLibPtr(String pluginName) throws InitializationException {
		this.libPtr = loadPlugin(pluginName);

		if (this.libPtr == NULL) {
			throw new InitializationException("OMADataBridge.setLibPtr failed!");
		}
	}

	/**
	 * libPtr is reset after unloading, so a second call does not unload the same handle again.
	 */
	public void destroyDB() {
		_log.write(9, "AOMADataBridge.destroyDB called!");
		if (libPtr != NULL) {
			unLoadPlugin(libPtr);
			libPtr = NULL;
		}
	}

	protected void finalize() throws Throwable {
		destroyDB();
		super.finalize(); // we are overriding the finalize method so it is a good idea to
							// call the finalize method of Object
	}
}
