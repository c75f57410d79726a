package com.selnenia.oma.servlet.common;

import com.selnenia.oma.common.OMALogging;

import java.io.IOException;
import java.io.StringReader;

import org.apache.xerces.parsers.SAXParser;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that reads a user rights mask from a UserRightsMask element, either as an integer
 * (type u32) or as a string (type ustring).
 */
public class OMAUserRights extends DefaultHandler
{
	/**
	* Constructor for OMAUserRights; parses the given XML for the user rights mask
 	*/
	public OMAUserRights(String sXml)
        {
		OMALogging.getInstance().write( OMALogging.cDebug, "OMAUserRights.OMAUserRights: Parsing:" );
		OMALogging.getInstance().write( OMALogging.cDebug, sXml );
		
        try
		{
			// External entities and the external DTD are disabled so that parsing never loads
			// outside resources.
			XMLReader parser = new SAXParser();
			// do not resolve external entities or DTDs
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			parser.setContentHandler(this);
			StringReader sr = new StringReader(sXml);
			parser.parse(new InputSource(sr));
		}
		catch (IOException ex)
		{
	        // Parse errors are only logged, so the object is still created with the mask at 0 and
	        // the string mask null.
	        OMALogging.getInstance().write( OMALogging.cError, "OMAUserRights.OMAUserRights: Error in reading URI: " + ex.getMessage() );
		}
		catch (SAXException ex)
		{
	        OMALogging.getInstance().write( OMALogging.cError, "OMAUserRights.OMAUserRights: Error in parsing: " + ex.getMessage() );
		}
	}

	/**
	 * Overrides the startElement() method from DefaultHandler.
	 * It processes the mask values
	 * @param uri	Namespace URI of the element, or empty string if the
         *		element has no Namespace URI or if namespace processing is not
         *		being performed.
	 * @param localName	Local name of the element, or empty string if
         *		Namespace processing is not being performed.
	 * @param pName	Qualified name (with prefix) of the element,
	 *		or empty string if qualified names are not available.
	 * @param	attribute	List of attributes of the element.
	 */
	public void startElement(String uri, String localName, String pName, Attributes attribute)
		throws SAXException
	{
		OMALogging.getInstance().write( OMALogging.cError, "OMAUserRights.startElement: element = " + localName );
			
		// The element and attribute names are compared without regard to case.
		if (localName.equalsIgnoreCase("UserRightsMask"))
		{
			m_sbText.setLength(0);
			for(int i = 0; i < attribute.getLength() ; i++)
			{
				if (attribute.getLocalName(i).equalsIgnoreCase("type"))
				{
					if (attribute.getValue(i).equalsIgnoreCase("u32"))
					{
						m_bInIntMask = true;
					}
					else if (attribute.getValue(i).equalsIgnoreCase("ustring"))
					{
						m_bInStringMask = true;
					}
					
					// Only the first type attribute is examined; any other type value sets neither
					// flag.
					break;
				}
			}
		}
	}

	/**
	 * Overrides the characters() method from DefaultHandler.
	 * @param ch	Array of characters.
	 * @param start	Starting index of characters to be used.
	 * @param length	Number of characters used from the character array.
	 */
	public void characters(char[] ch, int start, int length)
		throws SAXException
	{
		// The text may arrive in several chunks; it is collected here and used at the end of
		// the element.
		if (m_bInIntMask || m_bInStringMask)
		{
			m_sbText.append(ch, start, length);
		}
	}

	/**
	 * Overrides the endElement() method from DefaultHandler.
	 * It stores the collected mask value.
	 * @param uri	Namespace URI of the element.
	 * @param localName	Local name of the element.
	 * @param pName	Qualified name of the element.
	 */
	public void endElement(String uri, String localName, String pName)
		throws SAXException
	{
		if (localName.equalsIgnoreCase("UserRightsMask"))
		{
			String sValue = m_sbText.toString();
			
			if(m_bInIntMask)
			{
				// The text must be a decimal number; "7" gives 7. Surrounding whitespace is ignored.
				String sTrimmed = sValue.trim();
				if (sTrimmed.length() > 0)
				{
					m_nMask = (new Integer(sTrimmed)).intValue();
				}
				m_bInIntMask = false;
			}
			else if (m_bInStringMask)
			{
				m_sMask = sValue;
				m_bInStringMask = false;
			}
			m_sbText.setLength(0);
		}
	}

	/** 
	 * This method returns the mask value
	 * @return	The integer mask value 
	 */
	public int getMask()
	{
		return m_nMask;
	}

	/** 
	 * This method returns the string mask value
	 * @return	The string mask value 
	 */
	public String getStringMask()
	{
		return m_sMask;
	}
	
	/**
	 * The mask stays 0 when no u32 mask was parsed.
	 */
	private int m_nMask;
	private boolean m_bInIntMask = false;
	private String m_sMask;
	private boolean m_bInStringMask = false;
	private StringBuffer m_sbText = new StringBuffer();
}
