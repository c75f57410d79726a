/*
 * Collects TestRequest objects under one username and renders them as a TestRequestGroup element
 * that wraps each request's own XML, in the order they were added.
 */
package com.selnenia.diagnostic.obj;

import com.selnenia.util.xml.XMLUtils;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class TestRequestGroup extends BaseTestRequest {
	public static final String XMLTAG = "TestRequestGroup";

	private List m_testRequests = null;
    
    public TestRequestGroup() {
    	m_attributes = new Hashtable<String,String>();
    	m_testRequests = new Vector<TestRequest>();
    }
    
    public void addNestedTestRequest(TestRequest request) {
		m_testRequests.add(request);
	}

	public TestRequest[] getNestedTestRequests() {
		// Returns a new array, which is empty when nothing was added.
		return (TestRequest[])m_testRequests.toArray(new TestRequest[0]);
	}
	
	public String toXML(boolean recurse, XMLSerializationFilter filter) {
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("<");
		buffer.append(XMLTAG);
		buffer.append(" ");
		buffer.append(XMLUtils.getKeyValuePairString("username", m_username));
		buffer.append(">");
		
		Iterator iterator = m_testRequests.iterator();
		while (iterator.hasNext()) {
			// recurse and filter are passed straight through, so with recurse true each request
			// embeds its device, test and settings.
			buffer.append(((TestRequest)iterator.next()).toXML(recurse, filter));
		}
		
		buffer.append("</");
		buffer.append(XMLTAG);
		buffer.append(">");
		
		return buffer.toString();
	}
}
