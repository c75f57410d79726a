/*
 * Describes one diagnostic test (name, description, alert text, index, mnemonic, capabilities,
 * attributes and devices) and renders it as a Test XML element. toXML can localize the name,
 * description and alert text through the RemoteDiagnosticMutex singleton, scoped by the parent
 * package. It then writes the attributes as TestAttribute children, then the parent package's own
 * XML, and, when recursing, each device. Equality rests only on the test index and the mnemonic.
 */
package com.selnenia.diagnostic.obj;

import com.selnenia.diagnostic.engine.DiagnosticEngine;
import com.selnenia.diagnostic.session.IRemoteDiagnosticMutex;
import com.selnenia.diagnostic.session.RemoteDiagnosticMutex;
import com.selnenia.util.OLDiagsAssert;
import com.selnenia.util.xml.XMLUtils;

import java.rmi.RemoteException;
import java.text.Collator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Test extends BaseTest {
	public static final String XMLTAG = "Test";
	/**
	 * The owning package; toXML always serializes it and uses it as the scope for translations, so
	 * it must be set before toXML is called.
	 */
	private Package m_parentpackage = null;
		      
    protected void finalize() throws Throwable {
        m_attributes = null;
        m_parentpackage = null;
        m_devices = null;
    }
    
    public Package getParentPackage() {
        return m_parentpackage;
    }
    
    public void setParentPackage(Package parentpackage) {
        m_parentpackage = parentpackage;
    }
    
    public String toString() {
        StringBuffer buffer = new StringBuffer(getClass().getName() + "\n");
        buffer.append("Name: " + m_name + "\n");
        // Attribute values are cast to String, so the table must hold only strings; output order
        // follows the Hashtable's enumeration and is not fixed.
        Enumeration enumeration = m_attributes.keys();
        
        while (enumeration.hasMoreElements()) {
            String name = (String)enumeration.nextElement();
            String value = (String)m_attributes.get(name);
            buffer.append("Name: " + name + ", Value=" + value + "\n");
        }
        
        return buffer.toString();
    }

    /**
     * Starts with empty attribute and device collections so that toString and toXML can iterate
     * them without null checks.
     */
    public Test(String name) {
        m_name = name;
        m_attributes = new Hashtable<String,String>();
        m_devices = new Vector<IDevice>();
    }
    
    public String getName() {
        return m_name;
    }

    public Test() {
        this("");    
    }
	
	public String toXML(boolean recurse, XMLSerializationFilter filter) {
		StringBuffer buffer = new StringBuffer();
		IRemoteDiagnosticMutex iremoteDiagnosticMutex = null;
		
		// Mutex lookup failure is only logged, and the null mutex leaves the raw values in place
		// below.
		if (filter.getLocale() != null) {
			try {
	 			iremoteDiagnosticMutex = RemoteDiagnosticMutex.getInstance();
			} catch (RemoteException e) {
				DiagnosticEngine.getLog().println("Test.toXML(): " + e.getMessage(), 95);
					
				if (OLDiagsAssert.isEnabled()) {
					OLDiagsAssert.raiseAssertion(e);
				}					
			}
		}
		
		buffer.append("<");
		buffer.append(XMLTAG);
		buffer.append(" ");
		
		// With a locale the localized values are written; when lookup fails, name,
		// description and alerttext fall back to the raw text.
		if (filter.getLocale() != null) {
			String localizedName = m_name, localizedDescription = m_description, localizedAlertString = m_alertText;
			
			if (iremoteDiagnosticMutex != null) {
				try {
					// The three lookups run in order inside one try, so a failure part way keeps
					// the earlier results. For example, if the description lookup throws, the name
					// is written localized while the description and alert text stay raw.
					localizedName = iremoteDiagnosticMutex.getLocalizedString(m_parentpackage, m_name, filter.getLocale());
					localizedDescription = iremoteDiagnosticMutex.getLocalizedString(m_parentpackage, m_description, filter.getLocale());
					// A null alert text is not sent for translation and stays null.
					if (m_alertText != null) {
						localizedAlertString = iremoteDiagnosticMutex.getLocalizedString(m_parentpackage, m_alertText, filter.getLocale());
					}
				} catch (RemoteException e) {
					DiagnosticEngine.getLog().println("Test.toXML(): " + e.getMessage(), 95);
					
					if (OLDiagsAssert.isEnabled()) {
						OLDiagsAssert.raiseAssertion(e);
					}					
				}
			}
		
			buffer.append(XMLUtils.getKeyValuePairString("name", localizedName));
			buffer.append(XMLUtils.getKeyValuePairString("description", localizedDescription));
			buffer.append(XMLUtils.getKeyValuePairString("alerttext", localizedAlertString));
		}
		else {
			buffer.append(XMLUtils.getKeyValuePairString("name", m_name));
			buffer.append(XMLUtils.getKeyValuePairString("description", m_description));
			buffer.append(XMLUtils.getKeyValuePairString("alerttext", m_alertText));
		}
		
		buffer.append(XMLUtils.getKeyValuePairString("index", Integer.toString(m_testindex)));
		buffer.append(XMLUtils.getKeyValuePairString("mnemonic", m_mnemonic));
		buffer.append(XMLUtils.getKeyValuePairString("capabilities", Integer.toString(m_testCapabilities)));
		buffer.append(XMLUtils.getKeyValuePairString("hasalert", (new Boolean(m_hasAlert)).toString()));
		buffer.append(XMLUtils.getKeyValuePairString("alertlevel", Integer.toString(m_alertLevel)));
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
		
		// The parent package is written inside every Test element whatever recurse is, and recurse
		// is passed on to it.
		buffer.append(getParentPackage().toXML(recurse, filter));
		
		if (recurse) {
			// Each device is cast to Device and written without recursion, so devices never expand
			// further.
			for (int index = 0; index < m_devices.size(); index++) {
				buffer.append(((Device)m_devices.elementAt(index)).toXML(false, filter));
			}
		}
		
		buffer.append("</");
		buffer.append(XMLTAG);
		buffer.append(">");
		
		return buffer.toString();
	}
    
    /**
     * Two Tests are equal when their indexes match and their mnemonics compare as equal under the
     * Collator for the JVM's default locale, so the result can change with that locale. The name
     * and all other fields are ignored.
     */
    public boolean equals(Object obj) {
    	if (obj instanceof Test) {
       		Test test = (Test)obj;
    		Collator collator = Collator.getInstance();
            
    		if ((test.getTestIndex() == m_testindex) && (collator.compare(test.getMnemonic(), m_mnemonic) == 0)) {
    			return true;
    		}
    		else {
    			return false;
    		}
       	}
       	else {
       		return false;
       	}
    }
}
