package com.selnenia.diagnostic.obj;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Base for tests; the attribute table and device vector start as null and must be created by the
 * subclass before use.
 */
public abstract class BaseTest implements ITest
{
	public static final String XMLATTRIBUTETAG     = "TestAttribute";

	public static final String XMLNAME             = "name";

	public static final String XMLDESCRIPTION      = "description";

	public static final String XMLINDEX            = "index";

	public static final String XMLMNEMONIC         = "mnemonic";

	public static final String XMLATTRIBUTEKEY     = "key";

	public static final String XMLATTRIBUTEVALUE   = "value";

	public static final String XMLCAPABILITIES     = "capabilities";

	public static final String XMLHASALERT         = "hasalert";

	public static final String XMLALERTLEVEL       = "alertlevel";

	public static final String XMLALERTTEXT        = "alerttext";

	/**
	 * Holds name to value pairs read and written as strings.
	 */
	protected Hashtable        m_attributes        = null;

	protected String m_name = "";

	protected int              m_testindex         = -1;

	protected boolean          m_hasAlert          = false;

	protected int              m_alertLevel        = -1;

	protected String           m_alertText         = null;

	protected String           m_mnemonic          = null;

	protected String           m_description       = null;

	protected Vector           m_devices           = null;

	protected int              m_testCapabilities  = -1;

	/**
	 * This method is used to add an attribute
	 * 
	 * @param name
	 *            the name of the attribute
	 * @param value
	 *            the value of the attribute
	 */
	public void addAttribute(String name, String value)
	{
		m_attributes.put(name, value);
	}

	/**
	 * This method is used to get an attribute
	 * 
	 * @param name
	 *            the name of the attribute
	 * @return the value of the attribute
	 */
	public String getAttribute(String name)
	{
		return (String) m_attributes.get(name);
	}

	/**
	 * This method is used to remove an attribute and its value associated with
	 * this test
	 * 
	 * @param key
	 *            the name of the attribute
	 */
	public void removeAttribute(String key)
	{
		m_attributes.remove(key);
	}

	/**
	 * This method gets the index of the test.
	 * 
	 * @return the test index
	 */
	public int getTestIndex()
	{
		return m_testindex;
	}

	/**
	 * This method sets the index of the test.
	 * 
	 */
	public void setTestIndex(int testindex)
	{
		m_testindex = testindex;
	}

	/**
	 * This returns the name of the test.
	 * 
	 * @return the test name
	 */
	public String getName()
	{
		return m_name;
	}

	/**
	 * This method checks for the presence of an alert.
	 * 
	 * @return 'true' if this test has an alert pending else 'false'
	 */
	public boolean hasAlert()
	{
		return m_hasAlert;
	}

	/**
	 * This method sets an alert for this test.
	 * 
	 * @param hasAlert current status if an alert exists or not
	 */
	public void setAlert(boolean hasAlert)
	{
		m_hasAlert = hasAlert;
	}
	
	/**
	 * This method is to get the alert text
	 * 
	 * @return the alert text
	 */
	public String getAlertText() {
		return m_alertText;
	}
	
	/**
	 * This method is to set the alert text
	 * 
	 */
	public void setAlertText(String alertText) {
		m_alertText = alertText;
	}

	/**
	 * This method gets the alert level
	 * 
	 * @return the alert level of the test result
	 */
	public int getAlertLevel()
	{
		return m_alertLevel;
	}

	/**
	 * This method sets the alert level
	 * 
	 */
	public void setAlertLevel(int alertLevel)
	{
		m_alertLevel = alertLevel;
	}

	/**
	 * This method gets the mnemonic for the test.
	 * 
	 * @return the mnemonic of the test
	 */
	public String getMnemonic()
	{
		// A null mnemonic is reported as a fixed placeholder, so callers never get null from this
		// getter.
		if (m_mnemonic == null)
			return "<EMPTY_MNEMONIC>";
		else
			return m_mnemonic;
	}

	/**
	 * This method sets the mnemonic for the test.
	 * 
	 */
	public void setMnemonic(String mnemonic)
	{
		m_mnemonic = mnemonic;
	}

	/**
	 * This method gets the description of the test.
	 * 
	 * @return the description of the test
	 */
	public String getDescription()
	{
		return m_description;
	}

	/**
	 * This method sets the description of the test.
	 * 
	 */
	public void setDescription(String description)
	{
		m_description = description;
	}

	/**
	 * Gets device index in associated device array
	 */
	public int getIndexOfDevice(IDevice device)
	{
		return m_devices.indexOf(device);
	}

	/**
	 * This method adds a device
	 * 
	 * @param device
	 *            the device to be added
	 */
	public void addDevice(IDevice device)
	{
		// Null devices are ignored here, but addDevices adds null elements of the array as given.
		if (device != null)
		{
			m_devices.addElement(device);
		}
	}

	/**
	 * This method adds an array of devices
	 * 
	 * @param devices
	 *            the array of devices
	 */
	public void addDevices(IDevice[] devices)
	{
		if (devices != null)
		{
			// No duplicate check: a device added twice is listed twice and removeDevice removes
			// only the first.
			for (int index = 0; index < devices.length; index++)
			{
				m_devices.addElement(devices[index]);
			}
		}
	}

	/**
	 * This method gets the devices associated with the test
	 * 
	 * @return the devices associated with the test
	 */
	public IDevice[] getDevices()
	{
		IDevice[] retval = new IDevice[m_devices.size()];
		m_devices.copyInto(retval);
		return retval;
	}

	/**
	 * This method removes a device
	 * 
	 */
	public void removeDevice(IDevice device)
	{
		m_devices.remove(device);
	}

	/**
	 * This method checks if a device belongs to the test
	 * 
	 */
	public boolean contains(Object obj)
	{
		// Only Device instances are searched; any other IDevice implementation gives false even
		// when it is in the list.
		if (obj instanceof Device)
		{
			return m_devices.contains(obj);
		}
		else
		{
			return false;
		}
	}

	/**
	 * This method gets the test capabilities
	 * 
	 * @return the capability value
	 */
	public int getTestCapabilities()
	{
		return m_testCapabilities;
	}

	/**
	 * This method sets the test capabilities
	 * 
	 */
	public void setTestCapabilities(int testCapabilities)
	{
		m_testCapabilities = testCapabilities;
	}
}
