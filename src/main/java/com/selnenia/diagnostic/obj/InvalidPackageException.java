package com.selnenia.diagnostic.obj;

/**
 * Signifies the package specified is invalid in the context of the operation specified
 */
public class InvalidPackageException extends Exception 
{ 
	/**
	 * Construct an Invalid InvalidPackageException exception with the specified message
	 * 
	 * @param message Exception message
	 */
	public InvalidPackageException(String message) 
	{
		// Only the message is kept; no cause is attached.
		super(message);
	}

}
