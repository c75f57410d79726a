package com.selnenia.diagnostic.obj;

import com.selnenia.diagnostic.engine.DiagnosticEngine;
import com.selnenia.diagnostic.helper.SortingUtil;
import com.selnenia.diagnostic.helper.XmlEntityRefUtil;
import com.selnenia.diagnostic.session.IRemoteDiagnosticMutex;
import com.selnenia.diagnostic.session.RemoteDiagnosticMutex;
import com.selnenia.util.OLDiagsAssert;
import com.selnenia.util.xml.XMLUtils;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <p>Title: com.selnenia.diagnostic.obj.Device</p>
 * <p>Description: This class is used to represent a Hardware Device.
 * </p>
 */
public class Device extends BaseDevice {

	protected void finalize() throws Throwable {
		m_parentTests = null;
		m_attributes = null;
		
	}
	

    /**
     * Attributes are listed in Hashtable enumeration order, which is not stable between runs.
     */
    public String toString(){
    	StringBuffer retStr = new StringBuffer(getClass().getName()+"\n");
  
    	retStr.append("Name: "+m_deviceName+"\n");
    	retStr.append("HWLocator: "+m_deviceAdditionalHWInfo+"\n");
    	retStr.append("Decription: "+m_deviceDescription+"\n");
    	retStr.append("Index: "+m_deviceIndex+"\n");
    	
    	 for(Enumeration e = m_attributes.keys(); e.hasMoreElements(); )
    	 {   	        	       	        
          String k = (String)e.nextElement();
          String val = (String)m_attributes.get(k);  	
          retStr.append("Name: "+k+", Value="+val+"\n");
    	 }  	
		
		return retStr.toString();
    }    

	/**
	 * This constructor is used to provide placeholder in instantiation of sub
	 * class.
	 */
	public Device() {
		this("");
	}    

	/**
	 * This constructor creates a Device with the name passed in.
	 * @param name The string to be used as the name of the Device.
	 */
	public Device(String name) {
		// Every collection is created here, so toXML and toString never meet a null collection on
		// a device built through a constructor.
		m_parentTests = new Vector<>();           
              
      // Replace characters in the device name that xml cannot parse.
		String encodedStr = XmlEntityRefUtil.replaceBadXmlChars(name);		
		// The stored name is already escaped; the localized path escapes the looked-up name again.
		m_deviceName = encodedStr;						
		m_attributes = new Hashtable<String, String>();
		m_childDevices = new Vector<BaseDevice>();
		m_componentGroups = new Vector<ComponentGroup>();
	}    
  
  	/**
  	 * This method is used to get all of the information of this particular Device in
  	 * an XML formatted string, given the value of the locale.  If no locale is present 
  	 * or is set to null, then the default resources will be used - otherwise,
  	 * the localized resources will be used, by querying the remote diagnostic
  	 * mutex.
  	 * If recurse is true, then this method traverses all of the child devices/tests
  	 * from this device down recursively.
  	 */
  public String toXML(boolean recurse, XMLSerializationFilter filter) {
    
    StringBuffer buffer = new StringBuffer();
    IRemoteDiagnosticMutex rdi = null;
    String sortIndex = null;
    String sortName = null;

	// The mutex is looked up only for localized output; a failed lookup is logged and leaves rdi
	// null, so output continues with unlocalized or null values.
	if (filter.getLocale() != null ) { 		
	    try {
	      	rdi = RemoteDiagnosticMutex.getInstance();
	    } catch (RemoteException e) {
	      com.selnenia.diagnostic.engine.DiagnosticEngine.getLog().println("Device.toXML(): "+e.getMessage(), 95);
	      if(OLDiagsAssert.isEnabled())
	        OLDiagsAssert.raiseAssertion(e); // We should never get here.
	    }
  	}

    buffer.append("<");
    buffer.append(XMLTAG);
    buffer.append(" ");

    if(filter.getLocale() !=null) { 
	      Package pkg = new Package();
		  Enumeration attrsEnum = m_attributes.keys();
		  String attrKey = null;
		  String attrVal = null;
		  while(attrsEnum.hasMoreElements())
		  {
			attrKey = (String)attrsEnum.nextElement();
	           		
			attrVal = (String)m_attributes.get(attrKey);
			
			// Only a value that parses to this device's index marks its key as the package id;
			// parseInt throws NumberFormatException on any non-numeric value, so every stored
			// value must be a decimal integer string.
			if((attrVal!=null)&&(m_deviceIndex==Integer.parseInt(attrVal)))
				pkg.setUniqueId(attrKey);
		   		
		  }    
	      // attrKey holds the last key visited, so it is null only when the attribute table is
	      // empty; the package unique id is used only then, and only for diff status 1.
	      if((1 == getDeviceDifferenceStatus())&&(attrKey==null))
	      	pkg.setUniqueId(getPackageUniqueId());
	  
		String deviceName = null;
		String deviceDesc = null;
		String deviceStatusDesc = null;
		if (rdi != null) { 
          	try {
          		// If the mutex was not obtained or a remote call fails, the remaining strings stay
          		// null and are written as null below.
          		deviceName = rdi.getLocalizedString(pkg, m_deviceName, filter.getLocale());
          		deviceName = XmlEntityRefUtil.replaceBadXmlChars(deviceName);          		
          		deviceDesc =  rdi.getLocalizedString(pkg, m_deviceDescription, filter.getLocale());
          		deviceDesc = XmlEntityRefUtil.replaceBadXmlChars(deviceDesc);
          		// The status description is localized but, unlike name and description, is not
          		// passed through replaceBadXmlChars.
          		deviceStatusDesc =  rdi.getLocalizedString(pkg, getDeviceStatusDescription(), filter.getLocale());
          	}catch (RemoteException e) {
      	      DiagnosticEngine.getLog().println("Device.toXML(): "+e.getMessage(), 95);
      	      if(OLDiagsAssert.isEnabled())
      	        OLDiagsAssert.raiseAssertion(e); // We should never get here.
      	    }
		}

      	// getSortIndex is called twice on the same name; index 0 is the sort index and index 1 the
      	// sort name, and both stay null when no locale is set.
      	sortIndex = SortingUtil.getSortIndex(deviceName)[0];
      	sortName=SortingUtil.getSortIndex(deviceName)[1];
      	buffer.append(XMLUtils.getKeyValuePairString("name", deviceName));
      	buffer.append(XMLUtils.getKeyValuePairString("description", deviceDesc));
        buffer.append(XMLUtils.getKeyValuePairString("devicestatus",  Integer.toString(getDeviceStatus())));
        buffer.append(XMLUtils.getKeyValuePairString("devicestatusdescription", deviceStatusDesc));          	 	  
    }else {
      buffer.append(XMLUtils.getKeyValuePairString("name", m_deviceName));
      buffer.append(XMLUtils.getKeyValuePairString("description", m_deviceDescription));
      buffer.append(XMLUtils.getKeyValuePairString("devicestatus",  Integer.toString(m_deviceStatus)));
  	  buffer.append(XMLUtils.getKeyValuePairString("devicestatusdescription", m_deviceStatusDescription));    
    }
    buffer.append(XMLUtils.getKeyValuePairString("additionalhwinfo", m_deviceAdditionalHWInfo));
    buffer.append(XMLUtils.getKeyValuePairString("index", Integer.toString(m_deviceIndex)));
    buffer.append(XMLUtils.getKeyValuePairString("location", m_deviceLocation));
    buffer.append(XMLUtils.getKeyValuePairString("devicetype",  Integer.toString(m_deviceType)));
    buffer.append(XMLUtils.getKeyValuePairString("deviceclass", m_deviceClass));
    buffer.append(XMLUtils.getKeyValuePairString("parentlocation", m_deviceParentLocation));
    buffer.append(XMLUtils.getKeyValuePairString("diffstatus", Integer.toString(m_deviceDiffStatus)));
    buffer.append(XMLUtils.getKeyValuePairString("descriptor", m_deviceDescriptor));
    buffer.append(XMLUtils.getKeyValuePairString("duppackageid", m_packageUniqueId));
    if (sortIndex != null) {
	    buffer.append(XMLUtils.getKeyValuePairString("sortindex", sortIndex));
	}
	
	if (sortName != null) {
	    buffer.append(XMLUtils.getKeyValuePairString("sortname", sortName));
	}
    buffer.append(">");
   	// Filter type 3 leaves out FRU data and component groups; for any other type m_fru_information
   	// must be set before serializing, or this throws NullPointerException.
   	if(filter.getFilterType()!=3)
	{
		buffer.append(m_fru_information.toXML(recurse, filter));
	
    	// output any ComponentGroups associated with this device.
    	ComponentGroup[] cgs = getComponentGroups();
	    for (int cgindex = 0; cgindex < cgs.length; cgindex++) {
	        buffer.append(cgs[cgindex].toXML(recurse, filter));
	    }
	}
    // Child devices get the same recurse flag, so the whole subtree is written depth first.
    if(recurse) {

      // Tests are always serialized without recursion.
      for (int testIndex = 0; testIndex < m_parentTests.size(); testIndex++)
        buffer.append(((ITest)m_parentTests.get(testIndex)).toXML(false, filter));
      
      IDevice tempDevice = null;
      for (int deviceIndex = 0; deviceIndex < m_childDevices.size(); deviceIndex++) 
      {
        tempDevice = (IDevice)m_childDevices.get(deviceIndex);
        
        // Filtering of this type is done at the component group level.
       	if(filter.getFilterType()==0) 
        {
        	if(filter.getComponentGroup()!=null) 
        	{
        		ComponentGroup[] cgs = tempDevice.getComponentGroups();
        		boolean foundCG = false;
        		for(int cgindex =0; cgindex < cgs.length; cgindex++) 
        		{
        			if(cgs[cgindex].contains(filter.getComponentGroup()))
        			{
        				foundCG = true;
        			}
        		}
        		if(!foundCG)
        			continue; // do not process the device.
        	}
        }
      	buffer.append(tempDevice.toXML(recurse, filter));
      }
    }
    
    buffer.append("</");
    buffer.append(XMLTAG);
    buffer.append(">");

    return buffer.toString();
  }
  
	private FRUInfo       m_fru_information = null;
	
	public FRUInfo getDeviceFRUInfo()
	{
		return m_fru_information;
	} 	
	 
	public void setDeviceFRUInfo(FRUInfo fruinfo)
	{
		this.m_fru_information = fruinfo;
	}
  
  public static final String XMLTAG = "Device";
  
  /**
   * Returns -1 when the mutex cannot be obtained or the remote call fails; the failure is only
   * logged.
   */
  public int getDeviceStatus() 
  {
  	IRemoteDiagnosticMutex rdi = null;
  	int retval = -1;
    try {
      	rdi = RemoteDiagnosticMutex.getInstance();
    } catch (RemoteException e) {
      DiagnosticEngine.getLog().println("Device.getDeviceStatus(): "+e.getMessage(), 95);
      if(OLDiagsAssert.isEnabled())
        OLDiagsAssert.raiseAssertion(e); // We should never get here.
    }
    if (rdi != null) { 
    	try {
    		retval = rdi.getDeviceStatus(this);
    	}catch (RemoteException e) {
          DiagnosticEngine.getLog().println("Device.getDeviceStatus(): "+e.getMessage(), 95);
          if(OLDiagsAssert.isEnabled())
            OLDiagsAssert.raiseAssertion(e); // We should never get here.
        }
    }
    return retval;
  }
  
  /**
   * Returns an empty string on failure. This also calls getDeviceStatus, so two mutex lookups are
   * made.
   */
  public String getDeviceStatusDescription() 
  {
  	IRemoteDiagnosticMutex rdi = null;
  	String retval = new String();
    try {
      	rdi = RemoteDiagnosticMutex.getInstance();
    } catch (RemoteException e) {
      DiagnosticEngine.getLog().println("Device.getDeviceStatusDescription(): "+e.getMessage(), 95);
      if(OLDiagsAssert.isEnabled())
        OLDiagsAssert.raiseAssertion(e); // We should never get here.
    }
    if (rdi != null) { 
    	try {
    		retval = rdi.getDeviceStatusToken(this, getDeviceStatus());
    	}catch (RemoteException e) {
          DiagnosticEngine.getLog().println("Device.getDeviceStatusDescription(): "+e.getMessage(), 95);
          if(OLDiagsAssert.isEnabled())
            OLDiagsAssert.raiseAssertion(e); // We should never get here.
        }
    }
    return retval;
  }
  
}
