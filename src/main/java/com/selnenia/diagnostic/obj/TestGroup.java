/*
 * Groups several Test objects under one name, index and mnemonic, and renders them as a TestGroup
 * XML element. The element holds the group's TestAttribute children followed by each nested test's
 * own XML. The group's own name is written as stored, with no localization; nested tests apply
 * their own.
 */
package com.selnenia.diagnostic.obj;

import com.selnenia.util.xml.XMLUtils;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class TestGroup extends BaseTest {
	public static final String XMLTAG = "TestGroup";

	/**
	 * Holds Test instances in insertion order; toXML casts each element to Test.
	 */
	private List m_tests = null;
	
	public TestGroup() {
 		this("");    	
    }
    
    public TestGroup(String name) {
    	m_name = name;
    	m_attributes = new Hashtable<String,String>();
    	m_tests = new Vector<Test>();
    }
	
	public String toXML(boolean recurse, XMLSerializationFilter filter) {
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("<");
		buffer.append(XMLTAG);
		buffer.append(" ");
		buffer.append(XMLUtils.getKeyValuePairString("name", m_name));
		buffer.append(XMLUtils.getKeyValuePairString("index", Integer.toString(m_testindex)));
		buffer.append(XMLUtils.getKeyValuePairString("mnemonic", m_mnemonic));
		buffer.append(">");

		if (!m_attributes.isEmpty()) {
			String keyString = null;
			Enumeration enumeration = m_attributes.keys();
				
			while (enumeration.hasMoreElements()) {
				keyString = (String)enumeration.nextElement();
				buffer.append("<");
				buffer.append("TestAttribute");
				buffer.append(" ");
				buffer.append(XMLUtils.getKeyValuePairString("key", keyString));
				buffer.append(XMLUtils.getKeyValuePairString("value", (String)m_attributes.get(keyString)));
				buffer.append("/>");
			}
		}
		
		Iterator iterator = m_tests.iterator();
		while (iterator.hasNext()) {
			// recurse and filter go to each nested test unchanged, so device output depends on the
			// caller's recurse flag.
			buffer.append(((Test)iterator.next()).toXML(recurse, filter));
		}
		
		buffer.append("</");
		buffer.append(XMLTAG);
		buffer.append(">");
		
		return buffer.toString();
	}
	
	public void addNestedTest(Test test) {
		m_tests.add(test);
	}
	
	public void addNestedTest(Test[] test) {
		// Appends the array's elements in order; duplicates are kept.
		m_tests.addAll(Arrays.asList(test));
	}
	
	/**
	 * Returns a new array sized to the current list, which is empty when no tests were added.
	 */
	public Test[] getNestedTests() {
		return (Test[])m_tests.toArray(new Test[0]);
	}
}
