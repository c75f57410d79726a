/*
 * Hands out one cached IOMADataBridge per name from a process-wide broker. getDataBridge looks the
 * name up in the pool, then tries to create it as a Java class, and falls back to a native
 * OMADataBridge when that fails. The result is pooled, so later calls get the same object.
 * destroyInstance tears down the pooled bridges and drops the singleton, and the next getInstance
 * starts with an empty pool.
 */
package com.selnenia.oma.db;

import com.selnenia.oma.common.InitializationException;
import com.selnenia.oma.common.OMALogging;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * creates and maintains a singleton pool of IOMADataBridge classes.
 */
public class DataBridgeBroker {
	private static final OMALogging _log = OMALogging.getInstance();

	private static DataBridgeBroker _dbb = null;

	/**
	 * Keyed by the dbName given to getDataBridge; set to null once the pool is destroyed.
	 */
	private Hashtable _dbPool = new Hashtable(31);

	public static synchronized DataBridgeBroker getInstance() {
		if (_dbb == null) {
			_dbb = new DataBridgeBroker();
		}

		return _dbb;
	}

	public static synchronized void destroyInstance() {
		if (_dbb != null) {
			_dbb.destroyDBPool();
			_dbb = null;
		}
	}

	protected synchronized void destroyDBPool() {
		if (_dbPool != null) {
			IOMADataBridge db = null;
			Enumeration e = _dbPool.elements();
			while (e.hasMoreElements()) {
				db = (IOMADataBridge) e.nextElement();
				db.destroyDB();
				_dbPool.remove(db);
			}
			_dbPool = null;
		}
	}

	public synchronized IOMADataBridge getDataBridge(String dbName)
			throws InitializationException {
		IOMADataBridge db = null;

		// A broker reference kept after destroyInstance fails here instead of loading bridges into
		// a dead pool.
		if (_dbPool == null) {
			throw new InitializationException("getDataBridge: broker has been destroyed");
		}

		if ((dbName != null) && (dbName.length() >= 1)) {
			db = (IOMADataBridge) _dbPool.get(dbName);
			if (db == null) {
				// try and load it as a Java Class.
				try {
					// Any failure, such as an unknown class name or a class that is not an
					// IOMADataBridge, drops to the native path below.
					db = (IOMADataBridge) Class.forName(dbName).newInstance();
				} catch (Exception e) {
					_log.write(9, "getDataBridge: can't find java data accessor"	+ dbName + ", loading native data accessor");
					db = new OMADataBridge(dbName);
				}

				if (db == null) {
					throw new InitializationException(
							"getDataBridge: can't find databridge for " + dbName);
				}
				_dbPool.put(dbName, db);
			}
		} else {
			throw new InitializationException("getDataBridge: dbName required!");
		}

		return db;
	}

	private DataBridgeBroker() {}

}
