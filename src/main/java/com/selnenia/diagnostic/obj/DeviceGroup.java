/*
 * Groups Devices under one named element and serializes them as XML. Devices added through either
 * addNestedDevice overload go into m_devices, a list kept apart from the inherited child-device
 * vector. toXML writes the group's name, description, hardware info, index and location as
 * attributes, then each nested Device's XML in insertion order with the same recurse flag and
 * filter.
 */
package com.selnenia.diagnostic.obj;

import com.selnenia.util.xml.XMLUtils;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class DeviceGroup extends BaseDevice {
  
  public static final String XMLTAG = "DeviceGroup";
  
  protected List m_devices = null;
  public DeviceGroup() {
	this("");
  }

  /**
   * This constructor creates a group with the name passed in.
   * @param name The string to be used as the name of the DeviceGroup.
   */
  public DeviceGroup(String name) {
      // Both constructors end here, so m_devices is non-null after construction and toXML can
      // iterate it directly.
      m_devices = new Vector();
      m_deviceName = name;        
      m_attributes = new Hashtable<String, String>();
      m_childDevices = new Vector<BaseDevice>();
      m_componentGroups = new Vector<ComponentGroup>();
      
  }

  public String toXML(boolean recurse, XMLSerializationFilter filter) {
    String retstr = "";

    StringBuffer buffer = new StringBuffer();
    buffer.append("<");
    buffer.append(XMLTAG);
    buffer.append(" ");
    buffer.append(XMLUtils.getKeyValuePairString("name", m_deviceName));
    buffer.append(XMLUtils.getKeyValuePairString("description", m_deviceDescription));
    buffer.append(XMLUtils.getKeyValuePairString("additionalhwinfo", m_deviceAdditionalHWInfo));
    buffer.append(XMLUtils.getKeyValuePairString("index", Integer.toString(m_deviceIndex)));
    buffer.append(XMLUtils.getKeyValuePairString("location", m_deviceLocation));
    buffer.append(">");
    for(Iterator dev_iter = m_devices.iterator();
        dev_iter.hasNext();) {
      // The cast holds because both add overloads accept only Device values.
      Device device = (Device)dev_iter.next();
      buffer.append(device.toXML(recurse,filter));
    }
    buffer.append("</");
    buffer.append(XMLTAG);
    buffer.append(">");

    retstr = buffer.toString();

    return retstr;
  }
  
  public void addNestedDevice(Device device) {
    m_devices.add(device);
  }
  
  public void addNestedDevice(Device[] device) {
    m_devices.addAll(Arrays.asList(device));
  }  
  
 public Device[] getNestedDevices(){
   // With a zero-length argument, toArray allocates a Device[] sized to the list, so three added
   // devices give a three-element array.
   return (Device[])m_devices.toArray(new Device[0]);
 }
  
  
  public int getDeviceStatus() {
	throw new UnsupportedOperationException("Method currently not implemented");
  }
}
