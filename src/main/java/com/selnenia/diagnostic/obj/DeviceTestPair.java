package com.selnenia.diagnostic.obj;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

import com.selnenia.util.xml.XMLUtils;

/**
 * <p>Title: com.selnenia.diagnostic.obj.DeviceTestPair</p>
 * <p>Description: This is a container object to represent a Device and its corresponding
 * Test as well as holding the DiagnosticSettings that are used when performing
 * this assignment.</p>
 */
public class DeviceTestPair implements Serializable, IXMLSerializable {

  protected IDevice m_device = null;
  protected ITest m_test = null;
  protected DiagnosticSettings m_diagnosticsettings = null;
  protected Hashtable m_attributes = null;

  /**
   * This constructor leaves every field null, so addAttribute, getAttribute and toXML throw
   * NullPointerException until the fields are set.
   */
  public DeviceTestPair() {
  }
  public DeviceTestPair(IDevice device, ITest test)  {
    m_device = device;
    m_test = test;
    m_attributes = new Hashtable();
    m_diagnosticsettings = new DiagnosticSettings();

  }
  public void setDevice(IDevice device)  {
    m_device = device;
  }
  public IDevice getDevice()  {
    return m_device;
  }
  public ITest getTest()  {
    return m_test;
  }
  public void setTest(ITest test)  {
    m_test= test;
  }
  public void setDiagnosticSettings(DiagnosticSettings diagnosticsettings)  {
    m_diagnosticsettings = diagnosticsettings;
  }
  public DiagnosticSettings getDiagnosticSettings()  {
    return m_diagnosticsettings;
  }
  public String getAttribute(String key)  {
    return (String)m_attributes.get(key);
  }
  public void addAttribute(String key,String value)  {
    m_attributes.put(key,value);
  }
  public void removeAttribute(String key)  {
    m_attributes.remove(key);
  }

  /**
   * This method is used to generate an XML string that contains the data that is stored
   * within this object.
   */
  public String toXML(boolean recurse, XMLSerializationFilter filter) {
    StringBuffer buffer = new StringBuffer();
  
    // Child elements follow in a fixed order: device, then test, then settings.
    buffer.append(new StringBuffer("<").append(XMLTAG).toString());
    
    // Add all attributes
    for(Enumeration e = m_attributes.keys(); e.hasMoreElements(); )
    {
      String k = (String)e.nextElement();
      String val = (String)m_attributes.get(k);  
      // Attribute keys are written raw; attribute values are escaped for XML.
      buffer.append(" ").append(XMLUtils.getKeyValuePairString(k, val).trim());
    }
    buffer.append(">");
    
    // Add all contained elements
    buffer.append(m_device.toXML(recurse, filter));
    // The device, test and settings must all be non-null at this point or serialization throws
    // NullPointerException.
    buffer.append(m_test.toXML(recurse, filter));
    buffer.append(m_diagnosticsettings.toXML(recurse, filter));
    
    buffer.append(new StringBuffer("</").append(XMLTAG).append(">").toString());

    return buffer.toString();
  }
  
  private static final String XMLTAG="DeviceTestPair";

  protected void finalize() throws Throwable {
	m_device = null;
	m_test = null;
	m_attributes = null;
  }
}
