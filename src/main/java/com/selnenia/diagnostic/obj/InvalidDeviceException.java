package com.selnenia.diagnostic.obj;

/**
 * Signifies the device specified is invalid in the context of the operation specified
 */
public class InvalidDeviceException extends Exception 
{ 
	/**
	 * Construct an Invalid DeviceException exception with the specified message
	 * 
	 * @param message Exception message
	 */
	public InvalidDeviceException(String message) 
	{
		// Only the message is kept; no cause is attached.
		super(message);
	}
}
