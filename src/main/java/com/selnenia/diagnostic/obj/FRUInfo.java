package com.selnenia.diagnostic.obj;

import com.selnenia.diagnostic.helper.XmlEntityRefUtil;
import com.selnenia.util.xml.XMLUtils;

import java.io.Serializable;

/**
 * This class defines the Field Replaceable Unit for a The DEVICE. It maintains all the information that uniquely identifies a Field 
 * Replaceable Unit
 *
 */

public class FRUInfo implements Serializable, IXMLSerializable 
{
	public static final String XMLTAG = "FRUInfo";
	public static final String XMLMANUFACTURERNAME="manufacturerName";
	public static final String XMLDEVICENAME="deviceName";
	public static final String XMLDEVICEDESCRIPTION="deviceDescription";
	public static final String XMLFIRMWAREREVISION="firmwareRevision";
	public static final String XMLSERIALNUMBER="serialNumber";
	public static final String XMLMODELNUMBER="modelNumber";
	public static final String XMLASSETTAG="assetTag";
	public static final String XMLSKUNUMBER="skuNumber";

	protected String m_deviceManufacturerName         = null;
	protected String m_deviceName                      = null;
	protected String m_deviceDescription               = null;
	protected String m_deviceFirmwareRevisionLevel     = null;
	protected String m_deviceSerialNumber              = null;
	protected String m_deviceModelNumber               = null;
	protected String m_deviceAssetTag                  = null;
	protected String m_deviceSKUNumber                 = null;

	/**
	 * Leaves every field null, and toXML passes those nulls on to getKeyValuePairString unchanged.
	 */
	public FRUInfo(  )
	{
	}
	
	public FRUInfo( String deviceManufacturerName,
			                       String deviceName,
			                       String deviceDescription,
			                       String deviceFirmwareRevisionLevel,
			                       String deviceSerialNumber,
			                       String deviceModelNumber,
			                       String deviceAssetTag,
			                       String deviceSKUNumber)
	{
		m_deviceManufacturerName      = deviceManufacturerName;
		// Only the name and description are cleaned here. The other strings reach the XML as they
		// were supplied.
		m_deviceName                   = XmlEntityRefUtil.replaceBadXmlChars( deviceName );
		m_deviceDescription            = XmlEntityRefUtil.replaceBadXmlChars( deviceDescription );			                       
		m_deviceFirmwareRevisionLevel  = deviceFirmwareRevisionLevel;
		m_deviceSerialNumber           = deviceSerialNumber;          
		m_deviceModelNumber            = deviceModelNumber;            
		m_deviceAssetTag               = deviceAssetTag;               
		m_deviceSKUNumber              = deviceSKUNumber;	
	}
	
	/**
	 * Set the manufacturer name of the card component. 
	 * 
	 * @param deviceManufacturerName Device manfacturer name
	 */
	public void setDeviceManufacturerName( String deviceManufacturerName )
	{
		m_deviceManufacturerName = deviceManufacturerName;
	}

	/**
	 * get the manufacturer name of the card component
	 * 
	 * @return Manufactures Name
	 */
	public String getDeviceManufacturerName( )
	{
		return( m_deviceManufacturerName );
	}

	/**
	 * Set the Device Name
	 * 
	 * @param deviceName Name of the device
	 */
	public void setDeviceName( String deviceName )
	{
		// Cleans the value exactly as the constructor does, so an object built either way holds
		// the same stored form.
		m_deviceName = XmlEntityRefUtil.replaceBadXmlChars( deviceName );
	}

	/**
	 * get the Name of the device
	 * 
	 * @return Device Name
	 */
	public String getDeviceName( )
	{
		return( m_deviceName) ;
	}

	/**
	 * Set the description of the device
	 * 
	 * @param deviceDescription Description of the device
	 */
	public void setDeviceDescription( String deviceDescription )
	{
		m_deviceDescription = XmlEntityRefUtil.replaceBadXmlChars( deviceDescription ); 
	}

	/**
	 *  Get Device Description
	 * @return Description of the device
	 */
	public String getDeviceDescription( )
	{
		return( m_deviceDescription );
	}

	/**
	 * Set the Revision level of the firmware
	 * 
	 * @param deviceFirmwareRevisionLevel firmware version of the device
	 */
	public void setDeviceFirmwareRevisionLevel( String deviceFirmwareRevisionLevel )
	{
		m_deviceFirmwareRevisionLevel = deviceFirmwareRevisionLevel;
	}

	/**
	 *  get the firmware  revision of the device
	 * 
	 * @return Firmware version
	 */
	public String getDeviceFirmwareRevisionLevel( )
	{
		return( m_deviceFirmwareRevisionLevel );
	}

	/**
	 * Set the device serial number
	 * 
	 * @param deviceSerialNumber Device Serial Number
	 */
	public void setDeviceSerialNumber( String deviceSerialNumber )
	{
		m_deviceSerialNumber = deviceSerialNumber;
	}

	/**
	 * Get Device Serial Number
	 * 
	 * @return Device Serial Number
	 */
	public String getDeviceSerialNumber( )
	{
		return( m_deviceSerialNumber );
	}

	/**
	 * Set Device model number
	 * 
	 * @param deviceModelNumber Device model number
	 */
	public void setDeviceModelNumber( String deviceModelNumber )
	{
		m_deviceModelNumber = deviceModelNumber;
	}

	/**
	 * Get Device Model Number
	 * 
	 * @return Model number
	 */
	public String getDeviceModelNumber( )
	{
		return( m_deviceModelNumber );
	}

	/**
	 * Set Device Asset Tag
	 * 
	 * @param deviceAssetTag Device asset tag
	 */
	public void setDeviceAssetTag( String deviceAssetTag )
	{
		m_deviceAssetTag = deviceAssetTag;
	}

	/**
	 * Get Device Asset Tag
	 * 
	 * @return Device Asset Tag
	 */
	public String getDeviceAssetTag( )
	{
		return( m_deviceAssetTag );
	}

	/**
	 * Set Device SKU  number
	 * 
	 * @param deviceSKUNumber SKU number
	 */
	public void setDeviceSKUNumber( String deviceSKUNumber )
	{
		m_deviceSKUNumber = deviceSKUNumber;
	}

	/**
	 * Get Device SKU number
	 * 
	 * @return Device SKU number
	 */
	public String getDeviceSKUNumber( )
	{
		return( m_deviceSKUNumber );
	}
	
	/* (non-Javadoc)
	 * @see com.selnenia.diagnostic.obj.IXMLSerializable#toXML(boolean, XMLSerializationFilter)
	 */
	public String toXML(boolean recurse, XMLSerializationFilter filter) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<");
		buffer.append( XMLTAG );
		buffer.append(" ");
		buffer.append( XMLUtils.getKeyValuePairString( XMLMANUFACTURERNAME, m_deviceManufacturerName) );
		buffer.append( XMLUtils.getKeyValuePairString( XMLDEVICENAME, m_deviceName) );
		buffer.append( XMLUtils.getKeyValuePairString( XMLDEVICEDESCRIPTION, m_deviceDescription) );
		buffer.append( XMLUtils.getKeyValuePairString( XMLFIRMWAREREVISION, m_deviceFirmwareRevisionLevel) );
		buffer.append( XMLUtils.getKeyValuePairString( XMLSERIALNUMBER, m_deviceSerialNumber) );
		buffer.append( XMLUtils.getKeyValuePairString( XMLMODELNUMBER, m_deviceModelNumber) );
		buffer.append( XMLUtils.getKeyValuePairString( XMLASSETTAG, m_deviceAssetTag) );
		buffer.append( XMLUtils.getKeyValuePairString( XMLSKUNUMBER, m_deviceSKUNumber) );
		buffer.append("/>");

		return buffer.toString();
	}

}
