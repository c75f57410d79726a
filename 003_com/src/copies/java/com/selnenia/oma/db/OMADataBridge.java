package com.selnenia.oma.db;

import com.selnenia.oma.common.InitializationException;
import com.selnenia.oma.common.InvalidRequestException;

/**
 * This class extends the JniODB superclass and sends
 * commands to the plugin library through its native methods.
 *
 */
public class OMADataBridge extends JniODB{
    

    // Internal copy of the Database name
    private String _pluginName = null;
    
    /**
     * Constructor.
     * @exception InitializationException
     */
    public OMADataBridge(String pluginName) throws InitializationException {
    	super(pluginName);
    	// Set only after super returns, so the name is null while the plugin is loading.
    	_pluginName = pluginName;
    }
    
    /**
     * Function that sends a command to the database plugin
     * 
     * @exception InvalidRequestException
     */
    
    public String sendCmd(String[] inParams) throws InvalidRequestException {
    	String outParams = null;
        
    	// Do some error checking
    	validateCmd(inParams);
    	
		// send databaseName command
    	if ((inParams != null) && (inParams.length > 0)) {
			outParams = j_SC(libPtr, inParams);
		}
    	
		// Null when nothing was sent; otherwise whatever the plugin returned.
		return outParams;
    }

    /**
     * getter for pluginName
     */
    public String getName() {
    	return _pluginName;
    }

    long loadPlugin(String pluginName) {
    	return j_LP(pluginName);
    }
    
    int unLoadPlugin(long libPtr) {
    	return j_ULP(libPtr);
    }
}
