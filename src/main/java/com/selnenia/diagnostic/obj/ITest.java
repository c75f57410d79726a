package com.selnenia.diagnostic.obj;

import java.io.Serializable;

/**
 * This interface defines information specific to a particular Diagnostic Test 
 */
public interface ITest extends Serializable, IXMLSerializable
{
	/** Constant to indicate test has no capability to Abort or Suspend/Resume */
	public static final int CAPABILITY_NONE           = 0;
	/** Constant to indicte test has Abort capabilty */
	public static final int CAPABILITY_ABORT          = 1;
	/** Constant to indicte test has Suspend/Resume capabilty */
	public static final int CAPABILITY_SUSPEND_RESUME = 2;

	/** Constant to indicte test has Warning alert asscociated with it */
	public static final int ALERT_WARNING       = 0;

	/**
	 * Test name. The interface places no rule on whether it is unique or may be null.
	 */
	public String getName( ) ;

	/**
	* @return true if the test has any pending alerts. False otherwise.
	*/
	public boolean hasAlert();

	/**
	* @param hasAlert true if the test has any pending alerts. False otherwise.
	*/
	public void setAlert(boolean hasAlert);

	/**
	* @return AlertText associated with this Alert. 
	*/
	public String getAlertText( ) ;

	/**
	* @param alertText AlertText associated with this Alert.
	*/
	public void setAlertText( String alertText );

	/**
	* @return AlertLevel associated with this Alert. 
	*/
	public int getAlertLevel( );

	/**
	* @param alertLevel AlertLevel associated with this Alert.
	*/
	public void setAlertLevel( int alertLevel );

	/**
	 * Gets test type mnemonic
	 * 
	 * @return returns test type mnemonic
	 */
	public String getMnemonic( );

	/**
	 * Gets the description of the test 
	 * 
	 * @return test description
	 */
	public String getDescription( ) ;

	/**
	 * Adds an attribute
	 *
	 * @param key Test key
	 * @param value Test value
	 */	
	public void addAttribute( String key, String value);

	/**
	 * Retrieve an attribute
	 * 
	 * @param key Test key
	 * 
	 * @return test value
	 */
	public String getAttribute( String key ) ;


	/**
	 * Removes an attribute
	 * 
	 * @param key Key identifying the attribute
	 */
	public void removeAttribute( String key ) ;


	/**
	 * Gets the test index.
	 * 
	 * @return the index of the test
	 */
	public int getTestIndex( ) ;

	/**
	 * Get the index of a particular device
	 * 
	 * @param device Device
	 * 
	 * @return index of device
	 */
	public int getIndexOfDevice( IDevice device ) ;

	/**
	 * Add a device
	 * 
	 * @param device Device
	 */
	public void addDevice( IDevice device );

	/**
	 * Add multiple devices
	 * 
	 * @param devices Collection of devices
	 */
	public void addDevices( IDevice[] devices );

	/**
	 * Retrieve the list of devices on which this test is run
	 * 
	 * @return array of devices
	 */
	public IDevice[] getDevices( ) ;

	/**
	 * Remove the specified device
	 * 
	 * @param device Device
	 */
	public void removeDevice( IDevice device ) ;

	/**
	 * Checks if a test run with the specified options contains this particular test
	 * 
	 * @param testOptions Options to be checked
	 * 
	 * @return boolean true if the test with the specified options is found false otherwise
	 */
	public boolean contains( Object testOptions );
	
	/**	 
	 * @return CAPABILITY_NONE / CAPABILITY_ABORT / CAPABILITY_SUSPEND_RESUME
	 */
	public int getTestCapabilities();

}
