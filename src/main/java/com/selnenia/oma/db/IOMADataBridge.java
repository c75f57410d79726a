package com.selnenia.oma.db;

import com.selnenia.oma.common.InvalidRequestException;

/**
 * <p>
 * This interface is implemented by the data bridges handed out by
 * DataBridgeBroker.
 *
 */
public interface IOMADataBridge {


    
    /**
     * Function that sends a command to the database plugin
     * 
     * @exception InvalidRequestException
     */
    
    public String sendCmd(String[] inParams) throws InvalidRequestException;

    /**
     * Sends a command together with the requester's context object.
     */
    public String sendCmd(String[] inParams, Object context) throws InvalidRequestException;

    /**
     * Sends a command whose answer is wide (Unicode) text.
     */
    public String sendCmdW(String[] inParams) throws InvalidRequestException;

    /**
     * Name under which the bridge was loaded.
     */
    public String getName();

    /**
     * Frees native resources; callers should not send commands afterwards.
     */
    public void destroyDB();    

}
