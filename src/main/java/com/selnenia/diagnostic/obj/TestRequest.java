/*
 * Ties a Test, a Device and DiagnosticSettings together into one request with an id, username, job
 * id and submission time, and renders it as a TestRequest XML element. The submission time is
 * formatted for the filter's locale when one is set. When recursing, the device, test and settings
 * are each embedded without further recursion.
 */
package com.selnenia.diagnostic.obj;

import com.selnenia.util.xml.XMLUtils;

import java.text.DateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

public class TestRequest extends BaseTestRequest {
	public static final String XMLTAG = "TestRequest";
	public static final String XMLREQUESTID = "requestid";
	
    /**
     * Stays -1 until an id is assigned through setRequestId.
     */
    private int m_requestId = -1;
    private Device m_device = null;
    private Test m_test = null;
    private DiagnosticSettings m_settings = null;
    
    /**
     * The submission time is taken when the object is built, and the three-argument constructor
     * chains here so it gets the same stamp.
     */
    public TestRequest() {
        m_attributes = new Hashtable<String,String>();
        m_submissionTime = new Date();
    }
    
    public TestRequest(Test test, Device device, DiagnosticSettings settings) {
        this();
        m_test = test;
        m_device = device;
        m_settings = settings;
    }
    
    public void setRequestId(int requestId) {
        m_requestId = requestId;
    }
    
    public int getRequestId() {
        return m_requestId;
    }
    
    public void setDevice(Device device) {
        m_device = device;
    }
    
    public Device getDevice() {
        return m_device;
    }
    
    public void setTest(Test test) {
        m_test = test;
    }
    
    public Test getTest() {
        return m_test;
    }
    
    public void setDiagnosticSettings(DiagnosticSettings settings) {
        m_settings = settings;
    }
    
    public DiagnosticSettings getDiagnosticSettings() {
        return m_settings;
    }
    
    public String toString() {
        StringBuffer buffer = new StringBuffer(getClass().getName() + "\n");
        buffer.append("RequestId: " + m_requestId + "\n");        
        // Each part prints through its own toString, and a part that is null prints as "null".
        buffer.append("Device: " + m_device + "\n");
        buffer.append("Test: " + m_test + "\n");
        buffer.append("Settings: " + m_settings + "\n");
        buffer.append("Username: " + m_username + "\n");
        buffer.append("JobId: " + m_jobId + "\n");
        return buffer.toString();
    }

	public String toXML(boolean recurse, XMLSerializationFilter filter) {
		StringBuffer buffer = new StringBuffer();

    	buffer.append("<");
    	buffer.append(XMLTAG);
    	buffer.append(" ");
    	buffer.append(XMLUtils.getKeyValuePairString(XMLREQUESTID, Integer.toString(m_requestId)));
    	buffer.append(XMLUtils.getKeyValuePairString("username", m_username));
    	buffer.append(XMLUtils.getKeyValuePairString("jobid", Integer.toString(m_jobId)));
    	DateFormat df = null;
		Locale lc = filter.getLocale();
		// German, French and Spanish locales use time style 1 (DateFormat.LONG) and all others 0
		// (DateFormat.FULL); the date style is medium in both cases.
		if(lc != null){
			if(Locale.GERMAN.getLanguage().equals(lc.getLanguage()) ||
			   Locale.FRENCH.getLanguage().equals(lc.getLanguage()) ||
			   lc.getLanguage().equalsIgnoreCase("es"))
			   df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, 1, lc);
			else
			   df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, 0, lc);
			      	
       		buffer.append(XMLUtils.getKeyValuePairString("submissiontime", df.format(m_submissionTime)));
       	}
       	else {
       		buffer.append(XMLUtils.getKeyValuePairString("submissiontime", m_submissionTime.toString()));
       	}

       	// Written on every path; the value is getTime(), which is epoch milliseconds.
       	buffer.append(XMLUtils.getKeyValuePairString("submittimeinsec", Long.toString(m_submissionTime.getTime())));
    	buffer.append(">");

		// Device, test and settings must all be non-null when recurse is true. Passing false means
		// the embedded Test writes its parent package but not its devices.
		if (recurse) {
	    	buffer.append(m_device.toXML(false, filter));
    		buffer.append(m_test.toXML(false, filter));
    		buffer.append(m_settings.toXML(false, filter));
    	}

    	buffer.append("</");
    	buffer.append(XMLTAG);
    	buffer.append(">");
    	
    	return buffer.toString();
	}
}
