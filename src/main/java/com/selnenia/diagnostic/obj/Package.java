/*
 * Holds a named group of diagnostic tests, with descriptive fields and free-form string
 * attributes, and writes its header fields as one self-closing XML element. Tests added through
 * addTest or addTests are told this object is their parent and then stored in insertion order, and
 * getTests hands back a fresh array copy. When the serialization filter carries a locale, toXML
 * asks a remote diagnostics service for a localized name and description, falling back to the
 * stored text if that fails. Equality depends only on base name and unique ID, compared ignoring
 * case.
 */
package com.selnenia.diagnostic.obj;

import com.selnenia.diagnostic.engine.DiagnosticEngine;
import com.selnenia.diagnostic.session.IRemoteDiagnosticMutex;
import com.selnenia.diagnostic.session.RemoteDiagnosticMutex;
import com.selnenia.util.OLDiagsAssert;
import com.selnenia.util.xml.XMLUtils;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Vector;

public class Package implements Serializable, IXMLSerializable
{
	protected void finalize() throws Throwable
	{
		m_attributes = null;
		m_tests = null;
	}

	public void addAttribute(String key, String value)
	{
		m_attributes.put(key, value);
	}

	public String getAttribute(String key)
	{
		return (String)m_attributes.get(key);
	}

	public void removeTest(Test test)
	{
		// The position comes from Vector.indexOf, which matches by the test's equals method, and
		// the element at that position is removed.
		m_tests.remove( getIndexOfTest(test) );
	}

	public boolean hasDevices()
	{
		IDevice[] devices = null;
		Test test = null;

		// Returns true on the first test whose device array is non-empty; no tests, or only null
		// or empty arrays, gives false.
		for (int i=0; i<m_tests.size(); i++)
		{
			test = (Test)m_tests.elementAt(i);
			devices = test.getDevices();

			if ( (devices != null) &&
			     (devices.length>0) )
			{
				return true;
			}
		}

		return false;
	}

	public int getIndexOfTest(Test test)
	{
		return m_tests.indexOf(test);
	}

	public boolean getEnabled()
	{
		return m_enabled;
	}

	public void setEnabled(boolean enabled)
	{
		m_enabled = enabled;
	}

	public String toString()
	{
		StringBuffer retval = new StringBuffer(getClass().getName() + "\n");
		retval.append("Name: " + m_name + "\n");
		retval.append("Description: " + m_description + "\n");
		retval.append("Enabled: " + m_enabled + "\n");
		// Vector's own toString lists each test through the test's toString inside brackets.
		retval.append("Tests:\n" + m_tests);

		return retval.toString();
	}

	public Package()
	{
		m_tests = new Vector();
		m_attributes = new Hashtable();
	}

	public Package(String name)
	{
		// The no-argument constructor runs first so the test list and attribute table exist before
		// the name is set.
		this();
		m_name = name;
	}

	public String getName()
	{
		return m_name;
	}

	public void setDescription(String description)
	{
		m_description = description;
	}

	public String getDescription()
	{
		return m_description;
	}

	public void addTest(Test test)
	{
		if (test == null)
		{
			return;
		}
		// The parent link is set before the test is stored, so the stored test already refers back
		// to this package.
		test.setParentPackage(this);
		m_tests.addElement(test);
	}

	public void addTests(Test tests[])
	{
		if (tests != null)
		{
			for (int i=0; i<tests.length; i++)
			{
				tests[i].setParentPackage(this);
				m_tests.addElement(tests[i]);
			}
		}
	}

	public Test[] getTests()
	{
		// The array is sized to the current test count, and callers get a copy, so changing it
		// leaves the internal list untouched.
		Test retval[] = new Test[m_tests.size()];
		m_tests.copyInto(retval);
		return retval;
	}

	/**
	 * Element tag and attribute keys that toXML writes.
	 */
	public final static String XMLTAG = "Package";
	public final static String XMLNAME = "name";
	public final static String XMLDESCRIPTION = "description";
	public final static String XMLVERSION = "version";
	public final static String XMLMNEMONIC = "mnemonic";
	public final static String XMLBASENAME = "basename";
	public final static String XMLUNIQUEID = "uniqueid";

	public String toXML(boolean subTree, XMLSerializationFilter filter)
	{
		StringBuffer filteredXML = new StringBuffer();
		IRemoteDiagnosticMutex remdiag = null;

		// If a locale is specified, we need an instance of the remote diagnostics object
		if(filter.getLocale() != null)
		{
			try
			{
				remdiag = RemoteDiagnosticMutex.getInstance();
			}
			catch(RemoteException e)
			{
				DiagnosticEngine.getLog().println("Package.toXML(): " + e.getMessage(), 95);
				if(OLDiagsAssert.isEnabled())
				{
					OLDiagsAssert.raiseAssertion(e);
				}
			}
		}

		// Opens the element; each following call appends one key/value pair for a field.
		filteredXML.append("<");
		filteredXML.append(XMLTAG);
		filteredXML.append(" ");

		// Do we need to pull localized strings
		if(filter.getLocale() != null)
		{
			String nameStr = m_name;
			String descStr = m_description;

			// If the handle could not be obtained or a lookup throws, the unlocalized name and
			// description are written in place of the localized strings.
			if(remdiag != null)
			{
				try
				{
					nameStr = remdiag.getLocalizedString(this, m_name, filter.getLocale());
					descStr = remdiag.getLocalizedString(this, m_description, filter.getLocale());
				}
				catch(RemoteException e)
				{
					DiagnosticEngine.getLog().println("Package.toXML(): " + e.getMessage(), 95);
					if(OLDiagsAssert.isEnabled())
					{
						OLDiagsAssert.raiseAssertion(e);
					}
				}
			}

			// Only name and description are localized; version, mnemonic, base name and unique ID
			// below are always written as stored.
			filteredXML.append(XMLUtils.getKeyValuePairString(XMLNAME, nameStr));
			filteredXML.append(XMLUtils.getKeyValuePairString(XMLDESCRIPTION, descStr));
		}
		else
		{
			filteredXML.append(XMLUtils.getKeyValuePairString(XMLNAME, m_name));
			filteredXML.append(XMLUtils.getKeyValuePairString(XMLDESCRIPTION, m_description));
		}

		filteredXML.append(XMLUtils.getKeyValuePairString(XMLVERSION, m_version));
		filteredXML.append(XMLUtils.getKeyValuePairString(XMLMNEMONIC, m_mnemonic));
		filteredXML.append(XMLUtils.getKeyValuePairString(XMLBASENAME, m_packageBaseName));
		filteredXML.append(XMLUtils.getKeyValuePairString(XMLUNIQUEID, m_uniqueId));
		// The element is closed at once, so the contained tests are not written as children.
		filteredXML.append("/>");

		return filteredXML.toString();
	}

	// only compare base name and unique ID for equals()
	public boolean equals(Object obj)
	{
		if(obj instanceof Package)
		{
			Package pkg = (Package)obj;

			// For example, base names "Disk" and "DISK" with both unique IDs null compare equal,
			// whatever the names, descriptions or tests are.
			if(equalsIgnoreCaseOrNull(pkg.getPackageBaseName(), getPackageBaseName()) && equalsIgnoreCaseOrNull(pkg.getUniqueId(), getUniqueId()))
			{
				return true;
			}

			return false;
		}

		return false;
	}

	private static boolean equalsIgnoreCaseOrNull(String a, String b)
	{
		// Two nulls are equal, null against a non-null is unequal, and a non-null first argument
		// against a null second gives false through equalsIgnoreCase.
		return (a == null) ? (b == null) : a.equalsIgnoreCase(b);
	}

	public String getMnemonic()
	{
		// The fallback applies only to this getter; toXML reads the field directly and passes null
		// through there.
		if (m_mnemonic==null)
		{
			/**
			 * Note that this isnt really local encoded.
			 * It is just a failsafe value
			 */
			return "<EMPTY_MNEMONIC>";
		}

		return m_mnemonic;
	}

	public void setMnemonic(String mnemonic)
	{
		m_mnemonic = mnemonic;
	}

	public void setPackageIndex(int packageIndex)
	{
		m_packageIndex = packageIndex;
	}

	public String getVersion()
	{
		return m_version;
	}

	public void setVersion(String version)
	{
		m_version = version;
	}

	public boolean contains(Object obj)
	{
		// Arguments that are not tests, including null, give false without searching the list.
		if(obj instanceof Test)
		{
			return m_tests.contains(obj);
		}

		return false;
	}

	public String getPackageBaseName()
	{
		return m_packageBaseName;
	}

	public void setPackageBaseName(String packageBaseName)
	{
		m_packageBaseName = packageBaseName;
	}

	public String getUniqueId()
	{
		return m_uniqueId;
	}

	public void setUniqueId(String uniqueId)
	{
		m_uniqueId = uniqueId;
	}

	/**
	 * Tests in insertion order, each set to point back to this package when added.
	 */
	private Vector m_tests = null;
	private String m_name = null;
	private String m_description = null;
	/**
	 * Packages start enabled until setEnabled changes it.
	 */
	private boolean m_enabled = true;
	private Hashtable m_attributes = null;
	private String m_mnemonic = null;
	/**
	 * Stays -1 until setPackageIndex assigns a value.
	 */
	private int m_packageIndex = -1;
	private String m_version = null;
	private String m_packageBaseName = null;
	private String m_uniqueId = null;
}
