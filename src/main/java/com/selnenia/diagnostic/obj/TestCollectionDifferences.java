/*
 * Records which devices were added to and removed from a test collection, stamped with the
 * object's creation time. It writes them as a Differences XML element with Added and Subtracted
 * sections. Every method is synchronized on the instance, so toXML reads a consistent snapshot
 * while other threads add devices. Its calls to the synchronized getters re-enter the same lock.
 */
package com.selnenia.diagnostic.obj;

import com.selnenia.diagnostic.engine.DiagnosticEngine;
import com.selnenia.diagnostic.engine.TestCollection;
import com.selnenia.util.xml.XMLUtils;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

public class TestCollectionDifferences implements Serializable, IXMLSerializable{
	public static final String XMLTAG = "Differences";
	public static final String XMLTIMESTAMP = "timestamp";
	public static final String XMLTIMEMILLIS = "timemillis";
	public static final String XMLADDEDTAG = "Added";
	public static final String XMLSUBTRACTEDTAG = "Subtracted";
	
	private Vector m_addedDevices = null;
	private Vector m_subtractedDevices = null;	
	private TestCollection m_testCollection = null;
	/**
	 * Set once in the constructor and never changed, so it records when this object was created.
	 */
	private Date m_timestamp = null;

	public TestCollectionDifferences() {
		m_addedDevices = new Vector();
		m_subtractedDevices = new Vector();
		m_timestamp = new Date();
	}

	public synchronized void addAddedDevice(IDevice device) {
		m_addedDevices.addElement(device);
	}

	public synchronized void addSubtractedDevice(IDevice device) {
		m_subtractedDevices.addElement(device);
	}

	/**
	 * Returns a new array, so callers can keep or change it without touching the internal vector;
	 * getSubtractedDevices works the same way.
	 */
	public synchronized IDevice[] getAddedDevices() {
		IDevice[] retval = new IDevice[m_addedDevices.size()];
		m_addedDevices.copyInto(retval);

		return retval;
	}

	public synchronized IDevice[] getSubtractedDevices() {
		IDevice[] retval = new IDevice[m_subtractedDevices.size()];
		m_subtractedDevices.copyInto(retval);

		return retval;
	}

	public synchronized TestCollection getTestCollection() {
        return m_testCollection;
    }

	public synchronized void setTestCollection(TestCollection testCollection) {
		m_testCollection = testCollection;
	}
	
	public synchronized String toXML(boolean recurse, XMLSerializationFilter filter) {
		DiagnosticEngine.getLog().println("public String TestCollectionDifferences.toXML()", 
			97);
		StringBuffer buffer = new StringBuffer();
		IDevice[] tempDevices = null;
		int addindex = 0, subindex = 0;
		buffer.append("<");
		buffer.append(XMLTAG);
		buffer.append(" ");
		Locale lc = filter.getLocale();
		
		DateFormat df = null;		
		// German, French and Spanish locales get a medium date with time style 1
		// (DateFormat.LONG), while every other locale gets 0 (DateFormat.FULL). Without a locale,
		// Date.toString() is used.
		if(lc != null){
			if(Locale.GERMAN.getLanguage().equals(lc.getLanguage()) ||
			   Locale.FRENCH.getLanguage().equals(lc.getLanguage()) ||
			   lc.getLanguage().equalsIgnoreCase("es"))
			   df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, 1, lc);
			else
			   df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, 0, lc);
			   
			buffer.append(XMLUtils.getKeyValuePairString(XMLTIMESTAMP, df.format(m_timestamp)));
		}else{
			buffer.append(XMLUtils.getKeyValuePairString(XMLTIMESTAMP, m_timestamp.toString()));
		}
		
		// timemillis always carries the raw epoch milliseconds, whatever the locale.
		buffer.append(XMLUtils.getKeyValuePairString(XMLTIMEMILLIS, Long.toString(m_timestamp.getTime())));
		buffer.append(">");
		tempDevices = getAddedDevices();
		// Each section is written only when it holds at least one device, so an empty difference
		// is just the Differences element with its two timestamps.
		if ((tempDevices != null) && (tempDevices.length > 0)) {
			buffer.append("<");
			buffer.append(XMLADDEDTAG);
			buffer.append(">");
			
			for (addindex = 0; addindex < tempDevices.length; addindex++) {
				// recurse and filter are passed unchanged to each device.
				buffer.append(tempDevices[addindex].toXML(recurse, filter));
			}
			
			buffer.append("</");
			buffer.append(XMLADDEDTAG);
			buffer.append(">");
		}
		tempDevices = getSubtractedDevices();
		if ((tempDevices != null) && (tempDevices.length > 0)) {
			buffer.append("<");
			buffer.append(XMLSUBTRACTEDTAG);
			buffer.append(">");
			
			for (subindex = 0; subindex < tempDevices.length; subindex++) {
				buffer.append(tempDevices[subindex].toXML(recurse, filter));
			}
			
			buffer.append("</");
			buffer.append(XMLSUBTRACTEDTAG);
			buffer.append(">");
		}
		buffer.append("</");
		buffer.append(XMLTAG);
		buffer.append(">");
		
		return buffer.toString();
	}
}
