package com.selnenia.diagnostic.scheduler;

import com.selnenia.diagnostic.obj.DeviceTestPair;
import com.selnenia.diagnostic.obj.IXMLSerializable;
import com.selnenia.diagnostic.obj.XMLSerializationFilter;
import com.selnenia.util.xml.XMLUtils;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Class that represents all information that is required to schedule a specific task.
 * 
 */

public class DiagnosticScheduledTask implements Serializable, IXMLSerializable {

  public static final String XMLTAG       = "DiagScheduledTask";
  public static final String XMLTASKNAME  = "name";
  public static final String XMLTASKDESC  = "description";

  private Vector m_selectedPair;

  private SchedulerSettings  m_schedulerSettings;
  private Hashtable          m_attributes;

  private String             m_taskname;
  private String             m_taskdesc;

  public void setTaskName(String name) {
    m_taskname = name;
  }

  public void setTaskDesc(String desc) {
    m_taskdesc = desc;
  }

  public DiagnosticScheduledTask() {
    m_selectedPair = new Vector();
    m_attributes = new Hashtable();
  }

  /**
   * Add a device test pair to the registered task list.
   * 
   * @param pair
   *            Object that contains device test pair.
   */
  public void addDeviceTestPair(DeviceTestPair pair) {
    // Duplicates are not filtered; adding the same pair twice makes it run twice each time the
    // task fires.
    m_selectedPair.add(pair);
  }

  /**
   * set SchedulerSetting object that contains scheduler related issues.
   * 
   * @param schedSettings
   */
  public void setSchedulerSettings(SchedulerSettings schedSettings) {
    m_schedulerSettings = schedSettings;
  }

  /**
   * Set an attribute key-value pair.
   * 
   * @param key
   *            Attribute key
   * @param value
   *            Value of a corresponding attribute key
   */
  public void setAttribute(String key, String value) {
    m_attributes.put(key, value);
  }

  /**
   * Get a task name that is used to register the task to a scheduler.
   * 
   * @return A task name associated with the task
   */
  public String getTaskName() {
    return m_taskname;
  }

  /**
   * Get a task description that is used to register the task to a scheduler.
   * 
   * @return A task description associated with the task
   */
  public String getTaskDesc() {
    return m_taskdesc;
  }

  /**
   * Get an attribute value of a specific key.
   * 
   * @param key
   *            Attribute key to get a value from
   * @return Attribute value of a corresponding key
   */
  public String getAttibute(String key) {
    // Returns null when the key was never set; values are only stored as strings by setAttribute.
    return (String) m_attributes.get(key);
  }

  /**
   * Get an array of DeviceTestPair, which are already registered for a scheduled diagnostic
   * execution
   * 
   * @return An array of DeviceTestPair already registered
   */
  public DeviceTestPair[] getAllDeviceTestPair() {
    // Returns a new array, so changing it does not change the registered pairs; an empty task
    // yields a zero-length array.
    return (DeviceTestPair[]) m_selectedPair.toArray(new DeviceTestPair[0]);
  }

  /**
   * Adds the given device test pairs to the registered task list.
   * 
   * @param pairs
   *            Array of DeviceTestPair
   */
  public void setDeviceTestPairs(DeviceTestPair[] pairs) {
    // Null or empty input leaves the current pairs unchanged; the pairs are appended, not
    // replacing earlier ones, so clear first to replace.
    if (pairs == null || pairs.length == 0) {
      return;
    }
    for (int i = 0; i < pairs.length; i++) {
      m_selectedPair.add(pairs[i]);
    }
    return;
  }

  /**
   * Clears all the device test pair that were previously registered for the task.
   */
  public void clearAllDeviceTestPair() {
    m_selectedPair.clear();
  }

  /**
   * Get SchedulerSettings object which contains all the information related to scheduler settings.
   * 
   * @return SchedulerSetting object currently in use
   */
  public SchedulerSettings getSchedulerSettings() {
    return m_schedulerSettings;
  }

  /**
   * The attribute, name and description values are escaped for XML, so a quote, ampersand or
   * angle bracket in a value keeps the XML well-formed.
   */
  public String toXML(boolean recurse, XMLSerializationFilter filter) {
    StringBuffer buffer = new StringBuffer();

    buffer.append( "<" );
    buffer.append( XMLTAG );
    buffer.append( " " );
    // Hashtable key order is not defined, so the order of attributes can differ between calls.
    Enumeration enumeration = m_attributes.keys();
    for( ; enumeration.hasMoreElements(); ) {
      String key = (String) enumeration.nextElement();
      buffer.append( XMLUtils.getKeyValuePairString( key, (String) m_attributes.get( key ) ) );
    }
    // A name or description that was never set is written as an empty value.
    buffer.append( XMLUtils.getKeyValuePairString( "taskname", m_taskname ) );

    buffer.append( XMLUtils.getKeyValuePairString( "taskdesc", m_taskdesc ) );

    // The scheduler settings must be set before serializing, otherwise the next call fails with a
    // NullPointerException.
    buffer.append( ">" );

    // Append scheduler setting object
    buffer.append( m_schedulerSettings.toXML( false, filter ) );

    // Append selected device test pairs
    Enumeration enumPairs = m_selectedPair.elements();
    // Each stored pair is cast to IXMLSerializable, so anything added here has to implement that
    // interface.
    IXMLSerializable pair;

    for( ; enumPairs.hasMoreElements(); ) {
      pair = (IXMLSerializable) enumPairs.nextElement();
      buffer.append( pair.toXML( recurse, filter ) );
    }
    buffer.append( "</" );
    buffer.append( XMLTAG );
    buffer.append( ">" );

    return buffer.toString();
  }

}
