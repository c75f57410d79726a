package com.selnenia.diagnostic.obj;

import com.selnenia.diagnostic.helper.XmlEntityRefUtil;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Base for devices: collections start as null and must be created by the subclass before any list,
 * attribute or test method is used. Equality and hashCode both ignore case on locations, so keys
 * differing only in case are equal and hash alike.
 */
public abstract class BaseDevice implements IDevice
{
	protected String m_deviceLocation = "";
	protected String m_deviceName = "";
	protected String m_deviceDescription = "";
	protected String m_deviceDescriptor = "";
	protected String m_deviceAdditionalHWInfo = "";
	protected int m_deviceIndex = -1;
	protected Hashtable m_attributes = null;
	protected List m_componentGroups = null;
	protected IDevice m_parentDevice = null;
	protected List m_childDevices = null;
	protected Vector m_parentTests = null;
	protected String m_deviceClass = null;
	protected String m_deviceParentLocation = null;
	protected int m_deviceDiffStatus = -1;
	protected int m_deviceType = -1;
	protected int m_deviceStatus = -1;
	protected String m_packageUniqueId = null;
	protected String m_deviceStatusDescription = "";

	/**
	 * Gets the ComponentGroups that the device resides in. A Device may reside
	 * in more then one ComponentGroup.
	 * 
	 * @return the ComponentGroups that the Device resides in.
	 */
	public ComponentGroup[] getComponentGroups()
	{
		// Returns a new array, so changes to it do not affect the device's group list; an empty
		// list gives an empty array.
		return (ComponentGroup[]) m_componentGroups.toArray(new ComponentGroup[0]);
	}

	/**
	 * This method adds a ComponentGroup to the list of ComponentGroups that the
	 * device resides in.
	 * 
	 * @param componentGroup
	 *            the ComponentGroup to add to the list of ComponentGroups.
	 */
	public void addComponentGroup(ComponentGroup componentGroup)
	{
		// Membership uses ComponentGroup.equals, so a group with the same path, or with the same
		// identifier when either has no path, is not added twice.
		if (!m_componentGroups.contains(componentGroup))
			m_componentGroups.add(componentGroup);
	}

	/**
	 * This method adds an array of ComponentGroups to the list of
	 * ComponentGroups that the device resides in.
	 * 
	 * @param componentGroups
	 *            the ComponentGroup to add to the list of ComponentGroups.
	 */
	public void addComponentGroup(ComponentGroup[] componentGroups)
	{
		// A null array throws NullPointerException; duplicates within the array are also skipped
		// because each add is visible to the next contains check.
		for (int index = 0; index < componentGroups.length; index++)
		{
			if (!m_componentGroups.contains(componentGroups[index]))
				m_componentGroups.add(componentGroups[index]);
		}
	}

	/**
	 * Get a device's location
	 * 
	 * @return the location of the device through a unique identifying path
	 * 
	 */
	public String getDeviceLocation()
	{
		return m_deviceLocation;
	}

	/**
	 * This method sets a device's location
	 * 
	 */
	public void setDeviceLocation(String deviceLocation)
	{
		m_deviceLocation = deviceLocation;
	}

	/**
	 * Joins parent and own location with "!", e.g. parent "a!b" and location "c" give "a!b!c"; a
	 * null or empty parent returns the location alone.
	 */
	public String getFqDeviceLocationPath()
	{
		if(m_deviceParentLocation == null || "".equals(m_deviceParentLocation))
			return m_deviceLocation;

		return (new StringBuffer()).append(m_deviceParentLocation).append("!").append(m_deviceLocation).toString();
	}

	/**
	 * This method gets a the number of levels in a device location path.
	 * 
	 */
	public int getLocationDepth()
	{
		// Null only when there is no parent and the location itself is null.
		String fqPath = getFqDeviceLocationPath();
		if(fqPath == null)
			return 0;

		// Counts non-empty segments, so "a!b!c" gives 3 and an empty location gives 0; empty
		// segments such as in "a!!b" are not counted.
		StringTokenizer st = new StringTokenizer(fqPath, "!");
		return st.countTokens();
	}

	/**
	 * This method gets a device's additional hardware info
	 * 
	 */
	public String getDeviceAdditionalHWInfo()
	{
		return m_deviceAdditionalHWInfo;
	}

	/**
	 * This method sets a device's additional hardware info
	 * 
	 */
	public void setDeviceAdditionalHWInfo(String deviceAdditionalHWInfo)
	{		 
		// The stored value is the XML-safe form, so reading it back may not equal the value passed
		// in.
		String encodedStr = XmlEntityRefUtil.replaceBadXmlChars(deviceAdditionalHWInfo);
		m_deviceAdditionalHWInfo = encodedStr;
	}

	/**
	 * Gets the name of the device.
	 * 
	 * @return the name of the device
	 */
	public String getDeviceName()
	{
		return m_deviceName;
	}

	/**
	 * Sets the name of the device, with characters that are not valid in XML
	 * replaced.
	 * 
	 */
	public void setDeviceName(String deviceName)
	{
		String encodedStr = XmlEntityRefUtil.replaceBadXmlChars(deviceName);
		m_deviceName = encodedStr;
	}

	/**
	 * Gets the user friendly description of the device.
	 * 
	 * @return the user friendly description of the device.
	 */
	public String getDeviceDescription()
	{
		return m_deviceDescription;
	}

	/**
	 * To differentiate between various device types like CPU, disk, etc
	 * 
	 * @return Useful information about the device
	 */
	public String getDeviceDescriptor()
	{
		return m_deviceDescriptor;
	}

	/**
	 * This method sets more device description to differentiate between various
	 * device types like CPU, disk, etc
	 * 
	 */
	public void setDeviceDescriptor(String deviceDescriptor)
	{
		m_deviceDescriptor = deviceDescriptor;
	}

	/**
	 * Sets the user friendly description of the device.
	 * 
	 * @param deviceDescription
	 *            the user friendly description of the device.
	 */
	public void setDeviceDescription(String deviceDescription)
	{
		String encodedStr = XmlEntityRefUtil.replaceBadXmlChars(deviceDescription);
		m_deviceDescription = encodedStr;
	}

	/**
	 * Gets the integer index of a device object.
	 * 
	 * @return the integer index of the Device
	 */
	public int getDeviceIndex()
	{
		return m_deviceIndex;
	}

	/**
	 * Sets the integer index of a device object.
	 */
	public void setDeviceIndex(int deviceIndex)
	{
		m_deviceIndex = deviceIndex;
	}

	/**
	 * This method is used to get an attribute value associated with the given
	 * attribute key.
	 * 
	 * @param key
	 *            the key of the attribute which is to be fetched.
	 * @return the attribute value associated with the key
	 */
	public String getAttribute(String key)
	{
		// The cast assumes only strings are stored; a non-string value put in through the returned
		// table would fail here.
		return (String) m_attributes.get(key);
	}

	/**
	 * This method is used to set an attribute value associated with the given
	 * key.
	 * 
	 * @param key
	 *            the key of the attribute which is to be set.
	 * @param value
	 *            the value associated with the key
	 */
	public void addAttribute(String key, String value)
	{
		m_attributes.put(key, value);
	}

	/**
	 * This method is used to remove attribute and its value associated with the
	 * given
	 * 
	 * @param key
	 *            the key of the attribute which is to be removed.
	 */
	public void removeAttribute(String key)
	{
		m_attributes.remove(key);
	}

	/**
	 * Gets all of the attributes associated with the device.
	 * 
	 * @return the list of attributes.
	 */
	public Hashtable getAttributes()
	{
		// Returns the live table, not a copy, so callers can change the device's attributes
		// through it.
		return m_attributes;
	}

	/**
	 * This method returns the parent of a device.
	 * 
	 * @return the parent of the device if the device has a parent else null.
	 */
	public IDevice getParentDevice()
	{
		return m_parentDevice;
	}

	/**
	 * Sets the parent of a device.
	 */
	public void setParentDevice(IDevice parentDevice)
	{
		m_parentDevice = parentDevice;
	}

	/**
	 * The following method Returns the devices immediate children. If no
	 * children, an empty array is returned.
	 * 
	 * @return the children of the device.
	 */
	public IDevice[] getChildDevices()
	{
		// Returns a new array of the immediate children in insertion order.
		return (IDevice[]) m_childDevices.toArray(new IDevice[0]);
	}

	/**
	 * This method adds a child device object.
	 * 
	 * @param childDevice
	 *            the device object to be added
	 */
	public void addChildDevice(IDevice childDevice)
	{
		// No duplicate check, so the same child can appear more than once.
		m_childDevices.add(childDevice);
	}

	/**
	 * This method adds an array of child device objects.
	 * 
	 * @param childDevices
	 *            the array of device objects which need to be added.
	 */
	public void addChildDevice(IDevice[] childDevices)
	{
		m_childDevices.addAll(Arrays.asList(childDevices));
	}

	/**
	 * This method removes a child device. If the given device does not exist
	 * then the device is ignored.
	 * 
	 * @param device
	 *            the device object which is to be removed.
	 */
	public void removeChildDevice(IDevice device)
	{
		// remove drops only the first match, so a child added twice stays once.
		if (m_childDevices.contains(device))
			m_childDevices.remove(device);
	}

	/**
	 * This method removes a test from the list of tests.
	 * 
	 * @param test
	 *            the test to be removed.
	 */
	public void removeTest(ITest test)
	{
		if (m_parentTests.contains(test))
			m_parentTests.remove(test);
	}

	/**
	 * This method gets the associated test objects for this device.
	 * 
	 * @return all the tests associated with this device.
	 */
	public ITest[] getTests()
	{
		// Copies into a fresh array so callers cannot alter the test list.
		ITest[] retval = new ITest[m_parentTests.size()];
		m_parentTests.copyInto(retval);
		return retval;
	}

	/**
	 * This method gets the index of a particular test in the list of tests.
	 * 
	 * @param test
	 *            the test
	 * @return the index in the test list or -1 if the test is not found
	 */
	public int getIndexOfTest(ITest test)
	{
		return m_parentTests.indexOf(test);
	}

	/**
	 * This method adds a test to the test list.
	 * 
	 * @param test
	 *            the test
	 */
	public void addTest(ITest test)
	{
		// Unlike component groups, tests are not checked for duplicates.
		m_parentTests.addElement(test);
	}

	/**
	 * This method returns if this device has tests associated or not.
	 * 
	 * @return 'true' if there are tests else returns 'false'
	 */
	public boolean isTestable()
	{
		// if zero, we're not testable
		if (m_parentTests.size() == 0)
			return false;
		else
			return true;
	}

	/**
	 * This method gets the device class.
	 * 
	 * @return the device class
	 */
	public String getDeviceClass()
	{
		return m_deviceClass;
	}

	/**
	 * This method sets the device class.
	 * 
	 * @param deviceClass
	 *            the device class
	 */
	public void setDeviceClass(String deviceClass)
	{
		m_deviceClass = deviceClass;
	}

	/**
	 * This method gets the device parent location.
	 * 
	 * @return the device parent location
	 */
	public String getDeviceParentLocation()
	{
		return m_deviceParentLocation;
	}

	/**
	 * This method sets the device parent location.
	 * 
	 * @param deviceParentLocation
	 *            the device parent location
	 */
	public void setDeviceParentLocation(String deviceParentLocation)
	{
		m_deviceParentLocation = deviceParentLocation;
	}

	/**
	 * This method gets the difference status of the device
	 * 
	 */
	public int getDeviceDifferenceStatus()
	{
		return m_deviceDiffStatus;
	}

	/**
	 * This method sets the diff status of the device
	 * 
	 */
	public void setDeviceDifferenceStatus(int deviceDiffStatus)
	{
		m_deviceDiffStatus = deviceDiffStatus;
	}

	/**
	 * This method gets the device type
	 * 
	 */
	public int getDeviceType()
	{
		return m_deviceType;
	}

	/**
	 * This method sets the device type of the device
	 * 
	 */
	public void setDeviceType(int deviceType)
	{
		m_deviceType = deviceType;
	}

	/**
	 * This method gets the device status
	 * 
	 */
	public int getDeviceStatus()
	{
		return m_deviceStatus;
	}

	/**
	 * This method sets the status of the device
	 * 
	 */
	public void setDeviceStatus(int deviceStatus)
	{
		m_deviceStatus = deviceStatus;
	}

	/**
	 * This method sets the uniqueId of the device
	 * 
	 */
	public void setPackageUniqueId(String uniqueId)
	{
		m_packageUniqueId = uniqueId;

	}

	/**
	 * This method gets the uniqueId of the device
	 * 
	 */
	public String getPackageUniqueId()
	{
		return m_packageUniqueId;
	}
	
	/**
	 * Two devices are equal only when class and location match ignoring case and the parent
	 * locations are both null or both equal ignoring case; an empty parent is not treated as null
	 * here.
	 */
	public boolean equals(Object obj)
	{
		// A non-IDevice argument is caught as ClassCastException and gives false; a null argument
		// gives false, and a null class or location matches only null.
		if (obj == null)
			return false;
		try
		{
			IDevice device = (IDevice) obj;
			// Class-location is unique but we also want parent-location to be same
			if (sameIgnoreCase(device.getDeviceClass(), m_deviceClass) && 
				sameIgnoreCase(device.getDeviceLocation(), m_deviceLocation) && 
				(device.getDeviceParentLocation() != null) && 
				(m_deviceParentLocation != null) && 
				(device.getDeviceParentLocation().equalsIgnoreCase(m_deviceParentLocation)))
			{
				return true;  
			} 
			
			// None have a parent
			else if (device.getDeviceParentLocation() == null && 
					 m_deviceParentLocation == null &&
					 sameIgnoreCase(device.getDeviceClass(), m_deviceClass) &&
					 sameIgnoreCase(device.getDeviceLocation(), m_deviceLocation))
			{
				return true; 
			}
			// Some other cases should be non-equivalent

		}
		catch (ClassCastException e)
		{
		}	
		return false;
	}

	private static boolean sameIgnoreCase(String a, String b)
	{
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}
	
	/**
	 * Hashes the same string getFqDeviceLocationPath builds, ignoring case and without the
	 * device class.
	 */
	public int hashCode()
	{
		StringBuffer locationPath = new StringBuffer();
		// An empty parent is skipped here but not in equals, so a null and an empty parent hash
		// alike while comparing unequal.
		if (m_deviceParentLocation != null && m_deviceParentLocation.length() != 0)
		{
			locationPath.append(m_deviceParentLocation)
						.append("!");
		}	
			
		locationPath.append(m_deviceLocation);
		int hash = 0;
		for (int i = 0; i < locationPath.length(); i++)
			hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(locationPath.charAt(i)));
		return hash;
	}
}
