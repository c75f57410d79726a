package com.selnenia.diagnostic.obj;

/**
 * Signifies the test specified is invalid in the context of the operation specified
 */
public class InvalidTestException extends Exception 
{ 
	/**
	 * Construct an Invalid TestException exception with the specified message
	 * 
	 * @param message Exception message
	 */
	public InvalidTestException(String message) 
	{
		// Only the message is kept; no cause is attached.
		super(message);
	}
}
