package com.selnenia.oma.db;

import com.selnenia.oma.common.InitializationException;
import com.selnenia.oma.common.OMALogging;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class maintains one IOMADataBridge object per
 *  dbName  Java device driver interface or (JNI plugin library name).
 *
 */
public class DataBridgeBroker {
	
    private static final OMALogging _log = OMALogging.getInstance();
    /**
     * Created lazily; getInstance and destroyInstance both lock the class, so only one broker
     * exists at a time.
     */
    private static DataBridgeBroker _dbb = null;
    
    // List of database's we are using
    private Hashtable _dbPool = new Hashtable(31);
    
    public synchronized static DataBridgeBroker getInstance() {
        if (_dbb == null) {
            _dbb = new DataBridgeBroker();
        }
        return _dbb;
    } // getInstance
    
    public synchronized static void destroyInstance() {
        if (_dbb != null) {
            // After this a later getInstance builds a fresh broker with an empty pool.
            _dbb.destroyDBPool();
            _dbb = null;
        }
    } // destroyInstance
    
    protected synchronized void destroyDBPool() {
        IOMADataBridge dataB;
        if (_dbPool != null) {
            Enumeration db = _dbPool.elements();
            while (db.hasMoreElements()) {
                dataB = (IOMADataBridge) db.nextElement();
                dataB.destroyDB();
                // Hashtable.remove takes a key, and here it is given the value, so the entry is
                // dropped only when _dbPool becomes null below.
                _dbPool.remove(dataB);
            }
            // Once nulled, getDataBridge on this same old broker would fail with a
            // NullPointerException; callers must go through getInstance.
            _dbPool = null;
        }
    }
    
    // empty constructor
    private DataBridgeBroker() {
    }
    
    /**
     * Returns a cached IOMADataBridge object to caller. If no object
     * exists with the dbName provided, one is created and returned
     * 
     * @param       dbName                 Interface name of the database or database JNI plugin library
     * 
     * @return      The cached or new IOMADataBridge instance
     * 
     * @exception   InitializationException if parameters are failed.
     * 
     */
    public synchronized IOMADataBridge getDataBridge(String dbName) throws InitializationException {
        String msg;
        IOMADataBridge dataB = null;
        
        // An empty name is rejected the same way as null.
        if (dbName == null || dbName.length() < 1) {
            msg = "getDataBridge: dbName required!";
            throw new InitializationException(msg);
        }
        if (_dbPool == null) {
            throw new InitializationException("getDataBridge: broker has been destroyed");
        }
        
        dataB = (IOMADataBridge) _dbPool.get(dbName);
        if (dataB == null) {
        	try {
        		// dbName is first tried as a Java class name with a no-argument constructor; any
        		// failure, including a class that is not an IOMADataBridge, falls back to a native
        		// plugin of that name.
        		Class dbClass = Class.forName(dbName);
        		dataB = (IOMADataBridge) dbClass.newInstance();

        	} catch (Exception e) {
            	_log.write(9, "getDataBridge: can't find java data accessor" + dbName + ", loading native data accessor");
            	// no java data accessor found see if we have it loaded natively instead
            	dataB = new OMADataBridge(dbName);
          
        	}
        	if (dataB == null) {
                msg = "getDataBridge: can't find databridge for " + dbName;
                throw new InitializationException(msg);
        	}
        	// Cached under the requested name, so later calls with that name reuse this bridge.
        	_dbPool.put(dbName, dataB);
    	}
        return dataB;
    }
} // DataBridgeBroker
