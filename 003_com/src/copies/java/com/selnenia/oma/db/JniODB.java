package com.selnenia.oma.db;

import com.selnenia.oma.common.InitializationException;
import com.selnenia.oma.common.InvalidRequestException;

/**
 * This class extends the AOMADataBridge superclass and provides
 * the native methods for loading, unloading and sending
 * commands to plugin libraries.
 *
 */
public abstract class JniODB extends AOMADataBridge {

    /**
     * Constructor.
     */
    JniODB(String pluginName) throws InitializationException {
    	super(pluginName);
    }

    /**
     * Function that sends a command to the database plugin
     * 
     * @exception InvalidRequestException
     */
    
    public abstract String sendCmd(String[] inParams) throws InvalidRequestException;


    abstract long loadPlugin(String pluginName);
    abstract int unLoadPlugin(long libPtr);
    /**
     * These are instance-synchronized, so calls into the same bridge are serialized; separate
     * bridges may run at the same time.
     */
    synchronized native String j_SC(long libPtr, String[] inParams);
    synchronized native long j_LP(String pluginName);
    synchronized native int j_ULP(long libPtr);    


    static {
        // This library has to load before j_LP is called from the AOMADataBridge constructor.
        System.loadLibrary("omajdb32");
    }

}
