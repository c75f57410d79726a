package com.selnenia.diagnostic.obj;

import com.selnenia.util.xml.XMLUtils;

import java.io.Serializable;

/**
 * The ComponentGroup class defines a a device containment hierarchy. Devices
 * are added to ComponentGroups, a device may be in one or more ComponentGroups.
 * ComponentGroups are the mechanism to group devices and treat them as a
 * collective unit.
 * 
 */
public class ComponentGroup implements Serializable, IXMLSerializable
{

	public static final String	XMLTAG               = "ComponentGroup";

	public static final String	XMLPATH              = "path";

	public static final String	XMLIDENTIFIER        = "identifier";

	public static final String	PATH_DELIMITER       = "!";

	/**
	 * Defaults applied by the constructors.
	 */
	private static String		NOIDENTIFIER_STRING	 = null;

	private static String		NONAME_STRING		 = null;
	static
	{
		NOIDENTIFIER_STRING = "";
		NONAME_STRING = "";
	}

	private String	m_name				 = null;

	private String	m_identifier		 = null;	// unique with-in
													// superComponentGroup

	private String	m_path				 = null;	// will be set if
													// hierchical, i.e.,
													// super-component!sub-component!sub-component

	/**
	 * The default zero arg constructor. The default identifier and the name
	 * are empty.
	 */
	public ComponentGroup()
	{
		this(NOIDENTIFIER_STRING);
	}

	/**
	 * Defines a componentGroup; an identifier containing the path delimiter is
	 * taken as its path, with the last element as the identifier.
	 */
	public ComponentGroup(String identifier)
	{
		// An identifier containing "!" is kept as the path, and its last segment becomes the
		// identifier, e.g. "a!b!c" gives path "a!b!c" and identifier "c". A null identifier throws
		// NullPointerException.
		if (identifier.indexOf(PATH_DELIMITER) != -1)
		{
			m_path = identifier;
			m_identifier = identifier.substring(identifier.lastIndexOf(PATH_DELIMITER) + 1);
		}
		else
		{
			m_identifier = identifier;
		}
		m_name = NONAME_STRING;
	}

	/**
	 * Gets the name of the ComponentGroup
	 * 
	 * @return the name of the ComponentGroup
	 */
	public String getName()
	{
		return m_name;
	}

	/**
	 * Sets the name of the ComponentGroup
	 */
	public void setName(String name)
	{
		m_name = name;
	}

	/**
	 * The identifier should be unique within a superComponentGroup. Not
	 * intended to be a location path.
	 * 
	 * @param identifier
	 *            sets the identifier of the ComponentGroup
	 */
	public void setIdentifier(String identifier)
	{
		m_identifier = identifier;
	}

	/**
	 * The identifier should be unique within a superComponentGroup. Not
	 * intended to be a location path.
	 * 
	 * @return the identifier of a ComponentGroup
	 */
	public String getIdentifier()
	{
		return m_identifier;
	}

	/**
	 * This method sets the path of the groups
	 * 
	 * @param path
	 *            the path of all groups separated by !
	 */
	public void setPath(String path)
	{
		m_path = path;
	}

	/**
	 * This method returns the path of the groups
	 * 
	 * @return the path of all groups separated by !
	 */
	public String getPath()
	{
		return m_path;
	}

	/**
	 * Compares by path when both groups have one, otherwise by identifier,
	 * ignoring case.
	 * 
	 */
	public boolean equals(Object obj)
	{
		if (obj instanceof ComponentGroup)
		{
			ComponentGroup cg = (ComponentGroup) obj;
			// When both have paths only the paths are compared, so equal identifiers with
			// different paths are unequal.
			if ((m_path != null) && (cg.getPath() != null))
			{
				if (m_path.equalsIgnoreCase(cg.getPath()))
					return true;
				return false;
			}
			else if (m_identifier.equalsIgnoreCase(cg.getIdentifier()))
				return true;
		}
		return false;
	}

	/**
	 * This method can be used for checking group membership.
	 * 
	 * @param obj
	 *            parameter of which the comparison should be done
	 * @return true for a match and false if no match
	 */
	public boolean contains(Object obj)
	{
		if (obj instanceof ComponentGroup)
		{
			ComponentGroup cg = (ComponentGroup) obj;
			if (m_path != null)
			{
				if (cg.getPath() != null)
				{
					// A prefix test ending at a segment boundary, so path "ab!c" does not contain
					// path "a"; unlike equals this is case-sensitive.
					if (startsWithSegment(m_path, cg.getPath()))
						return true;
				}
				else if (startsWithSegment(m_path, cg.getIdentifier()))
				{
					return true;
				}
			}
			else if (m_identifier.equalsIgnoreCase(cg.getIdentifier()))
			{
				return true;
			}
		}
		return false;
	}

	private static boolean startsWithSegment(String path, String prefix)
	{
		return path.startsWith(prefix)
				&& (path.length() == prefix.length() || prefix.endsWith(PATH_DELIMITER) || path.startsWith(PATH_DELIMITER, prefix.length()));
	}

	public String toString()
	{
		StringBuffer buffer = new StringBuffer(getClass().getName() + "\n");
		buffer.append("Name: " + m_name + "\n");
		buffer.append("Identifier: " + m_identifier + "\n");
		buffer.append("Path: " + m_path + "\n");
		return buffer.toString();
	}

	/**
	 * This method produces the XML format of a ComponentGroup. The recurse
	 * parameter(boolean) is there to comply with the IXMLSerializable
	 * interface. A ComponentGroup has no children, so recurse is irrelevant in
	 * this context.
	 * 
	 * @param recurse
	 *            boolean
	 * @param filter
	 *            XMLSerializationFilter
	 * @return String
	 */
	public String toXML(boolean recurse, XMLSerializationFilter filter)
	{
		StringBuffer buffer = new StringBuffer();

		buffer.append("<");
		buffer.append(XMLTAG);
		buffer.append(" ");
		// Path and identifier are written as attributes; the name is not serialized.
		buffer.append(XMLUtils.getKeyValuePairString(XMLPATH, m_path));
		buffer.append(XMLUtils.getKeyValuePairString(XMLIDENTIFIER, m_identifier));
		buffer.append("/>");
		return buffer.toString();
	}

	/**
	 * Hashes the identifier ignoring case, since equals compares by identifier if either group has
	 * no path.
	 */
	public int hashCode()
	{
		if (m_identifier == null)
			return 0;
		return m_identifier.toLowerCase().hashCode();
	}
}
