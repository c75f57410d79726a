package com.selnenia.diagnostic.obj;

import java.io.Serializable;

/**
 * This interface defines information specific to a particular Device.
 * Sub classes can extend a device and maintain vendor specific information.
 */

public interface IDevice  extends Serializable, IXMLSerializable
{

	public static final String XMLNAME="name";
	public static final String XMLDESCRIPTION="description";
	public static final String XMLDESCRIPTOR="descriptor";
	public static final String XMLADDITIONALHWINFO="additionalhwinfo";
	public static final String XMLINDEX="index";
	public static final String XMLLOCATION="location";
	public static final String XMLDEVICECLASS="deviceclass";
	public static final String XMLPARENTLOCATION="parentlocation";
	public static final String XMLDIFFSTATUS="diffstatus";
	public static final String XMLDEVICETYPE="devicetype";
	public static final String XMLDEVICESTATUS="devicestatus";
	public static final String XMLDEVICESTATUSDESCRIPTION="devicestatusdescription";
	public static final String XMLSORTINDEX = "sortindex";
	public static final String XMLSORTNAME = "sortname";
	public static final String XMLDUPPACKAGEID = "duppackageid";

	/**
	 * Separates the parent location from the device's own part. Text after the last delimiter
	 * identifies the device, as in "a.b.d!c".
	 */
	static final String LOCATION_DELIMITER = "!" ;  

	/**
	 * Values returned by getDeviceDifferenceStatus: added is 0 and removed is 1.
	 */
	static final int DIFFSTATUS_ADDED  = 0;
	static final int DIFFSTATUS_REMOVED = 1;


	/**
	 * Get the location of the device.
	 * This location can be further broken into parent location and device location.
	 * 
	 * Device Locations look like this   a.b.d!c
	 * 
	 * where a.b.d is the parent location, '!' is the delimiter
	 * and c identifies the device within its parent.
	 * 
	 * @return DeviceLocation Location of the device
	 */
	public String getDeviceLocation( ) ;

	/**
	 * Get device name.
	 * 
	 * @return Device Name
	 */
	public String getDeviceName( ) ;

	/**
	 * Get device description.
	 * 
	 * @return Device Description
	 */
	public String getDeviceDescription( ) ;

	/**
	 * Get device descriptor.
	 * 
	 * @return Device Descriptor
	 */
	public String getDeviceDescriptor( ) ;
	
	
	/**
	 * Returns the list of associated ComponentGroups
	 * @return list of ComponentGroups
	 */
	public ComponentGroup[] getComponentGroups( )  ;


	/**
	 * Get an attribute of the device.
	 * 
	 * @param key Key
	 * 
	 * @return attribute value
	 */
	public String getAttribute( String key ) ;

	/**
	 * Add a new attribute
	 * 
	 * @param key Attribute name
	 * @param value Attribute value
	 */
	public void addAttribute( String key, String value);

	/**
	 * Remove an attribute
	 * 
	 * @param key Attribute name
	 */
	public void removeAttribute( String key ) ;


	/**
	 * Get device index.
	 * 
	 * @return device index
	 */
	public int getDeviceIndex( ) ;


	/**
	 * Get device additional hardware information.
	 * 
	 * @return Device hardware Info.
	 */
	public String getDeviceAdditionalHWInfo( ) ;

	/**
	 * Get the parent device
	 * 
	 * @return the parent device for this object
	 */
	public IDevice getParentDevice(  );
	
	/**
	 * Get Child devices.
	 * 
	 * @return the array of child devices
	 */
	public IDevice[] getChildDevices( ) ;

	/**
	 * Removes the specified test.
	 * 
	 * @param test Test to be removed
	 */
	public void removeTest( ITest test ) ;

	/**
	 * Get the list of diagnostic tests 
	 * 
	 * @return the array of tests
	 */
	public ITest[] getTests( ) ;

	/**
	 * Get the Index of the specified test
	 * 
	 * @param test Test
	 * 
	 * @return index of test
	 */
	public int getIndexOfTest( ITest test );

	/**
	 * Adds the specified test.
	 * 
	 * @param test Test to be added
	 */
	public void addTest( ITest test );

	/**
	 * Returns whether this component is testable, false otherwise
	 * 
	 * @return boolean true or false 
	 */
	public boolean isTestable( );

	/**
	 * Gets the "class" of the device 
	 * 
	 * @return device class
	 */
	public String getDeviceClass( );

	/**
	 * Gets the status of the device.
	 * 
	 * @return device status
	 */
	public int getDeviceStatus( ) ;

	/**
	 * Gets the location of the parent of this device.
	 * 
	 * @return parent device location
	 */
	public String getDeviceParentLocation( ) ;

	/**
	 * Gets the diff status of the device
	 * 
	 * @return difference status of device
	 */
	public int getDeviceDifferenceStatus( );

	/**
	 * Sets the package unique id of the device
	 * 
	 * @param packageUniqueId Package Unique Id
	 */
	public void setPackageUniqueId( String packageUniqueId ) ;

	/**
	 * Get the package unique id for the specified device
	 * 
	 * @return package unique id
	 */
	public String getPackageUniqueId( ) ;

}
