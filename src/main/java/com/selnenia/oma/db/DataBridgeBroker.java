package com.selnenia.oma.db;

import com.selnenia.oma.common.InitializationException;
import com.selnenia.oma.common.OMALogging;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * <code>DataBridgeBroker</code> is used to retrieve handles to OMA
 * databridges. Typical usages of this broker are:
 *
 * 1) <code>getInstance()</code> - to create or get a reference to the
 *                                 <code>DataBridgeBroker</code>
 * 2) <code>getDataBridge(dbName)</code> - to create or get a reference
 *                                         to an OMA databridge
 *
 * A <code>DataBridgeBroker</code> manages a pool of
 * <code>IOMADataBridge</code> objects.
 *
 * @see OMADataBridge
 */
public class DataBridgeBroker
{
  private static final OMALogging _log = OMALogging.getInstance();
	private static DataBridgeBroker _dbb = null;
	private Hashtable _dbPool = null;

	/**
	 * Returns the singleton of this OMADataBridgeBroker class.
	 * If the instance variable is null then a new instance is created
	 * otherwise the old instance is returned.
	 *
	 * @return A type reference to the OMADataBridgeBroker instance.
	 */
	synchronized static public DataBridgeBroker getInstance()
	{
		if(_dbb == null)
      			_dbb = new DataBridgeBroker();
		return _dbb;
	}

  	/**
   	* destroy the single instance of this class.
   	*/
  	synchronized static public void destroyInstance()
	{
    		if (_dbb != null)
    		{
      			// release all acquired OMA plugins
      			_dbb.destroyDBPool();
      			_dbb = null;
    		}
  	}


	/**
	 * Utility method - destroy the database pool (liquidator)
	 */
	protected synchronized void destroyDBPool()
	{
		Enumeration e;
		IOMADataBridge db;

    			if (_dbPool != null)
    			{
      				// Liquidate DataAccessor Objects...
      				e = _dbPool.elements();
      				// Entries are removed while the enumeration walks the values. remove takes a
      				// key, and the bridge object is passed as that key.
      				while(e.hasMoreElements())
      				{
        				db = (IOMADataBridge)e.nextElement();
        				db.destroyDB();
        				_dbPool.remove(db);
      				}
      				// The pool is dropped after the loop, so a broker instance cannot hand out
      				// bridges again after this.
      				_dbPool = null;
    			}
  	}

	/**
	 * Method getDataBridge
	 * This method returns a Data Bridge derived from the
	 * IOMADataBridge Interface<br>
	 * @param dbName The name of the database passed in as String name = "xyz.dll"
	 * @return An instance of an IOMADataBridge that is attached to the database
	 * @exception InitializationException if an error occurs
	 */
	synchronized public IOMADataBridge getDataBridge(String dbName) throws InitializationException
	{
		IOMADataBridge odb = null;
 
		// Null and empty names are rejected before the pool lookup, because Hashtable throws on a
		// null key.
		if ((dbName == null) || (dbName.length() < 1))
  		{
    			throw new InitializationException ("getDataBridge: dbName required!");
  		}

 
		if (_dbPool == null)
    			throw new InitializationException ("getDataBridge: broker has been destroyed");
		// is there one in my pool?
		odb = (IOMADataBridge) _dbPool.get(dbName);
   		if (odb == null)
   		{
      			try
	 		{
   				// try to load as a java class
	        		odb = (IOMADataBridge) Class.forName (dbName).newInstance ();
      			}
			catch (Exception ex)
	 		{
				// load as Native code
        			_log.write(OMALogging.cDebug,"getDataBridge: can't find java data accessor" + dbName + 
								", loading native data accessor");
	        		odb = new OMADataBridge (dbName);
        		}

        		// make sure we got one....
		        if (odb == null)
      		  		throw (new InitializationException( "getDataBridge: can't find" +
                                        		 	" databridge for "+dbName));
      			// Bridges are cached by the exact name string, so different spellings of one
      			// plugin load it more than once.
      			_dbPool.put (dbName, odb);
   		}
 

		return odb;
	}

/**
 * private constructor
 */
  private DataBridgeBroker()
	{
		// Created once by getInstance; destroyInstance clears the singleton so the next call
		// builds a fresh pool.
		_dbPool = new Hashtable(31);
	}

}
