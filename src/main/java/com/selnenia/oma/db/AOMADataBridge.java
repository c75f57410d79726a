package com.selnenia.oma.db;

import com.selnenia.oma.common.InitializationException;
import com.selnenia.oma.common.InvalidRequestException;
import com.selnenia.oma.common.OMALogging;

/**
 * Abstract OMA DataBridge
 *
 */
public abstract class AOMADataBridge implements IOMADataBridge
{
	/**
	 * Native plugin handles are longs; zero means no plugin is loaded.
	 */
	protected static final long NULL = 0;
	protected long libPtr = 0;
	private static final OMALogging _log = OMALogging.getInstance();
	/**
	 * Constructor for initializing and loading of a plugin.
	 */
	public AOMADataBridge(String pluginName) throws InitializationException
	{
		// A missing native library arrives as UnsatisfiedLinkError, which is an Error rather than
		// an Exception, so it is caught separately and turned into an InitializationException.
		try 
		{
			// Load the plugin
			setLibPtr(pluginName);
		}
		catch (UnsatisfiedLinkError ex)
		{
			throw new InitializationException(ex.toString());
		}
		catch (Exception e)
		{
			throw new InitializationException(e.toString());
		} 

	}
	/**
	 * load a plugin and return a handle to this plugin
	 * @param pPluginString plugin name
	 * @return handle of loaded plugin
	 */

	abstract long loadPlugin(String pPluginString);
	abstract int unLoadPlugin(long lHandle);

	/**
	* validates a command name/value string to ensure it is valid.
	*
	* A check is performed to determine if the user mask and user info have been
	* specified in the name/value string. A
	* InvalidRequestException is thrown if either omausrmask or
	* omausrinfo are not specified.
	*
	* @param pValue a String holding the name/value pairs to be validated
	*
	* @return A boolean, returns true if validation passes.
	*/
	public boolean validateCmd(String[] pValue) throws InvalidRequestException
	{

		int count;
		boolean omausrmaskflag = false;
		boolean omausrinfoflag = false;

      		// A null array throws NullPointerException here, as does a null entry. Matching is by
      		// prefix, so any entry starting with the key counts, whatever follows.
      		for (count = 0;count < pValue.length ;count++)
      		{
        		if (pValue[count].startsWith("omausrmask"))
         		 	omausrmaskflag = true;
        		if (pValue[count].startsWith("omausrinfo"))
          			omausrinfoflag = true;
      		}
      		if (omausrmaskflag == false)
        		throw new InvalidRequestException("User mask not specified in name/value pairs.");
      		if (omausrinfoflag == false)
        		throw new InvalidRequestException("User Info not specified in name/value pairs.");


		return true;

	}

	/**
	 * sets the actual implementation of the Library
	 * @param pPluginString
	 */
	private void setLibPtr(String pPluginString) throws InitializationException
	{
		// Load the plugin
		libPtr = loadPlugin(pPluginString);
		// The constructor fails if the subclass cannot load the plugin, so a constructed bridge
		// always holds a nonzero handle.
		if (libPtr == NULL)
		{
			throw new InitializationException ("OMADataBridge.setLibPtr failed!");
		}
	}

	/**
	 * destroys this db instance by unloading its plugin.
	 */
	public void destroyDB()
	{
    		_log.write(OMALogging.cDebug,"AOMADataBridge.destroyDB called!");


		// libPtr is cleared after unloading, so an explicit destroyDB followed by finalize
		// does not unload the same handle twice.
		if (libPtr != NULL)
		{
			// Unload any plugins...
			unLoadPlugin(libPtr);
			libPtr = NULL;

		}

	}


  /**
   *Destroys this instance of this class by calling
   * <code>destroyDB()</code>
   */
 protected void finalize() throws Throwable
	{

     destroyDB();
     super.finalize();
  }

}
