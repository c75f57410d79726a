package com.selnenia.oma.db;

import com.selnenia.oma.common.InitializationException;
import com.selnenia.oma.common.InvalidRequestException;
import com.selnenia.oma.common.OMALogging;

/**
 * This class loads a plugin library and sends commands to it, returning
 * the plugin's output. This class is extended by the OMADataBridge
 * class.
 */
public abstract class AOMADataBridge implements IOMADataBridge {
    /**
     * Null Java data type used for C++ pointers passed to Java
     */
    protected static final long NULL = 0;

    /**
     * Internal copy of the JNI data bridge pointer.
     */
    protected long libPtr = NULL;

    /**
     * Shared by every data bridge; destroyDB writes at level 9.
     */
    private static final OMALogging _log = OMALogging.getInstance();
    
    /**
     * Constructor.
     * Calls setLibPtr to intialize dataBridge and load the plugin library
     * 
     * @exception InitializationException
     */
    public AOMADataBridge(String pluginName) throws InitializationException {
    		// UnsatisfiedLinkError is an Error, not an Exception, so it needs its own catch to be
    		// turned into an InitializationException.
    		try {
    			setLibPtr(pluginName);
    		}catch(UnsatisfiedLinkError e){
    			throw new InitializationException(e.toString());
    		}catch(Exception e) {
    			throw new InitializationException(e.toString());
    		}
    }

    /**
     * Abstract function that sends an array of name/value pairs to the
     * plugin and returns its output.
     * 
     * @param 	nvCmdPairs	command name/value pairs
     * @return the plugin's output
     * @exception InvalidRequestException
     */
    abstract public String sendCmd(String[] nvCmdPairs) throws InvalidRequestException;

    abstract long loadPlugin(String pluginName);
    abstract int unLoadPlugin(long libPtr);
    
    /**
     * Validates that the array of name/value pairs contains the required 
     * parameters to send a command.
     * 
     * @return true on success
     * @exception InvalidRequestException
     */
    public boolean validateCmd(String[] nvCmdPairs) throws InvalidRequestException {
    	boolean sawUserMask = false;
    	boolean sawUserInfo = false;
    	
       	// A null array throws NullPointerException here, and so does a null entry in the loop.
       	int len = nvCmdPairs.length;

    	for(int i = 0; i < len; i++){
         	// Only a prefix match is needed, so an entry like "omausrmask=..." is accepted
         	// whatever its value.
         	if (nvCmdPairs[i].startsWith("omausrmask")) {
        		sawUserMask = true;
        	}
    		
    		if (nvCmdPairs[i].startsWith("omausrinfo")) {
    			sawUserInfo = true;
    		}
    	}
    	
    	// The mask is checked first, so when both are missing the message names the mask.
    	if (sawUserMask == false) {
    		throw new InvalidRequestException("User mask not specified in name/value pairs.");
    	}
    	if (sawUserInfo == false) {
    		throw new InvalidRequestException("User Info not specified in name/value pairs.");
    	}
    	
    	return true;
    }

    /**
     * loads the appropriate plugin library
	 * 
     * @exception InitializationException
     */
    private void setLibPtr(String pluginName) throws InitializationException {
		// A zero handle from the native loader means the plugin failed to load.
		libPtr = loadPlugin(pluginName);
		if (libPtr == NULL){ 
	        throw new InitializationException("OMADataBridge.setLibPtr failed!");
		}
	}
	
    /**
     * unloads the appropriate plugin library
     */
    public void destroyDB() {
    	_log.write(9, "AOMADataBridge.destroyDB called!");
		// libPtr is reset after unloading, so a second destroyDB call, for example through finalize,
		// does not unload the same handle again.
		if (libPtr != NULL) {
			unLoadPlugin(libPtr);
			libPtr = NULL;
		}
    }

    /**
     * Shut down and clean up the library here.
     */
    protected void finalize() throws Throwable {
        // Runs at collection, as well as through DataBridgeBroker.destroyDBPool.
        destroyDB();
        super.finalize();
    }
    
    abstract public String getName();
}
